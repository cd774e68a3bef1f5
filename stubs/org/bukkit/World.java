package org.bukkit;

/** Stand-in for Bukkit's World: worlds are told apart by identity; the blocks are in Block. */
public class World {
}
