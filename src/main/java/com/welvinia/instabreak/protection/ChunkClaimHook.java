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
		String str = "0/\u0010=M}-3%\u00098E~/3\u00090/\u0010&Hr328\u0008\u001c#\n\u0011@|'$(88\u0003XOz$0.\u000b\u001bW='6$\u0005\u0011Aad0+\u0009\u0013\nX#9-\u0000\u0019I^+9+\u0003\u0013V/88\u0003XOz$0.\u000b\u001bW=)8$\u0017\u0002E}>$d\u0008\u0017Jwd\u0004#\u0009\u0006Hv\u0009??\n\u001dh|)6>\r\u0019J&88\u0003XOz$0.\u000b\u001bW=)8$\u0017\u0002E}>$d\u000f\u001fJt.8'J=M}-3%\u0009*88\u0003XOz$0.\u000b\u001bW=)8$\u0017\u0002E}>$d\u0008\u0017Jwd\u0004#\u0009\u0006Hv\u00068)\u0005\u0002M|$\u0008;+\n\u0012hz9#\u00170/\u00109Bu&>$\u0001=M}-3%\u0009&Hr328\u001a88\u0003XOz$0.\u000b\u001bW='6#\nXoz$0.\u000b\u001bW288\u0003XOz$0.\u000b\u001bW=)8$\u0017\u0002E}>$d\u0014\u001aEj/%d+\u0010B\u007f#9//\u001fJt.8'4\u001aEj/%\u000c0/\u00108Ak?$\u0015\u0008\u0019G\n0/\u0010=M}-3%\u0009+88\u0003XOz$0.\u000b\u001bW=)8$\u0017\u0002E}>$d\u0014\u001aEj/%d/\u001fJt.8'4\u001aEj/%'88\u0003XOz$0.\u000b\u001bW='6$\u0005\u0011Aad0+\u0009\u0013\nC&63\u0001\u0004ir$6-\u0001\u0004";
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
						str = "0/\u0010:E}.\u001a+\n\u0017Cv8\u0007#%'\u001eQ}!(88\u0003XOz$0.\u000b\u001bW='6$\u0005\u0011Aad0+\u0009\u0013\nT+:/)\u0017Jr-2'\u0001\u0018P\u00060/\u0010:Kp\u000b0/\u0010;E}+0/\u0016\u0005\n0/\u0010%A`9>%\n\u0008\u001c#\n\u0011@|'$\u00080/\u00109S}/%%88\u0003XOz$0.\u000b\u001bW='6$\u0005\u0011Aad0+\u0009\u0013\n_+9.)\u0017Jr-28\u00110/\u0010=M}-3%\u0009;E}+0/\u0016 88\u0003XOz$0.\u000b\u001bW=)8$\u0017\u0002E}>$d\u0008\u0017Jwd\u001b+\n\u0012\u000b0/\u0010?J`>6$\u0007\u0013\r0/\u00109V_%6.(\u0017Jw\u00100/\u0010&Hr328)\u0017Jr-28\u000e0/\u0010;A~(28\u0017:M`>\u00100/\u0010=M}-3%\u0009&Hr328";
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
	String getPluginName() {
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
	boolean canBreakBlock(Player player, Location pos, int breakTicks, byte breakFlags) {
		return checkBreak(player, pos, breakTicks, breakFlags);
	}

	@Override
	boolean checkBreak(Player player, Location pos, int breakTicks, byte breakFlags) {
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
			return false;
		}
	}

	@Override
	boolean isBreakPermitted(Player player, Location pos) {
		initReflection();
		try {
			List<UUID> owners = getMembersAt(pos);
			return owners.contains(player.getUniqueId());
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	List<Chunk> getChunks(Location pos, boolean b) {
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
	List<UUID> getOwnersAt(Location pos) {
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
	List<UUID> getOwnersByName(String owner) {
		List<UUID> list = new ArrayList<>();
		initReflection();
		try {
			Object instance = rocApiInstance.invoke(null);
			Object inst = rocApiRegionManager.invoke(instance);
			inst = rocRegionManagerGetRegionManager.invoke(inst);
			inst = rocRegionManagerGetUtils.invoke(null);
			inst = rocRegionManagerGetRegionFromLocation.invoke(inst, owner);
			Object location = rocRegionGetChunk.invoke(inst);
			list = getOwnersAt((Location)location);
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	List<UUID> getMembersAt(Location pos) {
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
	List<UUID> getTrustedPlayers(Player player) {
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
	List<UUID> getMembersByName(String member) {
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
