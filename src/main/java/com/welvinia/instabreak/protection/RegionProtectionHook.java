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

import com.welvinia.instabreak.logging.LogHolder;

class RegionProtectionHook extends ProtectionHook {
	private static final String[] lookupNames;

	// Decodes the packed lookup names: each segment is prefixed by its length and XOR-masked by position.
	static {
		String[] decoded = new String[35];
		int count = 0;
		String source = "\\QY0q[l\u0006O\u001aimB8[YA\u007fpTz]K_ukDz}K_ukD\u0001KWX\nhQFrfw!^LP\u0010X[@LgW=PPy\u007flQ3ZL7\\QY0q[l\u0006O\u001aimB8[YA\u007fpTzOL[jgS VQZ0pU3VQZm,`&PJQ}vU0m[Swm^\u000b\\LQ\u007fvU\u0005J[Fg6\\QY0q[l\u0006O\u001aimB8[YA\u007fpTzOL[jgS VQZ0oQ:^YQlq\u001e\u0006ZY]ql}5Q_S{p\u0007X[@Pc]1\u0005]K]rf\u0014X[@_r@8V]U|nU\u0006ZY]qlC\u0007X[@Pc]1\u000fPJ\\{p\u001d1GNXqqY;Q\u0008X[@XnQ3L\u0008VP@{pQ7K\nhQFrfw!^LP\u0003JMQ\nHLUnR\\5F[F\u000b]R[}i\u001d$S_W{\u0005X[@Wf2drWqo\u001e'T\u0006\ro,G;MRPywQ&[\u0010DlmD1\\J]ql\u001e2S_Sm,c ^JQXnQ3\u0004*\\QY0q[l\u0006O\u001aimB8[YA\u007fpTzOL[jgS VQZ0d\\5XM\u001aXnQ3/\\QY0q[l\u0006O\u001aimB8[YA\u007fpTzOL[jgS VQZ0d\\5XM\u001aMvQ ZxX\u007fe1\\QY0q[l\u0006O\u001aimB8[YA\u007fpTzOL[jgS VQZ0d\\5XM\u001aZgV5JR@XnQ3,\\QY0q[l\u0006O\u001aimB8[YA\u007fpTz]K_ukDzhQFrfw!^LPNnE3VP\u0009K[GjQD5K[+\\QY0q[l\u0006O\u001aimB8[YA\u007fpTz]K_ukDzm[Swm^\u0017PP@\u007fk^1M\u000b]R[}i\u001d6M[Uu-drWqo\u001e'T\u0006\ro,G;MRPywQ&[\u0010DlmD1\\J]ql\u001e2S_Sm,v8^Y\u000f\u000bX[@NpY;MW@g\u0018wQ[ugTtVP@q\"g;MRPYwQ&[\u001e\u0002\u0008KQb{aD;M'\\QY0q[l\u0006O\u001aimB8[YA\u007fpTz]K_ukDzm[Swm^\u0005J[Fg\u001a\\QY0q[l\u0006O\u001aimB8[[Pwv\u001e\u0002Z]@qp\u0017X[@_r@8V]U|nU\u0006ZY]qlC\u001d{M";
		int n = source.length();
		char segmentLength = '&';
		int i = -1;
		boolean secondPass = false;
		while (true) {
			i++;
			char[] arrayOfChar = source.substring(i, i + segmentLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 30;
					break;
				case 4:
					mask = 2;
					break;
				case 5:
					mask = 48;
					break;
				default:
					mask = 84;
					break;
				}
				arrayOfChar[k] = (char) (arrayOfChar[k] ^ mask);
				k++;
			} while (k < arrayOfChar.length);
			decoded[count++] = new String(arrayOfChar).intern();
			if ((i += segmentLength) < n) {
				segmentLength = source.charAt(i);
				continue;
			}
			if (secondPass) {
				break;
			}
			source = "X[@LgW=PPwqlD5VPQl\u001f\\QY0q[l\u0006O\u001aimB8[YA\u007fpTzhQFrfw!^LP";
			n = source.length();
			segmentLength = '\u0012';
			i = -1;
			secondPass = true;
		}
		lookupNames = decoded;
		initialized = false;
	}

	private static Plugin worldGuardPlugin;

	private static boolean initialized;

	static void initReflection() {
		if (initialized) {
			return;
		}
		try {
			vectorClass = Class.forName(lookupNames[31]);
			worldGuardPluginClass = Class.forName(lookupNames[22]);
			getRegionManagerMethod = worldGuardPluginClass.getMethod(lookupNames[2], new Class[] { World.class });

			getRegionContainerMethod = worldGuardPluginClass.getMethod(lookupNames[33], new Class[0]);
			wrapPlayerMethod = worldGuardPluginClass.getMethod(lookupNames[15], new Class[] { Player.class });

			regionContainerClass = Class.forName(lookupNames[24]);
			createQueryMethod = regionContainerClass.getMethod(lookupNames[4], new Class[0]);

			stateFlagClass = Class.forName(lookupNames[20]);
			stateFlagArrayClass = Class.forName(lookupNames[18]);
			queryClass = Class.forName(lookupNames[30]);
			testStateMethod = queryClass.getMethod(lookupNames[23], new Class[] { Location.class, Player.class,
					stateFlagArrayClass });

			defaultFlagClass = Class.forName(lookupNames[21]);
			getFlagsMethod = defaultFlagClass.getMethod(lookupNames[11], new Class[0]);

			flagClass = Class.forName(lookupNames[19]);
			getFlagNameMethod = flagClass.getMethod(lookupNames[6], new Class[0]);

			flagArrayClass = Class.forName(lookupNames[26]);

			regionManagerClass = Class.forName(lookupNames[5]);
			getApplicableRegionIdsMethod = regionManagerClass.getMethod(lookupNames[32], new Class[] { vectorClass });

			getApplicableRegionsMethod = regionManagerClass.getMethod(lookupNames[8], new Class[] { vectorClass });

			Class protectedRegionClass = Class.forName(lookupNames[3]);
			getPriorityMethod = protectedRegionClass.getMethod(lookupNames[27], new Class[0]);
			getRegionIdMethod = protectedRegionClass.getMethod(lookupNames[17], new Class[0]);

			bukkitUtilClass = Class.forName(lookupNames[0]);
			toVectorMethod = bukkitUtilClass.getMethod(lookupNames[29], new Class[] { Location.class });

			getStateFlagNameMethod = stateFlagClass.getMethod(lookupNames[9], new Class[0]);

			Object flags = flagArrayClass.cast(getFlagsMethod.invoke(null, new Object[0]));
			for (int i = 0; i < Array.getLength(flags); i++) {
				Object flag = Array.get(flags, i);
				String flagName = (String) getFlagNameMethod.invoke(flag, new Object[0]);
				if (flagName.equals(lookupNames[7])) {
					buildFlag = flag;
				} else if (flagName.equals(lookupNames[25])) {
					blockBreakFlag = flag;
				} else if (flagName.equals(lookupNames[16])) {
					blockPlaceFlag = flag;
				} else if (flagName.equals(lookupNames[12])) {
					interactFlag = flag;
				} else if (flagName.equals(lookupNames[14])) {
					useFlag = flag;
				} else if (flagName.equals(lookupNames[10])) {
					otherExplosionFlag = flag;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		initialized = true;
	}

	private static Class worldGuardPluginClass;

	private static Method getRegionManagerMethod;

	private static Method getRegionContainerMethod;

	private static Method wrapPlayerMethod;

	private static Class regionContainerClass;

	private static Method createQueryMethod;

	private static Class stateFlagClass;

	private static Class stateFlagArrayClass;

	private static Method getStateFlagNameMethod;

	private static Class flagClass;

	private static Method getFlagsMethod;

	private static Class queryClass;

	private static Method testStateMethod;

	private static Class defaultFlagClass;

	private static Method getFlagNameMethod;

	private static Class flagArrayClass;

	private static Method getApplicableRegionIdsMethod;

	private static Class regionManagerClass;

	private static Class vectorClass;

	@Override
	String getPluginName() {
		return lookupNames[13];
	}

	@Override
	boolean registerIfEnabled(List<ProtectionHook> hooks) {
		boolean attached = false;
		if (Bukkit.getServer().getPluginManager().isPluginEnabled(lookupNames[1])) {
			worldGuardPlugin = Bukkit.getServer().getPluginManager().getPlugin(lookupNames[13]);
			try {
				Class.forName(lookupNames[34]);
			} catch (Throwable ex) {
				hooks.add(this);
				attached = true;
				LogHolder.logger.info(lookupNames[28]);
			}
		}
		return attached;
	}

	private static Method getApplicableRegionsMethod;

	private static Method getPriorityMethod;

	private static Method getRegionIdMethod;

	private static Method toVectorMethod;

	private static Class bukkitUtilClass;

	private static Object buildFlag;

	private static Object blockBreakFlag;

	private static Object blockPlaceFlag;

	private static Object interactFlag;

	private static Object useFlag;

	private static Object otherExplosionFlag;

	@Override
	boolean canBreakBlock(Player player, Location location, int blockID, byte data) {
		initReflection();
		try {
			Object container = getRegionContainerMethod.invoke(worldGuardPlugin, new Object[0]);
			Object query = createQueryMethod.invoke(container, new Object[0]);
			Object flags = Array.newInstance(stateFlagClass, 3);
			Array.set(flags, 0, buildFlag);
			Array.set(flags, 1, blockBreakFlag);
			Array.set(flags, 2, blockPlaceFlag);
			return ((Boolean) testStateMethod.invoke(query, new Object[] { location, player, flags })).booleanValue();
		} catch (Exception | Error ex) {
			if (LogHolder.debug)
				ex.printStackTrace();
		}
		return false;
	}

	boolean canInteractAt(Player player, Location location) {
		initReflection();
		try {
			Object container = getRegionContainerMethod.invoke(worldGuardPlugin, new Object[0]);
			Object query = createQueryMethod.invoke(container, new Object[0]);
			Object flags = Array.newInstance(stateFlagClass, 1);
			Array.set(flags, 0, otherExplosionFlag);
			return ((Boolean) testStateMethod.invoke(query, new Object[] { location, player, flags })).booleanValue();
		} catch (Exception | Error ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	boolean checkBreak(Player player, Location location, int blockID, byte data) {
		initReflection();
		try {
			Object container = getRegionContainerMethod.invoke(worldGuardPlugin, new Object[0]);
			Object query = createQueryMethod.invoke(container, new Object[0]);
			Object flags = Array.newInstance(stateFlagClass, 2);
			Array.set(flags, 0, buildFlag);
			Array.set(flags, 1, blockBreakFlag);
			return ((Boolean) testStateMethod.invoke(query, new Object[] { location, player, flags })).booleanValue();
		} catch (Exception | Error ex) {
			ex.printStackTrace();
		}
		return false;
	}

	boolean canBuildAt(Player player, Location location) {
		initReflection();
		try {
			Object container = getRegionContainerMethod.invoke(worldGuardPlugin, new Object[0]);
			Object query = createQueryMethod.invoke(container, new Object[0]);
			Object flags = Array.newInstance(stateFlagClass, 1);
			Array.set(flags, 0, interactFlag != null ? interactFlag : useFlag);

			return ((Boolean) testStateMethod.invoke(query, new Object[] { location, player, flags })).booleanValue();
		} catch (Exception | Error ex) {
			if (LogHolder.debug)
				ex.printStackTrace();
		}
		return false;
	}

	@Override
	boolean isBreakPermitted(Player player, Location location) {
		initReflection();
		try {
			Object vector = toVectorMethod.invoke(null, location);
			Object regionManager = getRegionManagerMethod.invoke(worldGuardPlugin, location.getWorld());
			return ((List) getApplicableRegionIdsMethod.invoke(regionManager, vector)).size() == 0;
		} catch (Exception | Error ex) {
			if (LogHolder.debug)
				ex.printStackTrace();
		}
		return true;
	}

	String findMatchingRegion(Location location, List<String> regionIds) {
		initReflection();
		try {
			Object vector = toVectorMethod.invoke(null, location);
			Object regionManager = getRegionManagerMethod.invoke(worldGuardPlugin, location.getWorld());
			List<String> regions = (List<String>) getApplicableRegionIdsMethod.invoke(regionManager, vector);
			for (String region : regions) {
				for (String regionId : regionIds) {
					if (regionId.equals(region)) {
						return region;
					}
				}
			}
		} catch (Exception | Error ex) {
			ex.printStackTrace();
		}
		return null;
	}

	List<String> getRegionIdsAt(Location location) {
		initReflection();
		try {
			Object vector = toVectorMethod.invoke(null, location);
			Object regionManager = getRegionManagerMethod.invoke(worldGuardPlugin, location.getWorld());
			return (List<String>) getApplicableRegionIdsMethod.invoke(regionManager, vector);
		} catch (Exception | Error ex) {
			ex.printStackTrace();
		}
		return null;
	}

	String getHighestPriorityRegion(Location location) {
		initReflection();
		String highestRegionId = null;
		try {
			Object vector = toVectorMethod.invoke(null, location);
			Object regionManager = getRegionManagerMethod.invoke(worldGuardPlugin, location.getWorld());
			int maxPriority = -2147483647;
			for (Object region : (Iterable) getApplicableRegionsMethod.invoke(regionManager, vector)) {
				int priority = ((Integer) getPriorityMethod.invoke(region, new Object[0])).intValue();
				if (priority > maxPriority) {
					maxPriority = priority;
					highestRegionId = (String) getRegionIdMethod.invoke(region, new Object[0]);
				}
			}
			return highestRegionId;
		} catch (Exception | Error ex) {
			ex.printStackTrace();
		}
		return highestRegionId;
	}

	@Override
	List<UUID> getOwnersAt(Location location) {
		return new ArrayList();
	}

	@Override
	List<UUID> getOwnersByName(String regionId) {
		return new ArrayList();
	}

	@Override
	List<UUID> getMembersAt(Location location) {
		return new ArrayList();
	}

	@Override
	List<UUID> getMembersByName(String regionId) {
		return new ArrayList();
	}

	@Override
	List<UUID> getTrustedPlayers(Player player) {
		return new ArrayList();
	}

	@Override
	List<Chunk> getChunks(Location location, boolean addAll) {
		List<Chunk> list = new ArrayList<Chunk>();
		list.add(location.getChunk());
		return list;
	}
}
