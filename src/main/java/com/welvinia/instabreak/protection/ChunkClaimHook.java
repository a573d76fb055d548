package com.welvinia.instabreak.protection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import com.welvinia.instabreak.core.hooks.config.Config;
import com.welvinia.instabreak.logging.LogHolder;

class ChunkClaimHook extends ProtectionHook {

	//
	// Resolved through reflection so there is no hard dependency on the hooked plugin
	//
	private static boolean initialized = false;
	private static Class<?> rocApi;
	private static Method rocApiInstance;
	private static Method rocApiRegionManager;
	private static Class<?> rocRegion;
	private static Method rocRegionGetID;
	private static Method rocRegionGetChunk;
	private static Class<?> rocMembers;
	private static Method rocMembersGetPlayer;
	private static Method rocMembersGetRegions;
	private static Class<?> rocUtils;
	private static Method rocUtilsGetUserMembership;
	private static Class<?> rocRegionManager;
	private static Method rocRegionManagerGetRegionManager;
	private static Method rocRegionManagerGetUserManager;
	private static Method rocRegionManagerGetUtils;
	private static Method rocRegionManagerGetRegionFromLocation;
	private static Class<?> rocUserManager;
	private static Method rocUserManagerGetMembership;
	private static Method rocUserManagerGetMembershipFromPlayer;
	private static Class<?> rocStates;
	private static Class<?> rocLocation;
	private static Class<?> rocPosition;
	private static Method rocLocationCoord;
	private static Field rocStatesInstance;
	private static Object rocStatesInst;
	private static Method rocStatesGetRegion;
	private static Constructor<?> rocLocationCtor;
	private static Class<?> rocRegionObject;
	private static Method rocRegionObjectGetRegionName;
	private static Method rocRegionObjectGetPosition;

	private static void initReflection() {
		if(!initialized) {
			try {
				rocApi = Class.forName(lookupNames[9]);

				rocApiInstance = rocApi.getMethod(lookupNames[26]);
				rocApiRegionManager = rocApi.getMethod(lookupNames[19]);

				rocRegion = Class.forName(lookupNames[5]);
				rocRegionGetID = rocRegion.getMethod(lookupNames[29]);
				rocRegionGetChunk = rocRegion.getMethod(lookupNames[11]);

				rocMembers = Class.forName(lookupNames[13]);
				rocMembersGetPlayer = rocMembers.getMethod(lookupNames[1]);
				rocMembersGetRegions = rocMembers.getMethod(lookupNames[12]);

				rocUtils = Class.forName(lookupNames[10]);
				rocUtilsGetUserMembership = rocUtils.getMethod(lookupNames[30]);

				rocRegionManager = Class.forName(lookupNames[17]);
				rocRegionManagerGetRegionManager = rocRegionManager.getMethod(lookupNames[15]);
				rocRegionManagerGetUserManager = rocRegionManager.getMethod(lookupNames[28]);
				rocRegionManagerGetUtils = rocRegionManager.getMethod(lookupNames[24]);
				rocRegionManagerGetRegionFromLocation = Class.forName(lookupNames[3])
						.getMethod(lookupNames[0], String.class);

				rocUserManager = Class.forName(lookupNames[14]);
				rocUserManagerGetMembership = rocUserManager.getMethod(lookupNames[8], OfflinePlayer.class);
				rocUserManagerGetMembershipFromPlayer = rocUserManager.getMethod(lookupNames[20], Player.class);

				rocStates = Class.forName(lookupNames[23]);
				rocLocation = Class.forName(lookupNames[6]);
				rocPosition = Class.forName(lookupNames[4]);
				rocLocationCoord = rocPosition.getMethod(lookupNames[16]);

				rocStatesInstance = rocStates.getField(lookupNames[7]);
				rocStatesInst = rocStatesInstance.get(null);
				rocStatesGetRegion = rocStates.getMethod(lookupNames[27], rocPosition);
				rocLocationCtor = rocPosition.getConstructor(Chunk.class);

				rocRegionObject = Class.forName(lookupNames[25]);
				rocRegionObjectGetRegionName = rocRegionObject.getMethod(lookupNames[22]);
				rocRegionObjectGetPosition = rocRegionObject.getMethod(lookupNames[18]);

			} catch(Exception e) {
				e.printStackTrace();
			}
			initialized = true;
		}
	}

	// Bulk decrypt set for reflexion
	private static final String[] lookupNames;

