// Stand-in for Towny 0.92's com.palmergames.bukkit.towny.object.TownBlock (not Towny's code): a block of a town (a claim).
package com.palmergames.bukkit.towny.object;

import stubs.claims.Claim;

public class TownBlock {
	public final Claim town;

	TownBlock(Claim town) {
		this.town = town;
	}
}
