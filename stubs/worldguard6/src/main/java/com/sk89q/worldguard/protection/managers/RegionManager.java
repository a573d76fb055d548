// Stand-in for WorldGuard 6's RegionManager (not its code), for InstaBreak's RegionProtectionHook.
package com.sk89q.worldguard.protection.managers;

import java.util.List;
import java.util.stream.Collectors;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import stubs.claims.Claim;

public class RegionManager {
	public static List<Claim> claims;

	// highest priority first; an Iterable, as WorldGuard's ApplicableRegionSet
	public List<ProtectedRegion> getApplicableRegions(Vector point) {
		return claims.stream().filter(claim -> claim.contains(point.at)).map(ProtectedRegion::new)
				.sorted((a, b) -> b.getPriority() - a.getPriority()).collect(Collectors.toList());
	}

	public List<String> getApplicableRegionsIDs(Vector point) {
		return getApplicableRegions(point).stream().map(ProtectedRegion::getId).collect(Collectors.toList());
	}
}
