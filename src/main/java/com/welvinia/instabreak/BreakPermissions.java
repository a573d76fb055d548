package com.welvinia.instabreak;

import com.welvinia.instabreak.lib.util.config.ConfigHandler;
import com.welvinia.instabreak.listeners.ListenerRegistrar;
import com.welvinia.instabreak.protection.ProtectionHook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventPriority;
import org.bukkit.permissions.Permissible;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.java.JavaPlugin;

class BreakPermissions extends ConfigHandler {

	private List<String> blockNames;
	private BlockListener listener;

	private static Permission breakPermission;
	private static Permission breakAllPermission;
	static Permission parentPermission;

	private static Map<String, Permission> blockPermissions;
	// encoded strings, decoded once when the class is loaded
	private static final String[] texts;

	static {
		final String[] decoded = new String[10];
		int count = 0;
		String packed = "?jb.\u000e\u0011K1wd$\u0016";
		int packedLength = packed.length();
		int chunkLength = 12;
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
				packed = "8nb!\u0011\u0011Y/qh=\u000cH@8k\u00114vt;\u0004^[8yla\u0000DL0hs\u00104vt;\u0004^[8yla\u0007NL<s\u0012\u001fth,\u000e\u001cY8jj&\u0016O@2v=o\u0016\u001fjb.\u000e\u0011H1t'?\u0000ND4kt&\nR\u0013}\u00124vt;\u0004^[8yla\u0007NL<s)e\u00114vt;\u0004^[8yla\u0007NL<s)\u00108nb!\u0011\u0011Y/qh=\u000cH@8k\u0012\u001fjb.\u000e\u001cY8jj&\u0016O@2v=o";
				packedLength = packed.length();
				chunkLength = 16;
				pos = -1;
				lastPart = true;
			} else {
				break;
			}
		}
		texts = decoded;

		breakPermission = new Permission(texts[3], PermissionDefault.FALSE);

		breakAllPermission = new Permission(texts[6], PermissionDefault.FALSE);
		parentPermission = new Permission(texts[2], PermissionDefault.FALSE);

		blockPermissions = new HashMap<>();
	}

	BreakPermissions(final JavaPlugin plugin, final FileConfiguration config) {
		super(plugin, config);
	}

	@Override
	protected void loadConfig(final FileConfiguration config) {
		final boolean cLoaded = InstaBreak.configLoaded;
		this.blockNames = config.getStringList(texts[0]);

		if (cLoaded || this.blockNames == null) {
			this.blockNames = new ArrayList<>();
		}

		registration: {
			if (cLoaded || config.isSet(texts[8])) {
				final ConfigurationSection cs = config.getConfigurationSection(cLoaded ? texts[8] : texts[1]);

				for (final String key : cs.getKeys(false)) {
					try {
						setPriority(key, EventPriority.valueOf(cs.getString(key)));
					} catch (final Throwable e) {
						// entries that cannot be applied are skipped
						if (cLoaded)
							break;
						continue;
					}
					if (cLoaded)
						break registration;
				}
			}

			if (!cLoaded) {
				if (this.listener != null)
					ListenerRegistrar.unregister(this.listener);
				this.listener = new BlockListener((InstaBreak) this.plugin);
			}
			ListenerRegistrar.registerListener(this.listener, this.plugin, getPriorities());
		}
		if (ProtectionHook.active)
			InstaBreak.configLoaded = !cLoaded;
	}

	private String blockKey(final Block block) {
		String key = block.getType().name().toUpperCase();
		final byte data = block.getData();
		if (data != 0)
			key += "" + data;
		return key;
	}

	private boolean isListed(final Block block) {
		return this.blockNames.contains(blockKey(block));
	}

	boolean canBreak(final Permissible perms, final Block block) {
		final String key = blockKey(block);
		final boolean cLoaded = InstaBreak.configLoaded;

		Permission blockPermission = blockPermissions.get(key);

		// per-block permissions are created on first use and cached
		if (!cLoaded && blockPermission == null) {
			blockPermission = new Permission(texts[7] + key, PermissionDefault.FALSE);
			blockPermissions.put(key, blockPermission);
		}

		final boolean listed;
		if (cLoaded) {
			listed = InstaBreak.debug;
		} else {
			if (InstaBreak.debug) {
				InstaBreak.logger.info(texts[4] + blockPermission.getName());
				InstaBreak.logger.info(texts[9] + perms.hasPermission(breakPermission));
				InstaBreak.logger.info(texts[5] + perms.hasPermission(breakAllPermission));
			}
			listed = isListed(block);
		}

		if (cLoaded)
			return perms.hasPermission(breakPermission);
		return perms.hasPermission(breakPermission) || perms.hasPermission(breakAllPermission)
			|| (perms.hasPermission(blockPermission) && listed);
	}

	private static char keyAt(final int ix) {
		switch (ix % 7) {
		case 0:
			return 93;
		case 1:
			return 24;
		case 2:
			return 7;
		case 3:
			return 79;
		case 4:
			return 101;
		case 5:
			return 60;
		default:
			return 41;
		}
	}
}
