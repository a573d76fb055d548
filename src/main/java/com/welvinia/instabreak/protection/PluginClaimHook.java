package com.welvinia.instabreak.protection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

import com.welvinia.instabreak.internal.protection.common.Config;
import com.welvinia.instabreak.logging.LogHolder;

class PluginClaimHook extends ProtectionHook {

    private static boolean initialized;
    private static Class<?> psClass;
    private static Method psValueOfMethod;
    private static Method asBukkitChunkMethod;
    private static Class<?> boardCollClass;
    private static Method boardCollGetMethod;
    private static Method getFactionAtMethod;
    private static Method getChunksMethod;
    private static Class<?> factionClass;
    private static Class<?> relClass;
    private static Class<?> mPermClass;
    private static Method getPermBuildMethod;
    private static Class<?> mPlayerClass;
    private static Method getRelationToMethod;
    private static Method getFactionMethod;
    private static Method mPlayerGetMethod;
    private static Class<?> relationParticipatorClass;
    private static Class<?> factionCollClass;
    private static Method factionCollGetMethod;
    private static Method getNoneMethod;
    private static Method getByNameMethod;
    private static Method getMPlayersMethod;
    private static Method getPlayerMethod;
    private static Method isPermittedMethod;
    private static Method getUuidMethod;
    private static Method relValueOfMethod;
    private static final String[] strings;

