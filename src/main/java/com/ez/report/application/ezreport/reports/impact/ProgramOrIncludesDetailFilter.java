package com.ez.report.application.ezreport.reports.impact;

/**
 * 
 * filter to be applied over all programs or includes
 * 
 *
 */

public interface ProgramOrIncludesDetailFilter {
  /**
   * return an array which contains a subset of details
   */
  public String[][] filterResults(String details[][], boolean cumulate);
}
