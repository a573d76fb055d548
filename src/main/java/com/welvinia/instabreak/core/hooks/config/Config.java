/*
 * One static boolean flag shared across the process; it starts false.
 */
package com.welvinia.instabreak.core.hooks.config;

public class Config {
	public static boolean flag;
}
