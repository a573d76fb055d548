/*
 * Integration tests that start the test server with the built plugin jar and script joins, blocks
 * and commands through ServerHarness.run. They judge the plugin by the text it prints and by
 * whether blocks turned to air. Each test gets its own server and temporary folder, and
 * try-with-resources stops the server even when an assertion fails.
 */
package com.welvinia.instabreak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDamageEvent;
import org.junit.jupiter.api.Test;

/** The plugin's own jobs, with target/InstaBreak.jar loaded by the stand-in server. */
class InstaBreakIT {

	private static void editConfig(final ServerHarness server, final String from, final String to) throws IOException {
		final Path config = new File(server.dir, "plugins/InstaBreak/config.yml").toPath();
		final String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		// Fails the test if the text is missing, so a changed default config cannot make the edit
		// silently do nothing.
		assertTrue(text.contains(from));
		Files.write(config, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void enablesWithItsConfigAndLogsThroughTheBridge() throws IOException {
		final ServerHarness server = new ServerHarness();
		assertTrue(server.output().contains("INF [InstaBreak] InstaBreak version 1.0 is enabled"), server.output());
		assertTrue(new File(server.dir, "plugins/InstaBreak/config.yml").isFile());
		// Closed by hand here because the disable message only appears once the server stops.
		server.close();
		assertTrue(server.output().contains("INF [InstaBreak] InstaBreak version 1.0 is disabled"), server.output());
	}

	@Test
	void breaksAtOnceOnlyWhatConfigAndPermissionsAllow() throws IOException {
		try (ServerHarness server = new ServerHarness()) {
			server.run("join alice survival instabreak.break", "join carol creative instabreak.break", "join dave survival",
					"join erin survival instabreak.break instabreak.exempt",
					"join frank survival instabreak.break.STONE instabreak.break.WOOL3", "hand alice IRON_PICKAXE",
					"set world 1 64 1 STONE", "set world 2 64 2 GLASS", "set world 3 64 3 WOOL 3", "set world 4 64 4 WOOL");
			// Carol is in creative, dave lacks instabreak.break and erin holds instabreak.exempt;
			// all three hit the same stone.
			for (final String player : new String[] { "carol", "dave", "erin" })
				server.run("damage " + player + " world 1 64 1");
			assertFalse(server.isAir(1, 64, 1), "creative, unpermitted or exempt players broke a block");
			assertTrue(server.run("damage alice world 1 64 1").contains("STONE -> AIR, drops: [COBBLESTONE x1]"));
			// Alice's break left air at (1,64,1), so the stone is set again before frank tries all
			// four blocks.
			server.run("set world 1 64 1 STONE", "damage frank world 1 64 1", "damage frank world 2 64 2",
					"damage frank world 3 64 3", "damage frank world 4 64 4");
			assertTrue(server.isAir(1, 64, 1) && server.isAir(3, 64, 3), "listed blocks did not break");
			// Frank's nodes name STONE and WOOL3, the wool with data 3, so neither glass nor plain
			// wool is covered.
			assertFalse(server.isAir(2, 64, 2) || server.isAir(4, 64, 4), "unlisted blocks broke");
		}
	}

	@Test
	void helpShowsTheConfiguredLinesTheSenderMaySee() throws IOException {
		try (ServerHarness server = new ServerHarness()) {
			server.run("join dave survival");
			final String console = server.run("instabreak");
			assertTrue(console.contains("[console] \u00a7aInstaBreak \u00a7ev1.0"), console);
			assertTrue(console.contains("/instabreak reload"), console);
			final String player = server.run("as dave /instabreak help");
			assertTrue(player.contains("[dave] \u00a7e/instabreak help"), player);
			assertFalse(player.contains("reload"), player);
			// Renaming the commands key leaves no configured help lines, so after the reload the
			// expected reply is the built-in usage line.
			editConfig(server, "commands:", "removed:");
			server.run("instabreak reload");
			assertEquals("[console] InstaBreak\u00a7e\u00a7a v1.0\u00a7e - \u00a7rUsage: /instabreak [help|reload|debug <true|false>]",
					server.run("instabreak").trim());
		}
	}

	@Test
	void reloadAppliesTheChangedConfigForPermittedSenders() throws IOException {
		try (ServerHarness server = new ServerHarness()) {
			server.run("join frank survival instabreak.break.GLASS", "join dave survival",
					"join rita survival instabreak.reload", "set world 2 64 2 GLASS");
			// Frank holds the GLASS node, yet glass must not break until the config list names it
			// and the config has been reloaded.
			editConfig(server, "- STONE", "- GLASS");
			// The output is empty because dave lacks instabreak.reload and gets no reply, and the
			// old list still stops frank.
			assertEquals("", server.run("as dave /instabreak reload", "damage frank world 2 64 2"));
			assertFalse(server.isAir(2, 64, 2));
			assertTrue(server.run("as rita /instabreak reload").contains("[rita] \u00a7bInstaBreak configuration reloaded."));
			server.run("damage frank world 2 64 2");
			assertTrue(server.isAir(2, 64, 2), "the reloaded block list was not used");
		}
	}

	@Test
	void debugIsSwitchedByOpsAndTheConsoleOnly() throws IOException {
		try (ServerHarness server = new ServerHarness()) {
			server.run("join alice survival instabreak.break", "join oscar survival op", "set world 1 64 1 DIRT");
			// Stripping each text from "block " to the end of its line leaves any other output,
			// which must be empty: alice, who is not an op, got no reply, and no debug lines were
			// logged.
			assertEquals("", server.run("as alice /instabreak debug true", "damage alice world 1 64 1").replaceAll("block .*\n", ""));
			assertTrue(server.run("as oscar /instabreak debug true").contains("INF [InstaBreak] Debug mode changed to true"));
			// Set again so the next damage has a block to hit.
			server.run("set world 1 64 1 DIRT");
			final String debug = server.run("damage alice world 1 64 1");
			assertTrue(debug.contains("INF [InstaBreak] Protection allows break: true"), debug);
			assertTrue(debug.contains("INF [InstaBreak] Break permission: true"), debug);
			// A line without "as" is a console command, and the console may switch debug as well.
			assertTrue(server.run("instabreak debug false").contains("Debug mode changed to false"));
		}
	}

	@Test
	void theConfiguredPriorityPlacesTheDamageHandler() throws IOException {
		// The cancelling listener is registered under InstaBreak's own plugin object. The shipped
		// config has BlockDamageEvent: LOW, as editConfig asserts, so at first the plugin's
		// handler runs before this listener.
		try (ServerHarness server = new ServerHarness()) {
			// another plugin cancels block damage at NORMAL, as protection plugins do
			Bukkit.getPluginManager().registerEvent(BlockDamageEvent.class, new Listener() {
			}, EventPriority.NORMAL, (listener, event) -> ((Cancellable) event).setCancelled(true),
					Bukkit.getPluginManager().getPlugin("InstaBreak"), false);
			server.run("join alice survival instabreak.break", "set world 1 64 1 DIRT", "set world 2 64 2 DIRT",
					"set world 3 64 3 DIRT", "damage alice world 1 64 1");
			assertTrue(server.isAir(1, 64, 1), "the LOW handler did not run before the cancelling one");
			editConfig(server, "BlockDamageEvent: LOW", "BlockDamageEvent: HIGH");
			server.run("instabreak reload", "damage alice world 2 64 2");
			// At HIGH the handler runs only after the NORMAL listener has cancelled the damage, so
			// the block stays.
			assertFalse(server.isAir(2, 64, 2), "the handler is not at HIGH after a reload");
			editConfig(server, "BlockDamageEvent: HIGH", "BlockDamageEvent: SOMETIMES");
			server.run("instabreak reload", "damage alice world 3 64 3");
			// An unparsable value is expected to be skipped, which leaves the handler ahead of the
			// cancelling listener again.
			assertTrue(server.isAir(3, 64, 3), "an entry that is no priority was not skipped");
		}
	}
}
