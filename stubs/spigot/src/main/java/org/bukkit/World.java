// Stand-in for the Bukkit API (not Bukkit's code).
package org.bukkit;

import java.util.*;
import java.util.function.Consumer;
import org.bukkit.block.Block;
import org.bukkit.metadata.MetadataValue;

public class World {
	private final String name;
	private final Consumer<String> print;
	private final Map<String, Object[]> blocks = new HashMap<>();
	private final Map<String, Map<String, List<MetadataValue>>> metadata = new HashMap<>();

	public World(String name, Consumer<String> print) { this.name = name; this.print = print; }
	public String getName() { return name; }
	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
	public Chunk getChunkAt(int x, int z) { return new Chunk(this, x, z); }
	public Chunk getChunkAt(Location l) { return getChunkAt(l.getBlockX() >> 4, l.getBlockZ() >> 4); }
	public Chunk getChunkAt(Block b) { return getChunkAt(b.getX() >> 4, b.getZ() >> 4); }

	public Object[] getState(int x, int y, int z) { return blocks.getOrDefault(x + "," + y + "," + z, new Object[] { Material.AIR, (byte) 0 }); }

	/**
	 * Bukkit's World has no such method; here each change also prints the old and new type, the
	 * data when it is nonzero, and the suffix.
	 */
	public void setState(int x, int y, int z, Material type, byte data, String suffix) {
		Object[] old = getState(x, y, z);
		blocks.put(x + "," + y + "," + z, new Object[] { type, data });
		print.accept("block " + name + " " + x + " " + y + " " + z + ": " + old[0] + ((Byte) old[1] == 0 ? "" : ":" + old[1])
			+ " -> " + type + (data == 0 ? "" : ":" + data) + suffix);
	}

	public Map<String, List<MetadataValue>> getMetadata(int x, int y, int z) { return metadata.computeIfAbsent(x + "," + y + "," + z, k -> new HashMap<>()); }
}
