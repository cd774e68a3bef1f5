package org.bukkit;

import com.palmergames.bukkit.towny.object.TownyUniverse;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server, and the stand-in server program: main loads the plug-in jar
 * named on its command line, with the Towny and WorldGuard stand-ins, and runs the lines of
 * standard input (their forms are in run and in the README).
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final File root;
	public final World world = new World();
	public final CommandSender console = new CommandSender("CONSOLE", null);

	/** A server whose plugins/ folder is under root, with Towny and WorldGuard loaded. */
	public Server(File root) {
		this.root = root;
		Bukkit.server = this;
		new TownyUniverse();
		enable(new WorldGuardPlugin(), Map.of("name", "WorldGuard", "version", "stand-in"), getClass().getClassLoader());
	}

	public static void main(String[] args) throws IOException {
		Server server = new Server(new File("."));
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			System.out.println("> " + line);
			try {
				String result = server.run(line);
				if (result != null) {
					System.out.println(result);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** Reads plugin.yml from the jar (or class folder), creates its main class and enables it. */
	public JavaPlugin load(File jar) throws IOException {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		try {
			return enable((JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance(), yml, loader);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private JavaPlugin enable(JavaPlugin plugin, Map<String, Object> yml, ClassLoader loader) {
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		((Map<String, Map<String, String>>) yml.getOrDefault("commands", Map.of()))
				.forEach((name, c) -> commands.put(name, new PluginCommand(name, c.get("usage"))));
		plugin.init(this, description, new File(root, "plugins/" + description.getName()), loader);
		pluginManager.addPlugin(plugin);
		plugin.onEnable();
		return plugin;
	}

	/**
	 * Runs one line and gives what it printed of its own, if anything:
	 * join NAME X Y Z [PERM,PERM...] | as NAME COMMAND... | click NAME X Y Z ITEMID [sneak] [left]
	 * | town NAME CHUNKX CHUNKZ [RESIDENT...] | region ID X1 Y1 Z1 X2 Y2 Z2 [MEMBER...] | COMMAND... as the console.
	 */
	public String run(String line) {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
		case "join" -> {
			Player p = new Player(w[1], w.length > 5 ? Set.of(w[5].split(",")) : Set.of(), location(w, 2));
			pluginManager.callEvent(new PlayerLoginEvent(p));
			players.put(w[1], p);
		}
		case "as" -> command(players.get(w[1]), Arrays.copyOfRange(w, 2, w.length));
		case "click" -> {
			Player p = players.get(w[1]);
			List<String> flags = Arrays.asList(w).subList(6, w.length);
			p.setItemInHand(new ItemStack(Material.getMaterial(Integer.parseInt(w[5]))));
			p.setSneaking(flags.contains("sneak"));
			PlayerInteractEvent event = new PlayerInteractEvent(p, flags.contains("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, location(w, 2).getBlock());
			pluginManager.callEvent(event);
			return event.isCancelled() ? "cancelled" : "allowed";
		}
		case "town" -> TownyUniverse.claim(world, Integer.parseInt(w[2]), Integer.parseInt(w[3]), w[1], Arrays.copyOfRange(w, 4, w.length));
		case "region" -> ((WorldGuardPlugin) pluginManager.getPlugin("WorldGuard")).getRegionManager(world)
				.addRegion(new ProtectedRegion(w[1], location(w, 2), location(w, 5), Set.of(Arrays.copyOfRange(w, 8, w.length))));
		case "" -> {
		}
		default -> command(console, w);
		}
		return null;
	}

	private Location location(String[] w, int i) {
		return new Location(world, Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
	}

	private void command(CommandSender sender, String[] words) {
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	/** Sends the message to the console and to each online player holding the permission. */
	public int broadcast(String message, String permission) {
		int count = 0;
		List<CommandSender> all = new ArrayList<>(players.values());
		all.add(0, console);
		for (CommandSender sender : all) {
			if (sender.hasPermission(permission)) {
				sender.sendMessage(message);
				count++;
			}
		}
		return count;
	}
}
