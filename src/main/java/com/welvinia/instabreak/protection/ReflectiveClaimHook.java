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

    private static Method getInstanceMethod;
    private static Method getFieldManagerMethod;
    private static Method getSourceFieldsMethod;
    private static Method isFieldMethod;
    private static Method isAllowedMethod;
    private static Object apiInstance;
    private static Method canPlaceMethod;
    private static Method canBreakMethod;
    private static Object preventDestroyFlag;
    private static boolean initialized;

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
        ReflectiveClaimHook.initialized = false;
    }

    // looks up PreciousStones' API once; initialized marks it done, even after a failed lookup
    static void initReflection() {
        if (ReflectiveClaimHook.initialized) return;
        try {
            Class<?> pluginClass = Class.forName(strings[2]);
            Method apiMethod = pluginClass.getMethod(strings[3]);
            ReflectiveClaimHook.apiInstance = apiMethod.invoke(null);
            ReflectiveClaimHook.canBreakMethod = apiMethod.getReturnType().getMethod(strings[4], Player.class, Location.class);
            ReflectiveClaimHook.canPlaceMethod = apiMethod.getReturnType().getMethod(strings[5], Player.class, Location.class);
            ReflectiveClaimHook.getInstanceMethod = pluginClass.getMethod(strings[6]);
            ReflectiveClaimHook.getFieldManagerMethod = pluginClass.getMethod(strings[7]);
            Class<?> managerClass = ReflectiveClaimHook.getFieldManagerMethod.getReturnType();
            Class<?> flagClass = Class.forName(strings[9]);
            ReflectiveClaimHook.getSourceFieldsMethod = managerClass.getMethod(strings[8], Location.class, flagClass);
            ReflectiveClaimHook.preventDestroyFlag = flagClass.getField(strings[10]).get(null);
            ReflectiveClaimHook.isAllowedMethod = managerClass.getMethod(strings[11], Class.forName(strings[12]), String.class);
            ReflectiveClaimHook.isFieldMethod = managerClass.getMethod(strings[13], Block.class);
        } catch (Exception | Error e) {
            if (LogHolder.debug) {
                e.printStackTrace();
            }
        }
        ReflectiveClaimHook.initialized = true;
    }

    @Override
    String getPluginName() {
        return strings[1];
    }

    @Override
    boolean registerIfEnabled(List<ProtectionHook> hooks) {
        boolean pluginEnabled = Bukkit.getServer().getPluginManager().isPluginEnabled(strings[0]);
        if (Config.enabled) return pluginEnabled;
        if (pluginEnabled) {
            hooks.add(this);
            return true;
        }
        return pluginEnabled;
    }

    @Override
    boolean canBreakBlock(Player player, Location location, int typeId, byte data) {
        initReflection();
        try {
            return (Boolean) ReflectiveClaimHook.canBreakMethod.invoke(ReflectiveClaimHook.apiInstance, player, location);
        } catch (Throwable e) {
            if (Config.enabled) return LogHolder.debug;
            if (LogHolder.debug) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    boolean checkBreak(Player player, Location location, int typeId, byte data) {
        initReflection();
        try {
            return (Boolean) ReflectiveClaimHook.canPlaceMethod.invoke(ReflectiveClaimHook.apiInstance, player, location);
        } catch (Throwable e) {
            if (Config.enabled) return LogHolder.debug;
            if (LogHolder.debug) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    boolean isBreakPermitted(Player player, Location location) {
        initReflection();
        boolean result = true;
        try {
            if (ReflectiveClaimHook.preventDestroyFlag == null) return result;
            String name = player.getName();
            Object manager = ReflectiveClaimHook.getFieldManagerMethod.invoke(ReflectiveClaimHook.getInstanceMethod.invoke(null));
            for (Object field : (List) ReflectiveClaimHook.getSourceFieldsMethod.invoke(manager, location, ReflectiveClaimHook.preventDestroyFlag)) {
                if (Config.enabled) return result;
                // once a field denies access, the remaining ones are not queried
                if (result) {
                    result = (Boolean) ReflectiveClaimHook.isAllowedMethod.invoke(manager, field, name);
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
    List<UUID> getOwnersByName(String name) {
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
    List<UUID> getMembersByName(String name) {
        return new ArrayList<UUID>();
    }

    public static boolean isBlockProtected(Block block) {
        initReflection();
        boolean result = false;
        try {
            Object manager = ReflectiveClaimHook.getFieldManagerMethod.invoke(ReflectiveClaimHook.getInstanceMethod.invoke(null));
            result = (Boolean) ReflectiveClaimHook.isFieldMethod.invoke(manager, block);
        } catch (Throwable e) {
            if (Config.enabled) return LogHolder.debug;
            if (LogHolder.debug) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
