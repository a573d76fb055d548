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
			int[] a = c.from, b = c.to;
			for (int x = Math.min(a[0], b[0]) >> 4; x <= Math.max(a[0], b[0]) >> 4; x++)
				for (int z = Math.min(a[2], b[2]) >> 4; z <= Math.max(a[2], b[2]) >> 4; z++)
					Board.i.land.putIfAbsent(new FLocation(c.world, x, z), f);
		}
	}
}
