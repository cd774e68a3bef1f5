package com.palmergames.bukkit.towny.object;

/** Stand-in for Towny's TownyPermission: the action checked. */
public class TownyPermission {
	public enum ActionType {
		BUILD
	}
}
