// Stand-in for FactionsUUID U0.4's main class (not its code): claims become factions.
package com.massivecraft.factions;

import java.util.UUID;
import org.bukkit.plugin.java.JavaPlugin;
import stubs.claims.Claim;

public class P extends JavaPlugin {
	public void onEnable() {
		saveDefaultConfig();
		for (Claim c : Claim.load(this)) {
			Faction f = new Faction(c.name);
			Factions.i.byTag.put(c.name.toLowerCase(), f);
			f.admin = FPlayers.i.join(c.ownerId(), f);
			for (UUID id : c.memberIds())
				FPlayers.i.join(id, f);
			for (int[] chunk : c.chunks())
				Board.i.land.putIfAbsent(new FLocation(c.world, chunk[0], chunk[1]), f);
		}
	}
}
