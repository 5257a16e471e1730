/*
 * Feeds a Jasper report from a list of Obj4Report rows grouped by program name, taking rows off
 * the front of the list as nextItem advances. nextItem peeks at the following row to set the
 * inherited firstInGroup, lastInGroup and lastInReport flags and, on each group's last row,
 * attaches a stacked bar chart built from allPrgMap for that program. getFieldValue turns those
 * flags into the printColsHeader and printGroupHeader booleans and serves every other field from
 * the current row. Because rows are removed, the list passed in is emptied as it is read and the
 * source can be walked only once.
 */
package com.ez.report.application.ezreport.reports.wu.sqlTablesVsPrograms;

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

/**
 * Data source for the SQL tables vs programs report.
 */
public class ReportDataSource extends WUDataSource {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n© Copyright Examplesoft Corp. 2003, 2016."
            + "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
            + "\nrestricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";
    private static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);

    private List list = null;

    private Object currentValue;

    /**
     * Passed with a program name to getCountBarDataset to build each group's chart.
     */
    Map allPrgMap;

    String stackedBarTitle = Messages.getString(ReportDataSource.class, "stackedBar.title");

    String domainAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.domainAxis.lbl");

    String rangeAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.rangeAxis.lbl");

    public ReportDataSource(List list, Map map) {
        this.list = list;
        allPrgMap = map;
    }

	/*
     * (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports .engine.JRField)
	 */
    @Override
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;

        final Obj4Report values = (Obj4Report) currentValue;
        // True only on a group's first row, so column headings print once per group; with no
        // current row the value stays null.
        if (field.getName().equalsIgnoreCase("printColsHeader")) { //$NON-NLS-1$
            if (currentValue != null) {
                if (firstInGroup) {
                    value = Boolean.TRUE;
                } else {
                    value = Boolean.FALSE;
                    L.debug("printColsHeader=false for {}", currentValue); //$NON-NLS-1$
                }
            }
        } else if (field.getName().equalsIgnoreCase("printGroupHeader")) { //$NON-NLS-1$
            if (currentValue != null) {
                if (firstInGroup) {
                    value = Boolean.TRUE;
                } else {
                    // A group's last row also asks for the group header, except on the report's
                    // final row.
                    if (lastInGroup && !lastInReport) {
                        value = Boolean.TRUE;
                        L.debug("currentVal: {} lastingroup!!", currentValue); //$NON-NLS-1$
                        L.debug("<------------------------------------->"); //$NON-NLS-1$
                    } else {
                        value = Boolean.FALSE;
                        L.debug("printGroupHeader=false for {}", currentValue); //$NON-NLS-1$
                    }
                }
            }
        } else
            value = values.get(field.getName());
        return value;
    }

    /**
     * Moves to the next report row, updating the group flags and creating the bar chart for the last row of each table.
     */
    public boolean nextItem() throws JRException {
        // Removing the head advances one row per call; an empty list gives null, and nextItem then
        // returns false.
        currentValue = list.size() > 0 ? list.remove(0) : null;
        if (currentValue != null) {
            Obj4Report nextV = (list.size() > 0 ? (Obj4Report) list.get(0) : null);
            final Obj4Report obj = (Obj4Report) currentValue;
            if (nextV != null) {
                // A row opens a group exactly when the previous row closed one; for the very first
                // row this depends on the initial value of the inherited lastInGroup flag.
                if (lastInGroup)
                    firstInGroup = true;
                else
                    firstInGroup = false;

                // Group boundaries compare program names ignoring case; for rows A, A, B this
                // gives lastInGroup false, true, true, and firstInGroup true on the B row.
                if (nextV.getProgramName().equalsIgnoreCase(obj.getProgramName()))
                    lastInGroup = false;
                else {
                    lastInGroup = true;
                    DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
                    // The chart is built once per group, on its last row, at 1020 by 600.
                    Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
                    obj.setBarImg(img);
                }
                lastInReport = false;
            } else // this is the last in report
            {
                if (lastInGroup)
                    firstInGroup = true;
                else
                    firstInGroup = false;
                // The final row always closes its group and gets a chart, and setting lastInReport
                // keeps printGroupHeader from turning true on this closing row.
                lastInGroup = true;
                DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
                Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
                obj.setBarImg(img);
                lastInReport = true;
            }
            L.debug("currentVal: {} -- first={} -- last={}", new Object[] { currentValue, Boolean.valueOf(firstInGroup), Boolean.valueOf(lastInGroup) }); //$NON-NLS-1$

            return true;
        }
        return false;
    }
}
