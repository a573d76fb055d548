// Stand-in for FactionsUUID's FPlayer (not its code).
package com.massivecraft.factions;

public class FPlayer {
	Faction faction = Factions.i.getWilderness();
	public Faction getFaction() { return faction; }
}
