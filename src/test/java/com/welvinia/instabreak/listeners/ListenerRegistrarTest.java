/*
 * Checks that ListenerRegistrar.registerListener refuses an @EventHandler method that takes two
 * parameters. StubServer is started directly and a block damage is played. The handler must not
 * have run, and the refusal must be logged under the plugin's name and version.
 */
package com.welvinia.instabreak.listeners;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

import stubserver.StubServer;

class ListenerRegistrarTest {

	public static class TwoParameters implements Listener {
		/**
		 * Set only if the wrongly shaped handler is ever invoked.
		 */
		boolean called;

		@EventHandler
		public void onDamage(final BlockDamageEvent event, final String extra) {
			this.called = true;
		}
	}

	@Test
	void refusesAHandlerWithAWrongSignature() throws Exception {
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		final File dir = Files.createTempDirectory("server").toFile();
		final StubServer server = new StubServer(dir, new PrintStream(printed, true, "UTF-8"));
		server.start();
		try {
			// The minimal description supplies the name and version that make up the "Test v1" in
			// the expected message.
			JavaPlugin.prepare(server, new PluginDescriptionFile(new StringReader("name: Test\nversion: 1\nmain: Test")),
					dir, null);
			final JavaPlugin plugin = new JavaPlugin() {
			};
			final TwoParameters listener = new TwoParameters();
			ListenerRegistrar.registerListener(listener, plugin, Collections.emptyMap());
			server.handle("join alice survival");
			server.handle("damage alice world 0 64 0");
			assertFalse(listener.called);
			assertTrue(printed.toString("UTF-8").contains(
					"Test v1 attempted to register an invalid EventHandler method signature \"public void"), printed.toString("UTF-8"));
		} finally {
			// Stops the server even when an assertion fails.
			server.stop();
		}
	}
}
