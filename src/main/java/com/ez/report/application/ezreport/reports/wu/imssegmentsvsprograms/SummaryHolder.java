/*
 * Holds two chart objects of any type; the image getters and setters read and write the firstChart
 * and secondChart fields directly, with no checks.
 */
package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

public class SummaryHolder {

  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2017.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.";

  /**
   * These fields are package-private, so code in the same package can also set them without going
   * through the accessors.
   */
  Object firstChart;
  Object secondChart;

  public Object getFirstImage() {
    return this.firstChart;
  }

  public void setFirstImage(Object val) {
    this.firstChart = val;
  }

  public Object getSecondImage() {
    return this.secondChart;
  }

  public void setSecondImage(Object val) {
    this.secondChart = val;
  }

}
