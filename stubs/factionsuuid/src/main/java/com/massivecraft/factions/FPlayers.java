// Stand-in for FactionsUUID's FPlayers (not its code).
package com.massivecraft.factions;

import java.util.*;
import org.bukkit.entity.Player;

public class FPlayers {
	static final FPlayers i = new FPlayers();
	final Map<UUID, FPlayer> players = new HashMap<>();
	public static FPlayers getInstance() { return i; }
	public FPlayer getByPlayer(Player player) { return get(player.getUniqueId()); }
	FPlayer get(UUID id) { return players.computeIfAbsent(id, k -> new FPlayer()); }
}
