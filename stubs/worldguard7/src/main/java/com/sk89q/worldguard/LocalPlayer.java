// Stand-in for WorldGuard 7's LocalPlayer (not its code), for InstaBreak's ClaimHook.
package com.sk89q.worldguard;

public class LocalPlayer {
	public final java.util.UUID id;

	public LocalPlayer(java.util.UUID id) { this.id = id; }
}