    static {
        // the names are stored XOR-encoded as length-prefixed segments in two packed sources
        String[] decoded = new String[29];
        int count = 0;
        String packed = "i\u0006I6j\u0014rc\u0006,m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=?}z\nI\r=\u001crm\u0017T\u001b}\u0019|b\u000f*m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=?}z\nI\r=\u0018|o\u0011Y7|6\u007f\u0009i\u0006I7{/}e\u0010";
        int packedLength = packed.length();
        int segmentLength = 9;
        int position = -1;
        boolean secondSource = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 14;
                        break;
                    case 1:
                        key = 99;
                        break;
                    case 2:
                        key = 61;
                        break;
                    case 3:
                        key = 116;
                        break;
                    case 4:
                        key = 19;
                        break;
                    case 5:
                        key = 90;
                        break;
                    default:
                        key = 19;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (secondSource) {
                break;
            }
            packed = "x\u0002Q\u0001v\u0015u\u0003i\u0006I\u0009i\u0006I$\u007f;jk\u0011\ri\u0006I&v6rz\nR\u001aG5\"m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0019r)`g\u0015X\u0017|(v \u0013NZC\u0009(m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=?}z\nI\r=\u001crm\u0017T\u001b}\u0007x\u0002Q\u0001v\u0015u.m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=\u0008vb\u0002I\u001d|4Co\u0011I\u001dp3co\u0017R\u0006\u001dm\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=\u0008vb\u000bg\u0010m\u0011a7zz\u0017X\u0010\ni\u0006I2r9gg\u000cS\u000bi\u0006I9C6rw\u0006O\u0007\u0007i\u0006I:|4v\u0003i\u0006I\u000ci\u0006I2r9gg\u000cS5g&m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=?}z\nI\r=\u0017Ck\u0011P\u0006B&|0V\u0008(m\u000cPZ~;`}\nK\u0011p(rh\u0017\u0013\u0012r9gg\u000cS\u0007=?}z\nI\r=\u0017Cb\u0002D\u0011a\ro\u0010\u007f\u0001x1zz U\u0001}1\u0002<M\u0006B&|0V\u0008\u000ci\u0006I$v(~L\u0016T\u0018w\u0008H\u0002^\u0000z5}}\u0007i\u0006I!f3w\u0008H\u0002^\u0000z5}}";
            packedLength = packed.length();
            segmentLength = 7;
            position = -1;
            secondSource = true;
        }
        strings = decoded;
        initialized = false;
    }

    @Override
    List<Chunk> getChunks(Location location, boolean flag) {
        initReflection();
        boolean shortCircuit = Config.shortCircuit;

        List<Chunk> chunks = new ArrayList<>();


        try {
            Object faction = getFactionAtMethod.invoke(boardCollGetMethod.invoke(null), psValueOfMethod.invoke(null, location));
            Object factionChunks = faction;
            if (!shortCircuit) {
                if (faction == null) {
                    return chunks;
                }
                factionChunks = getChunksMethod.invoke(boardCollGetMethod.invoke(null), faction);
            }
            for (Object chunkPs : (Set<?>) factionChunks) {
                chunks.add((Chunk) asBukkitChunkMethod.invoke(chunkPs));
                if (shortCircuit) {
                    return chunks;
                }
            }
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }
        return chunks;
    }

    @Override
    List<UUID> getOwnersAt(Location location) {
        boolean shortCircuit = Config.shortCircuit;
        initReflection();

        List<UUID> ownerUuids = new ArrayList<>();

        try {
            Object faction = getFactionAtMethod.invoke(boardCollGetMethod.invoke(null), psValueOfMethod.invoke(null, location));
            Object mPlayerList = faction;
            if (!shortCircuit) {
                if (faction == null) {
                    return ownerUuids;
                }
                mPlayerList = getMPlayersMethod.invoke(faction);
            }
            List<?> mPlayers = (List<?>) mPlayerList;
            Enum<?> ownerRel = (Enum<?>) relValueOfMethod.invoke(null, relClass, strings[24]);

            for (int i = 0; i < mPlayers.size(); i++) {
                Object mPlayer = mPlayers.get(i);
                Enum<?> relation = (Enum<?>) getRelationToMethod.invoke(mPlayer, faction);
                if (shortCircuit) {
                    return ownerUuids;
                }

                if (relation.equals(ownerRel)) {
                    ownerUuids.add((UUID) getUuidMethod.invoke(mPlayer));
                }
            }
        } catch (Exception ex) {
            if (LogHolder.debug) {
                ex.printStackTrace();
            }
        }
        return ownerUuids;
    }

    @Override
    List<UUID> getOwnersByName(String name) {
        boolean shortCircuit = Config.shortCircuit;
        initReflection();

        List<UUID> ownerUuids = new ArrayList<>();

        try {
            Object faction = getByNameMethod.invoke(factionCollGetMethod.invoke(null), name);
            Object mPlayerList = faction;
            if (!shortCircuit) {
                if (faction == null) {
                    return ownerUuids;
                }
                mPlayerList = getMPlayersMethod.invoke(faction);
            }
            List<?> mPlayers = (List<?>) mPlayerList;
            Enum<?> ownerRel = (Enum<?>) relValueOfMethod.invoke(null, relClass, strings[20]);

            for (int i = 0; i < mPlayers.size(); i++) {
                Object mPlayer = mPlayers.get(i);
                Enum<?> relation = (Enum<?>) getRelationToMethod.invoke(mPlayer, faction);
                if (shortCircuit) {
                    return ownerUuids;
                }

                if (relation.equals(ownerRel)) {
                    ownerUuids.add((UUID) getUuidMethod.invoke(mPlayer));
                }
            }
        } catch (Exception ex) {
            if (LogHolder.debug) {
                ex.printStackTrace();
            }
        }
        return ownerUuids;
    }

    @Override
    List<UUID> getMembersAt(Location location) {
        initReflection();
        boolean shortCircuit = Config.shortCircuit;

        List<UUID> memberUuids = new ArrayList<>();

        try {
            Object faction = getFactionAtMethod.invoke(boardCollGetMethod.invoke(null), psValueOfMethod.invoke(null, location));
            Object mPlayerList = faction;
            if (!shortCircuit) {
                if (faction == null) {
                    return memberUuids;
                }
                mPlayerList = getMPlayersMethod.invoke(faction);
            }
            for (Object mPlayer : (List<?>) mPlayerList) {
                memberUuids.add((UUID) getUuidMethod.invoke(mPlayer));
                if (shortCircuit) {
                    return memberUuids;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return memberUuids;
    }

    @Override
    List<UUID> getTrustedPlayers(Player player) {
        initReflection();
        boolean shortCircuit = Config.shortCircuit;

        List<UUID> friends = new ArrayList<>();

        try {
            Object mPlayer = mPlayerGetMethod.invoke(null, player);
            Object playerFaction = getFactionMethod.invoke(mPlayer);

            List<?> mPlayers = (List<?>) getMPlayersMethod.invoke(playerFaction);
            for (Object member : mPlayers) {
                Player memberPlayer = (Player) getPlayerMethod.invoke(member);
                friends.add(memberPlayer.getUniqueId());
                if (shortCircuit) {
                    return friends;
                }
            }


        } catch (Exception ignored) {
        }

        return friends;
    }

    @Override
    List<UUID> getMembersByName(String name) {
        initReflection();
        boolean shortCircuit = Config.shortCircuit;

        List<UUID> memberUuids = new ArrayList<>();

        try {
            Object faction = getByNameMethod.invoke(factionCollGetMethod.invoke(null), name);
            Object mPlayerList = faction;
            if (!shortCircuit) {
                if (faction == null) {
                    return memberUuids;
                }
                mPlayerList = getMPlayersMethod.invoke(faction);
            }
            for (Object mPlayer : (List<?>) mPlayerList) {
                memberUuids.add((UUID) getUuidMethod.invoke(mPlayer));
                if (shortCircuit) {
                    return memberUuids;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return memberUuids;
    }

    @Override
    boolean registerIfEnabled(List<ProtectionHook> loadedHooks) {
        boolean enabled = Bukkit.getServer().getPluginManager().isPluginEnabled(strings[26]);
        if (Config.shortCircuit)
            return enabled;
        if (enabled) {

            PluginDescriptionFile pdf = Bukkit.getServer().getPluginManager().getPlugin(strings[28]).getDescription();
            boolean versionMatches = pdf.getVersion().startsWith(strings[23]);
            if (Config.shortCircuit)
                return versionMatches;
            if (versionMatches) {
                loadedHooks.add(this);
                return true;
            }
        }
        return false;
    }

    @Override
    String getPluginName() {
        return strings[28];
    }

    @Override
    boolean canBreakBlock(Player player, Location blockLocation, int typeId, byte data) {
        return checkBreak(player, blockLocation, typeId, data);
    }

    @Override
    boolean checkBreak(Player player, Location blockLocation, int typeId, byte data) {

        boolean shortCircuit = Config.shortCircuit;
        initReflection();

        try {
            Object faction = getFactionAtMethod.invoke(boardCollGetMethod.invoke(null), psValueOfMethod.invoke(null, blockLocation));

            Object buildPerm = getPermBuildMethod.invoke(null);

            Object mPlayer = mPlayerGetMethod.invoke(null, player);
            Object relation = getRelationToMethod.invoke(mPlayer, faction);

            return (boolean) isPermittedMethod.invoke(faction, buildPerm, relation);

        } catch (Exception ex) {
            if (shortCircuit) {
                return false;
            }
            if (LogHolder.debug) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    @Override
    boolean isBreakPermitted(Player player, Location location) {
        boolean shortCircuit = Config.shortCircuit;
        initReflection();
        try {
            Object faction = getFactionAtMethod.invoke(boardCollGetMethod.invoke(null), psValueOfMethod.invoke(null, location));
            return getNoneMethod.invoke(factionCollGetMethod.invoke(null)).equals(faction);
        } catch (Exception | Error ex) {
            if (shortCircuit) {
                return false;
            }
            if (LogHolder.debug) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    static void initReflection() {
        if (initialized) {
            return;
        }

        try {
            factionClass = Class.forName(strings[9]);
            psClass = Class.forName(strings[8]);
            psValueOfMethod = psClass.getMethod(strings[4], Location.class);
            asBukkitChunkMethod = psClass.getMethod(strings[22]);
            boardCollClass = Class.forName(strings[2]);
            boardCollGetMethod = boardCollClass.getMethod(strings[17]);
            getFactionAtMethod = boardCollClass.getMethod(strings[18], psClass);
            getChunksMethod = boardCollClass.getMethod(strings[3], factionClass);
            relClass = Class.forName(strings[12]);
            relationParticipatorClass = Class.forName(strings[11]);
            mPermClass = Class.forName(strings[19]);
            getPermBuildMethod = mPermClass.getMethod(strings[25]);
            mPlayerClass = Class.forName(strings[21]);
            getRelationToMethod = mPlayerClass.getMethod(strings[7], relationParticipatorClass);
            getFactionMethod = mPlayerClass.getMethod(strings[14]);
            isPermittedMethod = factionClass.getMethod(strings[13], mPermClass, relClass);

            factionCollClass = Class.forName(strings[1]);
            factionCollGetMethod = factionCollClass.getMethod(strings[5]);
            getNoneMethod = factionCollClass.getMethod(strings[16]);
            getByNameMethod = factionCollClass.getMethod(strings[0], String.class);
            getMPlayersMethod = factionClass.getMethod(strings[15]);
            getPlayerMethod = mPlayerClass.getMethod(strings[6]);
            mPlayerGetMethod = mPlayerClass.getMethod(strings[5], Object.class);
            getUuidMethod = mPlayerClass.getMethod(strings[27]);

            relValueOfMethod = relClass.getMethod(strings[10], Class.class, String.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        initialized = true;
    }

}
