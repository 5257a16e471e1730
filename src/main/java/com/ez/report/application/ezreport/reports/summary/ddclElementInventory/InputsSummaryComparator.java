/*
 * Orders subreport rows by their getExp text first and breaks ties by comparing getExpVal.
 */
package com.ez.report.application.ezreport.reports.summary.ddclElementInventory;

import com.ez.report.generation.common.datasource.ObjectForSubreport;

import java.util.Comparator;

public class InputsSummaryComparator implements Comparator<ObjectForSubreport> {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	@Override
	public int compare(ObjectForSubreport o1, ObjectForSubreport o2) {
		String text1 = o1.getExp();
		String text2 = o2.getExp();
		// String compareTo is case-sensitive and orders by character code, so "B" sorts before
		// "a". A null exp throws.
		int res = text1.compareTo(text2);
		if (res == 0) {
			res = o1.getExpVal().compareTo(o2.getExpVal());
		}
		return res;
	}

}
