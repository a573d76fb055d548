// Stand-in for FactionsUUID's Faction (not its code).
package com.massivecraft.factions;

import java.util.*;

public class Faction {
	final String tag;
	FPlayer admin;
	final Set<FPlayer> members = new HashSet<>();
	Faction(String tag) { this.tag = tag; }
	public String getTag() { return tag; }
	public FPlayer getFPlayerAdmin() { return admin; }
	public Set<FPlayer> getFPlayers() { return members; }
	/**
	 * This stub always returns an empty set, whereas FactionsUUID gives the owners set for that
	 * chunk.
	 */
	public Set<String> getOwnerList(FLocation loc) { return new HashSet<>(); }
}
