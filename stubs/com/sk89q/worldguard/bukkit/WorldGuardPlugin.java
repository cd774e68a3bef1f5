package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the WorldGuard plug-in: cuboid regions per world; building is allowed where no region covers the spot or to a member of one that does. */
public class WorldGuardPlugin extends JavaPlugin {
	private final Map<World, RegionManager> managers = new HashMap<>();

	public RegionManager getRegionManager(World world) {
		return managers.computeIfAbsent(world, w -> new RegionManager());
	}

	public boolean canBuild(Player player, Location location) {
		boolean covered = false;
		for (ProtectedRegion region : getRegionManager(location.getWorld()).getApplicableRegions(location)) {
			if (region.isMember(player.getName())) {
				return true;
			}
			covered = true;
		}
		return !covered;
	}
}
