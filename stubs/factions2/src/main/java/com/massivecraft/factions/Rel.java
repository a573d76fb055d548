// Stand-in for Factions 2's Rel (not its code): what InstaBreak's PluginClaimHook calls.
package com.massivecraft.factions;

public enum Rel {
	LEADER, OFFICER, MEMBER, RECRUIT, ALLY, TRUCE, NEUTRAL, ENEMY
}
