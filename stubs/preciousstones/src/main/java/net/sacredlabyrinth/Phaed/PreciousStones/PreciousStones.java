// Stand-in for PreciousStones' net.sacredlabyrinth.Phaed.PreciousStones.PreciousStones (not PreciousStones' code): only what InstaBreak's ReflectiveClaimHook calls.
package net.sacredlabyrinth.Phaed.PreciousStones;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import net.sacredlabyrinth.Phaed.PreciousStones.api.IApi;
import net.sacredlabyrinth.Phaed.PreciousStones.field.Field;
import net.sacredlabyrinth.Phaed.PreciousStones.field.FieldFlag;
import net.sacredlabyrinth.Phaed.PreciousStones.managers.ForceFieldManager;
import stubs.claims.Claim;

public class PreciousStones extends JavaPlugin {
	private static PreciousStones instance;
	private final ForceFieldManager forceFieldManager = new ForceFieldManager();

	@Override
	public void onEnable() {
		saveDefaultConfig();
		for (Claim claim : Claim.load(this))
			forceFieldManager.fields.add(new Field(claim));
		instance = this;
	}

	public static PreciousStones getInstance() {
		return instance;
	}

	public ForceFieldManager getForceFieldManager() {
		return forceFieldManager;
	}

	/** The API: a flag stops a player who is not allowed in an enabled field at the location. */
	public static IApi API() {
		return new IApi() {
			public boolean canBreak(Player player, Location location) {
				return allowed(player, location, FieldFlag.PREVENT_DESTROY);
			}

			public boolean canPlace(Player player, Location location) {
				return allowed(player, location, FieldFlag.PREVENT_PLACE);
			}

			private boolean allowed(Player player, Location location, FieldFlag flag) {
				ForceFieldManager manager = instance.getForceFieldManager();
				for (Field field : manager.getEnabledSourceFields(location, flag))
					if (!manager.isAllowed(field, player.getName()))
						return false;
				return true;
			}
		};
	}
}
