// Plain stand-in for the Tom Sawyer class TSPreferenceData (commercial library, not available).
package com.tomsawyer.util.preference;

import java.util.HashMap;
import java.util.Map;

/**
 * A bag of named preference values, written and read by the preference tailors.
 */
public class TSPreferenceData {

	private final Map<String, Object> values = new HashMap<>();

	public TSPreferenceData() {
	}

	/** @return the value stored under the name, or the default when none is */
	public Object getValue(String name, Object defaultValue) {
		return values.getOrDefault(name, defaultValue);
	}

	public void setValue(String name, Object value) {
		values.put(name, value);
	}
}
