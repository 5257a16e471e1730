/*
 * Mutable record of one link in a chain result: a left and right element, each with a name and an
 * id, plus data and call direction strings.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

/**
 * Data structure for a chain description result.
 */
public class ChainElem {
	
	public static final String COPYRIGHT =
			"\n\nLicensed Materials - Property of Northwind Labs\n5737-B16\n© Copyright Northwind Labs 2003, 2016.\n" + 
		    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		    "restricted by GSA ADP Schedule Contract with Northwind Labs\n\n"; 	
	
	public String left;
	public String leftId;
	public String dataDir;
	public String callDir;
	public String right;
	public String rightId;
}
