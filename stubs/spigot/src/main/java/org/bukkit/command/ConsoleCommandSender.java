// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {}
