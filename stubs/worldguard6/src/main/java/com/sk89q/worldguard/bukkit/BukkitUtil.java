// Stand-in for WorldGuard 6's BukkitUtil (not its code), for InstaBreak's RegionProtectionHook.
package com.sk89q.worldguard.bukkit;

public class BukkitUtil {
	public static com.sk89q.worldedit.Vector toVector(org.bukkit.Location location) {
		return new com.sk89q.worldedit.Vector(location);
	}
}
