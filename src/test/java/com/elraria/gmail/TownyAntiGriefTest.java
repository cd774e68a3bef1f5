package com.elraria.gmail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the stand-in server loads it from plugin.yml, and checks what the console, the players and the files get. */
class TownyAntiGriefTest {
	@TempDir
	File root;
	Server server;

	Server start() throws IOException {
		server = new Server(root);
		server.load(new File("target/classes"));
		return server;
	}

	List<String> console() {
		return server.console.received;
	}

	@Test
	void startWritesConfigHooksWorldGuardAndRegistersCommandAndListener() throws IOException {
		start();
		assertTrue(new File(root, "plugins/TownyAntiGrief/config.yml").isFile());
		assertTrue(console().containsAll(List.of("[INFO] [TownyAntiGrief] Towny Anti-Grief v2.3.0 loaded", "[INFO] [TownyAntiGrief] WorldGuard Found. Using",
				"[INFO] [TownyAntiGrief] ID's: 259, 327", "[INFO] [TownyAntiGrief] Metrics started (stand-in: nothing is sent)")));
		server.run("tag info");
		assertTrue(console().contains("\u00a74WorldGuard Hook: true"));
		server.run("join ExampleDev 0 64 0");
		assertEquals("\u00a7c[TownyAntiGrief] Developer Connected: ExampleDev", console().get(console().size() - 1));
	}

	@Test
	void startWithoutWorldGuardLeavesTheHookOff() throws IOException {
		server = new Server(root);
		server.getPluginManager().disablePlugin(server.getPluginManager().getPlugin("WorldGuard"));
		server.load(new File("target/classes"));
		server.run("tag info");
		assertTrue(console().contains("\u00a74WorldGuard Hook: false"));
		assertTrue(console().stream().noneMatch(line -> line.contains("WorldGuard Found")));
	}
}
