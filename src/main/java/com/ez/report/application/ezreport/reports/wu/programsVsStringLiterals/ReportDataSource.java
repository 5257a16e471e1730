package com.ez.report.application.ezreport.reports.wu.programsVsStringLiterals;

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
 * The datasource for the report.
 */
public class ReportDataSource extends WUDataSource {

    /** license */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Vendor\n5737-B16\n\u00a9 Copyright Acme Vendor Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Vendor Ltd.\n\n";

    /** Logger */
    private static final Logger LOG = LoggerFactory.getLogger(ReportDataSource.class);

    // current report row
    private Object currentValue;

    // list of objects, where each object represents one row from resulted report
    private List list = null;

    Map allPrgMap;

    // stacked bar properties
    String stackedBarTitle = Messages.getString(ReportDataSource.class, "stackedBar.title");
    String domainAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.domainAxis.lbl");
    String rangeAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.rangeAxis.lbl");

    /**
     * The datasource that keeps data displayed in the report.
     * 
     * @param list of report rows
     * @param map program data used for the stacked bars
     * @param hideImages - do this images need to be hidden
     */
    public ReportDataSource(List list, Map map, boolean hideImages) {
        this.list = list;
        allPrgMap = map;
        this.hideImages = hideImages;
    }

    /**
     * Override getFieldValue so we can display data.
     * 
     * @param field the field to get value
     * @throws JRException
     */
    @Override
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        Obj4Report values = (Obj4Report) currentValue;
        if (field.getName().equalsIgnoreCase("printColsHeader")) {

            if (currentValue != null) {
                if (firstInGroup) {
                    value = Boolean.TRUE;
                } else {
                    value = Boolean.FALSE;
                    LOG.debug("printColsHeader=false for {}", currentValue);
                }
            }
        } else if (field.getName().equalsIgnoreCase("printGroupHeader")) {

            if (currentValue != null) {
                if (firstInGroup) {
                    value = Boolean.TRUE;
                } else {
                    // it is not first in the group
                    if (lastInGroup && !lastInReport) {
                        // need to reprint group header coz
                        // last element from this group was printed on last page
                        // in order to make the group header to fit on the page
                        // the header element is displayed
                        value = Boolean.TRUE;
                        LOG.debug("currentVal: {} lastingroup!!", currentValue);
                        LOG.debug("<------------------------------------->");
                    } else {
                        value = Boolean.FALSE;
                        LOG.debug("printGroupHeader=false for {}", currentValue);
                    }
                }
            }
        } else {
            value = values.get(field.getName());
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean nextItem() throws JRException {

        // set the currentvalue
        currentValue = list.size() > 0 ? list.remove(0) : null;

        // must determine if currentVal is first or last in the group
        if (currentValue != null) {
            // get next elem to see if current elem is last in group
            Obj4Report nextV = (list.size() > 0) ? (Obj4Report) list.get(0) : null;

            Obj4Report obj = (Obj4Report) currentValue;

            if (nextV != null) {

                // if lastGroup is true then firstInGroup is true
                if (lastInGroup) {
                    firstInGroup = true;
                } else {
                    firstInGroup = false;
                }
                // if same program then lastInElemGroup = false coz next
                // elem from this group will come in next calls to nextItem
                if (nextV.getProgramName().equalsIgnoreCase(obj.getProgramName())) {
                    lastInGroup = false;
                } else {
                    // element changed - so the image from group need to
                    // be loaded for curent program
                    lastInGroup = true;

                    if (!hideImages) {
                        DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
                        Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
                        obj.setBarImg(img);
                    }

                }
                lastInReport = false;
            } else {
                // it's the last element from report

                // if lastGroup is true then firstInGroup is true
                if (lastInGroup) {
                    firstInGroup = true;
                } else {
                    firstInGroup = false;
                }
                lastInGroup = true;

                if (!hideImages) {
                    DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
                    Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
                    obj.setBarImg(img);
                }

                lastInReport = true;
            }

            // DEBUG
            LOG.debug("currentVal: {} -- first={} -- last={}", new Object[] { currentValue, firstInGroup, lastInGroup });

        } else {
            // End of data
            return false;
        }

        return true;
    }
}
