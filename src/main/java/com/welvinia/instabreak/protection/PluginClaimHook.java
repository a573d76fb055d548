package com.welvinia.instabreak.protection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

import com.welvinia.instabreak.internal.protection.common.Config;
import com.welvinia.instabreak.logging.LogHolder;

class PluginClaimHook extends ProtectionHook {

    private static boolean initialized;
    private static Class<?> blockClass;
    private static Method getBlockMethod;
    private static Method getChunkMethod;
    private static Class<?> serverClass;
    private static Method getServerMethod;
    private static Method getWorldMethod;
    private static Method getChunkSetMethod;
    private static Class<?> worldClass;
    private static Class<?> enumClass;
    private static Class<?> regionClass;
    private static Method getRegionSetMethod;
    private static Class<?> memberClass;
    private static Method getRoleMethod;
    private static Method getMembersMethod;
    private static Method isMemberMethod;
    private static Class<?> memberTypeClass;
    private static Class<?> playerListClass;
    private static Method getPlayerListMethod;
    private static Method getOwnerMethod;
    private static Method getPlayerByNameMethod;
    private static Method getUuidsMethod;
    private static Method getPlayerMethod;
    private static Method getMemberMethod;
    private static Method getUuidMethod;
    private static Method getEnumConstantMethod;
    private static final String[] strings;

