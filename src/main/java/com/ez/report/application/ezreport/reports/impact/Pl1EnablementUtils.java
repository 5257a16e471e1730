package com.ez.report.application.ezreport.reports.impact;

public class Pl1EnablementUtils {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
          + "5737-B16\n"
          + "© Copyright IBM Corp. 2003, 2016.\n"
          + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
          + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  static final String pl1SysVarName = "enablePl1Impact";

  /**
   * check for the enablePl1Impact system variable which is used to enable pl1 features
   * 
   * @return true if the system variable is set to true
   */
  public static boolean checkSysVar() {
    boolean ret = false;
    String val = System.getProperty(pl1SysVarName);
    if (val != null) {
      ret = Boolean.valueOf(val);
    }
    return ret;
  }
}
