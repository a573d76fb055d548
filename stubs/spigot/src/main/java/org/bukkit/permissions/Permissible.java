// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.permissions;

public interface Permissible {
	boolean isOp();
	boolean hasPermission(String name);
	boolean hasPermission(Permission perm);
}
