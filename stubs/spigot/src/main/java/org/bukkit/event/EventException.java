// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.event;

public class EventException extends Exception {
	public EventException(Throwable cause) { super(cause); }
}
