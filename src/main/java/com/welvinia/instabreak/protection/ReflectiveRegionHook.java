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
		String data = "k0\u0017c\\)?i'\u001f~V$85\u0010\u001dpP%%W-\u0017|L:\u000b|'\u000cE\\-\"t,9c\n|'\u000cVU&$l'\u001c\u0015k0\u0017c\\)?i'\u001f~V$85\u0010\u001dpP%%\u0009|'\u000cXN$.i1";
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
			data = "K0\u0017c\\)?I'\u001f~V$8\n|'\u000cZ\\')~0\u000b\u000eK0\u0017c\\)?I'\u001f~V$8";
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
			if (LogHolder.debug) {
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
	boolean canBreakBlock(final Player player, final Location location, final int blockId, final byte data) {
		return checkBreak(player, location, blockId, data);
	}

	@Override
	boolean checkBreak(final Player player, final Location location, final int blockId, final byte data) {
		return isBreakPermitted(player, location);
	}

	@Override
	boolean isBreakPermitted(final Player player, final Location location) {
		loadReflection();
		try {
			// no region here: nothing to protect
			if (getRegionAt.invoke(null, location) == null) {
				return true;
			}
		} catch (final Throwable throwable) {
			throwable.printStackTrace();
		}
		return getOwnersAt(location).contains(player.getUniqueId()) || getMembersAt(location).contains(player.getUniqueId());
	}

	@Override
	List<Chunk> getChunks(final Location location, final boolean asPlayer) {
		final List<Chunk> chunks = new ArrayList<>();

		chunks.add(location.getChunk());

		return chunks;
	}

	@Override
	List<UUID> getOwnersAt(final Location location) {
		loadReflection();
		List<UUID> owners = new ArrayList<>();
		try {
			final Object region = getRegionAt.invoke(null, location);
			if (region != null) {
				owners = Arrays.asList((UUID[]) getOwners.invoke(region, (Object[]) null));
			}
		} catch (final Throwable throwable) {
			throwable.printStackTrace();
		}

		return owners;
	}

	@Override
	List<UUID> getOwnersByName(String name) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getMembersAt(final Location location) {
		loadReflection();
		List<UUID> members = new ArrayList<>();
		try {
			final Object region = getRegionAt.invoke(null, location);
			if (region != null) {
				members = Arrays.asList((UUID[]) getMembers.invoke(region, (Object[]) null));
			}
		} catch (final Throwable throwable) {
			throwable.printStackTrace();
		}

		return members;
	}

	@Override
	List<UUID> getTrustedPlayers(Player player) {
		return new ArrayList<>();
	}

	@Override
	List<UUID> getMembersByName(String name) {
		return new ArrayList<>();
	}

}
