/*
 * Holds a fixed list of developer names and, when notifyOnDevConnect is true, broadcasts to
 * tag.recieve holders as one of them logs in. It also prints extended configuration details for
 * the info command. The constructor reads plugin.getUtil(), so util must exist before this object
 * is built.
 */
package com.elraria.gmail;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TownyAntiGriefDevNotify {

	private String [] devList = {"ExampleDev"};
	TownyAntiGrief plugin;
	TownyAntiGriefUtil util;
	
	TownyAntiGriefDevNotify(TownyAntiGrief plugin) {
		this.plugin = plugin;
		this.util = plugin.getUtil();
		
	}

    public void notifyAdmins(Player p) {
    	if (plugin.getConfig().getBoolean("notifyOnDevConnect")) {
    		String name = p.getName();
        	for (int i = 0; i < devList.length; i++) {
        		// Matches the login name exactly and case-sensitively, with one broadcast per
        		// matching entry.
        		if (name.equals(devList[i])) {
        			Bukkit.broadcast(ChatColor.RED + "[" + plugin.getDescription().getName() + "] Developer Connected: "+ devList[i], "tag.recieve");
        		}
        	}
    	} else {
    		return;
    	}
    }

	/**
	 * Returns the backing array itself, so any change a caller makes alters the list used for
	 * notifications.
	 */
	public String[] getDevList() {
		return this.devList;
	}
	
	public void displayExtendedInfo(CommandSender sender) {
		FileConfiguration config = plugin.getConfig();
		sender.sendMessage(ChatColor.GREEN + "Log Folder: " + config.getString("logFolderName"));
		sender.sendMessage(ChatColor.GREEN + "Block Message: " + config.getString("blockMessage")); 
		sender.sendMessage(ChatColor.GREEN + "Send to log?: " + config.getBoolean("toLog"));
		sender.sendMessage(ChatColor.GREEN + "Send to Hawkeye?: " + config.getBoolean("logHawkeye"));
		sender.sendMessage(ChatColor.GREEN + "Using Metrics?: " + config.getBoolean("useMetrics"));
		sender.sendMessage(ChatColor.GREEN + "Date Format: " + config.getString("FormatDate"));
		sender.sendMessage(ChatColor.GREEN + "BCast Message: " + config.getString("broadcastMessage"));
		sender.sendMessage(ChatColor.GREEN + "Log Message: " + config.getString("logMessage"));
		// Copies the configured regions into an ArrayList so they print as one bracketed list.
		ArrayList<String> regions = new ArrayList<String>();
		for (String s : config.getStringList("regions")) {
			regions.add(s);
		}
		sender.sendMessage(ChatColor.GREEN + "Regions: " + regions);
		sender.sendMessage(ChatColor.GREEN + util.idSt(plugin));
	}
}
