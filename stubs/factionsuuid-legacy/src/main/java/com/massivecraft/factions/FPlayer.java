// Stand-in for FactionsUUID's FPlayer (not its code).
package com.massivecraft.factions;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FPlayer {
	final UUID id;
	Faction faction = Factions.i.getWilderness();
	FPlayer(UUID id) { this.id = id; }
	public Faction getFaction() { return faction; }
	public Player getPlayer() { return Bukkit.getPlayer(id); }
	public String getId() { return id.toString(); }
}
