// Stand-in for WorldGuard 6's RegionQuery (not its code), for InstaBreak's RegionProtectionHook.
package com.sk89q.worldguard.bukkit;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.FlagValueCalculator;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionQuery {
	public boolean testState(Location location, Player bukkitPlayer, StateFlag... flags) {
		// A null player throws here, unlike WorldGuard, which accepts null.
		LocalPlayer player = new LocalPlayer(bukkitPlayer.getUniqueId());
		return FlagValueCalculator.testState(new RegionManager().getApplicableRegions(BukkitUtil.toVector(location)), player, flags);
	}
}
