package com.welvinia.instabreak.protection;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

import com.welvinia.instabreak.logging.LogHolder;
import com.welvinia.instabreak.core.integration.util.Config;

class ClaimHook extends ProtectionHook {
	// These are populated by reflection in initHandles().
	private static boolean initialized;
	private static Object server;
	private static Method locationToHandle;
	private static Method worldToHandle;
	private static Method locationToBlockPos;
	private static Method getServerWorld;
	private static Object serverWorld;
	private static Method getHandleFromWorld;
	private static Method getRegionManager;
	private static Method getRegionsAt;
	private static Method getRegionIds;
	private static Method getPriority;
	private static Method getRegionName;
	private static Class regionClass;
	private static Method checkMethod;
	private static Object ownerEntry;
	private static Object memberEntry;
	private static Object flagEntry;
	private static Object regionOwner;
	private static Object regionMember;
	private static Object useEntry;
	private static Plugin claimPlugin;
	private static final String[] strings;

	static {
		// Each chunk is preceded by its length and masked with a repeating 7-value XOR key.
		String[] decoded = new String[43];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 7;
		int position = -1;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 30;
						break;
					case 1:
						mask = 100;
						break;
					case 2:
						mask = 62;
						break;
					case 3:
						mask = 110;
						break;
					case 4:
						mask = 47;
						break;
					case 5:
						mask = 126;
						break;
					default:
						mask = 1;
						break;
				}
				chars[index] = (char) (chars[index] ^ mask);
			}
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < length) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			length = encoded.length();
			chunkLength = '*';
			position = -1;
			secondPart = true;
		}
		strings = decoded;
		initialized = false;
	}

	@SuppressWarnings("rawtypes")
	static void initHandles() {
		if (initialized) {
			return;
		}
		try {
			Class adapterClass = Class.forName(strings[29]);
			locationToHandle = adapterClass.getMethod(strings[12], Location.class);
			Class blockPosClass = Class.forName(strings[4]);
			worldToHandle = adapterClass.getMethod(strings[27], World.class);
			locationToBlockPos = adapterClass.getMethod(strings[17], Location.class);
			Class mainClass = Class.forName(strings[9]);
			Method getInstance = mainClass.getMethod(strings[39]);
			Method getServer = mainClass.getMethod(strings[2]);
			Object instance = getInstance.invoke(null);
			server = getServer.invoke(instance);
			getServerWorld = Class.forName(strings[18]).getMethod(strings[26]);
			Class containerClass = Class.forName(strings[14]);
			serverWorld = getServerWorld.invoke(server);
			Class worldHandleClass = Class.forName(strings[36]);
			getHandleFromWorld = containerClass.getMethod(strings[8], worldHandleClass);
			getRegionManager = containerClass.getMethod(strings[13]);
			Class managerClass = Class.forName(strings[3]);
			getRegionsAt = managerClass.getMethod(strings[24], blockPosClass);
			getRegionIds = managerClass.getMethod(strings[30], blockPosClass);
			Class regionTypeClass = Class.forName(strings[19]);
			getPriority = regionTypeClass.getMethod(strings[10]);
			getRegionName = regionTypeClass.getMethod(strings[25]);
			regionClass = Class.forName(strings[20]);
			Class entryArrayClass = Class.forName(strings[1]);
			Class queryClass = Class.forName(strings[35]);
			Class playerHandleClass = Class.forName(strings[38]);
			Class positionClass = Class.forName(strings[22]);
			checkMethod = queryClass.getMethod(strings[16], positionClass, playerHandleClass, entryArrayClass);
			Object registry = mainClass.getMethod(strings[28]).invoke(instance);
			List entries = (List) Class.forName(strings[40]).getMethod(strings[11]).invoke(registry);
			Method getEntryName = Class.forName(strings[41]).getMethod(strings[0]);
			for (Object entry : entries) {
				String name = (String) getEntryName.invoke(entry);
				switch (name.hashCode()) {
					case 94094958:
						if (name.equals(strings[23])) {
							ownerEntry = entry;
						}
						break;
					case -219688001:
						if (name.equals(strings[6])) {
							memberEntry = entry;
						}
						break;
					case -206941241:
						if (name.equals(strings[7])) {
							flagEntry = entry;
						}
						break;
					case 570398262:
						if (name.equals(strings[21])) {
							regionOwner = entry;
						}
						break;
					case 116103:
						if (name.equals(strings[34])) {
							regionMember = entry;
						}
						break;
					case -1885863784:
						if (name.equals(strings[15])) {
							useEntry = entry;
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		initialized = true;
	}

	@Override
	String getPluginName() {
		return strings[5];
	}

	@Override
	boolean attachIfEnabled(List<ProtectionHook> protections) {
		boolean attached = false;
		if (Bukkit.getServer().getPluginManager().isPluginEnabled(strings[42])) {
			PluginManager pluginManager = Bukkit.getServer().getPluginManager();
			claimPlugin = pluginManager.getPlugin(strings[5]);
			try {
				Class.forName(strings[37]);
				protections.add(this);
				attached = true;
				LogHolder.logger.info(strings[33]);
			} catch (Throwable t) {
			}
		}
		return attached;
	}

	@Override
	boolean canBreakBlock(Player player, Location location, int typeId, byte data) {
		initHandles();
		try {
			Object query = getRegionManager.invoke(serverWorld);
			Object entries = Array.newInstance(regionClass, 3);
			Array.set(entries, 0, ownerEntry);
			Array.set(entries, 1, memberEntry);
			Object playerHandle = Config.invokeMethod(claimPlugin, strings[31], new Object[]{player});
			Object blockPos = locationToBlockPos.invoke(null, location);
			return (Boolean) checkMethod.invoke(query, blockPos, playerHandle, entries);
		} catch (Exception | Error ee) {
			if (LogHolder.debug) {
				ee.printStackTrace();
			}
			return true;
		}
	}

	@Override
	boolean canPlaceBlock(Player player, Location location, int typeId, byte data) {
		initHandles();
		try {
			Object query = getRegionManager.invoke(serverWorld);
			Object entries = Array.newInstance(regionClass, 3);
			Array.set(entries, 0, ownerEntry);
			Array.set(entries, 1, memberEntry);
			Array.set(entries, 2, flagEntry);
			Object playerHandle = Config.invokeMethod(claimPlugin, strings[31], new Object[]{player});
			Object blockPos = locationToBlockPos.invoke(null, location);
			return (Boolean) checkMethod.invoke(query, blockPos, playerHandle, entries);
		} catch (Exception | Error ee) {
			if (LogHolder.debug) {
				ee.printStackTrace();
			}
			return true;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	boolean hasRegions(Player player, Location location) {
		initHandles();
		try {
			Object worldHandle = worldToHandle.invoke(null, location.getWorld());
			Object manager = getHandleFromWorld.invoke(serverWorld, worldHandle);
			Object position = locationToHandle.invoke(null, location);
			// true when no region applies at this location
			return ((List) getRegionsAt.invoke(manager, position)).size() == 0;
		} catch (Exception | Error ee) {
			if (LogHolder.debug) {
				ee.printStackTrace();
			}
			return true;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	String findMatchingRegion(Location location, List<String> names) {
		initHandles();
		try {
			Object worldHandle = worldToHandle.invoke(null, location.getWorld());
			Object manager = getHandleFromWorld.invoke(serverWorld, worldHandle);
			Object position = locationToHandle.invoke(null, location);
			for (Object id : (List) getRegionsAt.invoke(manager, position)) {
				String regionId = (String) id;
				for (String name : names) {
					if (name.equals(regionId)) {
						return regionId;
					}
				}
			}
			return null;
		} catch (Exception | Error ee) {
			ee.printStackTrace();
			return null;
		}
	}

	@Override
	List<Chunk> getChunks(Location location, boolean flag) {
		List<Chunk> chunks = new ArrayList<>();
		chunks.add(location.getChunk());
		return chunks;
	}

	@Override
	List<UUID> getOwners(Location location) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getMembersByName(String name) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getMembers(Location location) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getPlayerRegions(Player player) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getRegionsByName(String name) {
		return new ArrayList<>();
	}

	@Override
	boolean canBuild(Player player, Location location) {
		initHandles();
		try {
			Object query = getRegionManager.invoke(serverWorld);
			Object entries = Array.newInstance(regionClass, 1);
			Array.set(entries, 0, regionOwner != null ? regionOwner : regionMember);
			Object playerHandle = Config.invokeMethod(claimPlugin, strings[32], new Object[]{player});
			Object blockPos = locationToBlockPos.invoke(null, location);
			return (Boolean) checkMethod.invoke(query, blockPos, playerHandle, entries);
		} catch (Exception | Error ee) {
			if (LogHolder.debug) {
				ee.printStackTrace();
			}
			return true;
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	List<String> getRegionNames(Location location) {
		initHandles();
		List names = null;
		try {
			Object worldHandle = worldToHandle.invoke(null, location.getWorld());
			Object manager = getHandleFromWorld.invoke(serverWorld, worldHandle);
			Object position = locationToHandle.invoke(null, location);
			names = (List) getRegionsAt.invoke(manager, position);
		} catch (Exception | Error ee) {
			ee.printStackTrace();
		}
		return names;
	}

	@SuppressWarnings("rawtypes")
	@Override
	String getTopRegionName(Location location) {
		initHandles();
		String topName = null;
		try {
			Object worldHandle = worldToHandle.invoke(null, location.getWorld());
			Object manager = getHandleFromWorld.invoke(serverWorld, worldHandle);
			Object position = locationToHandle.invoke(null, location);
			int topPriority = -2147483647;
			for (Object region : (Iterable) getRegionIds.invoke(manager, position)) {
				int priority = (Integer) getPriority.invoke(region);
				if (priority > topPriority) {
					topPriority = priority;
					topName = (String) getRegionName.invoke(region);
				}
			}
		} catch (Exception | Error ee) {
			ee.printStackTrace();
		}
		return topName;
	}

	@Override
	boolean canUse(Player player, Location location) {
		initHandles();
		try {
			Object query = getRegionManager.invoke(serverWorld);
			Object entries = Array.newInstance(regionClass, 1);
			Array.set(entries, 0, useEntry);
			Object playerHandle = Config.invokeMethod(claimPlugin, strings[31], new Object[]{player});
			Object blockPos = locationToBlockPos.invoke(null, location);
			return (Boolean) checkMethod.invoke(query, blockPos, playerHandle, entries);
		} catch (Exception | Error ee) {
			if (LogHolder.debug) {
				ee.printStackTrace();
			}
			return true;
		}
	}
}
