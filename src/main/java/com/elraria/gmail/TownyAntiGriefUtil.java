/*
 * Utility routines for the TownyAntiGrief plugin. They format timestamps from a configured
 * pattern, list the configured ids, append lines to per-id log files under the plugin data folder,
 * and fill message templates with placeholder values. The methods that use the config fetch it
 * from the plugin at call time.
 */
package com.elraria.gmail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

public class TownyAntiGriefUtil {

	TownyAntiGrief tag;

	private FileConfiguration config;

	/**
	 * Caches the plugin config; if it is null, logs severe and disables the plugin, but the object
	 * is still constructed.
	 */
	public TownyAntiGriefUtil(TownyAntiGrief tag) {
		this.tag = tag;
		config = tag.getConfig();
		if (config == null) {
			tag.getLogger().severe("Config file missing. Disabling Plugin!");
			Bukkit.getPluginManager().disablePlugin(tag);
		}
	}

	public String getDate() {
		FileConfiguration config = tag.getConfig();
		DateFormat dateformat = null;
		// Uses the FormatDate pattern when set, else the default; an invalid pattern makes
		// SimpleDateFormat throw IllegalArgumentException.
		if (config.getString("FormatDate") != null) {
			dateformat = new SimpleDateFormat(config.getString("FormatDate"));
		} else {
			dateformat = new SimpleDateFormat("[hh:mm:ss a MM/dd/yyyy]");
		}
		return dateformat.format(new Date());
	}

	/**
	 * Joins the top-level keys under "ids", so keys 3 and 7 give "ID's: 3, 7". An empty section
	 * gives "ID's:". A missing section yields null, the caught NullPointerException leaves s as
	 * "None", and that is returned.
	 */
	public String idSt(TownyAntiGrief tag) {
		String s = "ID's:";
		int x = 0;
		// Grabs all id nodes in the Config
		try {
			s = "None";
			Set<String> keys = tag.getConfig().getConfigurationSection("ids")
					.getKeys(false);
			s = "ID's:";
			for (String key : keys) {
				if (x == 0) {
					s = s + " " + key;
				} else {
					s = s + ", " + key;
				}
				x++;
			}

			return s;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return s;

	}

	public void logToFile(String s, int item) {
		FileConfiguration config = tag.getConfig();
		try {
			File dataFolder = tag.getDataFolder();
			if (!dataFolder.exists()) {
				dataFolder.mkdir();
			}
			String logFolderName = config.getString("logFolderName");
			File logFolder = new File(tag.getDataFolder() + File.separator
					+ logFolderName);
			List<String> badFolderNames = Arrays.asList("", " ", "..", ";",
					"<", ">", "!", "%", ".", "/");
			// Bad names are checked even when they resolve to a folder that exists.
			if (!logFolder.exists() || badFolderNames.contains(logFolderName)) {
				// Only listed bad names fall back to "logs"; any other missing folder is created
				// under the configured name.
				if (badFolderNames.contains(logFolderName)) {
					logFolderName = "logs";
					logFolder = new File(tag.getDataFolder() + File.separator
							+ logFolderName);
					tag.getLogger().warning(
							"Unnaceptable Log Folder... Used default 'logs'");
				}
				logFolder.mkdir();
			}
			// Finds filename
			String fileName = "";
			// string name if found, convert id if not found
			if (config.getString("ids." + item + ".name") == null
					|| config.getBoolean("ids." + item + ".logName") == false) {
				// The numeric id is used unless the id has a name and logName is true, so item 5
				// named Chest with logName true writes Chest.log.
				fileName = Integer.toString(item);
			} else {
				fileName = config.getString("ids." + item + ".name");
			}
			File saveTo = new File(tag.getDataFolder() + File.separator
					+ logFolderName, fileName + ".log");
			if (!saveTo.exists()) {
				try {
					saveTo.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Saves to file
			FileWriter fw = new FileWriter(saveTo, true);
			// The FileWriter is in append mode, so each call adds one line; closing pw also closes
			// fw.
			PrintWriter pw = new PrintWriter(fw);
			pw.println(s);
			pw.close();
		} catch (IOException ex) {
			// IO failures are only logged, so callers cannot tell a line was dropped.
			tag.getLogger().severe(ex.toString());
		}
	}

	public String InsufficientPerms() {
		return (ChatColor.DARK_RED + "Insufficient Perms");
	}

	/**
	 * Replaces every occurrence of each placeholder; <block> takes the numeric type id of the
	 * block at loc, not itemId.
	 */
	public String replace(String input, String prefix, String name,
			String myTown, String today, String ipOfPlayer, String action,
			String itemId, String itemname, Location loc, int xC, int yC, int zC,
			String victim) {
		// Relay string with all relays replaced
		String output = input;
		// Replacements run in order, so a player name containing "<town>" would itself be replaced
		// by the next step.
		output = output.replace("<prefix>", prefix);
		output = output.replace("<player>", name);
		output = output.replace("<town>", myTown);
		output = output.replace("<date>", today);
		output = output.replace("<ip>", ipOfPlayer);
		output = output.replace("<action>", action);
		output = output.replace("<block>",
				String.valueOf(loc.getBlock().getType().getId()));
		output = output.replace("<itemid>", itemId);
		output = output.replace("<itemname>", itemname);
		output = output.replace("<x>", String.valueOf(xC));
		output = output.replace("<y>", String.valueOf(yC));
		output = output.replace("<z>", String.valueOf(zC));
		output = output.replace("<victim>", victim);

		return output;
	}
}
