package com.palmergames.bukkit.towny.object;

/** Stand-in for Towny's Town: its text is its name. */
public class Town {
	private final String name;

	Town(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
