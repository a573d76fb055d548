// Stand-in for Towny 0.92's com.palmergames.bukkit.towny.object.TownyUniverse (not Towny's code): only what InstaBreak's ReflectionClaimHook calls.
package com.palmergames.bukkit.towny.object;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

import stubs.claims.Claim;

public class TownyUniverse {
	public static List<Claim> towns = new ArrayList<>();

	/** The town block at the location, null in the wilderness. */
	public static TownBlock getTownBlock(Location location) {
		Claim town = Claim.at(towns, location);
		return town == null ? null : new TownBlock(town);
	}

	/** Only looked up by the hook (Towny's throws NotRegisteredException for unknown worlds). */
	public static TownyWorld getWorld(String name) {
		return new TownyWorld(name);
	}
}