    static {
        // the names are stored XOR-encoded as length-prefixed segments in two packed sources
        String[] decoded = new String[29];
        int count = 0;
        String packed = "i\u0006I6j\u0014rc\u0006,m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=?}z\nI\r=\u001crm\u0017T\u001b}\u0019|b\u000f*m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=?}z\nI\r=\u0018|o\u0011Y7|6\u007f\u0009i\u0006I7{/}e\u0010";
        int packedLength = packed.length();
        int segmentLength = 9;
        int position = -1;
        boolean secondSource = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 14;
                        break;
                    case 1:
                        key = 99;
                        break;
                    case 2:
                        key = 61;
                        break;
                    case 3:
                        key = 116;
                        break;
                    case 4:
                        key = 19;
                        break;
                    case 5:
                        key = 90;
                        break;
                    default:
                        key = 19;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (secondSource) {
                break;
            }
            packed = "x\u0002Q\u0001v\u0015u\u0003i\u0006I\u0009i\u0006I$\u007f;jk\u0011\ri\u0006I&v6rz\nR\u001aG5\"m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0019r)`g\u0015X\u0017|(v \u0013NZC\u0009(m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=?}z\nI\r=\u001crm\u0017T\u001b}\u0007x\u0002Q\u0001v\u0015u.m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=\u0008vb\u0002I\u001d|4Co\u0011I\u001dp3co\u0017R\u0006\u001dm\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=\u0008vb\u000bg\u0010m\u0011a7zz\u0017X\u0010\ni\u0006I2r9gg\u000cS\u000bi\u0006I9C6rw\u0006O\u0007\u0007i\u0006I:|4v\u0003i\u0006I\u000ci\u0006I2r9gg\u000cS5g&m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=?}z\nI\r=\u0017Ck\u0011P\u0006B&|0V\u0008(m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=?}z\nI\r=\u0017Cb\u0002D\u0011a\ro\u0010\u007f\u0001x1zz U\u0001}1\u0002<M\u0006B&|0V\u0008\u000ci\u0006I$v(~L\u0016T\u0018w\u0008H\u0002^\u0000z5}}\u0007i\u0006I!f3w\u0008H\u0002^\u0000z5}}";
            packedLength = packed.length();
            segmentLength = 7;
            position = -1;
            secondSource = true;
        }
        strings = decoded;
        initialized = false;
    }

    @Override
    List<Chunk> getChunks(Location location, boolean fuckingTickled) {
        initReflection();
        boolean shortCircuit = Config.shortCircuit;

        List<Chunk> chunks = new ArrayList<>();


        try {
            Object world = getWorldMethod.invoke(getServerMethod.invoke(null), getBlockMethod.invoke(null, location));
            Object blockChunks = world;
            if (!shortCircuit) {
                if (world == null) {
                    return chunks;
                }
                blockChunks = getChunkSetMethod.invoke(getServerMethod.invoke(null), world);
            }
            for (Object blockChunk : (Set<?>) blockChunks) {
                chunks.add((Chunk) getChunkMethod.invoke(blockChunk));
                if (shortCircuit) {
                    return chunks;
                }
            }
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
        return chunks;
    }

    @Override
    List<UUID> getOwnersAt(Location location) {
        boolean shortCircuit = Config.shortCircuit;
        initReflection();

        List<UUID> memberUuids = new ArrayList<>();

        try {
            Object world = getWorldMethod.invoke(getServerMethod.invoke(null), getBlockMethod.invoke(null, location));
            Object regionList = world;
            if (!shortCircuit) {
                if (world == null) {
                    return memberUuids;
                }
                regionList = getUuidsMethod.invoke(world);
            }
            List<?> regions = (List<?>) regionList;
            Enum<?> type = (Enum<?>) getEnumConstantMethod.invoke(null, enumClass, strings[24]);

            for (int i = 0; i < regions.size(); i++) {
                Object region = regions.get(i);
                Enum<?> role = (Enum<?>) getRoleMethod.invoke(region, world);
                if (shortCircuit) {
                    return memberUuids;
                }

                if (role.equals(type)) {
                    memberUuids.add((UUID) getUuidMethod.invoke(region));
                }
            }
        } catch (Exception ex) {
            if (LogHolder.debug) {
                ex.printStackTrace();
            }
        }
        return memberUuids;
    }

    @Override
    List<UUID> getOwnersByName(String name) {
        boolean shortCircuit = Config.shortCircuit;
        initReflection();

        List<UUID> memberUuids = new ArrayList<>();

        try {
            Object world = getPlayerByNameMethod.invoke(getPlayerListMethod.invoke(null), name);
            Object regionList = world;
            if (!shortCircuit) {
                if (world == null) {
                    return memberUuids;
                }
                regionList = getUuidsMethod.invoke(world);
            }
            List<?> regions = (List<?>) regionList;
            Enum<?> type = (Enum<?>) getEnumConstantMethod.invoke(null, enumClass, strings[20]);

            for (int i = 0; i < regions.size(); i++) {
                Object region = regions.get(i);
                Enum<?> role = (Enum<?>) getRoleMethod.invoke(region, world);
                if (shortCircuit) {
                    return memberUuids;
                }

                if (role.equals(type)) {
                    memberUuids.add((UUID) getUuidMethod.invoke(region));
                }
            }
        } catch (Exception ex) {
            if (LogHolder.debug) {
                ex.printStackTrace();
            }
        }
        return memberUuids;
    }

    @Override
    List<UUID> getMembersAt(Location location) {
        initReflection();
        boolean shortCircuit = Config.shortCircuit;

        List<UUID> ownerUuids = new ArrayList<>();

        try {
            Object world = getWorldMethod.invoke(getServerMethod.invoke(null), getBlockMethod.invoke(null, location));
            Object memberSet = world;
            if (!shortCircuit) {
                if (world == null) {
                    return ownerUuids;
                }
                memberSet = getUuidsMethod.invoke(world);
            }
            for (Object member : (List<?>) memberSet) {
                ownerUuids.add((UUID) getUuidMethod.invoke(member));
                if (shortCircuit) {
                    return ownerUuids;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ownerUuids;
    }

    @Override
    List<UUID> getTrustedPlayers(Player player) {
        initReflection();
        boolean shortCircuit = Config.shortCircuit;

        List<UUID> friends = new ArrayList<>();

        try {
            Object playerRegion = isMemberMethod.invoke(null, player);
            Object playerMembers = getMembersMethod.invoke(playerRegion);

            List<?> uuids = (List<?>) getUuidsMethod.invoke(playerMembers);
            for (Object o : uuids) {
                Player online = (Player) getPlayerMethod.invoke(o);
                friends.add(online.getUniqueId());
                if (shortCircuit) {
                    return friends;
                }
            }


        } catch (Exception ignored) {
        }

        return friends;
    }

    @Override
    List<UUID> getMembersByName(String name) {
        initReflection();
        boolean shortCircuit = Config.shortCircuit;

        List<UUID> playerUuids = new ArrayList<>();

        try {
            Object world = getPlayerByNameMethod.invoke(getPlayerListMethod.invoke(null), name);
            Object regionList = world;
            if (!shortCircuit) {
                if (world == null) {
                    return playerUuids;
                }
                regionList = getUuidsMethod.invoke(world);
            }
            for (Object region : (List<?>) regionList) {
                playerUuids.add((UUID) getUuidMethod.invoke(region));
                if (shortCircuit) {
                    return playerUuids;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return playerUuids;
    }

    @Override
    boolean registerIfEnabled(List<ProtectionHook> loadedHooks) {
        boolean enabled = Bukkit.getServer().getPluginManager().isPluginEnabled(strings[26]);
        if (Config.shortCircuit)
            return enabled;
        if (enabled) {

            PluginDescriptionFile pdf = Bukkit.getServer().getPluginManager().getPlugin(strings[28]).getDescription();
            boolean versionMatches = pdf.getVersion().startsWith(strings[23]);
            if (Config.shortCircuit)
                return versionMatches;
            if (versionMatches) {
                loadedHooks.add(this);
                return true;
            }
        }
        return false;
    }

    @Override
    String getPluginName() {
        return strings[28];
    }

    @Override
    boolean canBreakBlock(Player player, Location blockLocation, int blockGlob, byte blockButt) {
        return checkBreak(player, blockLocation, blockGlob, blockButt);
    }

    @Override
    boolean checkBreak(Player player, Location blockLocation, int blockGlob, byte blockButt) {

        boolean shortCircuit = Config.shortCircuit;
        initReflection();

        try {
            Object region = getWorldMethod.invoke(getServerMethod.invoke(null), getBlockMethod.invoke(null, blockLocation));

            Object regions = getRegionSetMethod.invoke(null);

            Object playerWrapper = isMemberMethod.invoke(null, player);
            Object playerRole = getRoleMethod.invoke(playerWrapper, region);

            return (boolean) getMemberMethod.invoke(region, regions, playerRole);

        } catch (Exception ex) {
            if (shortCircuit) {
                return false;
            }
            if (LogHolder.debug) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    @Override
    boolean isBreakPermitted(Player player, Location location) {
        boolean shortCircuit = Config.shortCircuit;
        initReflection();
        try {
            Object sync = getWorldMethod.invoke(getServerMethod.invoke(null), getBlockMethod.invoke(null, location));
            Object server = getPlayerListMethod.invoke(null);
            return getOwnerMethod.invoke(server).equals(sync);
        } catch (Exception | Error ex) {
            if (shortCircuit) {
                return false;
            }
            if (LogHolder.debug) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    static void initReflection() {
        if (initialized) {
            return;
        }

        try {
            worldClass = Class.forName(strings[9]);
            blockClass = Class.forName(strings[8]);
            getBlockMethod = blockClass.getMethod(strings[4], Location.class);
            getChunkMethod = blockClass.getMethod(strings[22]);
            serverClass = Class.forName(strings[2]);
            getServerMethod = serverClass.getMethod(strings[17]);
            getWorldMethod = serverClass.getMethod(strings[18], blockClass);
            getChunkSetMethod = serverClass.getMethod(strings[3], worldClass);
            enumClass = Class.forName(strings[12]);
            memberTypeClass = Class.forName(strings[11]);
            regionClass = Class.forName(strings[19]);
            getRegionSetMethod = regionClass.getMethod(strings[25]);
            memberClass = Class.forName(strings[21]);
            getRoleMethod = memberClass.getMethod(strings[7], memberTypeClass);
            getMembersMethod = memberClass.getMethod(strings[14]);
            getMemberMethod = worldClass.getMethod(strings[13], regionClass, enumClass);

            playerListClass = Class.forName(strings[1]);
            getPlayerListMethod = playerListClass.getMethod(strings[5]);
            getOwnerMethod = playerListClass.getMethod(strings[16]);
            getPlayerByNameMethod = playerListClass.getMethod(strings[0], String.class);
            getUuidsMethod = worldClass.getMethod(strings[15]);
            getPlayerMethod = memberClass.getMethod(strings[6]);
            isMemberMethod = memberClass.getMethod(strings[5], Object.class);
            getUuidMethod = memberClass.getMethod(strings[27]);

            getEnumConstantMethod = enumClass.getMethod(strings[10], Class.class, String.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        initialized = true;
    }

}
