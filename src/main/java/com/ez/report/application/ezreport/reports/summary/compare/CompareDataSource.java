/*
 * Wraps the compare groups for the report and, on request, builds a summary table with one column
 * per modification type and one row per resource type. SC4DataSource reads the flat entry list
 * four cells per row: a header row first, then one row per resource type holding its count in each
 * group. All other fields go to the generic summary data source.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import com.ez.report.application.ezreport.reports.SummaryGenericDataSource;
import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC4DataSource;
import com.ez.report.generation.common.datasource.SubreportDataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Custom data source for report which compares two projects.
 * Handles 3 types of resources:
 * <ul>
 * <li>Added resources</li>
 * <li>Changed resource</li>
 * <li>Removed resources</li>
 * </ul>
 * Each type of resource contains folders which in turn contain file names
 */
public class CompareDataSource extends SummaryGenericDataSource
{
  /** Copyright info */
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n0000-X00\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

  /**
   * Despite the parameter name, CompareBuilder passes its totals map here, which maps modification
   * type to resource type to count.
   */
  public CompareDataSource(final Map<String, CompareElementGroupInfo> allDataMap, final Map<String, Map<String, Number>> globalTotals)
  {
    super(allDataMap, false, null);
    this.globalTotals = globalTotals;
  }

  public void setSummaryExtraTitle(final String summaryExtraTitle)
  {
    this.summaryExtraTitle = summaryExtraTitle;
  }

  @Override
  public Object getFieldValue(final JRField field) throws JRException
  {
    Object value = null;
    // The summary table is rebuilt each time this field is requested.
    if (field.getName().equals("summaryDataSource"))
    {
      value = getSummaryDataSource();
    }
    else
    {
      value = super.getFieldValue(field);
    }
    return value;
  }

  private SubreportDataSource getSummaryDataSource()
  {
    BaseSubreportDataSource subReportDS = null;
    // build a list with 4 columns
    List<ObjectForSubreport> list = new ArrayList<ObjectForSubreport>();
    ObjectForSubreport entry = null;
    // a sorted set containing the resource types
    Set<String> resTypes = new TreeSet<String>();
    // the first line represents the headers
    entry = new ObjectForSubreport();
    entry.setExp("");
    list.add(entry);
    // Sized for the three groups CompareBuilder creates; a totals map with more keys would
    // overflow it. Columns follow the map's key order, and each count row uses the same order.
    String[] modifTypes = new String[3];
    int i = 0;
    for (String modifyType : globalTotals.keySet())
    {
      entry = new ObjectForSubreport();
      entry.setExp(modifyType);
      list.add(entry);
      modifTypes[i] = modifyType;
      i++;
      Map<String, Number> modifTotals = globalTotals.get(modifyType);
      if (modifTotals != null)
      {//just extract resource types
        resTypes.addAll(modifTotals.keySet());
      }
    }//for
    //fill the table to have 4 columns
    if (list.size() < 4)
    {
      // Pads the header row to four cells; with one group the size is 2, so j runs over 3 and 4,
      // adding two blanks.
      for (int j = list.size() + 1; j < 5; j++)
      {
        entry = new ObjectForSubreport();
        entry.setExp("");
        list.add(entry);
      }
    }
    // for each resource type add a correspondent line and its totals for each modify type
    for (String resType : resTypes)
    {
      int k = 0;
      entry = new ObjectForSubreport();
      entry.setExp(resType);
      list.add(entry);
      k = 1;
      Integer count = null;
      // Missing counts, and the null count stored for an empty folder, show as 0. Example: totals
      // {added: {COBOL: 2}, removed: {JCL: 1}} give rows COBOL, 2, 0, blank and JCL, 0, 1, blank,
      // with column order as in the header.
      if (modifTypes[0] != null)
      {
        entry = new ObjectForSubreport();
        count = (Integer) ((Map) globalTotals.get(modifTypes[0])).get(resType);
        if (count == null)
        {
          entry.setExp("0");
        }
        else
        {
          entry.setExp(count.toString());
        }
        list.add(entry);
        k++;
      }
      if (modifTypes[1] != null)
      {
        entry = new ObjectForSubreport();
        count = (Integer) ((Map) globalTotals.get(modifTypes[1])).get(resType);
        if (count == null)
        {
          entry.setExp("0");
        }
        else
        {
          entry.setExp(count.toString());
        }
        list.add(entry);
        k++;
      }
      if (modifTypes[2] != null)
      {
        entry = new ObjectForSubreport();
        count = (Integer) ((Map) globalTotals.get(modifTypes[2])).get(resType);
        if (count == null)
        {
          entry.setExp("0");
        }
        else
        {
          entry.setExp(count.toString());
        }
        list.add(entry);
        k++;
      }
      // k counts the cells in this row so far, and blanks fill it to four.
      if (k < 4)
      {
        for (int j = k + 1; j < 5; j++)
        {
          entry = new ObjectForSubreport();
          entry.setExp("");
          list.add(entry);
        }
      }
    }
    // create data source
    if (!list.isEmpty())
    {
      // The list always holds at least the header row, so a data source is always returned.
      subReportDS = new SC4DataSource(null, list);
      subReportDS.setExtraTitle(summaryExtraTitle);
    }
    return subReportDS;
  }

}
