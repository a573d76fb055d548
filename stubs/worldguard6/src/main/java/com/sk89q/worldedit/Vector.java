// Stand-in for WorldEdit 6's Vector (not its code), for InstaBreak's RegionProtectionHook.
package com.sk89q.worldedit;

public class Vector {
	public final org.bukkit.Location at; // the Bukkit location it stands for, world included

	public Vector(org.bukkit.Location at) { this.at = at; }
}
