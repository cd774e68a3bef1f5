/*
 * Drives the plug-in end to end. Each test builds a fresh Server over a JUnit temporary folder and
 * loads the compiled classes from target/classes. It then feeds text lines through Server.run and
 * checks the messages kept by the console and each player, and the files written under
 * plugins/TownyAntiGrief. console and got read the server field, so start or world must run first.
 * edit only rewrites config.yml on disk, so the tests follow it with "tag reload" before checking
 * the effect.
 */
package com.elraria.gmail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Year;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the stand-in server loads it from plugin.yml, and checks what the console, the players and the files get. */
class TownyAntiGriefTest {
	/**
	 * JUnit gives each test a new empty folder, so every start writes config.yml afresh, as the
	 * first test checks.
	 */
	@TempDir
	File root;
	Server server;

	/**
	 * The Server constructor points Bukkit's static access at this server and enables WorldGuard,
	 * so both are ready before load enables the plug-in.
	 */
	Server start() throws IOException {
		server = new Server(root);
		server.load(new File("target/classes"));
		return server;
	}

	/** A town claiming chunk 0 0 inside the listed region spawn, an unlisted region, and players standing in each. */
	Server world() throws IOException {
		start();
		// A block's chunk is its coordinate shifted right by 4, so chunk 0 0 covers x and z 0 to
		// 15. Alice and Bob stand in Oakvale, Dave and Carol stand only in spawn, and Eve stands
		// in other. Only Alice holds tag.recieve, and the tests read the plug-in's notices through
		// her messages.
		for (String line : List.of("town Oakvale 0 0 Alice", "region spawn 0 0 0 120 100 120 Carol", "region other 200 0 200 220 100 220",
				"join Alice 5 64 5 tag.recieve", "join Bob 8 64 8", "join Dave 110 64 110", "join Carol 111 64 111", "join Eve 210 64 210")) {
			server.run(line);
		}
		return server;
	}

	List<String> console() {
		return server.console.received;
	}

	List<String> got(String player) {
		return server.getPlayer(player).received;
	}

	String last(List<String> received) {
		// Gives "" for an empty list, so assertions compare instead of throwing.
		return received.isEmpty() ? "" : received.get(received.size() - 1);
	}

	Path file(String path) {
		// The plug-in's data folder is plugins/<name> under root, as Server.enable builds it.
		return new File(root, "plugins/TownyAntiGrief/" + path).toPath();
	}

	String read(String path) throws IOException {
		// An absent file reads as "", so a log never written counts zero lines.
		return Files.exists(file(path)) ? Files.readString(file(path)) : "";
	}

	void edit(String from, String to) throws IOException {
		// This is a plain text replacement. If from is not found verbatim, including quotes and
		// indentation, the file is written back unchanged and a later assertion fails.
		Files.writeString(file("config.yml"), read("config.yml").replace(from, to));
	}

	@Test
	void startWritesConfigHooksWorldGuardAndRegistersCommandAndListener() throws IOException {
		start();
		assertTrue(new File(root, "plugins/TownyAntiGrief/config.yml").isFile());
		assertTrue(console().containsAll(List.of("[INFO] [TownyAntiGrief] Towny Anti-Grief v2.3.0 loaded", "[INFO] [TownyAntiGrief] WorldGuard Found. Using",
				"[INFO] [TownyAntiGrief] ID's: 259, 327", "[INFO] [TownyAntiGrief] Metrics started (stand-in: nothing is sent)")));
		server.run("tag info");
		assertTrue(console().contains("\u00a74WorldGuard Hook: true"));
		// Server.run fires the login event before storing the player, so ExampleDev is not yet
		// online for the notice. The console holds every permission and gets it.
		server.run("join ExampleDev 0 64 0");
		assertEquals("\u00a7c[TownyAntiGrief] Developer Connected: ExampleDev", console().get(console().size() - 1));
	}

	@Test
	void startWithoutWorldGuardLeavesTheHookOff() throws IOException {
		server = new Server(root);
		// Done after construction, which enabled WorldGuard, and before load, so the plug-in
		// starts with it disabled.
		server.getPluginManager().disablePlugin(server.getPluginManager().getPlugin("WorldGuard"));
		server.load(new File("target/classes"));
		server.run("tag info");
		assertTrue(console().contains("\u00a74WorldGuard Hook: false"));
		assertTrue(console().stream().noneMatch(line -> line.contains("WorldGuard Found")));
	}

