/*
 * Decides, for a qualifying right-click, whether to cancel it and what to log. The player's own
 * town comes from Towny's resident data, and the clicked block's coordinates and the player's IP
 * feed the log line. townOrWorldG picks the branch. In a town, outsiders without Towny build
 * permission are blocked for ids flagged block. In a configured WorldGuard region, players
 * WorldGuard denies building are blocked. Town and configured-region clicks are logged whether or
 * not they were cancelled; other clicks are neither blocked nor logged.
 */
package com.elraria.gmail;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.TownyPermission;
import com.palmergames.bukkit.towny.object.TownyUniverse;
import com.palmergames.bukkit.towny.utils.PlayerCacheUtil;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class TownyAntiGriefEventsUtil {

	TownyAntiGrief plugin;
	TownyAntiGriefUtil util; 
	WorldGuardPlugin wg;
	public TownyAntiGriefEventsUtil(TownyAntiGrief tag) {
		this.plugin = tag;
		this.util = tag.getUtil();
	}

	public void processEvent(PlayerInteractEvent event, Material material, String item, Player p, String itemname, String action) {
		String myTown = "";
		Resident resident = null;
		// If Towny reports the player as not registered, myTown stays empty, so the player counts
		// as an outsider in every town.
		try {
			resident = TownyUniverse.getDataSource().getResident(p.getName());
			myTown = resident.getTown().toString();
		} catch (NotRegisteredException e) {
			myTown = "";
		}
		World world = p.getWorld();
		// Coordinates are those of the clicked block, while the town test in townOrWorldG uses the
		// player's own position.
		Location loc = event.getClickedBlock().getLocation();
		int xC = loc.getBlockX();
		int yC = loc.getBlockY();
		int zC = loc.getBlockZ();
		String ipOfPlayer = p.getAddress().getAddress().getHostAddress();
		String prefix = plugin.getConfig().getString("prefix");
		String name = p.getName();	
		String TownyOrWorldGuard = plugin.townOrWorldG(p, world, loc);
		String HawkeyeType = plugin.getConfig().getString("ids." + item + ".hawk");
		
		String area = "";
		if (TownyOrWorldGuard.equals("t")) {
			String inTown = plugin.getStandingTownName(p);
			// Members of the town they stand in are never blocked; town names compare
			// case-insensitively.
			if (!(myTown.equalsIgnoreCase(inTown))) {
				// Towny's cached BUILD permission for this location and material lets non-members
				// through.
				if (PlayerCacheUtil.getCachePermission(p, loc, material.getId(), TownyPermission.ActionType.BUILD)) {
					// Do nothing because they have perms
				} else if (plugin.getConfig().getBoolean("ids." + item + ".block")) {
					event.setCancelled(true);
					String cancelmessage = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("blockMessage"));
					p.sendMessage(cancelmessage);
				}	
			}
			area = "Town: " + inTown;
			plugin.log(prefix, name, myTown, util.getDate(), ipOfPlayer, action, item, itemname, xC, yC, zC, area, p, loc, HawkeyeType);	
		} else if (TownyOrWorldGuard.equals("w")) {
			if (plugin.worldGuard) {
				String insRegion = plugin.inRegion(p, world, loc);
				// No configured region matched, so the click is neither blocked nor logged.
				if (insRegion == "NULL") {
					return;
				} else {
					// Blocking needs all three conditions: a configured region, ids.<id>.block set
					// to true, and WorldGuard refusing build rights.
					if (plugin.regionBlock(p, world, loc)) {
						if (plugin.getConfig().getBoolean("ids." + item + ".block")) {
							boolean canBuild = checkCanRegionBuild(p, loc);
							if (!canBuild) {
								event.setCancelled(true);
								String cancelmessage = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("blockMessage"));
								p.sendMessage(cancelmessage);
							}
						}
					}
					area = "Region: " + insRegion; 
					plugin.log(prefix, name, myTown, util.getDate(), ipOfPlayer, action, item, itemname, xC, yC, zC, area, p, loc, HawkeyeType);
				}
			}
		}
		
	}
	
	/**
	 * Delegates to WorldGuard's canBuild; the WorldGuard plugin must be loaded.
	 */
	public boolean checkCanRegionBuild(Player p, Location loc) {
		return plugin.getWorldGuard().canBuild(p, loc);
	}

	
}
