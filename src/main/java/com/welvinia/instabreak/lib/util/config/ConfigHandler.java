/*
 * Base for config loaders: a subclass reads a FileConfiguration in loadConfig and records
 * event-name priorities with setPriority, and getPriorities returns that same map rather than a
 * copy. reload rereads the file and empties the map before loading again, so removed entries do
 * not linger.
 */
package com.welvinia.instabreak.lib.util.config;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventPriority;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class ConfigHandler {

	protected final JavaPlugin plugin;
	private final Map<String, EventPriority> priorities = new HashMap<>();

	protected ConfigHandler(final JavaPlugin plugin, final FileConfiguration config) {
		this.plugin = plugin;
		// Runs before subclass field initializers, so a subclass's loadConfig may not rely on
		// them.
		loadConfig(config);
	}

	protected abstract void loadConfig(FileConfiguration config);

	protected void setPriority(final String eventName, final EventPriority priority) {
		this.priorities.put(eventName, priority);
	}

	protected Map<String, EventPriority> getPriorities() {
		return this.priorities;
	}

	public void reload() {
		this.plugin.reloadConfig();
		this.priorities.clear();
		loadConfig(this.plugin.getConfig());
	}
}
