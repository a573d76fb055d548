/*
 * One global static boolean, bypass, which starts as false.
 */
package com.welvinia.instabreak.logging.hooks.config;

public class Config {
	public static boolean bypass;
}
