// Stand-in for WorldGuard 6 and 7's ProtectedRegion (not its code), shared by both WorldGuard stand-ins for InstaBreak's hooks.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;

import stubs.claims.Claim;

public class ProtectedRegion {
	public final Claim claim;

	public ProtectedRegion(Claim claim) { this.claim = claim; }

	public String getId() { return claim.name; }

	public int getPriority() { return claim.section.getInt("priority"); }

	public boolean isMember(LocalPlayer player) { return claim.isOwner(player.id) || claim.isMember(player.id); }

	/**
	 * Unlike WorldGuard's one-argument getFlag, this takes the player, giving null where the
	 * flag's group excludes them.
	 */
	public StateFlag.State getFlag(StateFlag flag, LocalPlayer player) {
		String value = claim.section.getString("flags." + flag.getName());
		String in = claim.isOwner(player.id) ? " all owners members " : isMember(player) ? " all members nonowners "
				: " all nonmembers nonowners ";
		return value != null && in.contains(" " + claim.section.getString("flags." + flag.getName() + "-group", "all")
				+ " ") ? StateFlag.State.valueOf(value.toUpperCase()) : null;
	}
}
