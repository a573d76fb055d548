// Stand-in for Factions 2's Factions (not its code): loads the claims as factions.
package com.massivecraft.factions;

import com.massivecraft.factions.entity.FactionColl;

public class Factions extends org.bukkit.plugin.java.JavaPlugin {
	@Override
	public void onEnable() {
		saveDefaultConfig();
		FactionColl.get().load(stubs.claims.Claim.load(this));
	}
}
