// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {
	private final Map<String, Object> map = new LinkedHashMap<>();
	private final ConfigurationSection root;
	private final String path;
	protected ConfigurationSection defaults; // on the root only

	protected ConfigurationSection() { root = this; path = ""; }
	private ConfigurationSection(ConfigurationSection root, String path) { this.root = root; this.path = path; }

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		map.forEach((k, v) -> {
			keys.add(k);
			if (deep && v instanceof ConfigurationSection) for (String s : ((ConfigurationSection) v).getKeys(true)) keys.add(k + "." + s);
		});
		return keys;
	}

	public Object get(String p) {
		Object v = get(p, null);
		return v != null || root.defaults == null ? v : root.defaults.get(path.isEmpty() ? p : path + "." + p);
	}

	public Object get(String p, Object def) {
		int dot = p.indexOf('.');
		Object v = map.get(dot < 0 ? p : p.substring(0, dot));
		if (dot >= 0) v = v instanceof ConfigurationSection ? ((ConfigurationSection) v).get(p.substring(dot + 1), null) : null;
		return v != null ? v : def;
	}

	public boolean isSet(String p) { return get(p, null) != null; }
	public boolean contains(String p) { return get(p) != null; }

	public void set(String p, Object value) {
		int dot = p.lastIndexOf('.');
		if (dot >= 0) {
			ConfigurationSection s = getConfigurationSection(p.substring(0, dot), value != null);
			if (s != null) s.set(p.substring(dot + 1), value);
		} else if (value instanceof Map) {
			ConfigurationSection s = createSection(p);
			((Map<?, ?>) value).forEach((k, v) -> s.set(String.valueOf(k), v));
		} else if (value == null) map.remove(p);
		else map.put(p, value);
	}

	public ConfigurationSection createSection(String p) {
		int dot = p.lastIndexOf('.');
		if (dot >= 0) return getConfigurationSection(p.substring(0, dot), true).createSection(p.substring(dot + 1));
		ConfigurationSection s = new ConfigurationSection(root, path.isEmpty() ? p : path + "." + p);
		map.put(p, s);
		return s;
	}

	public ConfigurationSection getConfigurationSection(String p) { return getConfigurationSection(p, false); }

	private ConfigurationSection getConfigurationSection(String p, boolean create) {
		Object v = get(p, null);
		if (v != null) return v instanceof ConfigurationSection ? (ConfigurationSection) v : create ? createSection(p) : null;
		return create || get(p) instanceof ConfigurationSection ? createSection(p) : null;
	}

	public String getString(String p) { return str(get(p)); }
	public String getString(String p, String def) { return str(get(p, def)); }
	/**
	 * A section gives null here; Bukkit gives its toString.
	 */
	private static String str(Object v) { return v == null || v instanceof ConfigurationSection ? null : v.toString(); }
	public int getInt(String p) { return getInt(p, 0); }
	/**
	 * This and getBoolean read the defaults before def; Bukkit's two-argument versions look only
	 * at the set value.
	 */
	public int getInt(String p, int def) { Object v = get(p); return v instanceof Number ? ((Number) v).intValue() : def; }
	public boolean getBoolean(String p) { return getBoolean(p, false); }
	public boolean getBoolean(String p, boolean def) { Object v = get(p); return v instanceof Boolean ? (Boolean) v : def; }

	public List<String> getStringList(String p) {
		List<String> l = new ArrayList<>();
		Object v = get(p);
		if (v instanceof List) for (Object o : (List<?>) v) if (o != null && !(o instanceof Map || o instanceof List)) l.add(o.toString());
		return l;
	}
}
