// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.event;

import org.bukkit.*;

public class HandlerList {
	public static void unregisterAll(Listener listener) { Bukkit.getPluginManager().unregisterAll(listener); }
}
