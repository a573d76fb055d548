// Stand-in for WorldGuard 7's RegionQuery (not its code), for InstaBreak's ClaimHook.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.FlagValueCalculator;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionQuery {
	public boolean testState(Location location, LocalPlayer player, StateFlag... flags) {
		// Null player throws where a region applies; WorldGuard accepts null.
		return FlagValueCalculator.testState(new RegionManager().getApplicableRegions(new BlockVector3(location.at)), player, flags);
	}
}
