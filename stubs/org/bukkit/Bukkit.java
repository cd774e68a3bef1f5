package org.bukkit;

import org.bukkit.plugin.PluginManager;

/** Stand-in for Bukkit's static access to the running stand-in server. */
public final class Bukkit {
	static Server server;

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static int broadcast(String message, String permission) {
		return server.broadcast(message, permission);
	}
}
