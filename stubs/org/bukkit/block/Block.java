package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

/** Stand-in for Bukkit's Block: the stand-in world is flat, stone below y 64 and air from there up. */
public class Block {
	private final Location location;

	public Block(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public Material getType() {
		return location.getBlockY() < 64 ? Material.STONE : Material.AIR;
	}
}
