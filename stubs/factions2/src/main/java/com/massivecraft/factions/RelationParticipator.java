// Stand-in for Factions 2's RelationParticipator (not its code): a parameter type of InstaBreak's PluginClaimHook.
package com.massivecraft.factions;

public interface RelationParticipator {
}
