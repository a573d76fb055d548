package com.welvinia.instabreak.protection;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.welvinia.instabreak.ServerHarness;

/** The chunk-claim plugin hooks: Factions 2 (PluginClaimHook) and Kingdoms (ChunkClaimHook). */
class ChunkPluginHooksIT {

	/** PluginClaimHook: the chunk's faction must grant "build" to the player's relation to it. */
	@Test
	void pluginClaimHookWithFactions2() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/factions2/target/Factions2.jar")) {
			server.assertClaimRules();
		}
	}

	/** ChunkClaimHook: only unclaimed land or land of a kingdom named like the player; so the king alice is refused in "home". */
	@Test
	void chunkClaimHookWithKingdoms() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/kingdoms/target/Kingdoms.jar")) {
			server.run("join alice survival instabreak.break", "join bob survival instabreak.break",
					"join home survival instabreak.break", "set world 5 64 5 DIRT", "set world 100 64 100 DIRT",
					"damage alice world 5 64 5", "damage bob world 5 64 5");
			assertFalse(server.isAir(5, 64, 5));
			server.run("damage home world 5 64 5", "damage bob world 100 64 100");
			assertTrue(server.isAir(5, 64, 5));
			assertTrue(server.isAir(100, 64, 100));
		}
	}
}
