// Stand-in for Kingdoms' PlayerManager (not its code): what InstaBreak's ChunkClaimHook calls.
package org.kingdoms.manager.game;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.kingdoms.constants.player.*;

public class PlayerManager {
	public OfflineKingdomPlayer getOfflineKingdomPlayer(OfflinePlayer p) { return new OfflineKingdomPlayer(p.getUniqueId()); }
	public KingdomPlayer getSession(Player p) { return new KingdomPlayer(p); }
}
