// Stand-in for WorldEdit 7's Location (not its code), for InstaBreak's ClaimHook.
package com.sk89q.worldedit.util;

public class Location {
	public final org.bukkit.Location at; // the Bukkit location it stands for, world included

	public Location(org.bukkit.Location at) { this.at = at; }
}
