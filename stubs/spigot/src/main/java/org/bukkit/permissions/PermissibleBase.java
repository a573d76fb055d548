// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.permissions;

import java.util.*;
import org.bukkit.*;

public class PermissibleBase implements Permissible {
	private final Map<String, Boolean> nodes = new HashMap<>();
	private boolean op;

	public PermissibleBase(boolean op) { this.op = op; }
	public boolean isOp() { return op; }
	/**
	 * Bukkit's PermissibleBase has no such setter; nodes come from attachments there.
	 */
	public void setPermission(String name, boolean value) { nodes.put(name.toLowerCase(Locale.ROOT), value); }

	public boolean hasPermission(String name) {
		Boolean v = nodes.get(name.toLowerCase(Locale.ROOT));
		if (v != null) return v;
		Permission p = Bukkit.getServer() == null ? null : Bukkit.getPluginManager().getPermission(name);
		return p != null ? p.getDefault().getValue(op) : op;
	}

	public boolean hasPermission(Permission perm) {
		Boolean v = nodes.get(perm.getName().toLowerCase(Locale.ROOT));
		return v != null ? v : perm.getDefault().getValue(op);
	}
}
