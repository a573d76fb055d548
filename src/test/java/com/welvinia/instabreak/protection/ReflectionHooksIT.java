package com.welvinia.instabreak.protection;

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

	/** A region's owner and members break inside it, others not; outside any region everyone breaks. */
	@Test
	void protectRegions() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/regionlookup/target/ProtectRegions.jar")) {
			server.assertClaimRules();
			server.run("join carol survival instabreak.break", "set world 6 64 6 DIRT", "damage carol world 6 64 6");
			assertTrue(server.isAir(6, 64, 6), "a member could not break in the region");
		}
	}
}
