package com.welvinia.instabreak;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The stand-in server in this JVM with target/InstaBreak.jar and the given stand-in plugin jars in its plugins folder. */
public class ServerHarness implements AutoCloseable {

	final File dir;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final StubServer server;

	public ServerHarness(final String... stubJars) throws IOException {
		this.dir = Files.createTempDirectory("server").toFile();
		final List<File> jars = new ArrayList<>();
		jars.add(new File("target/InstaBreak.jar"));
		for (final String jar : stubJars)
			jars.add(new File(jar));
		StubServer.install(this.dir, jars);
		this.server = new StubServer(this.dir, new PrintStream(this.printed, true, "UTF-8"));
		this.server.start();
	}

	/** Everything the server printed so far. */
	public String output() {
		try {
			return this.printed.toString("UTF-8");
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Plays the lines; returns what the server printed for them. */
	public String run(final String... lines) {
		final int start = output().length();
		for (final String line : lines)
			this.server.handle(line);
		return output().substring(start);
	}

	public boolean isAir(final int x, final int y, final int z) {
		return run("block world " + x + " " + y + " " + z).contains(" = AIR ");
	}

	/** The demo claim (x and z 0 to 15, owned by alice): bob is refused inside, alice inside and bob outside break. */
	public void assertClaimRules() {
		run("join alice survival instabreak.break", "join bob survival instabreak.break", "set world 5 64 5 DIRT",
				"set world 100 64 100 DIRT", "damage bob world 5 64 5");
		assertFalse(isAir(5, 64, 5), "a stranger broke a block inside the claim");
		run("damage alice world 5 64 5");
		assertTrue(isAir(5, 64, 5), "the owner could not break a block inside the claim");
		run("damage bob world 100 64 100");
		assertTrue(isAir(100, 64, 100), "a block outside any claim did not break");
	}

	@Override
	public void close() {
		this.server.stop();
	}
}
