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
	private static Class<?> kingdomsClass;
	private static Method kingdomsGetInstance;
	private static Method kingdomsGetManagers;
	private static Class<?> kingdomClass;
	private static Method kingdomGetMembersList;
	private static Method kingdomGetNexusLoc;
	private static Class<?> kingdomPlayerClass;
	private static Method kingdomPlayerGetPlayer;
	private static Method kingdomPlayerGetKingdom;
	private static Class<?> offlineKingdomPlayerClass;
	private static Method offlineKingdomPlayerGetKingdomPlayer;
	private static Class<?> gameManagementClass;
	private static Method gameManagementGetLandManager;
	private static Method gameManagementGetPlayerManager;
	private static Method gameManagementGetKingdomManager;
	private static Method kingdomManagerGetKingdomByName;
	private static Class<?> playerManagerClass;
	private static Method playerManagerGetOfflineKingdomPlayer;
	private static Method playerManagerGetSession;
	private static Class<?> landManagerClass;
	private static Class<?> simpleLocationClass;
	private static Class<?> simpleChunkLocationClass;
	private static Method simpleChunkLocationToChunk;
	private static Field landListField;
	private static Object landList;
	private static Method landManagerGetOrLoadLand;
	private static Constructor<?> simpleChunkLocationCtor;
	private static Class<?> landClass;
	private static Method landGetOwner;
	private static Method landGetLoc;

	private static void initReflection() {
		if(!initialized) {
			try {
				kingdomsClass = Class.forName(lookupNames[9]);

				kingdomsGetInstance = kingdomsClass.getMethod(lookupNames[26]);
				kingdomsGetManagers = kingdomsClass.getMethod(lookupNames[19]);

				kingdomClass = Class.forName(lookupNames[5]);
				kingdomGetMembersList = kingdomClass.getMethod(lookupNames[29]);
				kingdomGetNexusLoc = kingdomClass.getMethod(lookupNames[11]);

				kingdomPlayerClass = Class.forName(lookupNames[13]);
				kingdomPlayerGetPlayer = kingdomPlayerClass.getMethod(lookupNames[1]);
				kingdomPlayerGetKingdom = kingdomPlayerClass.getMethod(lookupNames[12]);

				offlineKingdomPlayerClass = Class.forName(lookupNames[10]);
				offlineKingdomPlayerGetKingdomPlayer = offlineKingdomPlayerClass.getMethod(lookupNames[30]);

				gameManagementClass = Class.forName(lookupNames[17]);
				gameManagementGetLandManager = gameManagementClass.getMethod(lookupNames[15]);
				gameManagementGetPlayerManager = gameManagementClass.getMethod(lookupNames[28]);
				gameManagementGetKingdomManager = gameManagementClass.getMethod(lookupNames[24]);
				kingdomManagerGetKingdomByName = Class.forName(lookupNames[3])
						.getMethod(lookupNames[0], String.class);

				playerManagerClass = Class.forName(lookupNames[14]);
				playerManagerGetOfflineKingdomPlayer = playerManagerClass.getMethod(lookupNames[8], OfflinePlayer.class);
				playerManagerGetSession = playerManagerClass.getMethod(lookupNames[20], Player.class);

				landManagerClass = Class.forName(lookupNames[23]);
				simpleLocationClass = Class.forName(lookupNames[6]);
				simpleChunkLocationClass = Class.forName(lookupNames[4]);
				simpleChunkLocationToChunk = simpleChunkLocationClass.getMethod(lookupNames[16]);

				landListField = landManagerClass.getField(lookupNames[7]);
				landList = landListField.get(null);
				landManagerGetOrLoadLand = landManagerClass.getMethod(lookupNames[27], simpleChunkLocationClass);
				simpleChunkLocationCtor = simpleChunkLocationClass.getConstructor(Chunk.class);

				landClass = Class.forName(lookupNames[25]);
				landGetOwner = landClass.getMethod(lookupNames[22]);
				landGetLoc = landClass.getMethod(lookupNames[18]);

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
	boolean registerIfEnabled(List<ProtectionHook> loadedHooks) {
		boolean flag = Config.flag;
		boolean pluginEnabled = Bukkit.getServer().getPluginManager().isPluginEnabled(lookupNames[21]);

		if(!flag) {
			if(pluginEnabled) {
				loadedHooks.add(this);
				pluginEnabled = true;
			}
		}
		return pluginEnabled;
	}

	@Override
	boolean canBreakBlock(Player player, Location pos, int typeId, byte data) {
		return checkBreak(player, pos, typeId, data);
	}

	@Override
	boolean checkBreak(Player player, Location pos, int typeId, byte data) {
		boolean flag = Config.flag;
		initReflection();
		try {
			Object kingdoms = kingdomsGetInstance.invoke(null);
			Object managers = kingdomsGetManagers.invoke(kingdoms);
			Object landManager = gameManagementGetLandManager.invoke(managers);
			Object chunkLocation = simpleChunkLocationCtor.newInstance(pos.getChunk());
			Object land = landManagerGetOrLoadLand.invoke(landManager, chunkLocation);
			String owner = (String)landGetOwner.invoke(land);

			if(flag) {
				return owner.equals(owner);
			}
			if(owner != null) {
				// the owner's name has to match the breaking player's name
				return player.getName().equals(owner);
			}
			// unclaimed chunk: no owner
			return true;
		} catch(Exception | Error e) {
			if(flag) {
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
			return getMembersAt(pos).contains(player.getUniqueId());
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	List<Chunk> getChunks(Location pos, boolean b) {
		boolean flag = Config.flag;
		// collects the chunks of every land whose owner matches the owner of the land at pos
		List<Chunk> chunks = new ArrayList<>();
		initReflection();
		try {
			Object kingdoms = landList;
			if(!flag) {
				if(landList == null) {
					return chunks;
				}
				kingdoms = kingdomsGetInstance.invoke(null);
			}
			Object managers = kingdomsGetManagers.invoke(kingdoms);
			Object landManager = gameManagementGetLandManager.invoke(managers);
			Object chunkLocation = simpleChunkLocationCtor.newInstance(pos.getChunk());
			Object land = landManagerGetOrLoadLand.invoke(landManager, chunkLocation);
			String owner = (String)landGetOwner.invoke(land);
			Object lands = owner;
			if(!flag) {
				if(owner == null) {
					return chunks;
				}
				lands = landList;
			}

			Iterator<?> iter = ((Map<?, ?>)lands).values().iterator();

			while(iter.hasNext()) {
				Object otherLand = iter.next();
				String otherOwner = (String)landGetOwner.invoke(otherLand);
				if(flag) break;
				if(owner.equals(otherOwner)) {
					Object landLoc = landGetLoc.invoke(otherLand);
					chunks.add((Chunk)simpleChunkLocationToChunk.invoke(landLoc));
				}
			}
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return chunks;
	}

	@Override
	List<UUID> getOwnersAt(Location pos) {
		boolean flag = Config.flag;
		List<UUID> owners = new ArrayList<>();
		initReflection();
		try {
			Object kingdoms = kingdomsGetInstance.invoke(null);
			Object managers = kingdomsGetManagers.invoke(kingdoms);
			Object landManager = gameManagementGetLandManager.invoke(managers);
			Object chunkLocation = simpleChunkLocationCtor.newInstance(pos.getChunk());
			Object land = landManagerGetOrLoadLand.invoke(landManager, chunkLocation);
			String owner = (String)landGetOwner.invoke(land);
			if(!flag && owner == null) {
				return owners;
			}
			owners.add(Bukkit.getOfflinePlayer(owner).getUniqueId());
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return owners;
	}

	@Override
	List<UUID> getOwnersByName(String kingdomName) {
		List<UUID> list = new ArrayList<>();
		initReflection();
		try {
			Object kingdoms = kingdomsGetInstance.invoke(null);
			Object inst = kingdomsGetManagers.invoke(kingdoms);
			inst = gameManagementGetLandManager.invoke(inst);
			inst = gameManagementGetKingdomManager.invoke(null);
			inst = kingdomManagerGetKingdomByName.invoke(inst, kingdomName);
			Object nexusLoc = kingdomGetNexusLoc.invoke(inst);
			list = getOwnersAt((Location)nexusLoc);
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	List<UUID> getMembersAt(Location pos) {
		boolean flag = Config.flag;
		// Get members of the kingdom of the player named as owner of the land at pos
		List<UUID> members = new ArrayList<>();
		initReflection();
		try {
			Object kingdoms = kingdomsGetInstance.invoke(null);
			Object inst = kingdomsGetManagers.invoke(kingdoms);
			Object landManager = gameManagementGetLandManager.invoke(inst);
			Object chunkLocation = simpleChunkLocationCtor.newInstance(pos.getChunk());
			Object land = chunkLocation;
			if(!flag) {
				if(chunkLocation == null) {
					return members;
				}
				land = landManagerGetOrLoadLand.invoke(landManager, chunkLocation);
			}
			Object ownerName = land;
			if(!flag) {
				if(land == null) {
					return members;
				}
				ownerName = landGetOwner.invoke(land);
			}
			String owner = (String)ownerName;
			if(!flag && owner == null) {
				return members;
			}
			OfflinePlayer ownerPlayer = Bukkit.getOfflinePlayer(owner);
			inst = gameManagementGetPlayerManager.invoke(inst);
			inst = playerManagerGetOfflineKingdomPlayer.invoke(inst, ownerPlayer);
			inst = offlineKingdomPlayerGetKingdomPlayer.invoke(inst);
			inst = kingdomPlayerGetKingdom.invoke(inst);
			if(!flag) {
				if(inst == null) {
					return members;
				}
				inst = kingdomGetMembersList.invoke(inst);
			}
			return (List<UUID>)inst;
		} catch(Exception | Error e) {
			e.printStackTrace();
			return members;
		}
	}

	@Override
	List<UUID> getTrustedPlayers(Player player) {
		boolean flag = Config.flag;
		List<UUID> trusted = new ArrayList<>();
		initReflection();
		try {
			Object kingdoms = kingdomsGetInstance.invoke(null);
			Object inst = kingdomsGetManagers.invoke(kingdoms);
			inst = gameManagementGetPlayerManager.invoke(inst);
			inst = playerManagerGetSession.invoke(inst, player);
			Object members = kingdomPlayerGetKingdom.invoke(inst);
			if(!flag) {
				if(members == null) {
					return trusted;
				}
				members = kingdomGetMembersList.invoke(members);
			}
			trusted = (List<UUID>)members;
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return trusted;

	}

	@Override
	List<UUID> getMembersByName(String kingdomName) {
		List<UUID> list = new ArrayList<>();
		boolean flag = Config.flag;
		initReflection();
		try {
			Object kingdoms = kingdomsGetInstance.invoke(null);
			Object inst = kingdomsGetManagers.invoke(kingdoms);
			inst = gameManagementGetLandManager.invoke(inst);
			inst = gameManagementGetKingdomManager.invoke(null);
			inst = kingdomManagerGetKingdomByName.invoke(inst, kingdomName);
			if(!flag) {
				if(inst == null) {
					return list;
				}
				inst = kingdomGetMembersList.invoke(inst);
			}
			list = (List<UUID>)inst;
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
		return list;
	}

}
