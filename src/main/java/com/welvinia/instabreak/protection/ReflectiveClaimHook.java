package com.welvinia.instabreak.protection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import com.welvinia.instabreak.logging.LogHolder;
import com.welvinia.instabreak.core.hook.support.Config;

class ReflectiveClaimHook extends ProtectionHook {

    private static Method getManagerGetter;
    private static Method getManagerMethod;
    private static Method getRegionsAtMethod;
    private static Method isBlockProtectedMethod;
    private static Method trustCheckMethod;
    private static Object handlerInstance;
    private static Method trustedMethod;
    private static Method canBreakMethod;
    private static Object regionKey;
    private static boolean fallbackMode;

    private static final String[] strings;

    // Decodes the string table: a blob of length-prefixed chunks, each chunk XORed with a 7-char key.
    static {
        String[] decoded = new String[14];
        int count = 0;
        String blob = "Y-\u0002Q8hpz\u000c\u0013]?bv\u000eY-\u0002Q8hpz\u000c\u0013]?bv7g:\u0013\u001c\"ff{:\u0003^0e|{6\u0009F9)Ua>\u0002V\u007fWwl<\u000e]$tV}0\u0009W\")U{:\u0004[>rvZ+\u0008\\4t\u0003H\u000f.\u0008j>\u0009p#bdb\u0008j>\u0009b=ffl\u000bn:\u0013{?tqh1\u0004W\u0014n:\u0013t>ufl\u0019\u000eW=cHh1\u0006U4u\u0016n:\u0013w?fge:\u0003a>rwj:![4kaz8g:\u0013\u001c\"ff{:\u0003^0e|{6\u0009F9)Ua>\u0002V\u007fWwl<\u000e]$tV}0\u0009W\")c`:\u000bV\u007fAll3\u0003t=fb\u000fY\r\"d\u0014IQV\u001b\"a\u0005UJP\u0009`,&^=hrl;4g:\u0013\u001c\"ff{:\u0003^0e|{6\u0009F9)Ua>\u0002V\u007fWwl<\u000e]$tV}0\u0009W\")c`:\u000bV\u007fAll3\u0003\u0007`,![4ka";
        int blobLength = "Y-\u0002Q8hpz\u000c\u0013]?bv\u000eY-\u0002Q8hpz\u000c\u0013]?bv7g:\u0013\u001c\"ff{:\u0003^0e|{6\u0009F9)Ua>\u0002V\u007fWwl<\u000e]$tV}0\u0009W\")U{:\u0004[>rvZ+\u0008\\4t\u0003H\u000f.\u0008j>\u0009p#bdb\u0008j>\u0009b=ffl\u000bn:\u0013{?tqh1\u0004W\u0014n:\u0013t>ufl\u0019\u000eW=cHh1\u0006U4u\u0016n:\u0013w?fge:\u0003a>rwj:![4kaz8g:\u0013\u001c\"ff{:\u0003^0e|{6\u0009F9)Ua>\u0002V\u007fWwl<\u000e]$tV}0\u0009W\")c`:\u000bV\u007fAll3\u0003t=fb\u000fY\r\"d\u0014IQV\u001b\"a\u0005UJP\u0009`,&^=hrl;4g:\u0013\u001c\"ff{:\u0003^0e|{6\u0009F9)Ua>\u0002V\u007fWwl<\u000e]$tV}0\u0009W\")c`:\u000bV\u007fAll3\u0003\u0007`,![4ka".length();
        char chunkLength = '\u000e';
        int position = -1;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0: {
                        key = 9;
                        break;
                    }
                    case 1: {
                        key = 95;
                        break;
                    }
                    case 2: {
                        key = 103;
                        break;
                    }
                    case 3: {
                        key = 50;
                        break;
                    }
                    case 4: {
                        key = 81;
                        break;
                    }
                    case 5: {
                        key = 7;
                        break;
                    }
                    default: {
                        key = 5;
                    }
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
        ReflectiveClaimHook.fallbackMode = false;
    }

