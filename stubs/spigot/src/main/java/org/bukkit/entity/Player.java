// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.entity;

import java.util.*;
import java.util.function.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.inventory.*;
import org.bukkit.permissions.*;

/**
 * Bukkit's Player is an interface; here it is a class, so code can build players directly.
 */
public class Player extends PermissibleBase implements CommandSender, OfflinePlayer {
	private final String name;
	private final UUID id;
	private final Consumer<String> messages;
	private GameMode mode;
	private ItemStack hand = new ItemStack(Material.AIR);

	public Player(String name, UUID id, GameMode mode, boolean op, Consumer<String> messages) {
		super(op);
		this.name = name; this.id = id; this.mode = mode; this.messages = messages;
	}
	public String getName() { return name; }
	public UUID getUniqueId() { return id; }
	public GameMode getGameMode() { return mode; }
	public ItemStack getItemInHand() { return hand; }
	public void setItemInHand(ItemStack item) { hand = item == null ? new ItemStack(Material.AIR) : item; }
	public void sendMessage(String message) { messages.accept(message); }
	@Override public String toString() { return "Player{" + name + "}"; }
}
