// Stand-in for FactionsUUID's FLocation (not its code), shared by both FactionsUUID stand-ins.
package com.massivecraft.factions;

import org.bukkit.*;

public class FLocation {
	final String world;
	final long x, z;
	FLocation(String world, long x, long z) { this.world = world; this.x = x; this.z = z; }
	public FLocation(Location loc) { this(loc.getWorld().getName(), loc.getBlockX() >> 4, loc.getBlockZ() >> 4); }
	public World getWorld() { return Bukkit.getWorld(world); }
	public long getX() { return x; }
	public long getZ() { return z; }
	public String toString() { return "[" + world + "," + x + "," + z + "]"; }
	public boolean equals(Object o) { return o instanceof FLocation && o.toString().equals(toString()); }
	public int hashCode() { return toString().hashCode(); }
}
