// Stand-in for Feudal's us.forseth11.feudal.kingdoms.Kingdom (not Feudal's code): what Feudal.getLandKingdom returns.
package us.forseth11.feudal.kingdoms;

import stubs.claims.Claim;

public class Kingdom {
	public final Claim claim;

	public Kingdom(Claim claim) {
		this.claim = claim;
	}

	/** Whether the kingdom owns the chunk: its claim's cuboid touches it. */
	public boolean owns(Land land) {
		if (!claim.world.equals(land.world))
			return false;
		return Math.min(claim.from[0], claim.to[0]) >> 4 <= land.x && land.x <= Math.max(claim.from[0], claim.to[0]) >> 4
				&& Math.min(claim.from[2], claim.to[2]) >> 4 <= land.z && land.z <= Math.max(claim.from[2], claim.to[2]) >> 4;
	}
}
