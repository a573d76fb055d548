// Stand-in for Feudal's us.forseth11.feudal.core.Feudal (not Feudal's code): only what InstaBreak's ReflectiveRegionHook2 calls.
package us.forseth11.feudal.core;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

import stubs.claims.Claim;
import us.forseth11.feudal.kingdoms.Kingdom;
import us.forseth11.feudal.kingdoms.Land;

public class Feudal extends JavaPlugin {
	private static final List<Kingdom> kingdoms = new ArrayList<>();

	@Override
	public void onEnable() {
		saveDefaultConfig();
		for (Claim claim : Claim.load(this))
			kingdoms.add(new Kingdom(claim));
	}

	/** The kingdom owning the chunk, or null when it is unclaimed. */
	public static Kingdom getLandKingdom(Land land) {
		for (Kingdom kingdom : kingdoms)
			if (kingdom.owns(land))
				return kingdom;
		return null;
	}
}
