/*
 * Handles the /tag command. reload re-reads config.yml, set edits one entry under ids and saves
 * it, info prints the version, the hook status and optionally extended details, and search only
 * replies that it is disabled. The config reference is cached at construction and replaced on
 * reload, so edits go to the live configuration. Returning false, for unknown subcommands or
 * argument counts outside 1 to 4, lets Bukkit show the command's usage text.
 */
package com.elraria.gmail;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public final class TownyAntiGriefCommand implements CommandExecutor {

	private TownyAntiGrief tag;
	private FileConfiguration config;
	private TownyAntiGriefUtil util;
	private TownyAntiGriefDevNotify dev;
	private boolean worldguard = false;

	/**
	 * Util and dev are read from the plugin now, so the plugin must build both before creating
	 * this executor.
	 */
	public TownyAntiGriefCommand(TownyAntiGrief tag, boolean wg) {
		this.tag = tag;
		config = tag.getConfig();
		if (config == null) { tag.saveDefaultConfig(); }
		util = tag.getUtil();
		dev  = tag.getDev();
		worldguard = wg;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {

		if(cmd.getName().equalsIgnoreCase("tag") && args.length > 0 && args.length <= 4){
			if (args[0].equalsIgnoreCase("reload")) {
				if (sender.hasPermission("tag.command.reload")) {
					// Rewrites the default config.yml if it was deleted, so reloadConfig has a
					// file to read.
					if (!new File(tag.getDataFolder(), "config.yml").exists()) {
						tag.saveDefaultConfig();
					}
					tag.reloadConfig();
					// reloadConfig replaces the plugin's configuration object, so the cached
					// reference must be refreshed here, or later set commands would edit the old
					// one.
					config = tag.getConfig();
					String prefix = config.getString("prefix");
					Bukkit.broadcast(ChatColor.AQUA + prefix + " reloaded", "tag.recieve");
					tag.getLogger().info("Towny Anti-Grief re-loaded");
					util.idSt(tag);

				} else {
					sender.sendMessage(util.InsufficientPerms());
				}
				return true;
			} else if (args[0].equalsIgnoreCase("set")) {
				if(!sender.hasPermission("tag.command.set")) {
					sender.sendMessage(util.InsufficientPerms());
					return true;
				}
				if (args.length <= 4) {
					// Only the full form /tag set <id> <option> <value> edits anything; shorter
					// forms get the usage line.
					if (args.length == 4) {
						String id = args[1];
						String action = args[2];
						String what = args[3];
						// Non-null when ids.<id> exists, either as a value or as a section;
						// unknown ids are rejected rather than created.
						if (config.getString("ids." + id) != null) {
							if (action.equalsIgnoreCase("name")) {
								config.set("ids." + id + ".name", what);
								sender.sendMessage("Updated ID: " + id + " name to " + what);
								tag.saveConfig();
								return true;
							} else if (action.equalsIgnoreCase("block")) {
								// Accepts true or false in any case; for example, /tag set 5 block
								// TRUE stores the boolean true at ids.5.block.
								if (what.equalsIgnoreCase("true") ||what.equalsIgnoreCase("false")) {
									config.set("ids." + id + ".block", Boolean.valueOf(what));
									sender.sendMessage("Updated ID: " + id + " block to " + what);
									tag.saveConfig();
								} else {
									sender.sendMessage(ChatColor.AQUA +"/tag set " + id + " block <true|false>");
								}
								return true;
							} else if (action.equalsIgnoreCase("logname")) {
								if (what.equalsIgnoreCase("true") || what.equalsIgnoreCase("false")) {
									// Stored under the camel-case key logName, although the option
									// is typed as logname.
									config.set("ids." + id + ".logName", Boolean.valueOf(what));
									sender.sendMessage("Updated ID: " + id + " logname to " + what);
									tag.saveConfig();
								} else {
									sender.sendMessage(ChatColor.AQUA +"/tag set " + id +" logname <true|false>");
								}
								return true;
							} else {
								// Unknown options fall through to the shared return true below.
								sender.sendMessage(ChatColor.AQUA +"/tag set " + id + " <name|block|logname>");
							}
						} else {
							sender.sendMessage("Error - ID not found.");
						}
						return true;
					}
					sender.sendMessage(ChatColor.AQUA + "/tag set <id> <option> <value>");
					return true;
				}
				sender.sendMessage(ChatColor.AQUA +"/tag set <id> <option> <value>");
				return true;
			} else if (args[0].equalsIgnoreCase("info")) {
				PluginDescriptionFile pdf = tag.getDescription();
				String version = pdf.getVersion();
				sender.sendMessage(ChatColor.AQUA + "TownyAntiGrief Version: " + version + " by ExampleDev");
				sender.sendMessage(ChatColor.DARK_RED +"Hawkeye Disabled AS OF 2.2.3");
				sender.sendMessage(ChatColor.DARK_RED +"WorldGuard Hook: " + worldguard);
				// Holders of tag.command always see extended info; others see it only if their
				// exact name is in the dev list and allowDevInfo is true.
				if (sender.hasPermission("tag.command")) {
					dev.displayExtendedInfo(sender);
				} else {
					for (String s : dev.getDevList()) {
						if (sender.getName().equals(s)) {
							if (config.getBoolean("allowDevInfo")) {
								dev.displayExtendedInfo(sender);
							}else {
								sender.sendMessage(ChatColor.DARK_RED + "Server does not allow extended dev info for you " + sender.getName());
							}
						}
					}
				}
				return true;
			} else if (args[0].equalsIgnoreCase("search")) {
				sender.sendMessage("Hawkeye Search Disabled");
				return true;
			}

		} 

		return false;

	}
}
