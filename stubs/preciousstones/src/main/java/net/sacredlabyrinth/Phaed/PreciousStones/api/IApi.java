// Stand-in for PreciousStones' net.sacredlabyrinth.Phaed.PreciousStones.api.IApi (not PreciousStones' code): only what InstaBreak's ReflectiveClaimHook calls.
package net.sacredlabyrinth.Phaed.PreciousStones.api;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface IApi {
	boolean canBreak(Player player, Location location);

	boolean canPlace(Player player, Location location);
}
