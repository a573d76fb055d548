// Stand-in for the placeholder plugin ProtectRegions' static lookup (no real plugin identified): only what InstaBreak's ReflectiveRegionHook calls.
package protectregions;

import org.bukkit.Location;

import stubs.claims.Claim;

public class RegionLookup {
	/** The region at the location, null where there is none. */
	public static Region getRegionAt(Location location) {
		Claim claim = Claim.at(ProtectRegions.regions, location);
		return claim == null ? null : new Region(claim);
	}
}
