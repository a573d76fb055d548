package com.welvinia.instabreak.protection;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.welvinia.instabreak.ServerHarness;

/** The two WorldGuard hooks: exactly one attaches to each version (the WG-7-only class decides). */
class WorldGuardHooksIT {

	/** RegionProtectionHook: WorldGuard 6, build + block-break + block-place; the standard rules hold. */
	@Test
	void regionProtectionHookWithWorldGuard6() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/worldguard6/target/WorldGuard6.jar")) {
			server.assertClaimRules();
			String out = server.output();
			assertTrue(out.contains("Hooked into WorldGuard 6") && !out.contains("Hooked into WorldGuard 7"), out);
		}
	}

	/** ClaimHook: WorldGuard 7, build + block-break; only ClaimHook attaches. */
	@Test
	void claimHookWithWorldGuard7() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/worldguard7/target/WorldGuard7.jar")) {
			server.assertClaimRules();
			String out = server.output();
			assertTrue(out.contains("Hooked into WorldGuard 7") && !out.contains("Hooked into WorldGuard 6"), out);
		}
	}
}
