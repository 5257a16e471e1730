package com.ez.report.application.ezreport.reports.mainframeperformance;

/**
 * Holds the jobs, programs and CICS results
 * 
 */
public class DBResults {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n© Copyright Example Vendor 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	String[][] jobsResults;

	String[][] programsResults;

	String[][] cicsResults;

	/**
	 * Returns true if the db results are empty
	 * 
	 * @return true if there are no results
	 */
	public boolean isEmpty() {
		boolean ret = jobsResults == null && programsResults == null && cicsResults == null;
		return ret;
	}
}
