// Stand-in for WorldGuard 7's FlagRegistry (not its code), for InstaBreak's ClaimHook.
package com.sk89q.worldguard.protection.flags.registry;

public interface FlagRegistry {
	java.util.List<com.sk89q.worldguard.protection.flags.Flag<?>> getAll();
}
