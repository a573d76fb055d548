// Stand-in for WorldGuard 7's StateFlag (not its code), for InstaBreak's ClaimHook.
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
