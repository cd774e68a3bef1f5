/*
 * Bukkit plugin entry point that loads the config, wires up the helper objects, registers the /tag
 * executor and the interaction listener, and answers location questions for them. Each helper
 * takes this instance in its constructor and reads its getters at once, so the construction order
 * in onEnable decides which references each helper holds. Location checks combine Towny town
 * lookups with WorldGuard regions filtered by the configured "regions" list. log formats,
 * broadcasts and optionally writes each recorded action to a file.
 */
package com.elraria.gmail;

import com.palmergames.bukkit.towny.object.TownyUniverse;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.stats.Metrics;

public final class TownyAntiGrief extends JavaPlugin {

	public boolean hawkEye = false;
	/**
	 * True only when the config enables worldGuard and the WorldGuard plugin is loaded; it gates
	 * the region test in townOrWorldG and the region branch of event handling.
	 */
	public boolean worldGuard = false;
	TownyAntiGriefUtil util;
	TownyAntiGriefDevNotify notify;
	TownyAntiGriefEvents action;
	TownyAntiGriefCommand command;
	TownyAntiGriefEventsUtil eventUtil;

	public void onEnable() {

		PluginDescriptionFile pdf = this.getDescription();
		String version = pdf.getVersion();

		saveDefaultConfig();
		getLogger().info("Towny Anti-Grief v" + version + " loaded");

		FileConfiguration config = this.getConfig();
		// Creates an empty in-memory ids section when the config has none; nothing is saved at
		// this step.
		ConfigurationSection ids = config.getConfigurationSection("ids");
		if (ids == null) {
			ids = config.createSection("ids");
		}
		
		if (config.getBoolean("worldGuard") && this.getWorldGuard() != null) {
			worldGuard = true;
			getLogger().info("WorldGuard Found. Using");
		}

		// Util Class
		this.util = new TownyAntiGriefUtil(this);
		// Built after util so that its constructor's getUtil() call sees a value; the command and
		// listener objects below read getUtil() and getDev() the same way.
		this.notify = new TownyAntiGriefDevNotify(this);
		this.command = new TownyAntiGriefCommand(this, worldGuard);
		this.action = new TownyAntiGriefEvents(this);
		this.eventUtil = new TownyAntiGriefEventsUtil(this);
		
		// Command Executors
		getCommand("tag").setExecutor(command);		

		getLogger().info(this.util.idSt(this));
		// A fresh listener is constructed here, after eventUtil has been assigned, so the
		// eventUtil it caches is set.
		getServer().getPluginManager().registerEvents(new TownyAntiGriefEvents(this), this);

		// Metrics starts only when useMetrics is true; an IOException from it is printed and the
		// plugin stays enabled.
		if (config.getBoolean("useMetrics")) {
			try {
				Metrics metrics = new Metrics(this);
				metrics.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}

	public TownyAntiGriefEventsUtil getEventUtil() {
		return this.eventUtil;
	}
	
	
	public TownyAntiGriefDevNotify getDev() {
		return this.notify;
	}

	public TownyAntiGriefUtil getUtil() {
		return this.util;
	}


	/**
	 * Returns null when no plugin named WorldGuard is loaded or when that plugin is not a
	 * WorldGuardPlugin, so callers that dereference the result rely on the worldGuard flag or
	 * their own check.
	 */
	WorldGuardPlugin getWorldGuard() {
		Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");
		if (plugin != null && plugin instanceof WorldGuardPlugin) {
			return (WorldGuardPlugin)plugin;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns a one-letter code. "t" means the player stands in a Towny town, which takes priority
	 * over WorldGuard. "w" means the hook is on and l lies in a non-global region. Anything else
	 * gives "n". The town test uses the player's own position, while the region test uses l.
	 */
	String townOrWorldG(Player p, World w, Location l) {
		
		if (IsInTown(p)) {
			return "t";
		} else if(worldGuard && IsInRegion(p, w, l)) {
			return "w";
		} else {
			return "n";
		}

	}

	/**
	 * Skips WorldGuard's "__global__" region, which applies everywhere, so only an explicitly
	 * defined region counts; WorldGuard must be loaded, because getWorldGuard() returns null
	 * otherwise.
	 */
	public boolean IsInRegion(Player p, World world, Location location) {

		ApplicableRegionSet set = this.getWorldGuard().getRegionManager(world).getApplicableRegions(location);
		for(ProtectedRegion ps : set) {
			if (!"__global__".equals(ps.getId())) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Returns the id of the first applicable region, in region-set order, that appears in the
	 * configured regions list, or the sentinel "NULL"; e.g. regions [spawn, market] and a location
	 * inside __global__ and market gives "market".
	 */
	public String inRegion(Player p, World w, Location l) {

		List<String> region = new ArrayList<String>();
		if (this.getConfig().getStringList("regions") != null) {
			List<String> list = this.getConfig().getStringList("regions");
			for(String o : list){
				region.add(o);
			}

			ApplicableRegionSet set = this.getWorldGuard().getRegionManager(w).getApplicableRegions(l);
			for(ProtectedRegion ps : set) {
				for (int y = 0; y <= region.size() -1; y++) {
					if (ps.getId().equals(region.get(y))) {
						return region.get(y);
					}
				}
			}
			return "NULL";
		} else {
			return "NULL";
		}
		
	}


	/**
	 * Uses the same matching as inRegion but only reports whether any applicable region is listed
	 * in the config.
	 */
	public boolean regionBlock(Player p, World w, Location l) {

		List<String> region = new ArrayList<String>();
		if (this.getConfig().getStringList("regions") != null) {
			List<String> list = this.getConfig().getStringList("regions");
			for(String o : list){
				region.add(o);
			}

			ApplicableRegionSet set = this.getWorldGuard().getRegionManager(w).getApplicableRegions(l);
			for(ProtectedRegion ps : set) {
				for (int y = 0; y <= region.size() -1; y++) {
					if (ps.getId().equals(region.get(y))) {
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Tests the player's current position, not a clicked block; a null town name means the
	 * position is outside every town.
	 */
	public boolean IsInTown(Player p) {

		Location loc = p.getLocation();
		String towny = TownyUniverse.getTownName(loc);
		if(towny != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Falls back to "Broken" when the player stands outside any town.
	 */
	public String getStandingTownName(Player p) {
		Location loc = p.getLocation();
		String towny = TownyUniverse.getTownName(loc);
		if (towny != null) {
			return towny;
		} else {
			return "Broken";
		}
	}

	/**
	 * Formats logMessage through util.replace, translates & colour codes and broadcasts the result
	 * to holders of tag.recieve. The copy for the file is formatted again without colour
	 * translation, so it keeps the raw & codes.
	 */
	public void log(String prefix, String name, String myTown, String today, String ipOfPlayer, String action, String itemId, String itemname, int xC, int yC, int zC, String victim, Player p, Location loc, String type) {
		String newS = util.replace(this.getConfig().getString("logMessage"), prefix, name, myTown, today, ipOfPlayer, action, itemId, itemname, loc, xC, yC, zC, victim);
		newS = ChatColor.translateAlternateColorCodes('&', newS);
		Bukkit.broadcast(newS, "tag.recieve");
		if (this.getConfig().getBoolean("toLog")) {
			newS = util.replace(this.getConfig().getString("logMessage"), prefix, name, myTown, today, ipOfPlayer, action, itemId, itemname, loc, xC, yC, zC, victim);
			// itemId must be a numeric id string, otherwise parseInt throws NumberFormatException.
			int item = Integer.parseInt(itemId);
			util.logToFile(newS, item); 
		}
	}

}
