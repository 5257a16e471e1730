/*
 * Supplies the data for the DDCL project inventory report by reusing the project inventory data
 * source unchanged; the constructor only forwards the summary-only flag and the CSV writer to the
 * parent.
 */
package com.ez.report.application.ezreport.reports.summary.ddclProjectInventory;

import com.ez.internal.utils.CSVWriter;

/**
 * <h1>Data For DDCL Project Inventory Report
 */
public class DataSource extends com.ez.report.application.ezreport.reports.summary.projectInventory.DataSource {
	
	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\u00a9 Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	/**
	 * Constructor
	 * @param showOnlySummary 
	 * @param csvWriter 
	 */
	public DataSource(boolean showOnlySummary, CSVWriter csvWriter){
		super(showOnlySummary, csvWriter);
	}
}
