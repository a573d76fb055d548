// Stand-in for WorldGuard 6's DefaultFlag (not its code), for InstaBreak's RegionProtectionHook.
package com.sk89q.worldguard.protection.flags;

public class DefaultFlag {
	private static final Flag<?>[] FLAGS = { new StateFlag("build", true), new StateFlag("block-break", false),
			new StateFlag("block-place", false), new StateFlag("interact", false), new StateFlag("use", false),
			new StateFlag("other-explosion", true) }; // their defaults: true is ALLOW, false none

	public static Flag<?>[] getFlags() { return FLAGS; }
}
