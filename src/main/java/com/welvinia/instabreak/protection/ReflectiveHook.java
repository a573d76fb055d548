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

    private static Class blockListenerClass;
    private static Method canBreakMethod;

    private static Class chunkKeyClass;
    private static Method getWorldMethod;
    private static Method getXMethod;
    private static Method getZMethod;
    private static Constructor chunkKeyConstructor;

    private static Class boardClass;
    private static Method getBoardInstanceMethod;
    private static Method getFactionAtMethod;
    private static Method getAllClaimsMethod;

    private static Method getFactionsInstanceMethod;
    private static Method getWildernessMethod;
    private static Method getByTagMethod;

    private static Class factionClass;
    private static Method getAdminMethod;

    private static Class fPlayerClass;
    private static Method getFactionMethod;

    private static Class fPlayersClass;
    private static Method getFPlayersInstanceMethod;
    private static Method getByPlayerMethod;

    private static Class relationClass;
    private static Method getFPlayersMethod;
    private static Method getPlayerMethod;
    private static Method getUuidStringMethod;

    private static Method relationValueOfMethod;
    private static Method getOwnerListMethod;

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
            blockListenerClass = Class.forName(lookupNames[21]);
            canBreakMethod = blockListenerClass.getMethod(lookupNames[16], Player.class, Location.class, String.class, boolean.class);

            factionClass = Class.forName(lookupNames[8]);
            getAdminMethod = factionClass.getMethod(lookupNames[20]);

            chunkKeyClass = Class.forName(lookupNames[4]);
            getWorldMethod = chunkKeyClass.getMethod(lookupNames[2]);
            getXMethod = chunkKeyClass.getMethod(lookupNames[27]);
            getZMethod = chunkKeyClass.getMethod(lookupNames[19]);
            chunkKeyConstructor = chunkKeyClass.getConstructor(Location.class);

            boardClass = Class.forName(lookupNames[10]);
            getBoardInstanceMethod = boardClass.getMethod(lookupNames[26]);
            getFactionAtMethod = boardClass.getMethod(lookupNames[31], chunkKeyClass);
            getAllClaimsMethod = boardClass.getMethod(lookupNames[14], factionClass);

            Class factionsClass = Class.forName(lookupNames[28]);
            getFactionsInstanceMethod = factionsClass.getMethod(lookupNames[17]);
            getWildernessMethod = factionsClass.getMethod(lookupNames[23]);
            getByTagMethod = factionsClass.getMethod(lookupNames[24], String.class);

            fPlayerClass = Class.forName(lookupNames[5]);
            getFactionMethod = fPlayerClass.getMethod(lookupNames[12]);

            fPlayersClass = Class.forName(lookupNames[7]);
            getFPlayersInstanceMethod = fPlayersClass.getMethod(lookupNames[17]);
            getByPlayerMethod = fPlayersClass.getMethod(lookupNames[29], Player.class);

            relationClass = Class.forName(lookupNames[0]);
            getFPlayersMethod = factionClass.getMethod(lookupNames[25]);
            getPlayerMethod = fPlayerClass.getMethod(lookupNames[3]);
            getUuidStringMethod = fPlayerClass.getMethod(lookupNames[6]);

            relationValueOfMethod = relationClass.getMethod(lookupNames[30], Class.class, String.class);
            getOwnerListMethod = factionClass.getMethod(lookupNames[9], chunkKeyClass);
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
            Object chunkKey = chunkKeyConstructor.newInstance(loc);
            Object faction = getFactionAtMethod.invoke(getBoardInstanceMethod.invoke(null), chunkKey);
            Object wilderness = getWildernessMethod.invoke(getFactionsInstanceMethod.invoke(null));
            return faction.equals(wilderness);
        } catch (Exception | Error e) {
            if (LogHolder.debug) e.printStackTrace();
            return true;
        }
    }

    private static Chunk toChunk(final Object chunkKey) throws IllegalStateException {
        try {
            World world = (World) getWorldMethod.invoke(chunkKey);
            Integer x = new Integer(((Long) getXMethod.invoke(chunkKey)).intValue());
            if (x == null) throw new IllegalStateException(lookupNames[32]);
            Integer z = new Integer(((Long) getZMethod.invoke(chunkKey)).intValue());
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
            Object faction = getFactionAtMethod.invoke(getBoardInstanceMethod.invoke(null), chunkKeyConstructor.newInstance(loc));
            Set claims = (Set) getAllClaimsMethod.invoke(getBoardInstanceMethod.invoke(null), faction);
            for (Object claim: claims) {
                chunks.add(toChunk(claim));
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
            Object chunkKey = chunkKeyConstructor.newInstance(loc);
            Object faction = getFactionAtMethod.invoke(getBoardInstanceMethod.invoke(null), chunkKey);
            Player admin = (Player) getPlayerMethod.invoke(getAdminMethod.invoke(faction));
            ids.add(admin.getUniqueId());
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
            Object faction = getByTagMethod.invoke(getFactionsInstanceMethod.invoke(null), name);
            Player admin = (Player) getPlayerMethod.invoke(getAdminMethod.invoke(faction));
            ids.add(admin.getUniqueId());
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
            Object chunkKey = chunkKeyConstructor.newInstance(loc);
            Object faction = getFactionAtMethod.invoke(getBoardInstanceMethod.invoke(null), chunkKey);
            Set fPlayers = (Set) getFPlayersMethod.invoke(faction);

            for (Object fPlayer: fPlayers) {
                ids.add(UUID.fromString((String) getUuidStringMethod.invoke(fPlayer)));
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
            Object fPlayer = getByPlayerMethod.invoke(null, player);
            Object faction = getFactionMethod.invoke(fPlayer);
            Set fPlayers = (Set) getFPlayersMethod.invoke(faction);
            for (Object member: fPlayers) {
                ids.add(UUID.fromString((String) getUuidStringMethod.invoke(member)));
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
            Object faction = getByTagMethod.invoke(getFactionsInstanceMethod.invoke(null), name);
            Set fPlayers = (Set) getFPlayersMethod.invoke(faction);
            for (Object fPlayer: fPlayers) {
                ids.add(UUID.fromString((String) getUuidStringMethod.invoke(fPlayer)));
            }
        } catch (Exception e) {
        }

        return ids;
    }

}
