// Stand-in for the host's service registry: services are found with java.util.ServiceLoader.
package com.ez.internal.utils;

import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceUtils {
	private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

	public static <T> T getService(Class<T> type) {
		return type.cast(SERVICES.computeIfAbsent(type, t -> ServiceLoader.load(t).findFirst().orElse(null)));
	}
}
