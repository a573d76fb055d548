// Stand-in for FactionsUUID U0.4's struct.Relation (not its code).
package com.massivecraft.factions.struct;

public enum Relation {
	MEMBER, ALLY, TRUCE, NEUTRAL, ENEMY
}
