package com.welvinia.instabreak.lib.checks;

public class Checks {

	public static void notNull(final Object object, final String message) {
		if (object == null)
			throw new IllegalArgumentException(message);
	}
}
