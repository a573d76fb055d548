// Stand-in helper shared by the stub protection plugins (no plugin's own code): a cuboid claim read from a plugin's config.yml.
package stubs.claims;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;

/**
 * One claim of a config section such as
 * <pre>
 * claims:
 *   home:
 *     world: world
 *     from: 0 0 0
 *     to: 15 255 15
 *     owner: alice
 *     members: [carol]
 * </pre>
 * Any other keys of the claim stay readable through {@link #section}.
 */
public class Claim {
	public final String name;
	public final String world;
	public final int[] from;
	public final int[] to;
	public final String owner;
	public final List<String> members;
	public final ConfigurationSection section;

	Claim(String name, ConfigurationSection section) {
		this.name = name;
		this.section = section;
		this.world = section.getString("world", "world");
		this.from = coords(section.getString("from"));
		this.to = coords(section.getString("to"));
		this.owner = section.getString("owner");
		this.members = section.getStringList("members");
	}

	private static int[] coords(String text) {
		String[] parts = text.trim().split("\\s+");
		return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]) };
	}

	/** The claims under the plugin config's {@code claims} section, in file order. */
	public static List<Claim> load(Plugin plugin) {
		List<Claim> claims = new ArrayList<>();
		ConfigurationSection all = plugin.getConfig().getConfigurationSection("claims");
		if (all != null)
			for (String key : all.getKeys(false))
				claims.add(new Claim(key, all.getConfigurationSection(key)));
		return claims;
	}

	/** The first claim holding the location, or null for the wilderness. */
	public static Claim at(List<Claim> claims, Location location) {
		for (Claim claim : claims)
			if (claim.contains(location))
				return claim;
		return null;
	}

	public boolean contains(Location location) {
		int[] at = { location.getBlockX(), location.getBlockY(), location.getBlockZ() };
		if (!location.getWorld().getName().equals(world))
			return false;
		for (int i = 0; i < 3; i++)
			if (at[i] < Math.min(from[i], to[i]) || at[i] > Math.max(from[i], to[i]))
				return false;
		return true;
	}

	/** The chunks (x, z) the claim's box touches. */
	public List<int[]> chunks() {
		List<int[]> chunks = new ArrayList<>();
		for (int x = Math.min(from[0], to[0]) >> 4; x <= Math.max(from[0], to[0]) >> 4; x++)
			for (int z = Math.min(from[2], to[2]) >> 4; z <= Math.max(from[2], to[2]) >> 4; z++)
				chunks.add(new int[] { x, z });
		return chunks;
	}

	/** The UUID the server gives a player of that name. */
	public static UUID id(String playerName) {
		return Bukkit.getOfflinePlayer(playerName).getUniqueId();
	}

	public UUID ownerId() {
		return id(owner);
	}

	public List<UUID> memberIds() {
		List<UUID> ids = new ArrayList<>();
		for (String member : members)
			ids.add(id(member));
		return ids;
	}

	public boolean isOwner(UUID player) {
		return ownerId().equals(player);
	}

	public boolean isMember(UUID player) {
		return memberIds().contains(player);
	}
}
