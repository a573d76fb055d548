// Stand-in for FactionsUUID U0.4's FactionsBlockListener (not its code).
package com.massivecraft.factions.listeners;

import com.massivecraft.factions.*;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class FactionsBlockListener {
	// default config: wilderness and own land allowed, other land refused
	public static boolean playerCanBuildDestroyBlock(Player player, Location location, String action, boolean justCheck) {
		Faction other = Board.getInstance().getFactionAt(new FLocation(location));
		if (other == Factions.getInstance().getWilderness() || other == FPlayers.getInstance().getByPlayer(player).getFaction())
			return true;
		if (!justCheck)
			player.sendMessage("You can't " + action + " in the territory of " + other.getTag());
		return false;
	}
}
