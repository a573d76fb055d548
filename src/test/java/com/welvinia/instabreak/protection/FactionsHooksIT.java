package com.welvinia.instabreak.protection;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.welvinia.instabreak.ServerHarness;

/** The two FactionsUUID hooks, each against the stand-in of the version it was written for. */
class FactionsHooksIT {

	/** ReflectiveHook: FactionsUUID U0.4, String action (ReflectiveProtectionHook's String branch agrees). */
	@Test
	void reflectiveHookWithLegacyFactionsUuid() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/factionsuuid-legacy/target/FactionsUUID-legacy.jar")) {
			server.assertClaimRules();
			assertTrue(server.output().contains("[bob] You can't destroy in the territory of home"));
		}
	}

	/** ReflectiveProtectionHook: FactionsUUID 0.6, PermissibleAction (ReflectiveHook attaches but fails open). */
	@Test
	void reflectiveProtectionHookWithFactionsUuid() throws Exception {
		try (ServerHarness server = new ServerHarness("stubs/factionsuuid/target/FactionsUUID.jar")) {
			server.assertClaimRules();
			assertTrue(server.output().contains("[bob] home does not allow you to destroy"));
		}
	}
}
