// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.metadata;

import org.bukkit.plugin.*;

public interface MetadataValue {
	Object value();
	String asString();
	Plugin getOwningPlugin();
}
