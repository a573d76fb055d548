// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit;

import java.util.*;
import org.bukkit.block.*;

public class Location {
	private final World world;
	/**
	 * Unlike Bukkit's Location, the fields are final and there is no yaw or pitch, so equality and
	 * hash use only the world and coordinates.
	 */
	private final double x, y, z;

	public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }
	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	public Chunk getChunk() { return world.getChunkAt(this); }
	public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

	@Override public boolean equals(Object o) {
		if (!(o instanceof Location)) return false;
		Location l = (Location) o;
		return Objects.equals(world, l.world) && x == l.x && y == l.y && z == l.z;
	}
	@Override public int hashCode() { return Objects.hash(world, x, y, z); }
	@Override public String toString() {
		return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + "}";
	}
}
