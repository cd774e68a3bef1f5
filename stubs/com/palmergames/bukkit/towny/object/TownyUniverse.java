package com.palmergames.bukkit.towny.object;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;

/** Stand-in for Towny's data: towns claim 16x16 chunks of a world and have residents. The last one created is in use. */
public class TownyUniverse {
	private static TownyUniverse universe;
	private final Map<String, Town> towns = new HashMap<>();
	private final Map<Claim, Town> claims = new HashMap<>();
	private final Map<String, Resident> residents = new HashMap<>();

	private record Claim(World world, int chunkX, int chunkZ) {
	}

	public TownyUniverse() {
		universe = this;
	}

	public static TownyUniverse getDataSource() {
		return universe;
	}

	public Resident getResident(String name) throws NotRegisteredException {
		Resident resident = residents.get(name);
		if (resident == null) {
			throw new NotRegisteredException(name + " is not registered.");
		}
		return resident;
	}

	/** The town claiming the location's chunk, or null in the wilderness. */
	public static Town getTownAt(Location l) {
		return universe.claims.get(new Claim(l.getWorld(), l.getBlockX() >> 4, l.getBlockZ() >> 4));
	}

	public static String getTownName(Location l) {
		Town town = getTownAt(l);
		return town == null ? null : town.toString();
	}

	/** Claims the chunk for the town, founding it if new, and makes the names its residents. */
	public static void claim(World world, int chunkX, int chunkZ, String townName, String... residentNames) {
		Town town = universe.towns.computeIfAbsent(townName, Town::new);
		universe.claims.put(new Claim(world, chunkX, chunkZ), town);
		for (String name : residentNames) {
			universe.residents.put(name, new Resident(town));
		}
	}
}
