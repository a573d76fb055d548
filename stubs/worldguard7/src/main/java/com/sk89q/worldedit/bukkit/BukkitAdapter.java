// Stand-in for WorldEdit 7's BukkitAdapter (not its code), for InstaBreak's ClaimHook.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;

public class BukkitAdapter {
	public static World adapt(org.bukkit.World world) { return world::getName; }

	public static Location adapt(org.bukkit.Location location) { return new Location(location); }

	public static BlockVector3 asBlockVector(org.bukkit.Location location) { return new BlockVector3(location); }
}
