// Stand-in for Kingdoms' OfflineKingdomPlayer (not its code): what InstaBreak's ChunkClaimHook calls.
package org.kingdoms.constants.player;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class OfflineKingdomPlayer {
	final UUID uuid;

	public OfflineKingdomPlayer(UUID uuid) { this.uuid = uuid; }

	/** The online session; null when offline. */
	public KingdomPlayer getKingdomPlayer() {
		Player p = Bukkit.getPlayer(uuid);
		return p == null ? null : new KingdomPlayer(p);
	}
}
