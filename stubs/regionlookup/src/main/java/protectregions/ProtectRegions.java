// Stand-in for a placeholder plugin "ProtectRegions" (no real plugin identified): loads the regions InstaBreak's ReflectiveRegionHook asks about.
package protectregions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

import stubs.claims.Claim;

public class ProtectRegions extends JavaPlugin {
	static List<Claim> regions = new ArrayList<>();

	@Override
	public void onEnable() {
		saveDefaultConfig();
		regions = Claim.load(this);
	}
}
