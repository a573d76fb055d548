// Stand-in for Kingdoms' SimpleChunkLocation (not its code): what InstaBreak's ChunkClaimHook calls.
package org.kingdoms.constants.land;

import org.bukkit.*;

public class SimpleChunkLocation {
	private final String world;
	private final int x, z;

	public SimpleChunkLocation(String world, int x, int z) { this.world = world; this.x = x; this.z = z; }
	public SimpleChunkLocation(Chunk c) { this(c.getWorld().getName(), c.getX(), c.getZ()); }
	public Chunk toChunk() { return Bukkit.getWorld(world).getChunkAt(x, z); }

	@Override
	public boolean equals(Object o) {
		return o instanceof SimpleChunkLocation && o.hashCode() == hashCode() && ((SimpleChunkLocation) o).world.equals(world);
	}

	@Override
	public int hashCode() { return x * 31 + z; }
}
