package com.welvinia.instabreak.protection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

import com.welvinia.instabreak.logging.LogHolder;

class ReflectiveHook extends ProtectionHook {
    private static boolean initialized = false;

    private static Class apiClass;
    private static Method canBreakMethod;

    private static Class blockPosClass;
    private static Method getWorldMethod;
    private static Method getBlockXMethod;
    private static Method getBlockZMethod;
    private static Constructor blockPosConstructor;

    private static Class managerClass;
    private static Method getManagerMethod;
    private static Method getRegionsAtMethod;
    private static Method getRegionMembersMethod;

    private static Method getPlayerManagerMethod;
    private static Method getIdMethod;
    private static Method getPlayerByNameMethod;

    private static Class memberClass;
    private static Method getMemberMethod;

    private static Class playerInfoClass;
    private static Method getProfileMethod;

    private static Class playerLookupClass;
    private static Method getLookupInstanceMethod;
    private static Method lookupByPlayerMethod;

    private static Class helperClass;
    private static Method getMemberUuidsMethod;
    private static Method getPlayerMethod;
    private static Method getUuidStringMethod;

    private static Method lookupHelperMethod;
    private static Method getMemberAtMethod;

    private static final String[] lookupNames;

    // Decodes the packed, xor-masked lookup names
    static {
        String[] lookupNames0 = new String[0x21];
        int count = 0;
        String packed = "\u001f/[\u0015\u001f&!\u000f)@^\u001153\u001a4\u0018]\u0013$&\u0015/XH\\4&\u000e5UO\\\u00157\u0010!BR\u001d)\u0007\u0018%EO\u0000(+\u0008\u001b%Bl\u001d5>\u0018\u0009\u001b%Bk\u001e&+\u00192#\u001f/[\u0015\u001f&!\u000f)@^\u001153\u001a4\u0018]\u0013$&\u0015/XH\\\u0001\u001e\u0013#WO\u001b(<!\u001f/[\u0015\u001f&!\u000f)@^\u001153\u001a4\u0018]\u0013$&\u0015/XH\\\u0001\u0002\u0010!O^\u0000\u0005\u001b%Br\u0016\"\u001f/[\u0015\u001f&!\u000f)@^\u001153\u001a4\u0018]\u0013$&\u0015/XH\\\u0001\u0002\u0010!O^\u00004!\u001f/[\u0015\u001f&!\u000f)@^\u001153\u001a4\u0018]\u0013$&\u0015/XH\\\u00013\u001f4_T\u001c";
        int packedLength = packed.length();
        int partLength = ')';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int state = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int k = 0;
                do {
                    char c = chars[k];
                    switch (k % 7) {
                        case 0:
                            c ^= 0x7c;
                            break;
                        case 1:
                            c ^= 0x40;
                            break;
                        case 2:
                            c ^= 0x36;
                            break;
                        case 3:
                            c ^= 0x3b;
                            break;
                        case 4:
                            c ^= 0x72;
                            break;
                        case 5:
                            c ^= 0x47;
                            break;
                        default:
                            c ^= 0x52;
                    }
                    chars[k] = c;
                    k++;
                } while (k < chars.length);
                String intern = new String(chars).intern();
                lookupNames0[count++] = intern;
                pos += partLength;
                if (state == 0) {
                    if (pos < packedLength) {
                        partLength = packed.charAt(pos);
                    } else {
                        break outer;
                    }
                } else {
                    if (pos < packedLength) {
                        partLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "\u001b%Bt\u0005)7\u000e\u000c_H\u0006\u001f\u001f/[\u0015\u001f&!\u000f)@^\u001153\u001a4\u0018]\u0013$&\u0015/XH\\\u0005=\u001d2R\u0011&`UZ\u001c)=\u0008`T^R)'\u0010,\u0017\n\u001b%B}\u0013$&\u0015/X\u0008:!UO\u001b(<\u000f\u000c\u001b%Bz\u001e+\u0011\u0010!_V\u0001\u0009Mn\u0000\u0015KigQ\u0015\u001a\u000c,WB\u00175\u0011\u001d.tN\u001b+68%EO\u0000(+>,YX\u0019\u000b\u001b%Br\u001c4&\u001d.U^\u0008:!UO\u001b(<\u000f\u0004\u001b%Ba\u000f\u001b%B}\"+3\u0005%Dz\u0016*;\u00129\u001f/[\u0015\u001f&!\u000f)@^\u001153\u001a4\u0018]\u0013$&\u0015/XH\\+;\u000f4SU\u00175!R\u0006WX\u0006.=\u00123tW\u001d$90)EO\u0017)7\u000e\u0008:!UO\u001b(<\u000f\r\u001b%Bl\u001b+6\u00192X^\u00014\u0008\u001b%By\u000b\u00133\u001b\u000b\u001b%B}\"+3\u0005%DH\u000b\u001b%Br\u001c4&\u001d.U^\u0004\u001b%Bc\"\u001f/[\u0015\u001f&!\u000f)@^\u001153\u001a4\u0018]\u0013$&\u0015/XH\\\u00013\u001f4_T\u001c4\u000b\u001b%By\u000b\u0017>\u001d9SI\u0007\n!ZN\u0017\u00084\u000c\u001b%B}\u0013$&\u0015/Xz\u0006\u0011$`UZ\u001c)=\u0008`T^R)'\u0010,\u0017";
                    packedLength = packed.length();
                    partLength = 12;
                    pos = -1;
                }
                pos++;
                part = packed.substring(pos, pos + partLength);
                state = 0;
            }
        }
        lookupNames = lookupNames0;
    }

    @Override
    boolean registerIfEnabled(final List<ProtectionHook> hooks) {
        if (!Bukkit.getServer().getPluginManager().isPluginEnabled(lookupNames[18])) return false;
        PluginDescriptionFile pdf = Bukkit.getServer().getPluginManager().getPlugin(lookupNames[22]).getDescription();
        if (!pdf.getVersion().startsWith(lookupNames[15])) {
            return false;
        }
        hooks.add(this);
        return true;
    }

    static void initReflection() {
        if (initialized) return;
        try {
            apiClass = Class.forName(lookupNames[21]);
            canBreakMethod = apiClass.getMethod(lookupNames[16], Player.class, Location.class, String.class, boolean.class);

            memberClass = Class.forName(lookupNames[8]);
            getMemberMethod = memberClass.getMethod(lookupNames[20]);

            blockPosClass = Class.forName(lookupNames[4]);
            getWorldMethod = blockPosClass.getMethod(lookupNames[2]);
            getBlockXMethod = blockPosClass.getMethod(lookupNames[27]);
            getBlockZMethod = blockPosClass.getMethod(lookupNames[19]);
            blockPosConstructor = blockPosClass.getConstructor(Location.class);

            managerClass = Class.forName(lookupNames[10]);
            getManagerMethod = managerClass.getMethod(lookupNames[26]);
            getRegionsAtMethod = managerClass.getMethod(lookupNames[31], blockPosClass);
            getRegionMembersMethod = managerClass.getMethod(lookupNames[14], memberClass);

            Class playerManagerClass = Class.forName(lookupNames[28]);
            getPlayerManagerMethod = playerManagerClass.getMethod(lookupNames[17]);
            getIdMethod = playerManagerClass.getMethod(lookupNames[23]);
            getPlayerByNameMethod = playerManagerClass.getMethod(lookupNames[24], String.class);

            playerInfoClass = Class.forName(lookupNames[5]);
            getProfileMethod = playerInfoClass.getMethod(lookupNames[12]);

            playerLookupClass = Class.forName(lookupNames[7]);
            getLookupInstanceMethod = playerLookupClass.getMethod(lookupNames[17]);
            lookupByPlayerMethod = playerLookupClass.getMethod(lookupNames[29], Player.class);

            helperClass = Class.forName(lookupNames[0]);
            getMemberUuidsMethod = memberClass.getMethod(lookupNames[25]);
            getPlayerMethod = playerInfoClass.getMethod(lookupNames[3]);
            getUuidStringMethod = playerInfoClass.getMethod(lookupNames[6]);

            lookupHelperMethod = helperClass.getMethod(lookupNames[30], Class.class, String.class);
            getMemberAtMethod = memberClass.getMethod(lookupNames[9], blockPosClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initialized = true;
    }

    @Override
    String getPluginName() { return lookupNames[13]; }

    @Override
    boolean canBreakBlock(final Player player, final Location loc, final int modifiers, final byte iteration) {
        return checkBreak(player, loc, modifiers, iteration);
    }

    @Override
    boolean checkBreak(final Player player, final Location loc, final int modifiers, final byte iteration) {
        initReflection();
        try {
            return (Boolean) canBreakMethod.invoke(null, player, loc, lookupNames[1], false);
        } catch (Exception | Error e) {
            if (LogHolder.debug) e.printStackTrace();
            // a failed check refuses, unless this Factions has no such check at all
            return canBreakMethod == null;
        }
    }

    @Override
    boolean isBreakPermitted(final Player player, final Location loc) {
        initReflection();

        try {
            Object blockPos = blockPosConstructor.newInstance(loc);
            Object manager = getManagerMethod.invoke(null);
            Object region = getRegionsAtMethod.invoke(manager, blockPos);
            Object id = getIdMethod.invoke(getPlayerManagerMethod.invoke(null));
            return region.equals(id);
        } catch (Exception | Error e) {
            if (LogHolder.debug) e.printStackTrace();
            return true;
        }
    }

    private static Chunk toChunk(final Object blockPos) throws IllegalStateException {
        try {
            World world = (World) getWorldMethod.invoke(blockPos);
            Integer x = new Integer(((Long) getBlockXMethod.invoke(blockPos)).intValue());
            if (x == null) throw new IllegalStateException(lookupNames[32]);
            Integer z = new Integer(((Long) getBlockZMethod.invoke(blockPos)).intValue());
            if (z == null) throw new IllegalStateException(lookupNames[11]);
            return world.getChunkAt(x, z);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    List<Chunk> getChunks(final Location loc, boolean flag) {
        initReflection();

        List<Chunk> chunks = new ArrayList<>();
        try {
            Object fixedPos = getRegionsAtMethod.invoke(getManagerMethod.invoke(null), blockPosConstructor.newInstance(loc));
            Set members = (Set) getRegionMembersMethod.invoke(getManagerMethod.invoke(null), fixedPos);
            for (Object m: members) {
                chunks.add(toChunk(m));
            }
        } catch (Exception | Error e) {
            if (LogHolder.debug) e.printStackTrace();
        }
        return chunks;
    }

    @Override
    List<UUID> getOwnersAt(final Location loc) {
        initReflection();

        List<UUID> ids = new ArrayList<>();

        try {
            Object blockPos = blockPosConstructor.newInstance(loc);
            Object region = getRegionsAtMethod.invoke(getManagerMethod.invoke(null), blockPos);
            Object member = getMemberMethod.invoke(region);
            Player playerInfo = (Player) getPlayerMethod.invoke(member);
            ids.add(playerInfo.getUniqueId());
        } catch (Exception | Error e) {
            if (LogHolder.debug) e.printStackTrace();
        }

        return ids;
    }

    @Override
    List<UUID> getOwnersByName(final String name) {
        initReflection();

        List<UUID> ids = new ArrayList<>();
        try {
            Object manager = getPlayerManagerMethod.invoke(null);
            Object player = getPlayerByNameMethod.invoke(manager, name);
            Object member = getMemberMethod.invoke(player);
            Player playerInfo = (Player) getPlayerMethod.invoke(member);
            ids.add(playerInfo.getUniqueId());
        } catch (Exception | Error e) {
            if (LogHolder.debug) e.printStackTrace();
        }
        return ids;
    }

    @Override
    List<UUID> getMembersAt(final Location loc) {
        initReflection();

        List<UUID> ids = new ArrayList<>();

        try {
            Object blockPos = blockPosConstructor.newInstance(loc);
            Object region = getRegionsAtMethod.invoke(getManagerMethod.invoke(null), blockPos);
            Set membersLazy = (Set) getMemberUuidsMethod.invoke(region);

            for (Object m: membersLazy) {
                ids.add(UUID.fromString((String) getUuidStringMethod.invoke(m)));
            }
        } catch (Exception | Error e) {
            if (LogHolder.debug) e.printStackTrace();
        }
        return ids;
    }

    @Override
    List<UUID> getTrustedPlayers(final Player player) {
        initReflection();

        List<UUID> ids = new ArrayList<>();

        try {
            Object lookupInstance = lookupByPlayerMethod.invoke(null, player);
            Object playerInfo = getProfileMethod.invoke(lookupInstance);
            Set membersLazy = (Set) getMemberUuidsMethod.invoke(playerInfo);
            for (Object m: membersLazy) {
                ids.add(UUID.fromString((String) getUuidStringMethod.invoke(m)));
            }
        } catch (Exception e) {
        }

        return ids;
    }

    @Override
    List<UUID> getMembersByName(final String name) {
        initReflection();

        List<UUID> ids = new ArrayList<>();

        try {
            Object manager = getPlayerManagerMethod.invoke(null);
            Object playerInfo = getPlayerByNameMethod.invoke(manager, name);
            Set membersLazy = (Set) getMemberUuidsMethod.invoke(playerInfo);
            for (Object m: membersLazy) {
                ids.add(UUID.fromString((String) getUuidStringMethod.invoke(m)));
            }
        } catch (Exception e) {
        }

        return ids;
    }

}
