// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit;

import java.util.*;

public interface OfflinePlayer {
	String getName();
	UUID getUniqueId();
}
