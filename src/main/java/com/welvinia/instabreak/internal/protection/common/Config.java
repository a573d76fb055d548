/*
 * A process-wide static boolean named shortCircuit, false until some code sets it.
 */
package com.welvinia.instabreak.internal.protection.common;

public class Config {
	public static boolean shortCircuit;
}
