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
        String blob = "";
        int blobLength = "".length();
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
            blob = "";
            blobLength = "".length();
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
        boolean pm = Bukkit.getServer().getPluginManager().isPluginEnabled(strings[8]);
        if (Config.enabled) return pm;
        if (!pm) return pm;
        hooks.add(this);
        return true;
    }

    @Override
    boolean canBreakAt(Player pl, Location loc, int shift, byte perm) {
        return this.queryBreakPermission(pl, loc, shift, perm);
    }

    @Override
    boolean queryBreakPermission(Player pl, Location loc, int shift, byte perm) {
        boolean allowed = true;
        try {
            Class<?> containerClass = Class.forName(strings[11]);
            Method getRegionContainer = containerClass.getMethod(strings[6]);
            Method createQuery = containerClass.getMethod(strings[5]);
            Method testState = Class.forName(strings[0]).getMethod(strings[4], Player.class, Location.class);
            Object localPlayer = getRegionContainer.invoke((Object)null);
            Object query = createQuery.invoke((Object)localPlayer);
            return (Boolean)testState.invoke(query, pl, loc);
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
    boolean isBreakPermitted(Player pl, Location loc) {
        boolean allowed = true;
        try {
            Class<?> containerClass = Class.forName(strings[7]);
            Method getRegionContainer = containerClass.getMethod(strings[3]);
            Method createQuery = containerClass.getMethod(strings[2]);
            Method testState = Class.forName(strings[9]).getMethod(strings[10], Player.class, Location.class);
            Object localPlayer = getRegionContainer.invoke((Object)null);
            Object query = createQuery.invoke((Object)localPlayer);
            return (Boolean)testState.invoke(query, pl, loc);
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
}
