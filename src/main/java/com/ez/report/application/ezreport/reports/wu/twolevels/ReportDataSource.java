/*
 * Feeds two-level where-used rows to the report engine one at a time. nextItem consumes the list
 * from its head and peeks at the next row to set the group flags. On the last row of each level1
 * group it also attaches a stacked bar chart built from the program map. getFieldValue then reads
 * fields from the current row.
 */
package com.ez.report.application.ezreport.reports.wu.twolevels;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUDataSource;

import java.awt.Image;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.jfree.data.category.DefaultCategoryDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportDataSource extends WUDataSource
{
  private final static Logger logger = LoggerFactory.getLogger(ReportDataSource.class);

  /**
   * The list is kept by reference and consumed by nextItem, so the caller's list is empty once the
   * report has been read.
   */
  public ReportDataSource(List list, Map map)
  {
    this.list = list;
    this.allPrgMap = map;
  }

  // fields
  protected List<Obj4Report> list = null;
  Obj4Report currentValue = null;

  /**
   * Passed to getCountBarDataset together with a level1 value to build each group's chart.
   */
  protected Map allPrgMap;

  public boolean nextItem() throws JRException
  {
    // A null or empty list gives a null row, and the method then returns false to end the data.
    currentValue = (list == null) || (list.size() <= 0) ? null : list.remove(0);

    if (currentValue != null)
    {
      // The next row is only peeked, not removed, so it can decide whether the current row ends
      // its group.
      Obj4Report nextV = (list.size() > 0) ? list.get(0) : null;
      final Obj4Report obj = currentValue;
      if (nextV != null)
      {
        // A row starts a group exactly when the previous row ended one.
        if (lastInGroup)
        {
          firstInGroup = true; // we already had it as 'last'
        }
        else
        {
          firstInGroup = false;
        }

        // Groups are runs of adjacent rows whose level1 matches ignoring case, so the list must be
        // ordered by level1. With level1 values A, A, B, the second row ends group A, and the
        // third row both starts and ends group B.
        if (nextV.level1.equalsIgnoreCase(obj.level1))
        {
          lastInGroup = false;
        }
        else
        {
          lastInGroup = true;

          // now build the bar chart
          final DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.level1);
          // The chart is built only on a group's last row, at 1020 by 600, using the label values
          // in effect at that moment.
          Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
          obj.setBarImg(img);

        }
        lastInReport = false;
      }
      else
      {
        // nextV==null -> this is the last
        if (lastInGroup)
        {
          firstInGroup = true; // we already had it as 'last'
        }
        else
        {
          firstInGroup = false;
        }
        // The final row always closes its group and gets a chart.
        lastInGroup = true;

        // now build the bar chart
        final DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.level1);
        Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
        obj.setBarImg(img);

        lastInReport = true; // and don't care next object
      }

      logger.debug("currentVal: {} -- first={} -- last={}", new Object[] { currentValue, firstInGroup, lastInGroup });
      return true;
    }

    return false;
  }

  @Override
  public Object getFieldValue(JRField field) throws JRException
  {
    Object value = null;
    // The two header flag fields always yield null, and every other field is read from the current
    // row through Obj4Report.get.
    if (field.getName().equalsIgnoreCase("printColsHeader") || field.getName().equalsIgnoreCase("printGroupHeader")) //$NON-NLS-1$
    {
      // header flags have no value
    }
    else
    {
      Obj4Report values = currentValue;
      value = values.get(field.getName());
    }
    return value;
  }

  // we allow the user to overwrite these properties
  protected String stackedBarTitle = Messages.getString(ReportDataSource.class, "stackedBar.title");
  protected String domainAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.domainAxis.lbl");
  protected String rangeAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.rangeAxis.lbl");

  /**
   * @param stackedBarTitle the stackedBarTitle to set
   */
  public void setStackedBarTitle(String stackedBarTitle)
  {
    this.stackedBarTitle = stackedBarTitle;
  }

  /**
   * @param domainAxisLabel the domainAxisLabel to set
   */
  public void setDomainAxisLabel(String domainAxisLabel)
  {
    this.domainAxisLabel = domainAxisLabel;
  }

  /**
   * @param rangeAxisLabel the rangeAxisLabel to set
   */
  public void setRangeAxisLabel(String rangeAxisLabel)
  {
    this.rangeAxisLabel = rangeAxisLabel;
  }

  final public static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
}
