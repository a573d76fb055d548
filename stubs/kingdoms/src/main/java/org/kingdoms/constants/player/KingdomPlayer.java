// Stand-in for Kingdoms' KingdomPlayer (not its code): what InstaBreak's ChunkClaimHook calls.
package org.kingdoms.constants.player;

import org.bukkit.entity.Player;
import org.kingdoms.constants.kingdom.Kingdom;
import org.kingdoms.manager.game.KingdomManager;

public class KingdomPlayer extends OfflineKingdomPlayer {
	private final Player player;

	public KingdomPlayer(Player p) { super(p.getUniqueId()); player = p; }
	public Player getPlayer() { return player; }

	/** The first kingdom whose king or member this is; null if none. */
	public Kingdom getKingdom() {
		for (Kingdom k : KingdomManager.kingdoms.values())
			if (k.getMembersList().contains(uuid))
				return k;
		return null;
	}
}
