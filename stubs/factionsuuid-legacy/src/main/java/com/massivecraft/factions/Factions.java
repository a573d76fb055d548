// Stand-in for FactionsUUID's Factions (not its code).
package com.massivecraft.factions;

import java.util.*;

public class Factions {
	static final Factions i = new Factions();
	final Faction wilderness = new Faction("Wilderness");
	final Map<String, Faction> byTag = new HashMap<>();
	public static Factions getInstance() { return i; }
	public Faction getWilderness() { return wilderness; }
	public Faction getByTag(String tag) { return byTag.get(tag.toLowerCase()); }
}
