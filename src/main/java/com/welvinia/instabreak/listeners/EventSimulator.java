/*
 * Checks break rights by firing a new BlockBreakEvent at the registered listeners; the result is
 * true if none cancelled it.
 */
package com.welvinia.instabreak.listeners;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;

public class EventSimulator {

	public static boolean canBreak(final Block block, final Player player) {
		final BlockBreakEvent event = new BlockBreakEvent(block, player);
		Bukkit.getPluginManager().callEvent(event);
		return !event.isCancelled();
	}
}
