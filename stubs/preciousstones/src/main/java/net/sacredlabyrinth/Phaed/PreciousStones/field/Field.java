// Stand-in for PreciousStones' net.sacredlabyrinth.Phaed.PreciousStones.field.Field (not PreciousStones' code): a field from a claim.
package net.sacredlabyrinth.Phaed.PreciousStones.field;

import stubs.claims.Claim;

/** A field over the claim's cuboid, with both flags; its block is the cuboid's centre. */
public class Field {
	public final Claim claim;

	public Field(Claim claim) {
		this.claim = claim;
	}

	public int block(int axis) {
		return (claim.from[axis] + claim.to[axis]) / 2;
	}
}
