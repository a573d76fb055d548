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

import com.welvinia.instabreak.logging.LogHolder;

class ClaimHook extends ProtectionHook {
	// Populated by reflection in initHandles(), except worldGuardPlugin (registerIfEnabled()).
	private static boolean initialized;
	private static Object platform;
	private static Method asBlockVector;
	private static Method adaptWorld;
	private static Method adaptLocation;
	private static Method getRegionContainer;
	private static Object regionContainer;
	private static Method getRegionManager;
	private static Method createQuery;
	private static Method getApplicableRegionIds;
	private static Method getApplicableRegions;
	private static Method getPriority;
	private static Method getRegionId;
	private static Class stateFlagClass;
	private static Method testState;
	private static Object buildFlag;
	private static Object blockBreakFlag;
	private static Object blockPlaceFlag;
	private static Object interactFlag;
	private static Object useFlag;
	private static Object otherExplosionFlag;
	private static Plugin worldGuardPlugin;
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
			Class bukkitAdapterClass = Class.forName(strings[29]);
			asBlockVector = bukkitAdapterClass.getMethod(strings[12], Location.class);
			Class blockVectorClass = Class.forName(strings[4]);
			adaptWorld = bukkitAdapterClass.getMethod(strings[27], World.class);
			adaptLocation = bukkitAdapterClass.getMethod(strings[17], Location.class);
			Class worldGuardClass = Class.forName(strings[9]);
			Method getInstance = worldGuardClass.getMethod(strings[39]);
			Method getPlatform = worldGuardClass.getMethod(strings[2]);
			Object worldGuard = getInstance.invoke(null);
			platform = getPlatform.invoke(worldGuard);
			getRegionContainer = Class.forName(strings[18]).getMethod(strings[26]);
			Class regionContainerClass = Class.forName(strings[14]);
			regionContainer = getRegionContainer.invoke(platform);
			Class weWorldClass = Class.forName(strings[36]);
			getRegionManager = regionContainerClass.getMethod(strings[8], weWorldClass);
			createQuery = regionContainerClass.getMethod(strings[13]);
			Class regionManagerClass = Class.forName(strings[3]);
			getApplicableRegionIds = regionManagerClass.getMethod(strings[24], blockVectorClass);
			getApplicableRegions = regionManagerClass.getMethod(strings[30], blockVectorClass);
			Class protectedRegionClass = Class.forName(strings[19]);
			getPriority = protectedRegionClass.getMethod(strings[10]);
			getRegionId = protectedRegionClass.getMethod(strings[25]);
			stateFlagClass = Class.forName(strings[20]);
			Class stateFlagArrayClass = Class.forName(strings[1]);
			Class queryClass = Class.forName(strings[35]);
			Class localPlayerClass = Class.forName(strings[38]);
			Class weLocationClass = Class.forName(strings[22]);
			testState = queryClass.getMethod(strings[16], weLocationClass, localPlayerClass, stateFlagArrayClass);
			Object flagRegistry = worldGuardClass.getMethod(strings[28]).invoke(worldGuard);
			List flags = (List) Class.forName(strings[40]).getMethod(strings[11]).invoke(flagRegistry);
			Method getFlagName = Class.forName(strings[41]).getMethod(strings[0]);
			for (Object flag : flags) {
				String flagName = (String) getFlagName.invoke(flag);
				switch (flagName.hashCode()) {
					case 94094958:
						if (flagName.equals(strings[23])) {
							buildFlag = flag;
						}
						break;
					case -219688001:
						if (flagName.equals(strings[6])) {
							blockBreakFlag = flag;
						}
						break;
					case -206941241:
						if (flagName.equals(strings[7])) {
							blockPlaceFlag = flag;
						}
						break;
					case 570398262:
						if (flagName.equals(strings[21])) {
							interactFlag = flag;
						}
						break;
					case 116103:
						if (flagName.equals(strings[34])) {
							useFlag = flag;
						}
						break;
					case -1885863784:
						if (flagName.equals(strings[15])) {
							otherExplosionFlag = flag;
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
	boolean registerIfEnabled(List<ProtectionHook> hooks) {
		boolean attached = false;
		if (Bukkit.getServer().getPluginManager().isPluginEnabled(strings[42])) {
			worldGuardPlugin = Bukkit.getServer().getPluginManager().getPlugin(strings[5]);
			try {
				Class.forName(strings[37]);
				hooks.add(this);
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
			Object query = createQuery.invoke(regionContainer);
			Object flags = Array.newInstance(stateFlagClass, 2);
			Array.set(flags, 0, buildFlag);
			Array.set(flags, 1, blockBreakFlag);
			Object localPlayer = MethodUtils.invokeMethod(worldGuardPlugin, strings[31], new Object[]{player});
			Object weLocation = adaptLocation.invoke(null, location);
			return (Boolean) testState.invoke(query, weLocation, localPlayer, flags);
		} catch (Exception | Error ex) {
			if (LogHolder.debug) {
				ex.printStackTrace();
			}
			return false;
		}
	}

	@Override
	boolean checkBreak(Player player, Location location, int typeId, byte data) {
		initHandles();
		try {
			Object query = createQuery.invoke(regionContainer);
			Object flags = Array.newInstance(stateFlagClass, 3);
			Array.set(flags, 0, buildFlag);
			Array.set(flags, 1, blockBreakFlag);
			Array.set(flags, 2, blockPlaceFlag);
			Object localPlayer = MethodUtils.invokeMethod(worldGuardPlugin, strings[31], new Object[]{player});
			Object weLocation = adaptLocation.invoke(null, location);
			return (Boolean) testState.invoke(query, weLocation, localPlayer, flags);
		} catch (Exception | Error ex) {
			if (LogHolder.debug) {
				ex.printStackTrace();
			}
			return false;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	boolean isBreakPermitted(Player player, Location location) {
		initHandles();
		try {
			Object regionManager = getRegionManager.invoke(regionContainer, adaptWorld.invoke(null, location.getWorld()));
			Object blockVector = asBlockVector.invoke(null, location);
			// true when no region applies at this location
			return ((List) getApplicableRegionIds.invoke(regionManager, blockVector)).size() == 0;
		} catch (Exception | Error ex) {
			if (LogHolder.debug) {
				ex.printStackTrace();
			}
			return true;
		}
	}

	@SuppressWarnings("rawtypes")
	String findMatchingRegion(Location location, List<String> wantedIds) {
		initHandles();
		try {
			Object regionManager = getRegionManager.invoke(regionContainer, adaptWorld.invoke(null, location.getWorld()));
			Object blockVector = asBlockVector.invoke(null, location);
			for (Object id : (List) getApplicableRegionIds.invoke(regionManager, blockVector)) {
				String regionId = (String) id;
				for (String wantedId : wantedIds) {
					if (wantedId.equals(regionId)) {
						return regionId;
					}
				}
			}
			return null;
		} catch (Exception | Error ex) {
			ex.printStackTrace();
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
			Object query = createQuery.invoke(regionContainer);
			Object flags = Array.newInstance(stateFlagClass, 1);
			Array.set(flags, 0, interactFlag != null ? interactFlag : useFlag);
			Object localPlayer = MethodUtils.invokeMethod(worldGuardPlugin, strings[32], new Object[]{player});
			Object weLocation = adaptLocation.invoke(null, location);
			return (Boolean) testState.invoke(query, weLocation, localPlayer, flags);
		} catch (Exception | Error ex) {
			if (LogHolder.debug) {
				ex.printStackTrace();
			}
			return false;
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	List<String> getRegionNames(Location location) {
		initHandles();
		List regionIds = null;
		try {
			Object regionManager = getRegionManager.invoke(regionContainer, adaptWorld.invoke(null, location.getWorld()));
			Object blockVector = asBlockVector.invoke(null, location);
			regionIds = (List) getApplicableRegionIds.invoke(regionManager, blockVector);
		} catch (Exception | Error ex) {
			ex.printStackTrace();
		}
		return regionIds;
	}

	@SuppressWarnings("rawtypes")
	String getTopRegionName(Location location) {
		initHandles();
		String topName = null;
		try {
			Object regionManager = getRegionManager.invoke(regionContainer, adaptWorld.invoke(null, location.getWorld()));
			Object blockVector = asBlockVector.invoke(null, location);
			int topPriority = -2147483647;
			for (Object region : (Iterable) getApplicableRegions.invoke(regionManager, blockVector)) {
				int priority = (Integer) getPriority.invoke(region);
				if (priority > topPriority) {
					topPriority = priority;
					topName = (String) getRegionId.invoke(region);
				}
			}
		} catch (Exception | Error ex) {
			ex.printStackTrace();
		}
		return topName;
	}

	boolean canUse(Player player, Location location) {
		initHandles();
		try {
			Object query = createQuery.invoke(regionContainer);
			Object flags = Array.newInstance(stateFlagClass, 1);
			Array.set(flags, 0, otherExplosionFlag);
			Object localPlayer = MethodUtils.invokeMethod(worldGuardPlugin, strings[31], new Object[]{player});
			Object weLocation = adaptLocation.invoke(null, location);
			return (Boolean) testState.invoke(query, weLocation, localPlayer, flags);
		} catch (Exception | Error ex) {
			if (LogHolder.debug) {
				ex.printStackTrace();
			}
			return false;
		}
	}
}
