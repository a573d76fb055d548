// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		if (file.isFile()) try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			return loadConfiguration(r);
		} catch (IOException e) {
			LogManager.getLogger("Server").error("Cannot load " + file, e);
		}
		return new YamlConfiguration();
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration c = new YamlConfiguration();
		try {
			Object doc = new Yaml().load(reader);
			// A top level that is not a map loads as empty without a log here, while Bukkit
			// reports it.
			if (doc instanceof Map) ((Map<?, ?>) doc).forEach((k, v) -> c.set(String.valueOf(k), v));
		} catch (RuntimeException e) {
			LogManager.getLogger("Server").error("Cannot load configuration", e);
		}
		return c;
	}
}
