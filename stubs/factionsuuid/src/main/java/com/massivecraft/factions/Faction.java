// Stand-in for FactionsUUID's Faction (not its code).
package com.massivecraft.factions;

public class Faction {
	final String tag;
	Faction(String tag) { this.tag = tag; }
	public String getTag() { return tag; }
}
