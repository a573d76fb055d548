// Stand-in for Kingdoms' Kingdoms (not its code): what InstaBreak's ChunkClaimHook calls.
package org.kingdoms.main;

import org.bukkit.plugin.java.JavaPlugin;
import org.kingdoms.constants.kingdom.Kingdom;
import org.kingdoms.constants.land.*;
import org.kingdoms.manager.game.*;

import stubs.claims.Claim;

public class Kingdoms extends JavaPlugin {
	private static Kingdoms instance;
	private final GameManagement managers = new GameManagement();

	public static Kingdoms getInstance() { return instance; }
	public GameManagement getManagers() { return managers; }

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		KingdomManager.kingdoms.clear();
		LandManager.landList.clear();
		for (Claim c : Claim.load(this)) {
			KingdomManager.kingdoms.put(c.name, new Kingdom(c));
			for (int[] chunk : c.chunks()) {
				SimpleChunkLocation loc = new SimpleChunkLocation(c.world, chunk[0], chunk[1]);
				LandManager.landList.putIfAbsent(loc, new Land(loc, c.name));
			}
		}
	}
}
