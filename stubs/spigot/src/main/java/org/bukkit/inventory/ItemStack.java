// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.inventory;

import org.bukkit.*;

public class ItemStack {
	private final Material type;
	private final int amount;
	private final short durability;

	public ItemStack(Material type) { this(type, 1); }
	public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
	public ItemStack(Material type, int amount, short durability) { this.type = type; this.amount = amount; this.durability = durability; }
	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public short getDurability() { return durability; }
	/**
	 * Bukkit's format is ItemStack{TYPE x amount}, not this one.
	 */
	@Override public String toString() { return type + (durability != 0 ? ":" + durability : "") + " x" + amount; }
}