    // looks up PreciousStones' API once; fallbackMode marks it done (as the siblings' loaded/initialized)
    static void initReflection() {
        if (ReflectiveClaimHook.fallbackMode) return;
        try {
            Class<?> plugin = Class.forName(strings[2]);
            Method api = plugin.getMethod(strings[3]);
            ReflectiveClaimHook.handlerInstance = api.invoke((Object) null);
            ReflectiveClaimHook.canBreakMethod = api.getReturnType().getMethod(strings[4], Player.class, Location.class);
            ReflectiveClaimHook.trustedMethod = api.getReturnType().getMethod(strings[5], Player.class, Location.class);
            ReflectiveClaimHook.getManagerGetter = plugin.getMethod(strings[6]);
            ReflectiveClaimHook.getManagerMethod = plugin.getMethod(strings[7]);
            Class<?> manager = ReflectiveClaimHook.getManagerMethod.getReturnType();
            Class<?> flag = Class.forName(strings[9]);
            ReflectiveClaimHook.getRegionsAtMethod = manager.getMethod(strings[8], Location.class, flag);
            ReflectiveClaimHook.regionKey = flag.getField(strings[10]).get((Object) null);
            ReflectiveClaimHook.trustCheckMethod = manager.getMethod(strings[11], Class.forName(strings[12]), String.class);
            ReflectiveClaimHook.isBlockProtectedMethod = manager.getMethod(strings[13], Block.class);
        } catch (Exception | Error e) {
            if (LogHolder.debug) {
                e.printStackTrace();
            }
        }
        ReflectiveClaimHook.fallbackMode = true;
    }

    @Override
    String getPluginName() {
        return strings[1];
    }

    @Override
    boolean registerIfEnabled(List<ProtectionHook> hooks) {
        boolean pm = Bukkit.getServer().getPluginManager().isPluginEnabled((String) strings[0]);
        if (Config.enabled) return pm;
        if (pm) {
            hooks.add(this);
            return true;
        }
        return pm;
    }

    @Override
    boolean canBreakBlock(Player bp, Location location, int count, byte extra) {
        initReflection();
        try {
            return (Boolean) ReflectiveClaimHook.canBreakMethod.invoke(ReflectiveClaimHook.handlerInstance, bp, location);
        } catch (Throwable e) {
            if (Config.enabled) return LogHolder.debug;
            if (LogHolder.debug) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    boolean checkBreak(Player bp, Location location, int count, byte extra) {
        initReflection();
        try {
            return (Boolean) ReflectiveClaimHook.trustedMethod.invoke(ReflectiveClaimHook.handlerInstance, bp, location);
        } catch (Throwable e) {
            if (Config.enabled) return LogHolder.debug;
            if (LogHolder.debug) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    boolean isBreakPermitted(Player bp, Location location) {
        initReflection();
        boolean result = true;
        try {
            if (ReflectiveClaimHook.regionKey == null) return result;
            String name = bp.getName();
            Object manager = ReflectiveClaimHook.getManagerMethod.invoke((Object) ReflectiveClaimHook.getManagerGetter.invoke((Object) null));
            for (Object key : (List) ReflectiveClaimHook.getRegionsAtMethod.invoke(manager, location, ReflectiveClaimHook.regionKey)) {
                if (Config.enabled) return result;
                // once a region denies access, the remaining ones are not queried
                if (result) {
                    result = (Boolean) ReflectiveClaimHook.trustCheckMethod.invoke(manager, key, name);
                }
            }
            return result;
        }
        catch (Exception | Error e) {
            if (Config.enabled) return LogHolder.debug;
            if (LogHolder.debug) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    List<Chunk> getChunks(Location loc, boolean unClaim) {
        ArrayList<Chunk> chunksAffected = new ArrayList<Chunk>();
        chunksAffected.add(loc.getChunk());
        return chunksAffected;
    }

    @Override
    List<UUID> getOwnersAt(Location loc) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getOwnersByName(String world) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getMembersAt(Location loc) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getTrustedPlayers(Player player) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getMembersByName(String world) {
        return new ArrayList<UUID>();
    }

    public static boolean isBlockProtected(Block block) {
        initReflection();
        boolean result = false;
        try {
            Object regionManager = ReflectiveClaimHook.getManagerMethod.invoke((Object) ReflectiveClaimHook.getManagerGetter.invoke((Object) null));
            result = (Boolean) ReflectiveClaimHook.isBlockProtectedMethod.invoke(regionManager, block);
        } catch (Throwable e) {
            if (Config.enabled) return LogHolder.debug;
            if (LogHolder.debug) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
