// Stand-in for RedProtect 7.1's br.net.fabiozumbi12.RedProtect.API.RedProtectAPI (not RedProtect's code): only what InstaBreak's ReflectionRegionHook calls.
package br.net.fabiozumbi12.RedProtect.API;

import org.bukkit.Location;

import br.net.fabiozumbi12.RedProtect.RedProtect;
import br.net.fabiozumbi12.RedProtect.Region;
import stubs.claims.Claim;

public class RedProtectAPI {
	/** The region at the location, null where there is none. */
	public static Region getRegion(Location location) {
		Claim claim = Claim.at(RedProtect.regions, location);
		return claim == null ? null : new Region(claim);
	}
}
