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
import com.welvinia.instabreak.internal.hook.config.Config;

/**
 * Protection hook that calls into the protection plugin through reflection.
 */
class ReflectionRegionHook extends ProtectionHook {

    @Override
    String getPluginName() {
        return reflectNames[3];
    }

    @Override
    boolean registerIfEnabled(List<ProtectionHook> list) {
        boolean enabled = Bukkit.getServer().getPluginManager().isPluginEnabled(reflectNames[7]);
        if (Config.flag) {
            return enabled;
        }
        if (enabled) {
            list.add(this);
            return true;
        }
        return false;
    }

    @Override
    boolean canBreakBlock(Player player, Location location, int blockID, byte metadata) {
        return checkBreak(player, location, blockID, metadata);
    }

    @Override
    boolean checkBreak(Player player, Location location, int blockID, byte metadata) {
        try {
            final Method getRegion = Class.forName(reflectNames[5]).getMethod(reflectNames[0], Location.class);
            final Object region = getRegion.invoke(null, location);
            return region == null || (boolean) Class.forName(reflectNames[6]).getMethod(reflectNames[4], Player.class).invoke(region, player);
        } catch (Exception | Error ex) {
            // a failed lookup refuses the break
            if (Config.flag) {
                return LogHolder.debug;
            }
            if (LogHolder.debug) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    @Override
    boolean isBreakPermitted(Player player, Location location) {
        try {
            final Method getRegion = Class.forName(reflectNames[2]).getMethod(reflectNames[1], Location.class);
            return getRegion.invoke(null, location) == null;
        } catch (Exception | Error ex) {
            if (Config.flag) {
                return LogHolder.debug;
            }
            if (LogHolder.debug) {
                ex.printStackTrace();
            }
            return true;
        }
    }

    @Override
    List<Chunk> getChunks(final Location location, final boolean forceAll) {
        final List<Chunk> list = new ArrayList<>();
        list.add(location.getChunk());
        return list;
    }

    @Override
    List<UUID> getOwnersAt(Location location) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getOwnersByName(final String region) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembersAt(Location location) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getTrustedPlayers(Player player) {
        return new ArrayList<>();
    }

    @Override
    List<UUID> getMembersByName(final String region) {
        return new ArrayList<>();
    }

    private static final String[] reflectNames;

    static {
        String[] s = new String[8];
        int i = 0;
        String s2 = ".\u0007F$ u\u0004&\u000c\u0009.\u0007F$ u\u0004&\u000c0+\u0010\u001c\u0018 fC/\u0003P\u001f*h\u0018$\u0000[Gw<?,\u0006b\u0004*f\u0008*\u0016\u001c7\u0015[C\u001b\u0007V&7}\u0019,\u0001F7\u0015[\n\u001b\u0007V&7}\u0019,\u0001F\u0008*\u0003\\40{\u0001-0+\u0010\u001c\u0018 fC/\u0003P\u001f*h\u0018$\u0000[Gw<?,\u0006b\u0004*f\u0008*\u0016\u001c7\u0015[C\u001b\u0007V&7}\u0019,\u0001F7\u0015[";
        int length = ".\u0007F$ u\u0004&\u000c\u0009.\u0007F$ u\u0004&\u000c0+\u0010\u001c\u0018 fC/\u0003P\u001f*h\u0018$\u0000[Gw<?,\u0006b\u0004*f\u0008*\u0016\u001c7\u0015[C\u001b\u0007V&7}\u0019,\u0001F7\u0015[\n\u001b\u0007V&7}\u0019,\u0001F\u0008*\u0003\\40{\u0001-0+\u0010\u001c\u0018 fC/\u0003P\u001f*h\u0018$\u0000[Gw<?,\u0006b\u0004*f\u0008*\u0016\u001c7\u0015[C\u001b\u0007V&7}\u0019,\u0001F7\u0015[".length();
        char c = '\t';
        int i2 = -1;
        // the names are stored in two encoded parts, each a run of length-prefixed chunks
        boolean lastPart = false;
        while (true) {
            i2++;
            char[] array = s2.substring(i2, i2 + c).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 98;
                        break;
                    case 2:
                        key = 50;
                        break;
                    case 3:
                        key = 118;
                        break;
                    case 4:
                        key = 69;
                        break;
                    case 5:
                        key = 18;
                        break;
                    default:
                        key = 109;
                        break;
                }
                array[k] = (char) (array[k] ^ key);
                k++;
            } while (k < array.length);
            s[i++] = new String(array).intern();
            i2 += c;
            if (i2 < length) {
                c = s2.charAt(i2);
            } else if (!lastPart) {
                s2 = "+\u0010\u001c\u0018 fC/\u0003P\u001f*h\u0018$\u0000[Gw<?,\u0006b\u0004*f\u0008*\u0016\u001c$ u\u0004&\u000c\n\u001b\u0007V&7}\u0019,\u0001F";
                length = "+\u0010\u001c\u0018 fC/\u0003P\u001f*h\u0018$\u0000[Gw<?,\u0006b\u0004*f\u0008*\u0016\u001c$ u\u0004&\u000c\n\u001b\u0007V&7}\u0019,\u0001F".length();
                c = '%';
                i2 = -1;
                lastPart = true;
            } else {
                break;
            }
        }
        reflectNames = s;
    }
}
