// Stand-in for WorldGuard 7's RegionManager (not its code), for InstaBreak's ClaimHook.
package com.sk89q.worldguard.protection.managers;

import java.util.List;
import java.util.stream.Collectors;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.regions.*;

public class RegionManager {
	// highest priority first; an Iterable, as WorldGuard's ApplicableRegionSet
	public List<ProtectedRegion> getApplicableRegions(BlockVector3 point) {
		return RegionContainer.claims.stream().filter(claim -> claim.contains(point.at)).map(ProtectedRegion::new)
				.sorted((a, b) -> b.getPriority() - a.getPriority()).collect(Collectors.toList());
	}

	public List<String> getApplicableRegionsIDs(BlockVector3 point) {
		return getApplicableRegions(point).stream().map(ProtectedRegion::getId).collect(Collectors.toList());
	}
}
