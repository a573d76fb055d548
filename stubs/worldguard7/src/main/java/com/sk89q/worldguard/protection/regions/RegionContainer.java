// Stand-in for WorldGuard 7's RegionContainer (not its code), for InstaBreak's ClaimHook.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionContainer {
	public static java.util.List<stubs.claims.Claim> claims;

	public RegionManager get(com.sk89q.worldedit.world.World world) { return new RegionManager(); }

	public RegionQuery createQuery() { return new RegionQuery(); }
}
