// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.command;

import org.bukkit.permissions.*;

public interface CommandSender extends Permissible {
	void sendMessage(String message);
	String getName();
}
