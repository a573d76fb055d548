// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.plugin;

import org.bukkit.event.*;

@FunctionalInterface
public interface EventExecutor {
	void execute(Listener listener, Event event) throws EventException;
}
