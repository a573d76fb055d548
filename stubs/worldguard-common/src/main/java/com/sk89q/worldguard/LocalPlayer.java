// Stand-in for WorldGuard 6 and 7's LocalPlayer (not its code), shared by both WorldGuard stand-ins for InstaBreak's hooks.
package com.sk89q.worldguard;

public class LocalPlayer {
	public final java.util.UUID id;

	public LocalPlayer(java.util.UUID id) { this.id = id; }
}
