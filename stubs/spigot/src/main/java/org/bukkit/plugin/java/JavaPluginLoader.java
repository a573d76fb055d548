// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.plugin.java;

import org.spigotmc.*;

public final class JavaPluginLoader {
	public static final CustomTimingsHandler pluginParentTimer = new CustomTimingsHandler("** Plugins", null);
	private JavaPluginLoader() {}
}
