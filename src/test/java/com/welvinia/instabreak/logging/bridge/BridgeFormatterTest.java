/*
 * Checks that the formatter writes "LVL [logger] message", mapping SEVERE, WARNING, INFO, CONFIG
 * and FINE to ERR, WRN, INF, DBG and TRC.
 */
package com.welvinia.instabreak.logging.bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

class BridgeFormatterTest {

	private static String format(final Level level) {
		final LogRecord record = new LogRecord(level, "message");
		// The logger name is what appears inside the brackets.
		record.setLoggerName("InstaBreak");
		return new BridgeFormatter().format(record);
	}

	@Test
	void prefixesEachLevelWithItsLog4jLevel() {
		assertEquals("ERR [InstaBreak] message", format(Level.SEVERE));
		assertEquals("WRN [InstaBreak] message", format(Level.WARNING));
		assertEquals("INF [InstaBreak] message", format(Level.INFO));
		assertEquals("DBG [InstaBreak] message", format(Level.CONFIG));
		assertEquals("TRC [InstaBreak] message", format(Level.FINE));
	}
}
