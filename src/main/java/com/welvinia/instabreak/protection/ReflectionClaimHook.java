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
class ReflectionClaimHook extends ProtectionHook {

    @Override
    String getPluginName() {
        return reflectNames[9];
    }

    @Override
    boolean registerIfEnabled(List<ProtectionHook> list) {
        boolean enabled = Bukkit.getServer().getPluginManager().isPluginEnabled(reflectNames[8]);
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
            final Class<?> cacheUtilClass = Class.forName(reflectNames[2]);
            final Class<?> actionEnum = Class.forName(reflectNames[6]);
            final Method getName = actionEnum.getMethod(reflectNames[5]),
                    canBreak = cacheUtilClass.getMethod(reflectNames[4], Player.class, Location.class, Integer.class, byte.class, actionEnum),
                    getWorld = Class.forName(reflectNames[3]).getMethod(reflectNames[0], String.class);
            Object destroyAction = null;

            Object[] constants = actionEnum.getEnumConstants();
            int index = 0;
            while (index < constants.length) {
                Object constant = constants[index];
                if (Config.flag) {
                    continue;
                }
                if (((String) getName.invoke(constant)).equalsIgnoreCase(reflectNames[7])) {
                    destroyAction = constant;
                    break;
                }
                index++;
            }

            return (boolean) canBreak.invoke(null, player, location, blockID, metadata, destroyAction);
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
            final Method getTownBlock = Class.forName(reflectNames[1]).getMethod(reflectNames[10], Location.class);
            return getTownBlock.invoke(null, location) == null;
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
    List<UUID> getOwnersByName(final String name) {
        return null;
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
    List<UUID> getMembersByName(final String name) {
        return null;
    }

    private static final String[] reflectNames;

    static {
        String[] s = new String[11];
        int i = 0;
        String s2 = "QdAz'mxR1UnX\u00038~x[dGJ)rqE/WX#t}B/AB?qm\u0018nWG-|`\u0018UZZ&fAXhCH:lq2UnX\u00038~x[dGJ)rqE/WX#t}B/AB?qm\u0018tAD$l:fmTT-mWWb]H\u001dk}Z1UnX\u00038~x[dGJ)rqE/WX#t}B/AB?qm\u0018nWG-|`\u0018UZZ&fAXhCH:lq\u0012QdAn)||SQP_%vgEhZC\u0004X`XH>UnX\u00038~x[dGJ)rqE/WX#t}B/AB?qm\u0018nWG-|`\u0018UZZ&fDSsXD;l}Yo\u0011l+k}YoaT8z\u0007rDfy\u001aPM";
        int length = "QdAz'mxR1UnX\u00038~x[dGJ)rqE/WX#t}B/AB?qm\u0018nWG-|`\u0018UZZ&fAXhCH:lq2UnX\u00038~x[dGJ)rqE/WX#t}B/AB?qm\u0018tAD$l:fmTT-mWWb]H\u001dk}Z1UnX\u00038~x[dGJ)rqE/WX#t}B/AB?qm\u0018nWG-|`\u0018UZZ&fAXhCH:lq\u0012QdAn)||SQP_%vgEhZC\u0004X`XH>UnX\u00038~x[dGJ)rqE/WX#t}B/AB?qm\u0018nWG-|`\u0018UZZ&fDSsXD;l}Yo\u0011l+k}YoaT8z\u0007rDfy\u001aPM".length();
        char c = '\b';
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
                        key = 54;
                        break;
                    case 1:
                        key = 1;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 45;
                        break;
                    case 4:
                        key = 72;
                        break;
                    case 5:
                        key = 31;
                        break;
                    default:
                        key = 20;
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
                s2 = "bnBC1\u0005bnBC1\u000cQdAy'hztmZN#";
                length = "bnBC1\u0005bnBC1\u000cQdAy'hztmZN#".length();
                c = '\u0005';
                i2 = -1;
                lastPart = true;
            } else {
                break;
            }
        }
        reflectNames = s;
    }

}
