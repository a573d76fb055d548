/*
 * Base for hooks into land-protection plugins, and the single gate the rest consults through
 * isAllowed. The first isAllowed call creates thirteen candidate hooks and lets each append itself
 * to a static list through registerIfEnabled. That list is then kept for every later call. A break
 * is allowed only if the canBreakBlock of every registered hook agrees, given the block's type id
 * and data.
 */
package com.welvinia.instabreak.protection;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public abstract class ProtectionHook {

	public static boolean active;
	public static boolean enabled;
	public static boolean inLogging;

	private static List<ProtectionHook> hooks;

	abstract String getPluginName();

	abstract boolean registerIfEnabled(List<ProtectionHook> hooks);

	abstract boolean canBreakBlock(Player player, Location location, int typeId, byte data);

	abstract boolean checkBreak(Player player, Location location, int typeId, byte data);

	abstract boolean isBreakPermitted(Player player, Location location);

	abstract List<Chunk> getChunks(Location location, boolean flag);

	abstract List<UUID> getOwnersAt(Location location);

	abstract List<UUID> getOwnersByName(String name);

	abstract List<UUID> getMembersAt(Location location);

	abstract List<UUID> getTrustedPlayers(Player player);

	abstract List<UUID> getMembersByName(String name);

	public static boolean isAllowed(final Player player, final Location location) {
		// The list is built only on the first call, so a hook that does not register then is never
		// tried again.
		if (hooks == null) {
			hooks = new ArrayList<>();
			for (final ProtectionHook hook : new ProtectionHook[] { new ClaimHook(), new RegionProtectionHook(),
					new ReflectiveHook(), new ReflectiveProtectionHook(), new PluginClaimHook(), new ChunkClaimHook(),
					new ReflectionClaimHook(), new ReflectionRegionHook(), new ReflectiveRegionHook(),
					new ReflectiveBuildHook(), new ReflectiveRegionHook2(), new ReflectiveClaimHook(),
					new ReflectiveRegionHook3() })
				hook.registerIfEnabled(hooks);
		}
		final Block block = location.getBlock();
		// Stops at the first refusal; with no hooks registered the loop is empty and the answer is
		// true.
		for (final ProtectionHook hook : hooks)
			if (!hook.canBreakBlock(player, location, block.getTypeId(), block.getData()))
				return false;
		return true;
	}
}
