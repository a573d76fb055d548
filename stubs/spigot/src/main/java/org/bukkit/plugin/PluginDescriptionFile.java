// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.plugin;

import java.io.Reader;
import java.util.*;
import org.bukkit.permissions.*;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<?, ?> yml;

	public PluginDescriptionFile(Reader reader) {
		Object doc = new Yaml().load(reader);
		yml = doc instanceof Map ? (Map<?, ?>) doc : new HashMap<>();
		for (String key : new String[] { "name", "version", "main" })
			if (yml.get(key) == null) throw new IllegalArgumentException("plugin.yml has no " + key);
	}

	public String getName() { return "" + yml.get("name"); }
	public String getVersion() { return "" + yml.get("version"); }
	public String getMain() { return "" + yml.get("main"); }
	public String getFullName() { return getName() + " v" + getVersion(); }
	public List<String> getDepend() { return list(yml.get("depend")); }
	public List<String> getSoftDepend() { return list(yml.get("softdepend")); }

	public Map<String, Map<?, ?>> getCommands() {
		Map<String, Map<?, ?>> m = new LinkedHashMap<>();
		map(yml.get("commands")).forEach((k, v) -> m.put("" + k, map(v)));
		return m;
	}

	public List<Permission> getPermissions() {
		List<Permission> l = new ArrayList<>();
		map(yml.get("permissions")).forEach((k, v) -> {
			Object d = map(v).get("default");
			PermissionDefault def = d == null ? null : PermissionDefault.getByName(d.toString());
			// Bukkit takes the file's default-permission key before OP; this stub always uses OP.
			l.add(new Permission("" + k, def == null ? PermissionDefault.OP : def));
		});
		return l;
	}

	private static Map<?, ?> map(Object o) { return o instanceof Map ? (Map<?, ?>) o : new HashMap<>(); }

	public static List<String> list(Object v) {
		List<String> l = new ArrayList<>();
		if (v instanceof List) for (Object o : (List<?>) v) l.add("" + o);
		else if (v != null) l.add("" + v);
		return l;
	}
}
