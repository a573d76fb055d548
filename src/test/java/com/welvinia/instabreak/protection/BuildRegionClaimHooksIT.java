/*
 * Each test starts the server with one protection plugin jar from the stubs folder beside
 * InstaBreak. Three of the tests pass the shared claim rules from ServerHarness. Feudal gets its
 * own script because its hook refuses everyone who breaks inside a claim.
 */
package com.welvinia.instabreak.protection;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.welvinia.instabreak.ServerHarness;

/** ReflectiveBuildHook (GriefPrevention), ReflectiveRegionHook2 (Feudal), ReflectiveClaimHook (PreciousStones), ReflectiveRegionHook3 (NovaGuilds). */
class BuildRegionClaimHooksIT {

	@Test
	void griefPrevention() throws Exception {
		// The jar is read from its module's target folder, so that module must be built before
		// this test runs.
		try (ServerHarness server = new ServerHarness("stubs/griefprevention/target/GriefPrevention.jar")) {
			server.assertClaimRules();
		}
	}

	@Test
	void feudalRefusesEveryoneOnKingdomLand() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/feudal/target/Feudal.jar")) {
			server.run("join alice survival instabreak.break", "join bob survival instabreak.break",
					"set world 5 64 5 DIRT", "damage alice world 5 64 5", "damage bob world 5 64 5",
					"set world 100 64 100 DIRT", "damage bob world 100 64 100");
			// Neither alice nor bob may break at (5,64,5), while the block outside the claim must
			// still break for bob.
			assertFalse(server.isAir(5, 64, 5), "the hook allows only unclaimed chunks, even to the king");
			assertTrue(server.isAir(100, 64, 100));
		}
	}

	@Test
	void preciousStones() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/preciousstones/target/PreciousStones.jar")) {
			server.assertClaimRules();
		}
	}

	@Test
	void novaGuilds() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/novaguilds/target/NovaGuilds.jar")) {
			server.assertClaimRules();
		}
	}
}
