// Stand-in for WorldEdit 7's World (not its code), for InstaBreak's ClaimHook.
package com.sk89q.worldedit.world;

public interface World {
	String getName();
}
