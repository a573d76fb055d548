// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.command;

import java.util.*;

public abstract class Command {
	private final String name;
	/**
	 * Empty here, while Bukkit starts it as "/" plus the name.
	 */
	private String usage = "";
	private List<String> aliases = new ArrayList<>();

	protected Command(String name) { this.name = name; }
	public String getName() { return name; }
	public String getUsage() { return usage; }
	public void setUsage(String usage) { this.usage = usage == null ? "" : usage; }
	public List<String> getAliases() { return aliases; }
	public void setAliases(List<String> aliases) { this.aliases = aliases; }
	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
