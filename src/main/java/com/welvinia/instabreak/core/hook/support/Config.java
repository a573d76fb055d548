/*
 * A single global switch: one static boolean, false until assigned.
 */
package com.welvinia.instabreak.core.hook.support;

public class Config {
	public static boolean enabled;
}
