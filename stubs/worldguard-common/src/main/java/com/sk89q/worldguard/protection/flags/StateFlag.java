// Stand-in for WorldGuard 6 and 7's StateFlag (not its code), shared by both WorldGuard stand-ins for InstaBreak's hooks.
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag<StateFlag.State> {
	public enum State { ALLOW, DENY }

	public final State byDefault;

	public StateFlag(String name, boolean byDefault) {
		super(name);
		this.byDefault = byDefault ? State.ALLOW : null;
	}

	public static State combine(State a, State b) {
		return a == State.DENY || b == State.DENY ? State.DENY : a != null ? a : b;
	}
}
