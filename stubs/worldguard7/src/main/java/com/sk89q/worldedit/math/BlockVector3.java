// Stand-in for WorldEdit 7's BlockVector3 (not its code), for InstaBreak's ClaimHook.
package com.sk89q.worldedit.math;

public class BlockVector3 {
	public final org.bukkit.Location at; // the Bukkit location it stands for, world included

	public BlockVector3(org.bukkit.Location at) { this.at = at; }
}
