// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit;

import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.plugin.*;

public interface Server {
	PluginManager getPluginManager();
	OfflinePlayer getOfflinePlayer(String name);
	Player getPlayer(UUID id);
	World getWorld(String name);
	PluginCommand getPluginCommand(String name);
}
