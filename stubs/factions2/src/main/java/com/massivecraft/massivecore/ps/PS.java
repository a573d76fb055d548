// Stand-in for MassiveCore's PS (not its code): what InstaBreak's PluginClaimHook calls.
package com.massivecraft.massivecore.ps;

import org.bukkit.*;

/** Here just a chunk: world name, chunk x and z. */
public final class PS {
	private final String world;
	private final int x, z;

	public PS(String world, int x, int z) { this.world = world; this.x = x; this.z = z; }
	public static PS valueOf(Location l) { return new PS(l.getWorld().getName(), l.getBlockX() >> 4, l.getBlockZ() >> 4); }
	public Chunk asBukkitChunk() { return Bukkit.getWorld(world).getChunkAt(x, z); }

	@Override
	public boolean equals(Object o) { return o instanceof PS && o.hashCode() == hashCode() && ((PS) o).world.equals(world); }

	@Override
	public int hashCode() { return x * 31 + z; }
}
