// Stand-in for WorldGuard 7's WorldGuardPlatform (not its code), for InstaBreak's ClaimHook.
package com.sk89q.worldguard.internal.platform;

public interface WorldGuardPlatform {
	com.sk89q.worldguard.protection.regions.RegionContainer getRegionContainer();
}
