package com.palmergames.bukkit.towny.object;

/** Stand-in for Towny's Resident: a player who lives in a town. */
public class Resident {
	private final Town town;

	Resident(Town town) {
		this.town = town;
	}

	public Town getTown() {
		return town;
	}
}
