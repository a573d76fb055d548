// Stand-in for WorldGuard 6's RegionContainer (not its code), for InstaBreak's RegionProtectionHook.
package com.sk89q.worldguard.bukkit;

public class RegionContainer {
	public RegionQuery createQuery() { return new RegionQuery(); }
}
