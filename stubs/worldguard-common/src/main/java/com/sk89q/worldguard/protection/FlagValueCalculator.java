// Stand-in for WorldGuard 6 and 7's FlagValueCalculator (not its code), shared by both WorldGuard stand-ins.
package com.sk89q.worldguard.protection;

import java.util.List;
import java.util.Objects;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.StateFlag.State;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class FlagValueCalculator {
	// As WorldGuard: per flag the top priority setting it decides (DENY beats ALLOW), unset build is membership of
	// the top regions, else the default; flags combine until a DENY; a null flag throws (checkNotNull); no bypass.
	public static boolean testState(List<ProtectedRegion> regions, LocalPlayer player, StateFlag... flags) {
		State value = null;
		for (StateFlag flag : flags) {
			boolean build = Objects.requireNonNull(flag).getName().equals("build"), member = true;
			int top = Integer.MIN_VALUE;
			State got = null;
			for (ProtectedRegion region : regions) {
				if (region.getPriority() < top)
					break;
				State set = region.getFlag(flag, player);
				top = set != null || build ? region.getPriority() : top;
				got = StateFlag.combine(got, set);
				member &= region.isMember(player);
			}
			got = got != null ? got : build && !regions.isEmpty() ? member ? State.ALLOW : null : flag.byDefault;
			if ((value = StateFlag.combine(value, got)) == State.DENY)
				break;
		}
		return value == State.ALLOW;
	}
}
