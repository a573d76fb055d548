// Stand-in for FactionsUUID's FPlayers (not its code).
package com.massivecraft.factions;

import java.util.*;
import org.bukkit.entity.Player;

public class FPlayers {
	static final FPlayers i = new FPlayers();
	final Map<UUID, FPlayer> players = new HashMap<>();
	public static FPlayers getInstance() { return i; }
	public FPlayer getByPlayer(Player player) { return players.computeIfAbsent(player.getUniqueId(), FPlayer::new); }
	FPlayer join(UUID id, Faction f) {
		FPlayer p = players.computeIfAbsent(id, FPlayer::new);
		p.faction = f;
		f.members.add(p);
		return p;
	}
}
