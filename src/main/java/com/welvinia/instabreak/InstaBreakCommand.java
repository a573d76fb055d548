package com.welvinia.instabreak;

import com.welvinia.instabreak.logging.LogHolder;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permissible;

/**
 * The Class InstaBreakCommand.
 */
class InstaBreakCommand implements CommandExecutor {
    
    /** The plugin. */
    private InstaBreak plugin;
    
    private static final String[] strings;
    
    static {
        String[] decoded = new String[16];
        int count = decodeChunks("^\"o2\u0016#Qu#hg\u0012k]t h#QwS:\u0005~\"o2\u0016\u000543h?\u0005\u0008y(`*\u0010mXi\u000b47h5\u001cjOi.b)\u0011s)~3\u0010aN\u007f&fi\u0003fPu&i\"S)~3\u0010AN\u007f&fg\u0012lR|.j2\u0003bHs(cg\u0003fPu&i\"\u0015-", '\u0016', decoded, 0);
        decodeChunks(":j-\u0009?1h5\u0002jStb\u0006h\"a(\u0010g\nS)~3\u0010AN\u007f&f\u0005~\"o2\u0016\u0002:1\u0008y(`*\u0010mXi3O4l \u00149\u001c5.c4\u0005b^h\"l,QXT\u007f+};\u0003fPu&i;\u0015f^o -{\u0005qI\u007f;k&\u001dpY$\u001a\u0004r\"a7", '\u0003', decoded, count);
        strings = decoded;
    }
    
    /**
     * Splits the length-prefixed chunks out of the data and stores each decoded chunk.
     *
     * @param data
     *            the encoded data
     * @param firstLength
     *            the length of the first chunk
     * @param out
     *            the array receiving the decoded chunks
     * @param count
     *            the next free index in the array
     * @return the next free index after decoding
     */
    private static int decodeChunks(String data, char firstLength, String[] out, int count) {
        int length = data.length();
        int chunkLength = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            out[count++] = decode(data.substring(pos, pos + chunkLength));
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = data.charAt(pos);
        }
    }
    
    /**
     * Decodes one chunk with the rotating xor key.
     *
     * @param chunk
     *            the encoded chunk
     * @return the decoded, interned string
     */
    private static String decode(String chunk) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
            case 0:
                key = 26;
                break;
            case 1:
                key = 71;
                break;
            case 2:
                key = 13;
                break;
            case 3:
                key = 71;
                break;
            case 4:
                key = 113;
                break;
            case 5:
                key = 3;
                break;
            default:
                key = 60;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    /**
     * Instantiates a new InstaBreakCommand instance.
     *
     * @param plugin
     *            the instance of plugin
     */
    InstaBreakCommand(InstaBreak plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Check permission on the sender.
     *
     * @param sender
     *            the sender
     * @param perm
     *            the Permission
     * @return true, if successful
     */
    private boolean checkPermission(Permissible sender, String perm) {
        return sender.hasPermission(perm);
    }
    
    /**
     * onCommand.
     *
     * @param sender
     *            the sender
     * @param cmd
     *            the command
     * @param label
     *            the label
     * @param args
     *            the args
     * @return the boolean
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (InstaBreak.configLoaded) {
            return true;
        }
        if (args == null || args.length == 0) {
            sendHelp(sender);
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase(strings[15])) {
            sendHelp(sender);
            return true;
        }
        String sub = args[0].toLowerCase();
        if (sub.equals(strings[11])) {
            setOption(sender, args);
        } else if (sub.equals(strings[9])) {
            this.reloadConfig(sender);
        }
        return true;
    }
    
    /**
     * Send help.
     *
     * @param sender
     *            the sender
     */
    private void sendHelp(CommandSender sender) {
        plugin.getConfig().addDefault(strings[13], null);
        ConfigurationSection commands = plugin.getConfig().getConfigurationSection(strings[3]);
        if (commands != null) {
            for (String c : commands.getKeys(false)) {
                String permission = commands.getString(c + strings[4], null);
                if (permission != null && !this.checkPermission(sender, permission)) {
                    continue;
                }
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', commands.getString(c + strings[2]))
                        .replace(strings[8], plugin.getDescription().getVersion()));
            }
        } else {
            sender.sendMessage(strings[10] + ChatColor.YELLOW + "" + ChatColor.GREEN + strings[12]
                    + plugin.getDescription().getVersion() + "" + ChatColor.YELLOW + strings[7] + ChatColor.RESET
                    + strings[14]);
        }
    }
    
    /**
     * Sets the option.
     *
     * @param sender
     *            the sender
     * @param args
     *            the args
     */
    private void setOption(CommandSender sender, String[] args) {
        // only op players and the console get through here.
        if (!(sender instanceof Player && sender.isOp()) && !(sender instanceof ConsoleCommandSender)) {
            return;
        }
        if (args.length <= 1) {
            return;
        }
        if (!args[0].equalsIgnoreCase(strings[1])) {
            return;
        }
        InstaBreak.debug = Boolean.parseBoolean(args[1]);
        LogHolder.setDebug(InstaBreak.debug);
        InstaBreak.logger.info(strings[0] + InstaBreak.debug);
    }
    
    /**
     * Reload config.
     *
     * @param sender
     *            the sender
     */
    private void reloadConfig(CommandSender sender) {
        // players need the permission, the console is always allowed.
        if (!(sender instanceof Player && this.checkPermission(sender, strings[5]))
                && !(sender instanceof ConsoleCommandSender)) {
            return;
        }
        this.plugin.config.reload();
        sender.sendMessage(ChatColor.AQUA + strings[6]);
    }
    
}
