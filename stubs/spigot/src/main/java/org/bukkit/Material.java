// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit;

import java.util.*;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), LOG(17), GLASS(20), WOOL(35), OBSIDIAN(49),
	DIAMOND_ORE(56), IRON_PICKAXE(257), DIAMOND(264), WOOD_PICKAXE(270), STONE_PICKAXE(274),
	DIAMOND_SHOVEL(277), DIAMOND_PICKAXE(278);

	private final int id;
	Material(int id) { this.id = id; }
	public int getId() { return id; }
	public boolean isBlock() { return id < 256; }

	public static Material matchMaterial(String name) {
		String n = name.trim().toUpperCase(Locale.ROOT).replaceAll("[ -]", "_");
		for (Material m : values()) if (m.name().equals(n) || ("" + m.id).equals(n)) return m;
		return null;
	}
}
