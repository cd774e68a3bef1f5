package org.stats;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

/** Stand-in for the statistics client: its server can't be reached here, so start only logs and sends nothing. */
public class Metrics {
	private final Plugin plugin;

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public boolean start() {
		plugin.getLogger().info("Metrics started (stand-in: nothing is sent)");
		return true;
	}
}
