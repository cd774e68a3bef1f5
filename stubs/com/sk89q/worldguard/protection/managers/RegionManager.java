package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

/** Stand-in for WorldGuard's RegionManager: the regions of one world. */
public class RegionManager {
	/**
	 * Regions are held in memory only; WorldGuard's manager also loads and saves them.
	 */
	private final List<ProtectedRegion> regions = new ArrayList<>();

	public void addRegion(ProtectedRegion region) {
		regions.add(region);
	}

	public ApplicableRegionSet getApplicableRegions(Location l) {
		return new ApplicableRegionSet(regions.stream().filter(r -> r.contains(l)).toList());
	}
}
