/*
 * Holds one static boolean flag for the whole process, initially false.
 */
package com.welvinia.instabreak.internal.hook.config;

public class Config {
	public static boolean flag;
}
