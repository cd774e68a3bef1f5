package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Stand-in for Bukkit's CommandSender: prints each message with who receives it and keeps it in received. */
public class CommandSender {
	private final String name;
	/** null for the console, which holds every permission. */
	private final Set<String> permissions;
	public final List<String> received = new ArrayList<>();

	public CommandSender(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions == null || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		received.add(message);
		System.out.println("to " + name + ": " + message);
	}
}
