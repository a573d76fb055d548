// Stand-in for WorldGuard 6 and 7's Flag (not its code), shared by both WorldGuard stand-ins for InstaBreak's hooks.
package com.sk89q.worldguard.protection.flags;

public abstract class Flag<T> {
	private final String name;

	Flag(String name) { this.name = name; }

	public final String getName() { return name; }
}
