package com.welvinia.instabreak.protection;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.welvinia.instabreak.ServerHarness;

/** ReflectionClaimHook (Towny), ReflectionRegionHook (RedProtect), ReflectiveRegionHook (placeholder ProtectRegions). */
class ReflectionHooksIT {

	@Test
	void towny() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/towny/target/Towny.jar")) {
			server.assertClaimRules();
		}
	}

	@Test
	void redProtect() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/redprotect/target/RedProtect.jar")) {
			server.assertClaimRules();
		}
	}

	/** The hook lets only a region's members break: not its owner, and nobody outside a region. */
	@Test
	void protectRegionsAllowsOnlyMembers() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/regionlookup/target/ProtectRegions.jar")) {
			server.run("join alice survival instabreak.break", "join bob survival instabreak.break",
					"join carol survival instabreak.break", "set world 5 64 5 DIRT", "damage bob world 5 64 5",
					"damage alice world 5 64 5", "set world 100 64 100 DIRT", "damage carol world 100 64 100");
			assertFalse(server.isAir(5, 64, 5), "the owner is not a member");
			assertFalse(server.isAir(100, 64, 100), "no region, no members");
			server.run("damage carol world 5 64 5");
			assertTrue(server.isAir(5, 64, 5), "a member could not break in the region");
		}
	}
}
