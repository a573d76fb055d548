// Stand-in for FactionsUUID 0.5+'s main class (not its code): claims become factions.
package com.massivecraft.factions;

import java.util.UUID;
import org.bukkit.plugin.java.JavaPlugin;
import stubs.claims.Claim;

public class FactionsPlugin extends JavaPlugin {
	public void onEnable() {
		saveDefaultConfig();
		for (Claim c : Claim.load(this)) {
			Faction f = new Faction(c.name);
			FPlayers.i.get(c.ownerId()).faction = f;
			for (UUID id : c.memberIds())
				FPlayers.i.get(id).faction = f;
			for (int[] chunk : c.chunks())
				Board.i.land.putIfAbsent(new FLocation(c.world, chunk[0], chunk[1]), f);
		}
	}
}
