// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.event.block;

import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

public class BlockDamageEvent extends BlockEvent implements Cancellable {
	private final Player player;
	private final ItemStack item;
	private final boolean instaBreak;
	private boolean cancelled;

	public BlockDamageEvent(Player player, Block block, ItemStack itemInHand, boolean instaBreak) {
		super(block);
		this.player = player; this.item = itemInHand; this.instaBreak = instaBreak;
	}
	public Player getPlayer() { return player; }
	public ItemStack getItemInHand() { return item; }
	public boolean getInstaBreak() { return instaBreak; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
