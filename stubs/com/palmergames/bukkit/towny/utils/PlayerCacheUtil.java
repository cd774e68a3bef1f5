package com.palmergames.bukkit.towny.utils;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownyPermission.ActionType;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Stand-in for Towny's permission check: allowed in the wilderness and to residents of the claiming town. */
public class PlayerCacheUtil {
	public static boolean getCachePermission(Player player, Location location, Integer materialId, ActionType action) {
		Town town = TownyUniverse.getTownAt(location);
		try {
			return town == null || TownyUniverse.getDataSource().getResident(player.getName()).getTown() == town;
		} catch (NotRegisteredException e) {
			return false;
		}
	}
}
