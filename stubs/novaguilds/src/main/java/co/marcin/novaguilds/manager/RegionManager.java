// Stand-in for NovaGuilds' co.marcin.novaguilds.manager.RegionManager (not NovaGuilds' code): only what InstaBreak's ReflectiveRegionHook3 calls.
package co.marcin.novaguilds.manager;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import stubs.claims.Claim;

/** Each claim is one guild's region: owner = the guild's leader, members = its other members. */
public class RegionManager {
	private final List<Claim> regions;

	public RegionManager(List<Claim> regions) {
		this.regions = regions;
	}

	/** True outside any region, else only for a member (or the leader) of the guild owning the region. */
	public boolean canInteract(Player player, Location location) {
		Claim region = Claim.at(regions, location);
		return region == null || region.isOwner(player.getUniqueId()) || region.isMember(player.getUniqueId());
	}
}
