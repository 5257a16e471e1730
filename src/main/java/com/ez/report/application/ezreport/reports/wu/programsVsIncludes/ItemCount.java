/*
 * Holds include counters for one item. differentInclude is the first constructor argument and
 * allInclude the second. The constructor leaves the includes set null.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIncludes;

import java.util.Set;

public class ItemCount {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	public int differentInclude;
	
	public int allInclude;
	public Set<String> includes;
	
	public ItemCount(int counter1, int counter2) {
		this.differentInclude = counter1;
		this.allInclude = counter2;
	}
}