	static {
		String[] strings = new String[31];
		int i = 0;
		// bulk decrypt
		String str = "";
		int length = str.length();
		char partLength = 15;
		int index0 = -1;
		outer:
		while(true) {
			++index0;
			String substring = str.substring(index0, index0 + partLength);
			int which = -1;
			while(true) {
				char[] charArray = substring.toCharArray();
				int length1 = charArray.length;
				int j = 0;
				do {
					char xorKey;
					switch(j % 7) {
						case 0:
							xorKey = 'W';
							break;
						case 1:
							xorKey = 'J';
							break;
						case 2:
							xorKey = 'd';
							break;
						case 3:
							xorKey = 'v';
							break;
						case 4:
							xorKey = '$';
							break;
						case 5:
							xorKey = '\u0013';
							break;
						default:
							xorKey = 'J';
							break;
					}
					charArray[j] = (char)(charArray[j] ^ xorKey);
					++j;
				} while(length1 > j);

				String decoded = new String(charArray);
				decoded = decoded.intern();
				switch(which) {
					case 0:
						strings[i++] = decoded;
						if((index0 += partLength) < length) {
							partLength = str.charAt(index0);
							break;
						}
						lookupNames = strings;
						initialized = false;
						break outer;
					default:
						strings[i++] = decoded;
						if((index0 += partLength) < length) {
							partLength = str.charAt(index0);
							continue outer;
						}
						// switch over to the second encrypted block
						str = "";
						length = str.length();
						partLength = 14;
						index0 = -1;
						break;
				}
				++index0;
				substring = str.substring(index0, index0 + partLength);
				which = 0;
			}
		}

	}

	@Override
	String getName() {
		return lookupNames[2];
	}


	@Override
	boolean registerIfEnabled(List<ProtectionHook> list) {
		boolean bl = Config.flag;
		boolean val = Bukkit.getServer().getPluginManager().isPluginEnabled(lookupNames[21]);

		if(!bl) {
			if(val) {
				list.add(this);
				val = true;
			}
		}
		return val;
	}

	@Override
	boolean isBreakAllowed(Player player, Location pos, int breakTicks, byte breakFlags) {
		return checkBreakAllowed(player, pos, breakTicks, breakFlags);
	}

	@Override
	boolean checkBreakAllowed(Player player, Location pos, int breakTicks, byte breakFlags) {
		boolean bl = Config.flag;
		initReflection();
		try {
			Object api = rocApiInstance.invoke(null);
			Object apiRM = rocApiRegionManager.invoke(api);
			Object regionManager = rocRegionManagerGetRegionManager.invoke(apiRM);
			Object chunkPosition = rocLocationCtor.newInstance(pos.getChunk());
			Object rocRegionObject = rocStatesGetRegion.invoke(regionManager, chunkPosition);
			String region = (String)rocRegionObjectGetRegionName.invoke(rocRegionObject);

			if(bl) {
				return region.equals(region);
			}
			if(region != null) {
				// the region's name has to match the breaking player's name
				String flyerName = player.getName();
				return flyerName.equals(region);
			}
			// no region at this chunk
			return true;
		} catch(Exception | Error e) {
			if(bl) {
				return LogHolder.debug;
			}
			if(LogHolder.debug) {
				e.printStackTrace();
			}
			return true;
		}
	}

