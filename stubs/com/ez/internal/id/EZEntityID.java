// Stand-in for the host's entity id: an ordered list of segments looked up by their type.
package com.ez.internal.id;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class EZEntityID implements Serializable {
	private static final long serialVersionUID = 1L;
	private final List<Object> segments;

	public EZEntityID(Object... segments) {
		this.segments = Arrays.asList(segments);
	}

	public <T> T getSegment(Class<T> type) {
		for (Object segment : segments) {
			if (type.isInstance(segment)) {
				return type.cast(segment);
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return segments.toString();
	}
}
