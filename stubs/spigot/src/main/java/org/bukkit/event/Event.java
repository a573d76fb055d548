// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.event;

public abstract class Event {
	public boolean isAsynchronous() { return false; }
	public String getEventName() { return getClass().getSimpleName(); }
}
