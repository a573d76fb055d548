// Stand-in for Factions 2's FactionColl (not its code): what InstaBreak's PluginClaimHook calls.
package com.massivecraft.factions.entity;

import java.util.*;

import stubs.claims.Claim;

public class FactionColl {
	private static final FactionColl INSTANCE = new FactionColl();
	private final Faction none = new Faction(null);
	final List<Faction> factions = new ArrayList<>();

	public static FactionColl get() { return INSTANCE; }

	public void load(List<Claim> claims) {
		factions.clear();
		for (Claim claim : claims)
			factions.add(new Faction(claim));
	}

	public Faction getNone() { return none; }

	public Faction getByName(String name) {
		for (Faction faction : factions)
			if (faction.claim.name.equalsIgnoreCase(name))
				return faction;
		return null;
	}
}
