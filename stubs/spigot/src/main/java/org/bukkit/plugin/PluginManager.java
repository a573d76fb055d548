// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.plugin;

import java.util.*;
import org.apache.logging.log4j.LogManager;
import org.bukkit.event.*;
import org.bukkit.permissions.Permission;

public class PluginManager {
	private final List<Plugin> plugins = new ArrayList<>();
	private final Map<String, Permission> permissions = new HashMap<>();
	private final List<Object[]> regs = new ArrayList<>(); // {type, listener, priority, executor, plugin, ignoreCancelled}

	public void addPlugin(Plugin p) { plugins.add(p); }
	public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }
	public Plugin getPlugin(String name) { return plugins.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null); }
	public boolean isPluginEnabled(String name) { Plugin p = getPlugin(name); return p != null && p.isEnabled(); }
	public Permission getPermission(String name) { return permissions.get(name.toLowerCase(Locale.ROOT)); }
	/**
	 * A duplicate name is ignored here; Bukkit throws IllegalArgumentException for an already
	 * defined permission.
	 */
	public void addPermission(Permission p) { permissions.putIfAbsent(p.getName().toLowerCase(Locale.ROOT), p); }

	/**
	 * Bukkit needs a static getHandlerList on the event class; this stub takes any Event subclass.
	 */
	public void registerEvent(Class<? extends Event> type, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
		int i = 0;
		while (i < regs.size() && ((EventPriority) regs.get(i)[2]).compareTo(priority) <= 0) i++;
		regs.add(i, new Object[] { type, listener, priority, executor, plugin, ignoreCancelled });
	}

	public void unregisterAll(Object listenerOrPlugin) { regs.removeIf(r -> r[1] == listenerOrPlugin || r[4] == listenerOrPlugin); }

	public void callEvent(Event event) {
		for (Object[] r : new ArrayList<>(regs)) {
			if (!((Class<?>) r[0]).isInstance(event) || (Boolean) r[5] && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				((EventExecutor) r[3]).execute((Listener) r[1], event);
			} catch (EventException | RuntimeException | LinkageError e) {
				LogManager.getLogger("Server").error("Could not pass event " + event.getEventName() + " to "
					+ ((Plugin) r[4]).getDescription().getFullName(), e instanceof EventException && e.getCause() != null ? e.getCause() : e);
			}
		}
	}
}
