// Stand-in for WorldGuard 6's LocalPlayer (not its code), for InstaBreak's RegionProtectionHook.
package com.sk89q.worldguard;

public class LocalPlayer {
	public final java.util.UUID id;

	public LocalPlayer(java.util.UUID id) { this.id = id; }
}
