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
		final String[] tmpTexts = new String[6];
		int textIdx = 0;
		String tmpCode = "l/B\u0003+WJ` Z\u0009%7T\u00059\\Wka\nL/B\u0003+wJ` Z\u0009%7T\u00059\\Wka";
		int codeLen = tmpCode.length();
		int nLen = 10;
		boolean lastPart = false;
		for (int ix1 = -1; ;) {
			final String key = tmpCode.substring(++ix1, ix1 + nLen);
			final char[] qChars = key.toCharArray();
			int qIx = 0;
			do {
				qChars[qIx] = (char) (qChars[qIx] ^ keyAt(qIx));
			} while (++qIx < qChars.length);

			tmpTexts[textIdx++] = new String(qChars).intern();
			if ((ix1 += nLen) < codeLen) {
				// each further chunk is preceded by its length
				nLen = tmpCode.charAt(ix1);
			} else if (!lastPart) {
				tmpCode = "%(BW/[Yg-T\u0013\u000c%(BW.\\Kd#]\u0012.";
				codeLen = tmpCode.length();
				nLen = 11;
				ix1 = -1;
				lastPart = true;
			} else {
				break;
			}
		}
		texts = tmpTexts;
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