	@Test
	void reloadRestoresDeletedConfigAndAppliesEveryEdit() throws IOException {
		world();
		Files.delete(file("config.yml"));
		server.run("tag reload");
		// The console sent the reload, yet Alice receives the notice.
		assertTrue(Files.exists(file("config.yml")));
		assertEquals("\u00a7b[TAG] reloaded", last(got("Alice")));
		edit("FormatDate: '[hh:mm:ss a MM/dd/yyyy]'", "FormatDate: yyyy");
		edit("logFolderName: logs", "logFolderName: records");
		// This turns id 259's entry into Torch with logName on. The text must match config.yml's
		// block layout exactly.
		edit("name: FlintAndSteel\n    action: src\n    block: true\n    logName: false", "name: Torch\n    action: src\n    block: true\n    logName: true");
		server.run("tag reload");
		server.run("click Bob 6 63 6 259");
		// With logName on, the file is named after the name, records/Torch.log, not 259.log.
		// FormatDate yyyy stamps just the year, and "of :" shows Bob has no town.
		assertTrue(read("records/Torch.log").startsWith("&b[TAG] " + Year.now() + " Bob (127.0.0.1) of : Right-Click with Torch (259)"));
	}

	@Test
	void setSavesTheValueAndTakesEffectAtOnceAndAfterReload() throws IOException {
		world();
		server.run("tag set 259 block false");
		assertEquals("Updated ID: 259 block to false", last(console()));
		// The change applies at once, with no reload: the same click is cancelled in the outsider
		// test.
		assertEquals("allowed", server.run("click Bob 6 63 6 259"));
		server.run("tag reload");
		server.run("tag set 259 block true");
		assertEquals("cancelled", server.run("click Bob 6 63 6 259"));
		server.run("tag set 259 logname true");
		server.run("tag set 259 name Fire");
		server.run("click Bob 6 63 6 259");
		assertTrue(read("logs/Fire.log").contains("Bob (127.0.0.1) of : Right-Click with Fire (259)"));
		// config.yml keeps the entry's keys in the order name, action, block, logName.
		assertTrue(read("config.yml").contains("name: Fire\n    action: src\n    block: true\n    logName: true"));
	}

	@Test
	void setAndReloadAnswerErrorsAndChangeNothing() throws IOException {
		world();
		// This snapshot is compared at the end to show that no failed or refused command wrote the
		// file.
		String config = read("config.yml");
		// Each pair is a console line and its expected last reply. The cases are an unknown id, a
		// non-boolean block or logname, an unknown option, and too few words.
		for (String[] lineAndAnswer : new String[][] {{"tag set 999 block true", "Error - ID not found."},
				{"tag set 259 block maybe", "\u00a7b/tag set 259 block <true|false>"}, {"tag set 259 logname maybe", "\u00a7b/tag set 259 logname <true|false>"},
				{"tag set 259 colour red", "\u00a7b/tag set 259 <name|block|logname>"}, {"tag set 259 block", "\u00a7b/tag set <id> <option> <value>"}}) {
			server.run(lineAndAnswer[0]);
			assertEquals(lineAndAnswer[1], last(console()));
		}
		// Bob holds no permissions, so set and reload both get the same refusal.
		server.run("as Bob tag set 259 block false");
		assertEquals("\u00a74Insufficient Perms", last(got("Bob")));
		server.run("as Bob tag reload");
		assertEquals("\u00a74Insufficient Perms", last(got("Bob")));
		assertEquals(config, read("config.yml"));
	}

	@Test
	void infoIsExtendedForTagCommandAndForDevelopersOnlyWhenAllowed() throws IOException {
		world();
		// Op holds tag.command. ExampleDev holds nothing and is told apart by name alone.
		server.run("join Op 0 64 0 tag.command");
		server.run("join ExampleDev 0 64 0");
		server.run("as Bob tag info");
		assertEquals(List.of("\u00a7bTownyAntiGrief Version: 2.3.0 by ExampleDev", "\u00a74Hawkeye Disabled AS OF 2.2.3", "\u00a74WorldGuard Hook: true"), got("Bob"));
		server.run("as Op tag info");
		assertTrue(got("Op").containsAll(List.of("\u00a7aLog Folder: logs", "\u00a7aRegions: [spawn]", "\u00a7aID's: 259, 327")));
		server.run("as ExampleDev tag info");
		assertEquals("\u00a74Server does not allow extended dev info for you ExampleDev", last(got("ExampleDev")));
		// allowDevInfo gates the developer's extended lines, and the reload applies it.
		edit("allowDevInfo: false", "allowDevInfo: true");
		server.run("tag reload");
		server.run("as ExampleDev tag info");
		assertEquals("\u00a7aID's: 259, 327", last(got("ExampleDev")));
	}

	@Test
	void searchIsDisabled() throws IOException {
		start().run("tag search");
		assertEquals("Hawkeye Search Disabled", last(console()));
	}

	@Test
	void malformedTagShowsTheUsageText() throws IOException {
		start();
		// An empty line, extra words and an unknown subcommand each end in the usage text, which
		// PluginCommand sends when the executor returns false.
		for (String line : List.of("tag", "tag info a b c d", "tag frobnicate")) {
			server.run(line);
			assertEquals("/tag <reload|set|info|search>", last(console()));
		}
	}

