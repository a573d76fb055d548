// Stand-in for GriefPrevention's me.ryanhamshire.GriefPrevention.GriefPrevention (not GriefPrevention's code): only what InstaBreak's ReflectiveBuildHook calls.
package me.ryanhamshire.GriefPrevention;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import stubs.claims.Claim;

public class GriefPrevention extends JavaPlugin {
	public static GriefPrevention instance;
	private List<Claim> claims;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		claims = Claim.load(this);
		instance = this;
	}

	/** null when the player may build there (wilderness, the owner, Build trust or public trust), else why not. */
	public String allowBuild(Player player, Location location, Material material) {
		Claim claim = Claim.at(claims, location);
		if (claim == null || claim.isOwner(player.getUniqueId()) || claim.isMember(player.getUniqueId())
				|| claim.members.contains("public"))
			return null;
		return "You don't have " + claim.owner + "'s permission to build here.";
	}
}
