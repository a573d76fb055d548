// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit;

import java.util.*;
import org.bukkit.entity.*;
import org.bukkit.plugin.*;

public final class Bukkit {
	private static Server server;
	private Bukkit() {}
	public static Server getServer() { return server; }
	/**
	 * Unlike Bukkit, which refuses to set a second server, this stub silently replaces the one
	 * already set.
	 */
	public static void setServer(Server s) { server = s; }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
	public static Player getPlayer(UUID id) { return server.getPlayer(id); }
	public static World getWorld(String name) { return server.getWorld(name); }
}
