// Stand-in for Factions 2's Faction (not its code): what InstaBreak's PluginClaimHook calls.
package com.massivecraft.factions.entity;

import java.util.*;

import com.massivecraft.factions.*;

import stubs.claims.Claim;

public class Faction implements RelationParticipator {
	final Claim claim; // null: the wilderness (None), where every relation may build

	Faction(Claim claim) { this.claim = claim; }

	public boolean isPermitted(MPerm perm, Rel rel) {
		return claim == null || perm.standard.contains(rel);
	}

	/** Leader and members. */
	public List<MPlayer> getMPlayers() {
		List<MPlayer> players = new ArrayList<>();
		if (claim != null) {
			players.add(MPlayer.get(claim.ownerId()));
			for (UUID member : claim.memberIds())
				players.add(MPlayer.get(member));
		}
		return players;
	}
}
