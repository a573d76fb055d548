// Stand-in for FactionsUUID 0.5.8+'s FactionsBlockListener (not its code).
package com.massivecraft.factions.listeners;

import com.massivecraft.factions.*;
import com.massivecraft.factions.perms.PermissibleAction;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class FactionsBlockListener {
	// wilderness allowed; in a faction's land its default permissions: members may, others may not
	public static boolean playerCanBuildDestroyBlock(Player player, Location location, PermissibleAction action, boolean justCheck) {
		FPlayer me = FPlayers.getInstance().getByPlayer(player);
		Faction other = Board.getInstance().getFactionAt(new FLocation(location));
		if (other == Factions.getInstance().getWilderness() || other == me.getFaction())
			return true;
		if (!justCheck)
			player.sendMessage(other.getTag() + " does not allow you to " + action.name().toLowerCase());
		return false;
	}
}
