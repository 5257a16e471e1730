// Stand-in for the host's client configuration: a named set of values.
package com.ez.eclient.configuration;

import java.util.HashMap;
import java.util.Map;

public class Configuration {
	private final Map<String, Object> values = new HashMap<>();

	public Object getObject(String key) {
		return values.get(key);
	}

	public void setObject(String key, Object value) {
		values.put(key, value);
	}
}
