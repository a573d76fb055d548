// Stand-in for Factions 2's MPerm (not its code): what InstaBreak's PluginClaimHook calls.
package com.massivecraft.factions.entity;

import java.util.EnumSet;

import com.massivecraft.factions.Rel;

public class MPerm {
	private static final MPerm BUILD = new MPerm();
	/** Relations a faction grants it by default. */
	final EnumSet<Rel> standard = EnumSet.of(Rel.LEADER, Rel.OFFICER, Rel.MEMBER);

	public static MPerm getPermBuild() { return BUILD; }
}
