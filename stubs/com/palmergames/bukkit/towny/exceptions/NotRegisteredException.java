package com.palmergames.bukkit.towny.exceptions;

/** Stand-in for Towny's NotRegisteredException: the name is not known to Towny. */
public class NotRegisteredException extends Exception {
	public NotRegisteredException(String message) {
		super(message);
	}
}
