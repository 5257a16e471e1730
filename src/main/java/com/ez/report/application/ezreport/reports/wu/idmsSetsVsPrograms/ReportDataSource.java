/*
 * Feeds the IDMS sets-vs-programs report to the Jasper engine one row at a time, removing each
 * entry from the front of the supplied list. nextItem() takes the current entry and looks at the
 * next one to set the firstInGroup, lastInGroup and lastInReport flags, where a group is a run of
 * entries with the same set name. getFieldValue() then answers the two header flags from those
 * flags and all other fields from the current entry. The last entry of each group carries the
 * stacked bar chart for its set unless hideImages is set.
 */
package com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms;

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
 * 
 * IDMS sets vs programs report datasource
 * 
 *
 */
public class ReportDataSource extends WUDataSource {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2016." +
            "\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
            "\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);

    /**
     * Entry most recently taken by nextItem(), or null once the list is empty; getFieldValue()
     * casts it to Obj4Report.
     */
    private Object currentValue;
    /**
     * Consumed destructively: nextItem() removes index 0 on each call, so the list passed in ends
     * up empty.
     */
    private List list = null;

    /**
     * Passed whole to getCountBarDataset() together with a set name to build each group's chart
     * data.
     */
    Map allFilesMap;

    /**
     * Chart texts are resolved once per instance and reused for every chart.
     */
    String stackedBarTitle = Messages.getString(getClass(), "stackedBar.title");
    String domainAxisLabel = Messages.getString(getClass(), "stackedBar.domainAxis.lbl");
    String rangeAxisLabel = Messages.getString(getClass(), "stackedBar.rangeAxis.lbl");

    public ReportDataSource(List list, Map allFilesMap, boolean hideImages) {
        this.list = list;
        this.allFilesMap = allFilesMap;
        this.hideImages = hideImages;
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        final Obj4Report values = (Obj4Report) currentValue;
        // The column header is printed only on a group's first row.
        if (field.getName().equalsIgnoreCase("printColsHeader")) {
            if (currentValue != null) {
                if (firstInGroup) {
                    value = Boolean.TRUE;
                } else {
                    value = Boolean.FALSE;
                    L.debug("printColsHeader=false for " + currentValue);
                }
            }
        } else if (field.getName().equalsIgnoreCase("printGroupHeader")) {
            if (currentValue != null) {
                if (firstInGroup) {
                    value = Boolean.TRUE;
                } else if (lastInGroup && !lastInReport) { // next group
                    value = Boolean.TRUE;
                    L.debug("currentVal: " + currentValue + " lastingroup!!");
                    L.debug("<------------------------------------->");
                } else {
                    value = Boolean.FALSE;
                    L.debug("printGroupHeader=false for " + currentValue);
                }
            }
        } else {
            // Any other field name is looked up on the current entry.
            value = (Object) values.get(field.getName());
        }
        return value;
    }

    /**
    * @return true if there is a current item
    */
    public boolean nextItem() throws JRException {
        // The head of the list is removed rather than read, so each entry is returned once.
        currentValue = list.size() > 0 ? list.remove(0) : null;
        if (currentValue != null) {
            // The following entry is only peeked at. Its set name decides whether the current
            // entry closes a group, so the list must already keep each set's entries together.
            Obj4Report nextV = list.size() > 0 ? (Obj4Report) list.get(0) : null;
            Obj4Report obj = (Obj4Report) currentValue;
            if (nextV != null) {
                // A row opens a group exactly when the previous row closed one. For sets A, A, B:
                // the first B row gets first=true because the second A row had last=true.
                if (lastInGroup) {
                    firstInGroup = true;
                } else {
                    firstInGroup = false;
                }
                // Set names are compared ignoring case, so "SETA" and "seta" form one group.
                if (nextV.getSetName().equalsIgnoreCase(obj.getSetName())) {
                    lastInGroup = false;
                } else {
                    lastInGroup = true;
                    if (!hideImages) {
                        final DefaultCategoryDataset ds = getCountBarDataset(allFilesMap, obj.getSetName());
                        // The chart is built only on a group's last row, at 1020 by 600, and is
                        // attached to that row's entry.
                        final Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
                        obj.setStackedBarImg(img);
                    }
                }
                lastInReport = false;
            } else {
                if (lastInGroup) {
                    firstInGroup = true;
                } else {
                    firstInGroup = false;
                }
                // With no next entry, the current row always closes both its group and the report.
                lastInGroup = true;
                if (!hideImages) {
                    final DefaultCategoryDataset ds = getCountBarDataset(allFilesMap, obj.getSetName());
                    final Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
                    obj.setStackedBarImg(img);
                }
                lastInReport = true;
            }
            L.debug("currentVal: " + currentValue + " -- first=" + firstInGroup + " -- last=" + lastInGroup);
            return true;
        } else {
            return false;
        }
    }
}
