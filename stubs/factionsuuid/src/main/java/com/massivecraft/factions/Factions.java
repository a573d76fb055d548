// Stand-in for FactionsUUID's Factions (not its code).
package com.massivecraft.factions;

public class Factions {
	static final Factions i = new Factions();
	final Faction wilderness = new Faction("Wilderness");
	public static Factions getInstance() { return i; }
	public Faction getWilderness() { return wilderness; }
}
