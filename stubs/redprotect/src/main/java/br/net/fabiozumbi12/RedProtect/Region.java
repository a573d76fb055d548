// Stand-in for RedProtect 7.1's br.net.fabiozumbi12.RedProtect.Region (not RedProtect's code): only what InstaBreak's ReflectionRegionHook calls.
package br.net.fabiozumbi12.RedProtect;

import java.util.UUID;

import org.bukkit.entity.Player;

import stubs.claims.Claim;

public class Region {
	private final Claim claim;

	public Region(Claim claim) {
		this.claim = claim;
	}

	/** As RedProtect decides it: never while for-sale (but with redprotect.bypass); else the build flag, a leader, admin or member, or the bypass. */
	public boolean canBuild(Player player) {
		boolean bypass = player.hasPermission("redprotect.bypass");
		if (claim.section.getBoolean("for-sale") && !bypass)
			return false;
		UUID id = player.getUniqueId();
		boolean admin = false;
		for (String name : claim.section.getStringList("admins"))
			admin |= Claim.id(name).equals(id);
		return claim.section.getBoolean("build") || claim.isOwner(id) || admin || claim.isMember(id) || bypass;
	}
}
