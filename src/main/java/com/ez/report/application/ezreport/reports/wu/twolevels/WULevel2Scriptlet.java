/*
 * Sets up the summary scriptlet for the two-level where-used report by naming the two group
 * levels.
 */
package com.ez.report.application.ezreport.reports.wu.twolevels;

import com.ez.report.application.reports.wu.SummaryScriptlet;

public class WULevel2Scriptlet extends SummaryScriptlet
{
  public WULevel2Scriptlet()
  {

    // the groups are discriminated by the level fields
    FIRST_GROUP_DISCRIMINATOR_NAME = "level_1";  //$NON-NLS-1$
    SECOND_GROUP_DISCRIMINATOR_NAME = "level_2"; //$NON-NLS-1$

    FIRST_GROUP_NAME = "level1"; //$NON-NLS-1$
    SECOND_GROUP_NAME = "level2"; //$NON-NLS-1$
  }

  final public static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
}
