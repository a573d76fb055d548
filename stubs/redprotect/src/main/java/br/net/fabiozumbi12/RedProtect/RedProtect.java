// Stand-in for RedProtect 7.1's br.net.fabiozumbi12.RedProtect.RedProtect (not RedProtect's code): loads the regions InstaBreak's ReflectionRegionHook asks about.
package br.net.fabiozumbi12.RedProtect;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

import stubs.claims.Claim;

public class RedProtect extends JavaPlugin {
	public static List<Claim> regions = new ArrayList<>();

	@Override
	public void onEnable() {
		saveDefaultConfig();
		regions = Claim.load(this);
	}
}
