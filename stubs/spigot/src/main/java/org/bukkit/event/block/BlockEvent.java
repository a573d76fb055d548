// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.event.block;

import org.bukkit.block.*;
import org.bukkit.event.*;

public abstract class BlockEvent extends Event {
	protected final Block block;

	protected BlockEvent(Block block) { this.block = block; }
	public final Block getBlock() { return block; }
}