	@Override
	boolean isTrusted(Player player, Location pos) {
		initReflection();
		try {
			List<UUID> owners = getMembers(pos);
			return owners.contains(player.getUniqueId());
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	List<Chunk> getClaimedChunks(Location pos, boolean b) {
		boolean bl = Config.flag;
		// collects the chunks of every region whose name matches the region at pos
		List<Chunk> list = new ArrayList<>();
		initReflection();
		try {
			Object rocapiInst = rocStatesInst;
			if(!bl) {
				if(rocStatesInst == null) {
					return list;
				}
				rocapiInst = rocApiInstance.invoke(null);
			}
			Object region = rocApiRegionManager.invoke(rocapiInst);
			Object arr = rocRegionManagerGetRegionManager.invoke(region);
			Object positionInstance = rocLocationCtor.newInstance(pos.getChunk());
			Object rocRegionObject = rocStatesGetRegion.invoke(arr, positionInstance);
			String region1 = (String)rocRegionObjectGetRegionName.invoke(rocRegionObject);
			Object regions = region1;
			if(!bl) {
				if(region1 == null) {
					return list;
				}
				regions = rocStatesInst;
			}

			// loop and add
			Iterator<?> iter = ((Map<?, ?>)regions).values().iterator();

			while(iter.hasNext()) {
				Object custom = iter.next();
				String region2 = (String)rocRegionObjectGetRegionName.invoke(custom);
				if(bl) break;
				if(region1.equals(region2)) {
					Object location = rocRegionObjectGetPosition.invoke(custom);
					Chunk positionChunk = (Chunk)rocLocationCoord.invoke(location);
					list.add(positionChunk);
				}
			}
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	List<UUID> getOwners(Location pos) {
		boolean b = Config.flag;
		List<UUID> owners = new ArrayList<>();
		initReflection();
		try {
			Object api = rocApiInstance.invoke(null);
			Object inst = rocApiRegionManager.invoke(api);
			Object mgr = rocRegionManagerGetRegionManager.invoke(inst);
			Object posinst = rocLocationCtor.newInstance(pos.getChunk());
			Object region = rocStatesGetRegion.invoke(mgr, posinst);
			String player = (String)rocRegionObjectGetRegionName.invoke(region);
			if(!b && player == null) {
				return owners;
			}
			OfflinePlayer bp = Bukkit.getOfflinePlayer(player);
			owners.add(bp.getUniqueId());
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return owners;
	}

	@Override
	List<UUID> getOwnersOf(String owner) {
		List<UUID> list = new ArrayList<>();
		initReflection();
		try {
			Object instance = rocApiInstance.invoke(null);
			Object inst = rocApiRegionManager.invoke(instance);
			inst = rocRegionManagerGetRegionManager.invoke(inst);
			inst = rocRegionManagerGetUtils.invoke(null);
			inst = rocRegionManagerGetRegionFromLocation.invoke(inst, owner);
			Object location = rocRegionGetChunk.invoke(inst);
			list = getOwners((Location)location);
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	List<UUID> getMembers(Location pos) {
		boolean b = Config.flag;
		// Get members of the region
		List<UUID> owners = new ArrayList<>();
		initReflection();
		try {
			Object api = rocApiInstance.invoke(null);
			Object inst = rocApiRegionManager.invoke(api);
			Object mgr = rocRegionManagerGetRegionManager.invoke(inst);
			Object posinst = rocLocationCtor.newInstance(pos.getChunk());
			Object region = posinst;
			if(!b) {
				if(posinst == null) {
					return owners;
				}
				region = rocStatesGetRegion.invoke(mgr, posinst);
			}
			Object regionName = region;
			if(!b) {
				if(region == null) {
					return owners;
				}
				regionName = rocRegionObjectGetRegionName.invoke(region);
			}
			String player = (String)regionName;
			if(!b && player == null) {
				return owners;
			}
			OfflinePlayer bp = Bukkit.getOfflinePlayer(player);
			inst = rocRegionManagerGetUserManager.invoke(inst);
			inst = rocUserManagerGetMembership.invoke(inst, bp);
			inst = rocUtilsGetUserMembership.invoke(inst);
			inst = rocMembersGetRegions.invoke(inst);
			if(!b) {
				if(inst == null) {
					return owners;
				}
				inst = rocRegionGetID.invoke(inst);
			}
			return (List<UUID>)inst;
		} catch(Exception | Error e) {
			e.printStackTrace();
			return owners;
		}
	}

	@Override
	List<UUID> getPlayerClaims(Player player) {
		boolean b = Config.flag;
		List<UUID> owners = new ArrayList<>();
		initReflection();
		try {
			Object api = rocApiInstance.invoke(null);
			Object inst = rocApiRegionManager.invoke(api);
			inst = rocRegionManagerGetUserManager.invoke(inst);
			inst = rocUserManagerGetMembershipFromPlayer.invoke(inst, player);
			Object members = rocMembersGetRegions.invoke(inst);
			if(!b) {
				if(members == null) {
					return owners;
				}
				members = rocRegionGetID.invoke(members);
			}
			owners = (List<UUID>)members;
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return owners;

	}

	@Override
	List<UUID> getMemberClaims(String member) {
		List<UUID> list = new ArrayList<>();
		boolean b = Config.flag;
		initReflection();
		try {
			Object api = rocApiInstance.invoke(null);
			Object inst = rocApiRegionManager.invoke(api);
			inst = rocRegionManagerGetRegionManager.invoke(inst);
			inst = rocRegionManagerGetUtils.invoke(null);
			inst = rocRegionManagerGetRegionFromLocation.invoke(inst, member);
			if(!b) {
				if(inst == null) {
					return list;
				}
				inst = rocRegionGetID.invoke(inst);
			}
			list = (List<UUID>)inst;
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return list;
	}

}
