// Stand-in for the host's analysis input: a named entity with its id and properties.
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

import java.util.HashMap;
import java.util.Map;

public class EZObjectType {
	private final String name;
	private final EZEntityID entID;
	private final Map<String, Object> properties = new HashMap<>();

	public EZObjectType(String name, EZEntityID entID) {
		this.name = name;
		this.entID = entID;
	}

	public String getName() {
		return name;
	}

	public EZEntityID getEntID() {
		return entID;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	@Override
	public String toString() {
		return name;
	}
}
