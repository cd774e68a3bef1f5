package com.sk89q.worldguard.protection.regions;

import java.util.Set;

import org.bukkit.Location;

/** Stand-in for WorldGuard's region: a cuboid between two corners, with members. */
public class ProtectedRegion {
	private final String id;
	private final int[] min, max;
	private final Set<String> members;

	/**
	 * WorldGuard's ProtectedRegion is abstract; this class acts like its cuboid subclass, with
	 * members given as names.
	 */
	public ProtectedRegion(String id, Location a, Location b, Set<String> members) {
		this.id = id;
		this.min = new int[] {Math.min(a.getBlockX(), b.getBlockX()), Math.min(a.getBlockY(), b.getBlockY()), Math.min(a.getBlockZ(), b.getBlockZ())};
		this.max = new int[] {Math.max(a.getBlockX(), b.getBlockX()), Math.max(a.getBlockY(), b.getBlockY()), Math.max(a.getBlockZ(), b.getBlockZ())};
		this.members = members;
	}

	public String getId() {
		return id;
	}

	public boolean contains(Location l) {
		int[] at = {l.getBlockX(), l.getBlockY(), l.getBlockZ()};
		for (int i = 0; i < 3; i++) {
			if (at[i] < min[i] || at[i] > max[i]) {
				return false;
			}
		}
		return true;
	}

	public boolean isMember(String name) {
		return members.contains(name);
	}
}
