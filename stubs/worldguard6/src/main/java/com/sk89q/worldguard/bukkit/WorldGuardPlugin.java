// Stand-in for WorldGuard 6's WorldGuardPlugin (not its code), for InstaBreak's RegionProtectionHook.
package com.sk89q.worldguard.bukkit;

import org.bukkit.entity.Player;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class WorldGuardPlugin extends org.bukkit.plugin.java.JavaPlugin {
	@Override
	public void onEnable() {
		saveDefaultConfig();
		RegionManager.claims = stubs.claims.Claim.load(this);
	}

	public RegionContainer getRegionContainer() { return new RegionContainer(); }

	public LocalPlayer wrapPlayer(Player player) { return new LocalPlayer(player.getUniqueId()); }

	/**
	 * The world is ignored here; WorldGuard returns that world's own manager.
	 */
	public RegionManager getRegionManager(org.bukkit.World world) { return new RegionManager(); }
}
