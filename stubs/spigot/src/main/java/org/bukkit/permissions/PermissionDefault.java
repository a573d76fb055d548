// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.permissions;

import java.util.*;

public enum PermissionDefault {
	TRUE, FALSE, OP, NOT_OP;

	public boolean getValue(boolean op) { return this == TRUE || (this == OP && op) || (this == NOT_OP && !op); }

	public static PermissionDefault getByName(String s) {
		// Bukkit also accepts spellings like "operator" and "admin".
		switch (s.toLowerCase(Locale.ROOT).replaceAll("[\\s_-]", "")) {
			case "true": return TRUE;
			case "false": return FALSE;
			case "op": return OP;
			case "notop": case "!op": return NOT_OP;
			default: return null;
		}
	}
}
