package com.welvinia.instabreak;

import com.welvinia.instabreak.listeners.EventKey;
import com.welvinia.instabreak.listeners.EventSimulator;
import com.welvinia.instabreak.protection.ProtectionHook;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.metadata.FixedMetadataValue;

class BlockListener implements Listener {


    private static String breakMarker;
    private InstaBreak plugin;

    BlockListener(InstaBreak instance) {
        this.plugin = instance;
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    @EventKey(eventName = "BlockDamageEvent")
    public void onBlockDamage(BlockDamageEvent event) {
        // Ignore blocks that are already marked
        Block b = event.getBlock();
        if (b.hasMetadata(breakMarker)) {
            return;
        }

        Player p = event.getPlayer();

        if (!InstaBreak.configLoaded && p.getGameMode() != GameMode.SURVIVAL) {
            return;
        }

        boolean allowed = ProtectionHook.isAllowed(p, b.getLocation());
        if (InstaBreak.configLoaded) {
            return;
        }
        if (!allowed) {
            return;
        }

        // only handle blocks the config allows
        if (!plugin.config.canBreak(p, b)) {
            return;
        }

        // players holding this permission are left alone
        if (p.hasPermission(BreakPermissions.parentPermission)) {
            return;
        }

        if (InstaBreak.debug) {
            InstaBreak.logger.info(messages[2] + ProtectionHook.isAllowed(p, b.getLocation()));

            InstaBreak.logger.info(messages[4] + plugin.config.canBreak(p, b));
        }

        // Mark the block as being handled
        b.setMetadata(breakMarker, new FixedMetadataValue(plugin, p.getUniqueId().toString()));

        EventSimulator.canBreak(b, p);
        // the break has run: clear the marker whatever became of it
        b.removeMetadata(breakMarker, plugin);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block b = event.getBlock();
        if (InstaBreak.configLoaded) {
            if (!InstaBreak.debug) {
                return;
            }
        } else {
            if (InstaBreak.debug) {
                InstaBreak.logger.info(messages[5] + b);
                InstaBreak.logger.info(messages[1] + b.getDrops().size());
                InstaBreak.logger.info(messages[3] + b.getDrops(event.getPlayer().getItemInHand()).size());
            }

            if (!b.hasMetadata(breakMarker)) {
                return;
            }

            if (b.getType() == Material.AIR) {
                return;
            }

            // Drop the items as if broken with the player's tool
            b.breakNaturally(event.getPlayer().getItemInHand());
        }

        // Clear the marker
        b.removeMetadata(breakMarker, plugin);

        event.setCancelled(true);
    }

    private static final String[] messages;

    static {
        String[] tmp = new String[6];
        int i = 0;
        String packed = ")MtG\u0016&$%Bl\u000f\u0004FaR\u0002(\"`Gu\\\u00077l`\u0019\u0010QhG\u0012'\")Li\u0013\u0016(:/Tt\u0013\u001563!H=\u0013";
        int length = packed.length();
        char size = '\n';
        int pos = -1;
        boolean secondPart = false;

        // decode the packed message table, chunk by chunk
        while (true) {
            pos++;
            char[] tokens = packed.substring(pos, pos + size).toCharArray();
            int len = tokens.length;
            int j = 0;

            while (len > j) {
                int m = j % 7;

                switch (m) {
                case 0:
                    tokens[j] = (char) (tokens[j] ^ 64);
                    break;

                case 1:
                    tokens[j] = (char) (tokens[j] ^ 35);
                    break;

                case 2:
                    tokens[j] = (char) (tokens[j] ^ 7);
                    break;

                case 3:
                    tokens[j] = (char) (tokens[j] ^ 51);
                    break;

                case 4:
                    tokens[j] = (char) (tokens[j] ^ 119);
                    break;

                case 5:
                    tokens[j] = (char) (tokens[j] ^ 68);
                    break;

                default:
                    tokens[j] = (char) (tokens[j] ^ 86);
                    break;
                }

                ++j;
            }

            tmp[i++] = (new String(tokens)).intern();

            pos += size;
            if (pos < length) {
                size = packed.charAt(pos);
                continue;
            }

            if (secondPart) {
                break;
            }

            // the remaining messages come from a second packed string
            secondPart = true;
            packed = "\u0014Lh_W $/St\u0009W\u0019\u0010Fu^\u001e7%)Li\u0013\u0016(:/Tt\u0013\u001563!H=\u0013\u000e\u0002OhP\u001cd42LlV\u0019~v";
            length = packed.length();
            size = '\f';
            pos = -1;
        }

        messages = tmp;
        breakMarker = messages[0];
    }
}
