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
        String[] decoded = new String[2];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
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
    boolean canBreakAt(Player bp, Location location, int count, byte extra) {
        try {
            return (Boolean) ReflectiveClaimHook.canBreakMethod.invoke(ReflectiveClaimHook.handlerInstance, bp, location);
        } catch (Throwable e) {
            if (Config.enabled) return LogHolder.debug;
            if (LogHolder.debug) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    boolean queryBreakPermission(Player bp, Location location, int count, byte extra) {
        try {
            return (Boolean) ReflectiveClaimHook.trustedMethod.invoke(ReflectiveClaimHook.handlerInstance, bp, location);
        } catch (Throwable e) {
            if (Config.enabled) return LogHolder.debug;
            if (LogHolder.debug) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    boolean isBreakPermitted(Player bp, Location location) {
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
    List<Chunk> getAffectedChunks(Location loc, boolean unClaim) {
        ArrayList<Chunk> chunksAffected = new ArrayList<Chunk>();
        chunksAffected.add(loc.getChunk());
        return chunksAffected;
    }

    @Override
    List<UUID> getOwnersAt(Location loc) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getMembersInWorld(String world) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getTrustedAt(Location loc) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getRegionIds(Player player) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getTrustedInWorld(String world) {
        return new ArrayList<UUID>();
    }

    public static boolean isBlockProtected(Block block) {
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
