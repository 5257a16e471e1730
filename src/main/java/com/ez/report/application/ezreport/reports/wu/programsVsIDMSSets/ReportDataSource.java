/*
 * Feeds report rows to the report engine one at a time from a list of Obj4Report elements, taking
 * each from the front, so the caller's list is empty once iteration ends. nextItem takes the head,
 * looks at the following element, and updates the inherited firstInGroup, lastInGroup and
 * lastInReport flags. A group is a run of consecutive rows with the same program name, compared
 * ignoring case. When a row closes a group and images are not hidden, a stacked bar chart built
 * from allPrgMap for that program is attached to the row. getFieldValue answers two header fields
 * from those flags and all other fields from the current row, so nextItem must be called first.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets;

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
    public static final String COPYRIGHT =
        "\n\n" +
        "Licensed Materials - Property of IBM\n" +
        "5737-B16\n" +
        "© Copyright IBM Corp. 2003, 2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /** logger */
    private static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);

    /**
     * The List with elements
     */
    private List list = null;

    /**
     * Chart title and axis labels, looked up once per instance in the message bundle of the
     * runtime class and reused for every stacked bar chart.
     */
    String stackedBarTitle = Messages.getString(this.getClass(),"stackedBar.title");
    String domainAxisLabel = Messages.getString(this.getClass(),"stackedBar.domainAxis.lbl");
    String rangeAxisLabel = Messages.getString(this.getClass(),"stackedBar.rangeAxis.lbl");



    /**
     * Current element
     */
    private Object currentValue;
    /**
     * Passed with a program name to getCountBarDataset to build that program's chart data.
     */
    Map           allPrgMap;

    /**
     * The list is kept by reference, not copied, and nextItem removes elements from it.
     */
    public ReportDataSource(List list, Map allPrgMap, boolean hideImages)
    {
        this.list = list;
        this.allPrgMap = allPrgMap;
        this.hideImages = hideImages;
    }

    public Object getFieldValue(JRField field) throws JRException
    {
        Object value = null;

        Obj4Report values = (Obj4Report) currentValue;
        // printColsHeader is TRUE only on the first row of a group, and stays null when there is
        // no current row.
        if (field.getName().equalsIgnoreCase("printColsHeader"))
        {
            if (currentValue != null)
            {
                if (firstInGroup)
                    value = Boolean.TRUE;
                else
                {
                    value = Boolean.FALSE;
                    L.debug("printColsHeader=false for " + currentValue);
                }
            }
        }
        else if (field.getName().equalsIgnoreCase("printGroupHeader"))
        {
            if (currentValue != null)
            {
                // printGroupHeader is TRUE on a group's first row, and also on its last row unless
                // that row ends the report; for rows A, A, B the second A gets TRUE as the end of
                // group A, and B gets TRUE as a group start.
                if (firstInGroup)
                    value = Boolean.TRUE;
                else if (lastInGroup && !lastInReport)
                {
                    value = Boolean.TRUE;
                    L.debug("currentVal: " + currentValue + " lastingroup!!");
                    L.debug("<------------------------------------->");
                }
                else
                {
                    value = Boolean.FALSE;
                    L.debug("printGroupHeader=false for " + currentValue);
                }
            }
        }

        else
        {
            // Any other field name is looked up directly in the current row.
            value = values.get(field.getName());
        }

        return value;
    }

    public boolean nextItem() throws JRException
    {
        // Get the next element
        currentValue = list.size() > 0 ? list.remove(0) : null;

        // If an element was read
        if (currentValue != null)
        {
            // Read the next element from List
            Obj4Report nextV = null;
            // The next element is read without being removed, so the group boundary is known
            // before that element is consumed.
            if (list.size() > 0)
                nextV = (Obj4Report) list.get(0);

            Obj4Report obj = (Obj4Report) currentValue;

            if (nextV != null)
            {
                // Check if this element is first in the current field group
                if (lastInGroup)
                    firstInGroup = true;
                else
                    firstInGroup = false;

                // Check if this element is last in the current field group
                if (!nextV.getProgramName().equalsIgnoreCase(obj.getProgramName()))
                {
                    // The chart is built only on a group's last row, so each program gets one
                    // image, attached to that row.
                    lastInGroup = true;

                    // create the stacked bar image if the report contains images
                    if (!hideImages)
                    {
                        DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
                        Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel
                                        , rangeAxisLabel, 1020, 600);
                        obj.setStackedBarImg(img);
                    }
                }

                else
                    lastInGroup = false;

                lastInReport = false;
            }
            // Is the last element of the report
            else
            {
                // Check if this element is first in the current field group
                if (lastInGroup)
                    firstInGroup = true;
                else
                    firstInGroup = false;

                // With no following row, the current row closes both its group and the report.
                lastInGroup = true;

                // create the stacked bar image if the report contains images
                if (!hideImages)
                {
                    DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
                    Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel
                                    , rangeAxisLabel, 1020, 600);
                    obj.setStackedBarImg(img);
                }                

                lastInReport = true;
            }

            L.debug("currentVal: " + currentValue + " -- first=" + firstInGroup + " -- last=" + lastInGroup);

            return true;
        }
        else
            return false;
    }
}
