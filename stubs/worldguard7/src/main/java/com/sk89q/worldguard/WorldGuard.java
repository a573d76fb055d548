// Stand-in for WorldGuard 7's WorldGuard (not its code), for InstaBreak's ClaimHook.
package com.sk89q.worldguard;

import java.util.Arrays;
import java.util.List;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.flags.*;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuard {
	private static final WorldGuard INSTANCE = new WorldGuard();
	private final RegionContainer container = new RegionContainer();
	/**
	 * Just these six flags; WorldGuard's registry holds all its built-in flags plus
	 * plugin-registered ones.
	 */
	private final List<Flag<?>> flags = Arrays.asList(new StateFlag("build", true), new StateFlag("block-break", false),
			new StateFlag("block-place", false), new StateFlag("interact", false), new StateFlag("use", false),
			new StateFlag("other-explosion", true)); // their defaults: true is ALLOW, false none

	public static WorldGuard getInstance() { return INSTANCE; }

	public WorldGuardPlatform getPlatform() { return () -> container; }

	public FlagRegistry getFlagRegistry() { return () -> flags; }
}
