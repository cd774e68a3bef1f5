package org.bukkit;

/** Stand-in for Bukkit's Material: the blocks and items that the stand-in world, config.yml and the runs use. */
public enum Material {
	AIR(0), STONE(1), FLINT_AND_STEEL(259), STICK(280), LAVA_BUCKET(327);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
