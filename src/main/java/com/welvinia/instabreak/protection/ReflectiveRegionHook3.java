package com.welvinia.instabreak.protection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import com.welvinia.instabreak.logging.LogHolder;
import com.welvinia.instabreak.core.hook.support.Config;

class ReflectiveRegionHook3 extends ProtectionHook {

    private static final String[] strings;

    // Decodes the string table: two blobs of length-prefixed chunks, each chunk XORed with a 7-char key.
    static {
        String[] decoded = new String[12];
        int count = 0;
        String blob = "6\u001d%1T8^<\u001c%2Z<\\2\u0007b0Q9\u00138\u0013e=R/O{ n;\\%S\u0018\u0013e=R/O\n\u001b\u001d}=r?T9\u0016x\u00102\u0017\u007f\u000eP-T:\u001cF=[+Z0\u0000";
        int blobLength = "6\u001d%1T8^<\u001c%2Z<\\2\u0007b0Q9\u00138\u0013e=R/O{ n;\\%S\u0018\u0013e=R/O\n\u001b\u001d}=r?T9\u0016x\u00102\u0017\u007f\u000eP-T:\u001cF=[+Z0\u0000".length();
        char chunkLength = '*';
        int position = -1;
        boolean secondBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0: {
                        key = 85;
                        break;
                    }
                    case 1: {
                        key = 114;
                        break;
                    }
                    case 2: {
                        key = 11;
                        break;
                    }
                    case 3: {
                        key = 92;
                        break;
                    }
                    case 4: {
                        key = 53;
                        break;
                    }
                    case 5: {
                        key = 74;
                        break;
                    }
                    default: {
                        key = 61;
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
            if (secondBlob) {
                break;
            }
            blob = "2\u0017\u007f\u0015[9I4\u001ch9\u000b6\u0013e\u0015[>X'\u0013h(\u00102\u0017\u007f\u000eP-T:\u001cF=[+Z0\u0000\u000b2\u0017\u007f\u0015[9I4\u001ch9\u001f6\u001d%1T8^<\u001c%2Z<\\2\u0007b0Q9\u0013\u001b\u001d}=r?T9\u0016x\n\u001b\u001d}=r?T9\u0016x*6\u001d%1T8^<\u001c%2Z<\\2\u0007b0Q9\u00138\u0013e=R/O{ n;\\%S\u0018\u0013e=R/O\u000b6\u0013e\u0015[>X'\u0013h(\u001f6\u001d%1T8^<\u001c%2Z<\\2\u0007b0Q9\u0013\u001b\u001d}=r?T9\u0016x";
            blobLength = "2\u0017\u007f\u0015[9I4\u001ch9\u000b6\u0013e\u0015[>X'\u0013h(\u00102\u0017\u007f\u000eP-T:\u001cF=[+Z0\u0000\u000b2\u0017\u007f\u0015[9I4\u001ch9\u001f6\u001d%1T8^<\u001c%2Z<\\2\u0007b0Q9\u0013\u001b\u001d}=r?T9\u0016x\n\u001b\u001d}=r?T9\u0016x*6\u001d%1T8^<\u001c%2Z<\\2\u0007b0Q9\u00138\u0013e=R/O{ n;\\%S\u0018\u0013e=R/O\u000b6\u0013e\u0015[>X'\u0013h(\u001f6\u001d%1T8^<\u001c%2Z<\\2\u0007b0Q9\u0013\u001b\u001d}=r?T9\u0016x".length();
            chunkLength = '\u000b';
            position = -1;
            secondBlob = true;
        }
        strings = decoded;
    }

    @Override
    String getPluginName() {
        return strings[1];
    }

    @Override
    boolean registerIfEnabled(List<ProtectionHook> hooks) {
        boolean pluginEnabled = Bukkit.getServer().getPluginManager().isPluginEnabled(strings[8]);
        if (Config.enabled) return pluginEnabled;
        if (!pluginEnabled) return pluginEnabled;
        hooks.add(this);
        return true;
    }

    @Override
    boolean canBreakBlock(Player player, Location location, int typeId, byte data) {
        return this.checkBreak(player, location, typeId, data);
    }

    @Override
    boolean checkBreak(Player player, Location location, int typeId, byte data) {
        boolean allowed = false;
        try {
            Class<?> pluginClass = Class.forName(strings[11]);
            Method getInstanceMethod = pluginClass.getMethod(strings[6]);
            Method getRegionManagerMethod = pluginClass.getMethod(strings[5]);
            Method canInteractMethod = Class.forName(strings[0]).getMethod(strings[4], Player.class, Location.class);
            Object regionManager = getRegionManagerMethod.invoke(getInstanceMethod.invoke(null));
            return (Boolean)canInteractMethod.invoke(regionManager, player, location);
        }
        catch (Exception | Error e) {
            if (Config.enabled) return LogHolder.debug;
            if (LogHolder.debug) {
                e.printStackTrace();
            }
        }
        return allowed;
    }

    @Override
    boolean isBreakPermitted(Player player, Location location) {
        boolean allowed = true;
        try {
            Class<?> pluginClass = Class.forName(strings[7]);
            Method getInstanceMethod = pluginClass.getMethod(strings[3]);
            Method getRegionManagerMethod = pluginClass.getMethod(strings[2]);
            Method canInteractMethod = Class.forName(strings[9]).getMethod(strings[10], Player.class, Location.class);
            Object regionManager = getRegionManagerMethod.invoke(getInstanceMethod.invoke(null));
            return (Boolean)canInteractMethod.invoke(regionManager, player, location);
        }
        catch (Exception | Error e) {
            if (Config.enabled) return LogHolder.debug;
            if (LogHolder.debug) {
                e.printStackTrace();
            }
        }
        return allowed;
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
}
