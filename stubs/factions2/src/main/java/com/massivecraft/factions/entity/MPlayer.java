// Stand-in for Factions 2's MPlayer (not its code): what InstaBreak's PluginClaimHook calls.
package com.massivecraft.factions.entity;

import java.util.UUID;

import org.bukkit.*;
import org.bukkit.entity.Player;

import com.massivecraft.factions.*;

public class MPlayer implements RelationParticipator {
	private final UUID uuid;

	private MPlayer(UUID uuid) { this.uuid = uuid; }

	/** By player, UUID or name. */
	public static MPlayer get(Object id) {
		return new MPlayer(id instanceof OfflinePlayer ? ((OfflinePlayer) id).getUniqueId()
				: id instanceof UUID ? (UUID) id : Bukkit.getOfflinePlayer(id.toString()).getUniqueId());
	}

	public UUID getUuid() { return uuid; }
	public Player getPlayer() { return Bukkit.getPlayer(uuid); }

	/** The first faction led or joined; else None. */
	public Faction getFaction() {
		for (Faction faction : FactionColl.get().factions)
			if (faction.claim.isOwner(uuid) || faction.claim.isMember(uuid))
				return faction;
		return FactionColl.get().getNone();
	}

	/** Own role (LEADER/MEMBER) towards one's own faction or its members; NEUTRAL otherwise (no relation wishes here). */
	public Rel getRelationTo(RelationParticipator other) {
		Faction mine = getFaction();
		if (mine.claim == null || mine != (other instanceof MPlayer ? ((MPlayer) other).getFaction() : other))
			return Rel.NEUTRAL;
		return mine.claim.isOwner(uuid) ? Rel.LEADER : Rel.MEMBER;
	}
}
