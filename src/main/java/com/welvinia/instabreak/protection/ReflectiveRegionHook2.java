package com.welvinia.instabreak.protection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import com.welvinia.instabreak.logging.LogHolder;
import com.welvinia.instabreak.logging.hooks.config.Config;

class ReflectiveRegionHook2
extends ProtectionHook {

    private static boolean loaded;

    private static Class landClass;
    private static Constructor landConstructor;
    private static Class feudalClass;
    private static Method getLandKingdomMethod;

    @Override
    boolean registerIfEnabled(final List<ProtectionHook> hooks) {
        final boolean pluginEnabled = Bukkit.getServer().getPluginManager().isPluginEnabled(lookupNames[2]);
        if (Config.bypass) {
            return pluginEnabled;
        }
        if (pluginEnabled) {
            hooks.add(this);
            return true;
        }
        return false;
    }

    private static void loadReflection() {
        if (loaded) return;
        try {
            landClass = Class.forName(lookupNames[0]);
            landConstructor = landClass.getConstructor(new Class[] {
                Location.class
            });
            feudalClass = Class.forName(lookupNames[1]);
            getLandKingdomMethod = feudalClass.getMethod(lookupNames[4], new Class[] {
                landClass
            });
        } catch (final Exception ex) {
            if (Config.bypass) {
                loaded = LogHolder.debug;
                return;
            }
            if (LogHolder.debug) {
                ex.printStackTrace();
            }
        }
        loaded = true;
    }

    @Override
    String getPluginName() {
        return lookupNames[3];
    }

    @Override
    boolean canBreakBlock(final Player player, final Location location, final int typeId, final byte data) {
        return checkBreak(player, location, typeId, data);
    }

    @Override
    boolean checkBreak(final Player player, final Location location, final int typeId, final byte data) {

        loadReflection();

        Object land = null;
        try {
            land = landConstructor.newInstance(location);
            return getLandKingdomMethod.invoke(null, land) == null;
        } catch (final Exception | Error e) {
            if (Config.bypass) {
                return LogHolder.debug;
            }
            if (LogHolder.debug) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    boolean isBreakPermitted(final Player player, final Location location) {

        loadReflection();

        Object land = null;
        try {
            land = landConstructor.newInstance(location);
            return getLandKingdomMethod.invoke(null, land) == null;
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
        final String[] names = new String[5];
        int count = 0;
        // Two length-prefixed blobs; every segment is XOR-decoded with a rolling seven-value key.
        String data = "&M{\u0015WgV6J=B\u0009;C6K1\u0012T;N:P2\u0017WxV}r4\u001d\\\u001f&M{\u0015WgV6J=B\u0009;C6K1\u0012T;F<L0]~pP7_9";
        int dataLength = data.length();
        int segmentLength = '!';
        int pos = -1;
        boolean lastBlob = false;
        while (true) {
            pos++;
            final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 7) {
                    case 0: key = 83; break;
                    case 1: key = 62; break;
                    case 2: key = 85; break;
                    case 3: key = 115; break;
                    case 4: key = 56; break;
                    case 5: key = 21; break;
                    default: key = 37; break;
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
            data = "\u0015[ \u0017Yy\u0006\u0015[ \u0017Yy\u000e4[!?Y{A\u0018W;\u0014\\zH";
            dataLength = data.length();
            segmentLength = '\u0006';
            pos = -1;
            lastBlob = true;
        }
        lookupNames = names;
        loaded = false;
    }
}
