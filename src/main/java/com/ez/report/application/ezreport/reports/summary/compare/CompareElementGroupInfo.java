/*
 * Extends the generic element group so its subreports can be looked up by title, which
 * CompareBuilder uses to find a group's summary and per-folder subreports again. It also serves a
 * second subreport name and data source to the report fields and leaves other fields to the
 * parent.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.SubreportDataSource;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class CompareElementGroupInfo extends ElementGroupInfo
{
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n0000-X00\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

  private String subReport2Name;
  private SubreportDataSource subReport2DS;
  /**
   * Each resource type corresponds to a subgroup
   */
  private Map<String, BaseSubreportDataSource> subgroups = new HashMap<String, BaseSubreportDataSource>();

  public CompareElementGroupInfo(String groupElem)
  {
    super(groupElem);
  }

  @Override
  public Object getFieldValue(final JRField field) throws JRException
  {
    Object value = null;
    // Field names are matched ignoring case.
    if (field.getName().equalsIgnoreCase("subreport2DataSource"))
    {
      value = subReport2DS;
    }
    else if (field.getName().equalsIgnoreCase("subReport2"))
    {
      value = subReport2Name;
    }
    else if (field.getName().equalsIgnoreCase("subreport3DataSource"))
    {
      // left to the parent
    }
    else if (field.getName().equalsIgnoreCase("subReport3"))
    {
      // left to the parent
    }
    // Any field left null here, including an unset second subreport and both subreport3 fields, is
    // answered by the parent.
    if (value == null)
    {
      value = super.getFieldValue(field);
    }
    return value;
  }

  @Override
  public void addDataSource(SubreportDataSource sds)
  {
    super.addDataSource(sds);
    if (sds instanceof BaseSubreportDataSource)
    {
      BaseSubreportDataSource ds = (BaseSubreportDataSource) sds;
      // Keyed by title, so a later data source with the same title replaces the earlier one in
      // lookups; CompareBuilder's summary uses the empty title.
      subgroups.put(ds.getTitle(), ds);
    }
  }

  @Override
  public BaseSubreportDataSource getDS(String title)
  {
    // Finds only BaseSubreportDataSource instances added through addDataSource, and returns null
    // for an unknown title.
    return subgroups.get(title);
  }

  /**
   * @return the subReport2Name
   */
  public String getSubReport2Name()
  {
    return subReport2Name;
  }

  /**
   * @param subReport2Name the subReport2Name to set
   */
  public void setSubReport2Name(final String subReport2Name)
  {
    this.subReport2Name = subReport2Name;
  }

  public SubreportDataSource getSubReport2DS()
  {
    return subReport2DS;
  }

  public void setSubReport2DS(SubreportDataSource subReport2DS)
  {
    this.subReport2DS = subReport2DS;
  }

}
