package com.welvinia.instabreak.protection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

import com.welvinia.instabreak.logging.LogHolder;
import com.welvinia.instabreak.logging.hooks.config.Config;

class ReflectiveBuildHook
extends ProtectionHook {

    @Override
    String getPluginName() {
        return lookupNames[1];
    }

    @Override
    boolean registerIfEnabled(final List<ProtectionHook> hooks) {
        final boolean pluginEnabled = Bukkit.getServer().getPluginManager().isPluginEnabled(lookupNames[7]);
        if (Config.bypass) {
            return pluginEnabled;
        }
        if (pluginEnabled) {
            hooks.add(this);
            return true;
        }
        return false;
    }

    @Override
    boolean canBreakBlock(final Player player, final Location location, final int typeId, final byte data) {
        return checkBreak(player, location, typeId, data);
    }

    @Override
    boolean checkBreak(final Player player, final Location location, final int typeId, final byte data) {
        try {
            final Class pluginClass = Class.forName(lookupNames[3]);
            final Field instanceField = pluginClass.getField(lookupNames[5]);
            final Method allowBuildMethod = pluginClass.getMethod(lookupNames[0], new Class[] { Player.class, Location.class, Material.class });
            if (allowBuildMethod.invoke(instanceField.get(pluginClass), player, location, Material.DIRT) != null) return false;
        } catch (final Exception | Error e) {
            if (Config.bypass) {
                return LogHolder.debug;
            }
            if (LogHolder.debug) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    @Override
    boolean isBreakPermitted(final Player player, final Location location) {
        try {
            final Class pluginClass = Class.forName(lookupNames[4]);
            final Field instanceField = pluginClass.getField(lookupNames[6]);
            final Method allowBuildMethod = pluginClass.getMethod(lookupNames[2], new Class[] { Player.class, Location.class, Material.class });
            if (allowBuildMethod.invoke(instanceField.get(pluginClass), player, location, Material.DIRT) != null) return false;
        } catch (final Exception | Error e) {
            if (Config.bypass) {
                return LogHolder.debug;
            }
            if (LogHolder.debug) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    List<Chunk> getChunks(final Location location, final boolean debug) {
        final List<Chunk> chunks = new ArrayList<Chunk>();
        chunks.add(location.getChunk());
        return chunks;
    }

    @Override
    List<UUID> getOwnersAt(final Location loc) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getOwnersByName(final String name) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getMembersAt(final Location loc) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getTrustedPlayers(final Player player) {
        return new ArrayList<UUID>();
    }

    @Override
    List<UUID> getMembersByName(final String name) {
        return new ArrayList<UUID>();
    }

    private static final String[] lookupNames;

    static {
        final String[] names = new String[8];
        int count = 0;
        // Two length-prefixed blobs; every segment is XOR-decoded with a rolling seven-value key.
        String data = "Eqvu\nH\u0019Mq~\u000fcos\u007f\u001bZ\u001eAk\u007ft\u0009c\u0003J\nEqvu\nH\u0019Mq~/Ix4h\u0004k\u0002L|wi\u0015c\u001eA3]h\u0014o\nto\u007fl\u0018d\u0018Mrt4:x\u0005A{Jh\u0018|\u0009Jisu\u0013/Ix4h\u0004k\u0002L|wi\u0015c\u001eA3]h\u0014o\nto\u007fl\u0018d\u0018Mrt4:x\u0005A{Jh\u0018|\u0009Jisu\u0013";
        int dataLength = data.length();
        int segmentLength = '\n';
        int pos = -1;
        boolean lastBlob = false;
        while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0: key = 36; break;
                    case 1: key = 29; break;
                    case 2: key = 26; break;
                    case 3: key = 26; break;
                    case 4: key = 125; break;
                    case 5: key = 10; break;
                    default: key = 108; break;
                }
                chars[index] ^= key;
            } while (++index < chars.length);
            names[count++] = new String(chars).intern();
            if ((pos += segmentLength) < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            data = "Msin\u001cd\u000fA\u0008Msin\u001cd\u000fA\u000fcos\u007f\u001bZ\u001eAk\u007ft\u0009c\u0003J";
            dataLength = data.length();
            segmentLength = '\b';
            pos = -1;
            lastBlob = true;
        }
        lookupNames = names;
    }
}
