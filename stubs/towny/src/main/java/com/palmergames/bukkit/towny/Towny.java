// Stand-in for Towny 0.92's com.palmergames.bukkit.towny.Towny (not Towny's code): loads the towns InstaBreak's ReflectionClaimHook asks about.
package com.palmergames.bukkit.towny;

import org.bukkit.plugin.java.JavaPlugin;

import com.palmergames.bukkit.towny.object.TownyUniverse;

import stubs.claims.Claim;

public class Towny extends JavaPlugin {
	public static Towny plugin;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		plugin = this;
		TownyUniverse.towns = Claim.load(this);
	}
}
