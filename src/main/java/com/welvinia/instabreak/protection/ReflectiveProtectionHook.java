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

import com.welvinia.instabreak.logging.LogHolder;

/**
 * Protection hook that talks to its plugin purely through reflection.
 */
class ReflectiveProtectionHook extends ProtectionHook {
   
    private static boolean initialized = false;
    
    private static Class actionEnumClass = null;
    
    private static Class blockListenerClass;
    private static Method canBreakMethod;
    private static Class chunkKeyClass;
    private static Method getWorldMethod;
    private static Method getXMethod;
    private static Method getZMethod;
    private static Constructor chunkKeyConstructor;
    private static Class boardClass;
    private static Method getAllClaimsMethod;
    private static Method getBoardInstanceMethod;
    private static Method getFactionAtMethod;
    private static Method getInstanceMethod;
    private static Method getWildernessMethod;
    private static Class factionClass;
    private static Method getAdminMethod;
    private static Class fPlayerClass;
    private static Method getFactionMethod;
    private static Class fPlayersClass;
    private static Method getFPlayersInstanceWithArgMethod;
    private static Method getFPlayersInstanceMethod;
    private static Method getByPlayerMethod;
    private static Class factionsClass;
    private static Method getFactionsInstanceMethod;
    private static Method getFactionsInstanceWithArgMethod;
    private static Method getBukkitPlayerMethod;
    private static Method getFPlayersMethod;
    private static Class relationClass;
    private static Method relationValueOfMethod;
    private static Method getOwnerListMethod;
    @Override
    boolean registerIfEnabled(final List<ProtectionHook> list) {
        if (Bukkit.getServer().getPluginManager().isPluginEnabled(strings[3])) {
            list.add(this);
            return true;
        }
        return false;
    }
    static void initReflection() {
        if (initialized) return;
        try {
            try {
                actionEnumClass = Class.forName(strings[31]);
            }
            catch (ClassNotFoundException ex) {
                actionEnumClass = null;
            }
            blockListenerClass = Class.forName(strings[21]);
            if (actionEnumClass == null) {
                canBreakMethod = blockListenerClass.getMethod(strings[17],
                        Player.class, Location.class, String.class, boolean.class);
            }
            else {
                canBreakMethod = blockListenerClass.getMethod(strings[23],
                        Player.class, Location.class, actionEnumClass, boolean.class);
            }

            factionClass = Class.forName(strings[29]);
            chunkKeyClass = Class.forName(strings[20]);
            getWorldMethod = chunkKeyClass.getMethod(strings[24]);
            getXMethod = chunkKeyClass.getMethod(strings[22]);
            getZMethod = chunkKeyClass.getMethod(strings[34]);
            chunkKeyConstructor = chunkKeyClass.getConstructor(Location.class);
            boardClass = Class.forName(strings[14]);
            getAllClaimsMethod = boardClass.getMethod(strings[4],
                    factionClass);
            getBoardInstanceMethod = boardClass.getMethod(strings[32]);
            getFactionAtMethod = boardClass.getMethod(strings[26],
                    chunkKeyClass);
            getInstanceMethod = Class.forName(strings[33]).getMethod(strings[25]);
            factionsClass = Class.forName(strings[15]);
            getFactionsInstanceMethod = factionsClass.getMethod(strings[25]);
            getFactionsInstanceWithArgMethod = factionsClass.getMethod(strings[25], Object.class);
            getWildernessMethod = factionsClass.getMethod(strings[1]);
            fPlayerClass = Class.forName(strings[18]);
            getFactionMethod = fPlayerClass.getMethod(strings[12]);
            fPlayersClass = Class.forName(strings[16]);
            getFPlayersInstanceWithArgMethod = fPlayersClass.getMethod(strings[25], Object.class);
            getFPlayersInstanceMethod = fPlayersClass.getMethod(strings[7]);
            getByPlayerMethod = fPlayersClass.getMethod(strings[27], Player.class);
            getFPlayersMethod = factionClass.getMethod(strings[8]);
            getBukkitPlayerMethod = fPlayerClass.getMethod(strings[5]);
            relationClass = Class.forName(strings[28]);
            relationValueOfMethod = relationClass.getMethod(strings[2], Class.class, String.class);
            getAdminMethod = factionClass.getMethod(strings[11]);
            getOwnerListMethod = factionClass.getMethod(strings[10], chunkKeyClass);
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
        initialized = true;
    }
    @Override
    String getPluginName() {
        return strings[9];
    }
    @Override
    boolean canBreakBlock(Player player, Location location, int typeId, byte data) {
        return checkBreak(player, location, typeId, data);
    }
    @Override
    boolean checkBreak(Player player, Location location, int typeId, byte data) {
        initReflection();
        
        try {
            Object action = strings[13];
            if (actionEnumClass != null) {
                Object[] actions = actionEnumClass.getEnumConstants();
                Method nameMethod = actionEnumClass.getMethod(StringDecryptor.decodeMethodName(strings[19], actionEnumClass, new Class[]{}), new Class[]{});
                for (Object constant : actions) {
                    String name = (String) nameMethod.invoke(constant);
                    if (name.equalsIgnoreCase(strings[30])) {
                        action = constant;
                        break;
                    }
                }
            }
            return (Boolean) canBreakMethod.invoke(null, player, location, action, false);
        }
        catch (final Exception | Error e) {
            e.printStackTrace();
        }
        // a failed check refuses, unless this Factions has no such check at all
        return canBreakMethod == null;
    }
    @Override
    boolean isBreakPermitted(Player player, Location location) {
        initReflection();

        try {
            Object chunk = chunkKeyConstructor.newInstance(location);
            Object group = getFactionAtMethod.invoke(getBoardInstanceMethod.invoke(null), chunk);
            return group.equals(getWildernessMethod.invoke(getFactionsInstanceMethod.invoke(null)));
        }
        catch (final Exception | Error e) {
            if (LogHolder.debug) {
                e.printStackTrace();
            }
            return true;
        }
    }

    private static Chunk chunkOf(final Object chunkKey) throws IllegalStateException {
        try {
            final World world = (World) getWorldMethod.invoke(chunkKey);
            final Integer x = new Integer(((Long) getXMethod.invoke(chunkKey)).intValue());
            if (x == null) {
                throw new IllegalStateException(strings[6]);
            }
            final Integer z = new Integer(((Long) getZMethod.invoke(chunkKey)).intValue());
            if (z == null) {
                throw new IllegalStateException(strings[0]);
            }
            return world.getChunkAt(x, z);
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    List<Chunk> getChunks(Location org, boolean useOwnerNeighbors) {
        initReflection();

        List<Chunk> ret = new ArrayList();
        try {
            Object chunk = chunkKeyConstructor.newInstance(org);
            Object group = getFactionAtMethod.invoke(getBoardInstanceMethod.invoke(null), chunk);
            for (Object claim : (Set)getAllClaimsMethod.invoke(getBoardInstanceMethod.invoke(null), group)) {
                ret.add(chunkOf(claim));
            }
        }
        catch (final Exception | Error e) {
            if (LogHolder.debug) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    List<UUID> getOwnersAt(Location org) {
        initReflection();

        List<UUID> ret = new ArrayList();
        try {
            Object chunkKey = chunkKeyConstructor.newInstance(org);
            Object group = getFactionAtMethod.invoke(getBoardInstanceMethod.invoke(null), chunkKey);
            for (String uuid : (Set<String>)getOwnerListMethod.invoke(group, chunkKey)) {
                ret.add(UUID.fromString(uuid));
            }
        }
        catch (final Exception | Error e) {
            if (LogHolder.debug) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    List<UUID> getOwnersByName(String name) {
        initReflection();

        List<UUID> ret = new ArrayList();
        try {
            Object group = getFactionsInstanceWithArgMethod.invoke(null, name);
            Player admin = (Player)getBukkitPlayerMethod.invoke(getAdminMethod.invoke(group));
            ret.add(admin.getUniqueId());
        }
        catch (final Exception | Error e) {
            if (LogHolder.debug) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    List<UUID> getMembersAt(Location org) {
        initReflection();

        List<UUID> ret = new ArrayList();
        try {
            Object chunk = chunkKeyConstructor.newInstance(org);
            Object group = getFactionAtMethod.invoke(getBoardInstanceMethod.invoke(null), chunk);
            for (Object fPlayer : (Set)getFPlayersMethod.invoke(group)) {
                Player member = (Player)getBukkitPlayerMethod.invoke(fPlayer);
                ret.add(member.getUniqueId());
            }
        }
        catch (final Exception | Error e) {
            if (LogHolder.debug) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    List<UUID> getTrustedPlayers(Player player) {
        initReflection();
        
        List<UUID> ret = new ArrayList();
        try {
            Object fPlayer = getByPlayerMethod.invoke(getFPlayersInstanceMethod.invoke(null), player);
            Object group = getFactionMethod.invoke(fPlayer);
            for (Object factionMember : (Set)getFPlayersMethod.invoke(group)) {
                Player member = (Player)getBukkitPlayerMethod.invoke(factionMember);
                ret.add(member.getUniqueId());
            }
        }
        catch (final Exception e) {
            // lookup failures leave the list empty
        }
        return ret;
    }

    @Override
    List<UUID> getMembersByName(String tag) {
        initReflection();
        
        List<UUID> ret = new ArrayList();
        try {
            Object group = getFactionsInstanceWithArgMethod.invoke(null, tag);
            for (Object fPlayer : (Set)getFPlayersMethod.invoke(group)) {
                Player member = (Player)getBukkitPlayerMethod.invoke(fPlayer);
                ret.add(member.getUniqueId());
            }
        }
        catch (final Exception e) {
            // lookup failures leave the list empty
        }
        return ret;
    }
    private final static String[] strings;
    static {
        // Decodes two packed tables; each entry is preceded by its length character
        String[] decoded = new String[35];
        int count = 0;
        String packed = "\rgKu7mX#gJqymB;+\u0009\r0\"\\C0oS25Fq*p\u0007!&Da<LQ\u0008\u0011&K`0lY$\u000c0\"\\U5ot;&Ay*\u00090\"\\D5bN25\u0011\u000fgKu7mX#gJqymB;+\u0009\u000b0\"\\]7pC6)Kq\u000b0\"\\R\u0009oV.\"Zg\u0008\u0011&K`0lY$\u000c0\"\\[.mR%\u000bAg-\u000f0\"\\R\u0009oV.\"ZU=n^9\n0\"\\R8`C>(F\u00073\"[`+lN\u001f4(E:4bD$.^q:qV13\u0006r8`C>(FgwAX65L\"4(E:4bD$.^q:qV13\u0006r8`C>(FgwEV43A{7p\"4(E:4bD$.^q:qV13\u0006r8`C>(FgwEg;&Qq+p\u001a'+Im<qt6)ja0oS\u0013\"[`+lN\u0015+Gw2!4(E:4bD$.^q:qV13\u0006r8`C>(FgwEg;&Qq+\u00049&Eq#4(E:4bD$.^q:qV13\u0006r8`C>(FgwE{8$I`0lY94(E:4bD$.^q:qV13\u0006r8`C>(Fgwo^$3Mz<qDy\u0001Iw-jX94jx6`\\\u001b.[`<mR%\u00040\"\\L\u001a'+Im<qt6)ja0oS\u0013\"[`+lN\u0015+Gw2\u00080\"\\C6q[3\u000b0\"\\]7pC6)Kq\u000c0\"\\R8`C>(FU-\u000b0\"\\V S[6>Mf(4(E:4bD$.^q:qV13\u0006r8`C>(FgwsR%*[:\u000bf[63A{7!4(E:4bD$.^q:qV13\u0006r8`C>(FgwEV43A{7\u0007\u0013\u0002{@\u000bLn14(E:4bD$.^q:qV13\u0006r8`C>(FgwsR%*[:\u0009fE:.[g0a[2\u0006K`0lY\u000b0\"\\]7pC6)Kq";
        int packedLength = packed.length();
        int chunkLength = 17;
        int position = -1;
        boolean secondTable = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int k = 0;
            do {
                int l = chars[k];
                switch (k % 7) {
                case 0: {
                    l ^= 87;
                    break;
                }
                case 1: {
                    l ^= 71;
                    break;
                }
                case 2: {
                    l ^= 40;
                    break;
                }
                case 3: {
                    l ^= 20;
                    break;
                }
                case 4: {
                    l ^= 89;
                    break;
                }
                case 5: {
                    l ^= 3;
                    break;
                }
                default: {
                    l ^= 55;
                    break;
                }
                }
                chars[k] = (char)l;
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondTable) {
                break;
            }
            packed = "4(E:4bD$.^q:qV13\u0006r8`C>(FgwvC>+\u0006@0w[2\u0006x]\u00040\"\\N";
            packedLength = packed.length();
            chunkLength = 39;
            position = -1;
            secondTable = true;
        }
        strings = decoded;
        initialized = false;
    }
}
