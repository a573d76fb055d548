/*
 * Loads two plugin jars from the stubs folder at once so that two hooks register, to check that
 * ProtectionHook.isAllowed lets a single refusal decide.
 */
package com.welvinia.instabreak.protection;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.welvinia.instabreak.ServerHarness;

class ProtectionHookIT {

	/** Factions 2 lets only alice break in the claim, Kingdoms only "home": with both, nobody does. */
	@Test
	void anyRegisteredHookThatRefusesRefuses() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/factions2/target/Factions2.jar",
				"stubs/kingdoms/target/Kingdoms.jar")) {
			server.run("join alice survival instabreak.break", "join home survival instabreak.break",
					"set world 5 64 5 DIRT", "set world 100 64 100 DIRT", "damage alice world 5 64 5",
					"damage home world 5 64 5", "damage alice world 100 64 100");
			assertFalse(server.isAir(5, 64, 5), "a hook's refusal was overruled");
			// (100,64,100) lies outside the demo claim of x and z 0 to 15, so neither hook refuses
			// there.
			assertTrue(server.isAir(100, 64, 100), "a block no hook refuses did not break");
		}
	}
}
