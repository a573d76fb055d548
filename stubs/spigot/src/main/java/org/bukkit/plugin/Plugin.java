// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.plugin;

import java.io.*;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.configuration.file.*;

public interface Plugin {
	String getName();
	PluginDescriptionFile getDescription();
	FileConfiguration getConfig();
	File getDataFolder();
	Logger getLogger();
	boolean isEnabled();
	Server getServer();
}
