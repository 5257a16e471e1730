package com.ez.report.application.reports;

/**
 * Rows returned by one query or procedure, and the number of resources they were asked for.
 */
public class SingleQueryResult {
	public String[][] data;
	public int resourcesCount;
}
