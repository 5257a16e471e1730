/*
 * Holds one row of the two-level where-used report and serves its values to the report engine by
 * field name. get maps the level keys to this class's fields and passes the statement and chart
 * keys to the superclass. The level text fields start empty, while level1Type and both tooltips
 * start null.
 */
package com.ez.report.application.ezreport.reports.wu.twolevels;

import com.ez.report.generation.common.utils.ReportsUtils;

/**
 * This class is used to hold one row of the two-level where-used report
 *
 */
public class Obj4Report extends com.ez.report.application.ezreport.reports.wu.programsVsSQLTables.Obj4Report
{
  public String level1 = "";
  public String level2 = "";
  public String level2Type = "";
  public String level3 = "";

  // extra for type and tooltip
  public String level1Type = null;
  public String level1Tooltip = null;
  public String level2Tooltip = null;

  /**
   * Keys are matched ignoring case, so "LEVEL_2" returns level2. Only level_1 is stripped of
   * characters that are invalid in XML, and the other level values are returned as stored. Any key
   * not listed here yields null.
   */
  @Override
  public Object get(String key)
  {
    Object res = null;
    if (key.equalsIgnoreCase("level_1")) //$NON-NLS-1$
    {
      res = ReportsUtils.stripNonValidXMLCharacters(level1, true);
    }
    else if (key.equalsIgnoreCase("level_1_type")) //$NON-NLS-1$
    {
      res = level1Type;
    }
    else if (key.equalsIgnoreCase("level_2")) //$NON-NLS-1$
    {
      res = level2;
    }
    else if (key.equalsIgnoreCase("level_2_type")) //$NON-NLS-1$
    {
      res = level2Type;
    }
    else if (key.equalsIgnoreCase("level_3")) //$NON-NLS-1$
    {
      res = level3;
    }
    else if (key.equalsIgnoreCase("stmt_name") || key.equalsIgnoreCase("stmt_count") || key.equalsIgnoreCase("prgStackedBar"))
    {
      // Statement name, count and the stacked bar chart come from the superclass row.
      res = super.get(key);
    }
    else if (key.equalsIgnoreCase("level1_tooltip")) //$NON-NLS-1$
    {
      // Tooltips are passed through prepareTooltip, even when they are still null.
      res = ReportsUtils.prepareTooltip(level1Tooltip);
    }
    else if (key.equalsIgnoreCase("level2_tooltip")) //$NON-NLS-1$
    {
      res = ReportsUtils.prepareTooltip(level2Tooltip);
    }
    return res;
  }

  @Override
  public String toString()
  {
    // The output lists level1, level2, level3, the statement type and the count, and leaves out
    // the type and tooltip fields.
    StringBuffer buf = new StringBuffer();
    buf.append("{"); //$NON-NLS-1$
    buf.append(level1).append(", "); //$NON-NLS-1$
    buf.append(level2).append(", "); //$NON-NLS-1$
    buf.append(level3).append(", "); //$NON-NLS-1$
    buf.append(getStmtType()).append(", "); //$NON-NLS-1$
    buf.append(getCount());
    buf.append("}"); //$NON-NLS-1$ 
    return buf.toString();
  }

  final public static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
}
