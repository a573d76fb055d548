package com.welvinia.instabreak.protection;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.reflect.MethodUtils;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

import com.welvinia.instabreak.logging.LogHolder;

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
		String encoded = "y\u0001J N\u0013d2E(]\u0001BPru\\\u0007\u001f\u0001\u0009nl\u0008Z\u0009Z\u001fszJN\u001c@\nd}\u0010W\u0001APgr\u0005Y\u001d\u0001-u\u007f\u0010[(C\u001ff%\u000by\u0001J>C\u001fux\u000bL\u00036}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0003K\u000f]\u001a/n\u0016Q\u001aJ\u001duw\u000bP@B\u001fo\u007f\u0003[\u001c\\PS{\u0003W\u0001A3`p\u0005Y\u000b]%}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0001Z\u0007[Pl\u007f\u0010V@m\u0012n}\u000fh\u000bL\nnlW\nI\u000bL\u0002K9t\u007f\u0016Z\u000b|\u0008Q\rDScl\u0001_\u0005\u000b|\u0008Q\rDSqr\u0005]\u000b\u0003y\u0001J\u001f}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0003K\u000f]\u001a/I\u000bL\u0002K9t\u007f\u0016Z\u000by\u0001J>]\u0017nl\rJ\u0017\u0006y\u0001J/C\u0012\r\u007f\u0017|\u0002@\u001djH\u0001]\u001a@\u000c\u000b}\u0016[\u000f[\u001bPk\u0001L\u00177}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0003K\u000f]\u001a/n\u0016Q\u001aJ\u001duw\u000bP@]\u001bfw\u000bP\u001d\u0001,dy\rQ\u0000l\u0011oj\u0005W\u0000J\u000c\u000fq\u0010V\u000b]Sdf\u0014R\u0001\\\u0017np\u0009j\u0001M\u001a|\n`j\u0001\u0005\u007f\u0000_\u001e[9}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0003K\u000f]\u001a/w\nJ\u000b]\u0010`rJN\u0002N\ngq\u0016S@x\u0011sr\u0000y\u001bN\u000ceN\u0008_\u001aI\u0011ss7}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0003K\u000f]\u001a/n\u0016Q\u001aJ\u001duw\u000bP@]\u001bfw\u000bP\u001d\u0001.sq\u0010[\r[\u001beL\u0001Y\u0007@\u0010/}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0003K\u000f]\u001a/n\u0016Q\u001aJ\u001duw\u000bP@I\u0012`y\u0017\u0010=[\u001fu{\"R\u000fH\u0008w\nJ\u000b]\u001fbj!}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0001Z\u0007[Ptj\rR@c\u0011b\u007f\u0010W\u0001A\u0005|\u0011W\u0002K\u0017y\u0001J/_\u000emw\u0007_\u000cC\u001bS{\u0003W\u0001A\rHZ\u0017\u0005y\u0001J'K\u0012y\u0001J<J\u0019hq\n}\u0001A\n`w\n[\u001c\u0005\u007f\u0000_\u001e[\u000fy\u0001J(C\u001ffL\u0001Y\u0007\\\nsg(}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0001Z\u0007[Pck\u000fU\u0007[PCk\u000fU\u0007[?e\u007f\u0014J\u000b]\u0014y\u0001J/_\u000emw\u0007_\u000cC\u001bS{\u0003W\u0001A\r\ni\u0016_\u001e\u007f\u0012`g\u0001L\ni\u0016_\u001e\u007f\u0012`g\u0001L\u0018V\u000bQ\u0005J\u001a!w\nJ\u0001\u000f)nl\u0008Z)Z\u001fszD\u0009\u0003k\u0017[3}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0003K\u000f]\u001a/n\u0016Q\u001aJ\u001duw\u000bP@]\u001bfw\u000bP\u001d\u0001,dy\rQ\u0000~\u000bdl\u001d\u001f}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0001Z\u0007[Pvq\u0016R\n\u0001)nl\u0008Z\u001f}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0003K\u000f]\u001a/I\u000bL\u0002K9t\u007f\u0016Z }\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0003K\u000f]\u001a/R\u000b]\u000fC.m\u007f\u001d[\u001c\u000by\u0001J'A\ru\u007f\n]\u000b;}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0003K\u000f]\u001a/n\u0016Q\u001aJ\u001duw\u000bP@I\u0012`y\u0017\u0010\u001cJ\u0019hm\u0010L\u0017\u00018m\u007f\u0003l\u000bH\u0017rj\u0016G";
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
			encoded = "}\u000bS@\\\u00159'\u0015\u0010\u0019@\u000cmz\u0003K\u000f]\u001a/n\u0016Q\u001aJ\u001duw\u000bP@I\u0012`y\u0017\u0010(C\u001ff\nI\u000bL\u0002K9t\u007f\u0016Z";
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
	boolean registerIfEnabled(List<ProtectionHook> protections) {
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
			Object entries = Array.newInstance(regionClass, 2);
			Array.set(entries, 0, ownerEntry);
			Array.set(entries, 1, memberEntry);
			Object playerHandle = MethodUtils.invokeMethod(claimPlugin, strings[31], new Object[]{player});
			Object blockPos = locationToBlockPos.invoke(null, location);
			return (Boolean) checkMethod.invoke(query, blockPos, playerHandle, entries);
		} catch (Exception | Error ee) {
			if (LogHolder.debug) {
				ee.printStackTrace();
			}
			return false;
		}
	}

	@Override
	boolean checkBreak(Player player, Location location, int typeId, byte data) {
		initHandles();
		try {
			Object query = getRegionManager.invoke(serverWorld);
			Object entries = Array.newInstance(regionClass, 3);
			Array.set(entries, 0, ownerEntry);
			Array.set(entries, 1, memberEntry);
			Array.set(entries, 2, flagEntry);
			Object playerHandle = MethodUtils.invokeMethod(claimPlugin, strings[31], new Object[]{player});
			Object blockPos = locationToBlockPos.invoke(null, location);
			return (Boolean) checkMethod.invoke(query, blockPos, playerHandle, entries);
		} catch (Exception | Error ee) {
			if (LogHolder.debug) {
				ee.printStackTrace();
			}
			return false;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	boolean isBreakPermitted(Player player, Location location) {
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
	List<UUID> getOwnersAt(Location location) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getOwnersByName(String name) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getMembersAt(Location location) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getTrustedPlayers(Player player) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getMembersByName(String name) {
		return new ArrayList<>();
	}

	boolean canBuild(Player player, Location location) {
		initHandles();
		try {
			Object query = getRegionManager.invoke(serverWorld);
			Object entries = Array.newInstance(regionClass, 1);
			Array.set(entries, 0, regionOwner != null ? regionOwner : regionMember);
			Object playerHandle = MethodUtils.invokeMethod(claimPlugin, strings[32], new Object[]{player});
			Object blockPos = locationToBlockPos.invoke(null, location);
			return (Boolean) checkMethod.invoke(query, blockPos, playerHandle, entries);
		} catch (Exception | Error ee) {
			if (LogHolder.debug) {
				ee.printStackTrace();
			}
			return false;
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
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

	boolean canUse(Player player, Location location) {
		initHandles();
		try {
			Object query = getRegionManager.invoke(serverWorld);
			Object entries = Array.newInstance(regionClass, 1);
			Array.set(entries, 0, useEntry);
			Object playerHandle = MethodUtils.invokeMethod(claimPlugin, strings[31], new Object[]{player});
			Object blockPos = locationToBlockPos.invoke(null, location);
			return (Boolean) checkMethod.invoke(query, blockPos, playerHandle, entries);
		} catch (Exception | Error ee) {
			if (LogHolder.debug) {
				ee.printStackTrace();
			}
			return false;
		}
	}
}
