package com.welvinia.instabreak;

import com.welvinia.instabreak.logging.bridge.BridgeLoggers;
import com.welvinia.instabreak.protection.ProtectionHook;

import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class InstaBreak extends JavaPlugin {
	BreakPermissions config;
	private final InstaBreakCommand commandHandler = new InstaBreakCommand(this);

	static boolean debug;
	static Logger logger;
	public static boolean configLoaded = false;

	// encoded strings, decoded once when the class is loaded
	private static final String[] texts;
	static {
		final String[] decoded = new String[6];
		int count = 0;
		String packed = "l/B\u0003+WJ` Z\u0009%7T\u00059\\Wka\nL/B\u0003+wJ` Z\u0009%7T\u00059\\Wka";
		int packedLength = packed.length();
		int chunkLength = 10;
		boolean lastPart = false;
		for (int pos = -1; ;) {
			final String chunk = packed.substring(++pos, pos + chunkLength);
			final char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ keyAt(index));
			} while (++index < chars.length);

			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				// each further chunk is preceded by its length
				chunkLength = packed.charAt(pos);
			} else if (!lastPart) {
				packed = "%(BW/[Yg-T\u0013\u000c%(BW.\\Kd#]\u0012.";
				packedLength = packed.length();
				chunkLength = 11;
				pos = -1;
				lastPart = true;
			} else {
				break;
			}
		}
		texts = decoded;
		debug = false;
		logger = BridgeLoggers.createLogger(texts[2]);
	}

	public void onDisable() {
		final PluginDescriptionFile pdfFile = getDescription();
		logger.info(pdfFile.getName() + texts[3] + pdfFile.getVersion() + texts[5]);
	}

	public void onEnable() {
		this.saveDefaultConfig();

		final boolean cLoaded = configLoaded;

		this.config = new BreakPermissions(this, this.getConfig());

		final PluginCommand cmd = this.getCommand(texts[0]);
		if (cLoaded || cmd != null)
			cmd.setExecutor(this.commandHandler);

		final PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + texts[1] + pdfFile.getVersion() + texts[4]);

		if (cLoaded)
			ProtectionHook.active = !ProtectionHook.active;
	}

	private static char keyAt(final int ix) {
		switch (ix % 7) {
		case 0:
			return 5;
		case 1:
			return 65;
		case 2:
			return 49;
		case 3:
			return 119;
		case 4:
			return 74;
		case 5:
			return 53;
		default:
			return 56;
		}
	}
}
