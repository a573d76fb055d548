// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.command;

import org.bukkit.plugin.*;

public class PluginCommand extends Command {
	private final Plugin plugin;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin plugin) { super(name); this.plugin = plugin; setExecutor(null); }
	public Plugin getPlugin() { return plugin; }
	public CommandExecutor getExecutor() { return executor; }
	public void setExecutor(CommandExecutor e) { executor = e != null ? e : plugin instanceof CommandExecutor ? (CommandExecutor) plugin : null; }

	public boolean execute(CommandSender sender, String label, String[] args) {
		// Bukkit throws CommandException here and then checks the command permission; this stub
		// only messages the sender.
		if (!plugin.isEnabled() || executor == null) {
			sender.sendMessage("Cannot execute command '" + label + "' in plugin " + plugin.getDescription().getFullName() + " - plugin is disabled.");
			return true;
		}
		boolean ok = executor.onCommand(sender, this, label, args);
		if (!ok && !getUsage().isEmpty())
			for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
		return ok;
	}
}
