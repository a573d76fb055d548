// Stand-in for Factions 2's BoardColl (not its code): what InstaBreak's PluginClaimHook calls.
package com.massivecraft.factions.entity;

import java.util.*;

import com.massivecraft.massivecore.ps.PS;

import stubs.claims.Claim;

public class BoardColl {
	private static final BoardColl INSTANCE = new BoardColl();

	public static BoardColl get() { return INSTANCE; }

	public Faction getFactionAt(PS ps) {
		for (Faction faction : FactionColl.get().factions)
			if (getChunks(faction).contains(ps))
				return faction;
		return FactionColl.get().getNone();
	}

	/** Every chunk the faction's claim box touches. */
	public Set<PS> getChunks(Faction faction) {
		Set<PS> chunks = new LinkedHashSet<>();
		Claim c = faction.claim;
		if (c != null)
			for (int[] chunk : c.chunks())
				chunks.add(new PS(c.world, chunk[0], chunk[1]));
		return chunks;
	}
}
