package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/** Stand-in for Bukkit's Player: stands at a location, holds an item, may sneak; connects from this machine. */
public class Player extends CommandSender {
	private final Location location;
	/**
	 * This is always loopback port 25565, unlike Bukkit, where it is the connecting client's
	 * address.
	 */
	private final InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
	private ItemStack itemInHand;
	private boolean sneaking;

	public Player(String name, Set<String> permissions, Location location) {
		super(name, permissions);
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}
}
