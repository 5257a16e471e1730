package com.ez.report.application.ezreport.reports.calltree;

import com.ez.report.application.reports.all.EZXYDataset;

import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * Generator for the call tree report.<br> 
 */

public class EZXYLabelItemGenerator implements XYItemLabelGenerator {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";//$NON-NLS-1$

	/**
	 * Generate a label for an item.
	 * 
	 * @param dataset the current dataset
	 * @param series the current series
	 * @param item the current value for an item
	 * @return <code>null</code> if the item does not have a label.
	 * @see XYItemLabelGenerator#generateLabel(XYDataset, int, int)
	 */
	public String generateLabel(XYDataset dataset, int series, int item) {
		Number zValue = ((EZXYDataset) dataset).getZ(series, item);
		return zValue != null ? zValue.toString() : null;
	}
}
