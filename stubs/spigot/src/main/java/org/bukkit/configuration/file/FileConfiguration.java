// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.configuration.file;

import org.bukkit.configuration.*;

public abstract class FileConfiguration extends ConfigurationSection {
	public void addDefault(String path, Object value) {
		if (defaults == null) defaults = new YamlConfiguration();
		defaults.set(path, value);
	}
	public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }
	public ConfigurationSection getDefaults() { return defaults; }
}
