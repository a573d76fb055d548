package com.welvinia.instabreak.core.integration.util;

import java.lang.reflect.Method;

public class Config {

	public static Object invokeMethod(final Object target, final String name, final Object[] args) throws Exception {
		for (final Method method : target.getClass().getMethods())
			if (method.getName().equals(name) && method.getParameterCount() == args.length)
				return method.invoke(target, args);
		throw new NoSuchMethodException(name);
	}
}
