package com.ez.report.application.ezreport.reports;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders program names by their count in a map, the largest count first; equal counts by name.
 */
@SuppressWarnings("rawtypes")
public class ProgramComparator implements Comparator<Object> {
	private Map mapWithCounts;

	public void setMapWithCounts(Map mapWithCounts) {
		this.mapWithCounts = mapWithCounts;
	}

	public int compare(Object o1, Object o2) {
		int c1 = count(o1);
		int c2 = count(o2);
		if (c1 != c2) {
			return c1 > c2 ? -1 : 1;
		}
		return String.valueOf(o1).compareToIgnoreCase(String.valueOf(o2));
	}

	private int count(Object key) {
		Object value = mapWithCounts != null ? mapWithCounts.get(key) : null;
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
}
