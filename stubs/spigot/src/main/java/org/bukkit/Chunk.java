// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit;

import java.util.*;

public class Chunk {
	private final World world;
	private final int x, z;

	public Chunk(World world, int x, int z) { this.world = world; this.x = x; this.z = z; }
	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getZ() { return z; }

	@Override public boolean equals(Object o) {
		return o instanceof Chunk && ((Chunk) o).world == world && ((Chunk) o).x == x && ((Chunk) o).z == z;
	}
	@Override public int hashCode() { return Objects.hash(world, x, z); }
	@Override public String toString() { return "Chunk{" + world.getName() + "," + x + "," + z + "}"; }
}
