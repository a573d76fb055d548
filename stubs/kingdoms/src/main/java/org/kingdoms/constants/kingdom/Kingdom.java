// Stand-in for Kingdoms' Kingdom (not its code): what InstaBreak's ChunkClaimHook calls.
package org.kingdoms.constants.kingdom;

import java.util.*;

import org.bukkit.*;

import stubs.claims.Claim;

public class Kingdom {
	private final Claim claim;

	public Kingdom(Claim claim) { this.claim = claim; }

	/** Here the claim box's "from" corner. */
	public Location getNexus_loc() { return new Location(Bukkit.getWorld(claim.world), claim.from[0], claim.from[1], claim.from[2]); }

	/** King and members. */
	public ArrayList<UUID> getMembersList() {
		ArrayList<UUID> ids = new ArrayList<>(claim.memberIds());
		ids.add(0, claim.ownerId());
		return ids;
	}
}
