// Stand-in for NovaGuilds' co.marcin.novaguilds.NovaGuilds (not NovaGuilds' code): only what InstaBreak's ReflectiveRegionHook3 calls.
package co.marcin.novaguilds;

import org.bukkit.plugin.java.JavaPlugin;

import co.marcin.novaguilds.manager.RegionManager;
import stubs.claims.Claim;

public class NovaGuilds extends JavaPlugin {
	private static NovaGuilds instance;
	private RegionManager regionManager;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		regionManager = new RegionManager(Claim.load(this));
		instance = this;
	}

	public static NovaGuilds getInstance() {
		return instance;
	}

	public RegionManager getRegionManager() {
		return regionManager;
	}
}
