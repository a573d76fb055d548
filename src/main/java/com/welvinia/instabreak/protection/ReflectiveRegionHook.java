package com.welvinia.instabreak.protection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import com.welvinia.instabreak.logging.LogHolder;

class ReflectiveRegionHook extends ProtectionHook {

	private static boolean loaded;

	private static Method getRegionAt;
	private static Method getOwners;
	private static Method getMembers;
	private static Method getAllowed;

	private static final String[] lookupNames;

	static {
		// Decodes two blocks of length-prefixed, XOR-encoded lookup strings.
		final String[] names = new String[8];
		int count = 0;
		String data = "";
		int length = data.length();
		int segmentLength = 27;
		int pos = -1;
		boolean secondBlock = false;
		while (true) {
			pos++;
			final String segment = data.substring(pos, pos + segmentLength);
			final char[] segChars = segment.toCharArray();
			int j = 0;
			do {
				final int key;
				switch (j % 7) {
					case 0: key = 27; break;
					case 1: key = 66; break;
					case 2: key = 120; break;
					case 3: key = 23; break;
					case 4: key = 57; break;
					case 5: key = 74; break;
					default: key = 75; break;
				}
				segChars[j] = (char) (segChars[j] ^ key);
				j++;
			} while (j < segChars.length);
			names[count++] = new String(segChars).intern();

			if ((pos += segmentLength) < length) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			length = data.length();
			segmentLength = 14;
			pos = -1;
			secondBlock = true;
		}

		lookupNames = names;

		loaded = false;
	}

	@Override
	boolean registerIfEnabled(final List<ProtectionHook> protectionHooks) {
		if (Bukkit.getServer().getPluginManager().isPluginEnabled(lookupNames[5])) {
			protectionHooks.add(this);
			return true;
		}

		return false;
	}

	private static void loadReflection() {
		if (loaded) {
			return;
		}

		try {
			Class<?> cls = Class.forName(lookupNames[0]);
			getRegionAt = cls.getMethod(lookupNames[1], new Class<?>[] { Location.class });
			cls = Class.forName(lookupNames[3]);
			getOwners = cls.getMethod(lookupNames[4], new Class<?>[] {});
			getMembers = cls.getMethod(lookupNames[6], new Class<?>[] {});
			getAllowed = cls.getMethod(lookupNames[2], new Class<?>[] {});
		} catch (final Exception e) {
			if (LogHolder.DEBUG) {
				e.printStackTrace();
			}
		}

		loaded = true;
	}

	@Override
	String getPluginName() {
		return lookupNames[7];
	}

	@Override
	boolean canBreakBlockFull(final Player player, final Location location, final int blockId, final byte data) {
		return canBreakBlock(player, location, blockId, data);
	}

	@Override
	boolean canBreakBlock(final Player player, final Location location, final int blockId, final byte data) {
		return isMember(player, location);
	}

	@Override
	boolean isMember(final Player player, final Location location) {
		loadReflection();
		return getMemberIds(location).contains(player.getUniqueId());
	}

	@Override
	List<Chunk> getChunks(final Location location, final boolean asPlayer) {
		final List<Chunk> chunks = new ArrayList<>();

		chunks.add(location.getChunk());

		return chunks;
	}

	@Override
	List<UUID> getOwnerIds(final Location location) {
		loadReflection();
		List<UUID> list = new ArrayList<>();
		try {
			final Object protectedRegion = getRegionAt.invoke(null, location);
			if (protectedRegion != null) {
				list = Arrays.asList((UUID[]) getOwners.invoke(protectedRegion, (Object[]) null));
			}
		} catch (final Throwable throwable) {
			throwable.printStackTrace();
		}

		return list;
	}

	@Override
	List<UUID> getIdsByName(String name) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getMemberIds(final Location location) {
		loadReflection();
		List<UUID> list = new ArrayList<>();
		try {
			final Object protectedRegion = getRegionAt.invoke(null, location);
			if (protectedRegion != null) {
				list = Arrays.asList((UUID[]) getMembers.invoke(protectedRegion, (Object[]) null));
			}
		} catch (final Throwable throwable) {
			throwable.printStackTrace();
		}

		return list;
	}

	@Override
	List<UUID> getIdsForPlayer(Player player) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getIdsByGroup(String name) {
		return new ArrayList<>();
	}

}
