package com.welvinia.instabreak.lib.util.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class Config {

	public static Field findField(final Class<?> type, final String name, final boolean accessible) {
		try {
			final Field field = type.getDeclaredField(name);
			field.setAccessible(accessible);
			return field;
		} catch (final NoSuchFieldException e) {
			return null;
		}
	}

	public static Constructor<?> getConstructor(final Class<?> type, final Class<?>[] parameterTypes)
			throws NoSuchMethodException {
		return type.getConstructor(parameterTypes);
	}
}
