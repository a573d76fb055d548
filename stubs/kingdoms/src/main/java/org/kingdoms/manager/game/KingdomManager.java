// Stand-in for Kingdoms' KingdomManager (not its code): what InstaBreak's ChunkClaimHook calls. getKingdomNamed is a made-up name (the hook's entry is unresolved).
package org.kingdoms.manager.game;

import java.util.*;

import org.kingdoms.constants.kingdom.Kingdom;

public class KingdomManager {
	public static final Map<String, Kingdom> kingdoms = new LinkedHashMap<>();

	public Kingdom getKingdomNamed(String name) { return kingdoms.get(name); }
}
