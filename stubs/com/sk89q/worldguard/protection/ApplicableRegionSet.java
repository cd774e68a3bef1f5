package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Iterator;
import java.util.List;

/** Stand-in for WorldGuard's ApplicableRegionSet: the regions covering one location. */
public class ApplicableRegionSet implements Iterable<ProtectedRegion> {
	private final List<ProtectedRegion> regions;

	public ApplicableRegionSet(List<ProtectedRegion> regions) {
		this.regions = regions;
	}

	/**
	 * This only iterates; WorldGuard's set also answers flag queries.
	 */
	public Iterator<ProtectedRegion> iterator() {
		return regions.iterator();
	}
}
