// Stand-in for WorldGuard 7's WorldGuardPlugin (not its code), for InstaBreak's ClaimHook.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuardPlugin extends org.bukkit.plugin.java.JavaPlugin {
	@Override
	public void onEnable() {
		saveDefaultConfig();
		RegionContainer.claims = stubs.claims.Claim.load(this);
	}

	public LocalPlayer wrapPlayer(org.bukkit.entity.Player player) {
		return new LocalPlayer(player.getUniqueId());
	}
}
