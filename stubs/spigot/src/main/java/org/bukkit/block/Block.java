// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit.block;

import java.util.*;
import org.bukkit.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }
	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Chunk getChunk() { return world.getChunkAt(this); }
	public Material getType() { return (Material) world.getState(x, y, z)[0]; }
	public int getTypeId() { return getType().getId(); }
	public byte getData() { return (Byte) world.getState(x, y, z)[1]; }
	public void setType(Material type) { world.setState(x, y, z, type, (byte) 0, ""); }
	public void setData(byte data) { world.setState(x, y, z, getType(), data, ""); }
	public Collection<ItemStack> getDrops() { return getDrops(null); }

	/**
	 * Unlike the game's loot rules, drops come from a fixed table that covers a few materials, and
	 * every other type drops nothing.
	 */
	public Collection<ItemStack> getDrops(ItemStack tool) {
		Material t = tool == null ? Material.AIR : tool.getType(), drop = null;
		boolean pick = t.name().endsWith("_PICKAXE");
		switch (getType()) {
			case STONE: case COBBLESTONE: drop = pick ? Material.COBBLESTONE : null; break;
			case DIRT: case GRASS: drop = Material.DIRT; break;
			case WOOL: case LOG: return Collections.singletonList(new ItemStack(getType(), 1, getData()));
			case OBSIDIAN: drop = t == Material.DIAMOND_PICKAXE ? Material.OBSIDIAN : null; break;
			case DIAMOND_ORE: drop = t == Material.IRON_PICKAXE || t == Material.DIAMOND_PICKAXE ? Material.DIAMOND : null; break;
			default:
		}
		return drop == null ? Collections.emptyList() : Collections.singletonList(new ItemStack(drop));
	}

	/**
	 * Unlike Bukkit, which spawns the drops in the world, this only lists them in the printed
	 * block change.
	 */
	public boolean breakNaturally(ItemStack tool) {
		if (getType() == Material.AIR) return false;
		world.setState(x, y, z, Material.AIR, (byte) 0, ", drops: " + getDrops(tool));
		return true;
	}

	public void setMetadata(String key, MetadataValue value) {
		List<MetadataValue> l = world.getMetadata(x, y, z).computeIfAbsent(key, k -> new ArrayList<>());
		l.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
		l.add(value);
	}

	public List<MetadataValue> getMetadata(String key) { return new ArrayList<>(world.getMetadata(x, y, z).getOrDefault(key, Collections.emptyList())); }
	public boolean hasMetadata(String key) { return !getMetadata(key).isEmpty(); }
	public void removeMetadata(String key, Plugin owner) { world.getMetadata(x, y, z).getOrDefault(key, new ArrayList<>()).removeIf(v -> v.getOwningPlugin() == owner); }

	@Override public boolean equals(Object o) {
		return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y && ((Block) o).z == z;
	}
	@Override public int hashCode() { return Objects.hash(world, x, y, z); }
	@Override public String toString() { return "Block{" + world.getName() + "," + x + "," + y + "," + z + ",type=" + getType() + ",data=" + getData() + "}"; }
}
