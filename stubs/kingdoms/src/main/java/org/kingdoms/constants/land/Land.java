// Stand-in for Kingdoms' Land (not its code): what InstaBreak's ChunkClaimHook calls.
package org.kingdoms.constants.land;

public class Land {
	private final SimpleChunkLocation loc;
	private final String owner;

	public Land(SimpleChunkLocation loc, String owner) { this.loc = loc; this.owner = owner; }

	/** The owning kingdom's name; null when unclaimed. */
	public String getOwner() { return owner; }
	public SimpleChunkLocation getLoc() { return loc; }
}
