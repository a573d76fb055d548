// Stand-in for Kingdoms' LandManager (not its code): what InstaBreak's ChunkClaimHook calls.
package org.kingdoms.manager.game;

import java.util.*;

import org.kingdoms.constants.land.*;

public class LandManager {
	public static final Map<SimpleChunkLocation, Land> landList = new HashMap<>();

	/** Unclaimed land has no owner. */
	public Land getOrLoadLand(SimpleChunkLocation loc) { return landList.computeIfAbsent(loc, l -> new Land(l, null)); }
}
