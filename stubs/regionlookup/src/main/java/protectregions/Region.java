// Stand-in for the placeholder plugin ProtectRegions' region (no real plugin identified): only what InstaBreak's ReflectiveRegionHook calls.
package protectregions;

import java.util.List;
import java.util.UUID;

import stubs.claims.Claim;

public class Region {
	private final Claim claim;

	Region(Claim claim) {
		this.claim = claim;
	}

	public UUID[] getOwners() {
		return new UUID[] { claim.ownerId() };
	}

	public UUID[] getMembers() {
		return claim.memberIds().toArray(new UUID[0]);
	}

	/** Owners and members. */
	public UUID[] getAllowed() {
		List<UUID> ids = claim.memberIds();
		ids.add(0, claim.ownerId());
		return ids.toArray(new UUID[0]);
	}
}
