/*
 * Orders items by descending count of distinct includes, looked up in a map that must be supplied
 * through setMapWithCounts before sorting.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIncludes;

import java.util.Comparator;
import java.util.Map;

public class ItemComparator implements Comparator {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	private Map mapWithCounts;
	
	public ItemComparator() {
		super();
	}
	
	public int compare(Object o1, Object o2) {
		// Equal objects return 0 without a lookup. Otherwise both items need an ItemCount entry in
		// the map. With counts 5 and 2, the negated compareTo is negative, so the item with 5
		// sorts first.
		if (!o1.equals(o2)) {
			ItemCount count1 = (ItemCount) mapWithCounts.get(o1);
			ItemCount count2 = (ItemCount) mapWithCounts.get(o2);
			Integer differentCount1 = new Integer(count1.differentInclude);
			Integer differentCount2 = new Integer(count2.differentInclude);
			return -(differentCount1.compareTo(differentCount2));
		} 
		else {
			return 0;
		}
	}

	public void setMapWithCounts(Map map) {
		this.mapWithCounts = map;
	}
}
