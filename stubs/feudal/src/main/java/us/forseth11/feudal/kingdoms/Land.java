// Stand-in for Feudal's us.forseth11.feudal.kingdoms.Land (not Feudal's code): only what InstaBreak's ReflectiveRegionHook2 calls.
package us.forseth11.feudal.kingdoms;

import org.bukkit.Location;

/** One chunk of land. */
public class Land {
	public final String world;
	public final int x, z;

	public Land(Location location) {
		world = location.getWorld().getName();
		x = location.getBlockX() >> 4;
		z = location.getBlockZ() >> 4;
	}
}
