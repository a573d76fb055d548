// Stand-in for FactionsUUID's Board (not its code), shared by both FactionsUUID stand-ins.
package com.massivecraft.factions;

import java.util.*;

public class Board {
	static final Board i = new Board();
	final Map<FLocation, Faction> land = new HashMap<>();
	public static Board getInstance() { return i; }
	public Faction getFactionAt(FLocation loc) { return land.getOrDefault(loc, Factions.i.getWilderness()); }
	public Set<FLocation> getAllClaims(Faction faction) {
		Set<FLocation> set = new HashSet<>();
		for (FLocation l : land.keySet())
			if (land.get(l) == faction) set.add(l);
		return set;
	}
}