	@Test
	void outsiderClickInTownIsCancelledAndLogged() throws IOException {
		world();
		// Bob is no resident of Oakvale. The block at y 63 is stone, id 1, so the log shows "on
		// 1", and the file is named 259.log by id.
		assertEquals("cancelled", server.run("click Bob 6 63 6 259"));
		assertEquals("\u00a7cYou may not use that here.", got("Bob").get(0));
		// The town wins over the listed region spawn that covers it.
		String line = "Bob (127.0.0.1) of : Right-Click with FlintAndSteel (259) on 1 at 6 63 6 in Town: Oakvale";
		assertTrue(last(got("Alice")).startsWith("\u00a7b[TAG] ") && last(got("Alice")).endsWith(line));
		assertTrue(read("logs/259.log").startsWith("&b[TAG] ") && read("logs/259.log").endsWith(line + "\n"));
	}

	@Test
	void townClicksAreLetThroughOrIgnoredByTheRules() throws IOException {
		world();
		server.run("join Ig 8 64 8 tag.ignore");
		// Residents pass but are still logged. Sneaking shows as Shift Right-Click and the town as
		// "of Oakvale".
		assertEquals("allowed", server.run("click Alice 6 63 6 259 sneak"));
		assertTrue(last(got("Alice")).contains("Alice (127.0.0.1) of Oakvale: Shift Right-Click"));
		// Block 20 63 20 lies in chunk 1 1, which no town claims. The log still names Oakvale,
		// where Bob stands at 8 64 8.
		assertEquals("allowed", server.run("click Bob 20 63 20 259"));
		assertTrue(last(got("Alice")).endsWith("at 20 63 20 in Town: Oakvale"));
		// In turn, 280 is not among the IDs, the click is a left click, and Ig holds tag.ignore.
		for (String click : List.of("click Bob 6 63 6 280", "click Bob 6 63 6 259 left", "click Ig 6 63 6 259")) {
			assertEquals("allowed", server.run(click));
		}
		server.run("tag set 327 block false");
		assertEquals("allowed", server.run("click Bob 6 63 6 327"));
		assertEquals(List.of(), got("Bob"));
		// There are three logged clicks: Alice's sneak, Bob's click at 20 63 20, and Bob's lava
		// bucket. The loop's clicks add none.
		assertEquals(3, read("logs/259.log").lines().count() + read("logs/327.log").lines().count());
	}

	@Test
	void badLogFolderFallsBackToLogs() throws IOException {
		start();
		// With '..' the log would land in plugins/, as the check of plugins/259.log shows.
		edit("logFolderName: logs", "logFolderName: '..'");
		server.run("tag reload");
		server.run("town Oakvale 0 0");
		server.run("join Bob 8 64 8");
		server.run("click Bob 6 63 6 259");
		assertTrue(read("logs/259.log").contains("Bob"));
		assertFalse(new File(root, "plugins/259.log").exists());
		assertTrue(console().contains("[WARNING] [TownyAntiGrief] Unnaceptable Log Folder... Used default 'logs'"));
	}

	@Test
	void regionClicksAreCancelledForNonMembersAndLoggedOnlyInListedRegions() throws IOException {
		world();
		// Dave is outside the town, since 110 >> 4 = 6, and is not a member of spawn.
		assertEquals("cancelled", server.run("click Dave 110 63 110 327"));
		assertEquals("\u00a7cYou may not use that here.", got("Dave").get(0));
		assertTrue(last(got("Alice")).endsWith("Dave (127.0.0.1) of : Right-Click with LavaBucket (327) on 1 at 110 63 110 in Region: spawn"));
		// Carol is a member of spawn, so she is allowed but still logged.
		assertEquals("allowed", server.run("click Carol 111 63 111 327"));
		assertTrue(last(got("Alice")).contains("Carol (127.0.0.1) of : Right-Click with LavaBucket (327) on 1 at 111 63 111 in Region: spawn"));
		assertEquals("allowed", server.run("click Eve 210 63 210 327"));
		server.run("join Wanderer 500 64 500");
		assertEquals("allowed", server.run("click Wanderer 500 63 500 327"));
		// Eve in the unlisted region and Wanderer outside every region pass unlogged, so two lines
		// are left.
		assertEquals(2, read("logs/327.log").lines().count());
	}

	@Test
	void loginNoticeOnlyForDevelopersWhileNotifyIsOn() throws IOException {
		world();
		server.run("join ExampleDev 0 64 0");
		assertEquals("\u00a7c[TownyAntiGrief] Developer Connected: ExampleDev", last(got("Alice")));
		assertEquals(List.of(), got("Bob"));
		server.run("join Zed 0 64 0");
		edit("notifyOnDevConnect: true", "notifyOnDevConnect: false");
		server.run("tag reload");
		server.run("join ExampleDev 0 64 0");
		// Alice's two messages are the first notice and the reload notice. Zed is no developer,
		// and the last join adds nothing.
		assertEquals(2, got("Alice").size());
	}
}
