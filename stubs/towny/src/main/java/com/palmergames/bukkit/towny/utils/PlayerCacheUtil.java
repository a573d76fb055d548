// Stand-in for Towny 0.92's com.palmergames.bukkit.towny.utils.PlayerCacheUtil (not Towny's code): only what InstaBreak's ReflectionClaimHook calls.
package com.palmergames.bukkit.towny.utils;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import com.palmergames.bukkit.towny.Towny;
import com.palmergames.bukkit.towny.object.TownBlock;
import com.palmergames.bukkit.towny.object.TownyPermission.ActionType;
import com.palmergames.bukkit.towny.object.TownyUniverse;

public class PlayerCacheUtil {
	/**
	 * As Towny decides it: admins anywhere; in the wilderness the world's unclaimedZone setting or the
	 * towny.wild.&lt;action&gt;.&lt;id&gt; permission; in a town the mayor, else the town's resident or outsider
	 * setting (defaults: residents yes, outsiders no).
	 */
	public static boolean getCachePermission(Player player, Location location, Integer blockId, byte data, ActionType action) {
		if (player.hasPermission("towny.admin"))
			return true;
		TownBlock block = TownyUniverse.getTownBlock(location);
		if (block == null)
			return Towny.plugin.getConfig().getBoolean("unclaimedZone" + action.setting)
					|| player.hasPermission("towny.wild." + action + "." + blockId);
		UUID id = player.getUniqueId();
		if (block.town.isOwner(id))
			return true;
		boolean resident = block.town.isMember(id);
		return block.town.section.getBoolean((resident ? "resident" : "outsider") + action.setting, resident);
	}
}
