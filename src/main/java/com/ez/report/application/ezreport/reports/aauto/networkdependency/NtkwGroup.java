/*
 * Holds rows of network chains for one direction and counts rows as they are added. When
 * emptyAfterPrint is set, it drops the row at the current index once that row is printed.
 */
package com.ez.report.application.ezreport.reports.aauto.networkdependency;

import com.ez.report.application.ezreport.reports.calltree.Group;

/**
 * Group of network chains; rows may be removed once printed.
 */
public class NtkwGroup extends Group {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor" + "\n5737-B16" + "\n© Copyright Example Vendor 2003, 2016." + "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
			+ "\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	boolean emptyAfterPrint = false;

	/**
	 * Raised by each addRow call; emptyRow never lowers it.
	 */
	int noRows = 0;

	public NtkwGroup(String direction, boolean emptyAfterPrint) {
		super(direction);
		this.emptyAfterPrint = emptyAfterPrint;
	}

	void addRow(String[] row) {
		rows.add(row);
		noRows++;
	}

	void emptyRow() {
		if (emptyAfterPrint) {
			// Removing at index shifts the later rows down by one, so index steps back to reach
			// the next row when it advances again. Without emptyAfterPrint nothing changes.
			rows.remove(index);
			index--;
		}
	}

}
