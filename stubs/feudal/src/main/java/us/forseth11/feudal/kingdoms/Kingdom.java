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
		if (claim.world.equals(land.world))
			for (int[] chunk : claim.chunks())
				if (chunk[0] == land.x && chunk[1] == land.z)
					return true;
		return false;
	}
}
