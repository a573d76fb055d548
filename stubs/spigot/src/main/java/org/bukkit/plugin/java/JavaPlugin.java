// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
	private static Object[] next;
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder, jar;
	private Logger logger;
	private FileConfiguration config;
	private boolean enabled;

	public static void prepare(Server server, PluginDescriptionFile description, File dataFolder, File jar) {
		next = new Object[] { server, description, dataFolder, jar };
	}

	protected JavaPlugin() {
		Object[] n = next;
		next = null;
		// Unprepared, the fields stay null; Bukkit's constructor throws unless its plugin class
		// loader made the class.
		if (n == null) return;
		server = (Server) n[0]; description = (PluginDescriptionFile) n[1]; dataFolder = (File) n[2]; jar = (File) n[3];
		logger = new Logger(description.getName(), null) {}; // as Spigot's: not in the LogManager, records go to the root's handlers
		logger.setParent(Logger.getLogger(""));
	}

	public void onLoad() {}
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
	public final String getName() { return description.getName(); }
	public final PluginDescriptionFile getDescription() { return description; }
	public final File getDataFolder() { return dataFolder; }
	public final Server getServer() { return server; }
	public Logger getLogger() { return logger; }
	public final boolean isEnabled() { return enabled; }

	public final void setEnabled(boolean on) {
		if (enabled == on) return;
		enabled = on;
		boolean ok = false;
		try {
			if (on) onEnable(); else onDisable();
			ok = true;
		} finally {
			// A failed onEnable leaves the plugin disabled here; Bukkit's setEnabled keeps the
			// flag set.
			if (!ok && on) enabled = false;
		}
	}

	public PluginCommand getCommand(String name) {
		PluginCommand c = server.getPluginCommand(name);
		// Bukkit also tries the plugin-name-prefixed form before giving null.
		return c != null && c.getPlugin() == this ? c : null;
	}

	public InputStream getResource(String name) {
		try {
			URLConnection c = new URL("jar:" + jar.toURI() + "!/" + name).openConnection();
			c.setUseCaches(false);
			return c.getInputStream();
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream in = getResource("config.yml");
		if (in != null) try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			config.setDefaults(YamlConfiguration.loadConfiguration(r));
		} catch (IOException ignored) { }
	}

	public void saveDefaultConfig() {
		File f = new File(dataFolder, "config.yml");
		if (f.exists()) return;
		try (InputStream in = getResource("config.yml")) {
			if (in == null) throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found in " + jar);
			Files.createDirectories(dataFolder.toPath());
			Files.copy(in, f.toPath());
		} catch (IOException e) {
			// Bukkit logs a failed copy instead of throwing.
			throw new UncheckedIOException(e);
		}
	}
}
