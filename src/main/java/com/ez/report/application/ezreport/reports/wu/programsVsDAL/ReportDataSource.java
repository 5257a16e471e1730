/*
 * Feeds report rows to a JasperReports fill one item at a time and tells the template where each
 * program's group of rows starts and ends. Groups are detected only between neighbouring items, so
 * rows of one program must be consecutive in the list. nextItem takes items off the front of the
 * list and peeks at the following one to set the inherited firstInGroup, lastInGroup and
 * lastInReport flags. It also attaches a stacked bar image to the last item of each group.
 * getFieldValue then answers the two header fields from those flags and passes every other field
 * to the current item.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDAL;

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
 * Report viewer data source.
 */
public class ReportDataSource extends WUDataSource {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" + "5737-B16\n" + "\u00a9 Copyright Examplesoft Ltd. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n"; //$NON-NLS-1$
    private static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);
    /**
     * Item most recently removed by nextItem; null before the first call and once the list runs
     * out.
     */
    private Object currentValue;
    /**
     * Holds the same list object the caller passed in, and nextItem removes items from it, so the
     * caller's list is emptied as the report fills.
     */
    private List list = null;
    /**
     * Passed unchanged to getCountBarDataset together with each program name to build that
     * program's chart data.
     */
    Map allPrgMap;
    /**
     * The chart title and axis labels are looked up once per instance and reused for every chart
     * built in nextItem.
     */
    String stackedBarTitle = Messages.getString(ReportDataSource.class, "stackedBar.title");
    String domainAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.domainAxis.lbl");
    String rangeAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.rangeAxis.lbl");

    /**
     * Constructor with data list.
     * 
     * @param list
     * @param map
     */
    public ReportDataSource(List list, Map map) {
        this.list = list;
        this.allPrgMap = map;
    }

    // called for every field of the current item
    @Override
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;

        Obj4Report values = (Obj4Report) currentValue;

        // Column headers print only on the first item of a program group; with no current item,
        // both header fields return null.
        if (field.getName().equalsIgnoreCase("printColsHeader")) { //$NON-NLS-1$
            if (currentValue != null) {
                if (firstInGroup) {
                    value = Boolean.TRUE;
                } else {
                    value = Boolean.FALSE;
                    L.debug("printColsHeader=false for " + currentValue); //$NON-NLS-1
                }
            }
        } else if (field.getName().equalsIgnoreCase("printGroupHeader")) { //$NON-NLS-1$
            if (currentValue != null) {
                if (firstInGroup) {
                    value = Boolean.TRUE;
                } else if (lastInGroup && !lastInReport) {
                    value = Boolean.TRUE;
                    L.debug("currentVal: " + currentValue + " lastingroup!!"); //$NON-NLS-1
                    L.debug("<------------------------------------->"); //$NON-NLS-1$
                } else {
                    value = Boolean.FALSE;
                    L.debug("printGroupHeader=false for " + currentValue); //$NON-NLS-1$
                }
            }
        } else {
            // Any other field is answered by the current item's get method, using the field name
            // as it stands.
            value = values.get(field.getName());
        }

        return value;
    }

    /**
     * Advances to the next item.
     * 
     * @return boolean
     */
    public boolean nextItem() throws JRException {
        // get next in line. if not exist return false
        currentValue = (list.size() > 0 ? list.remove(0) : null);

        if (currentValue != null) {
            // Peeking without removing decides whether the current item closes its group: for
            // items A, A, B the first call sets lastInGroup false, the second sees B next and sets
            // it true, the third finds nothing next and sets both lastInGroup and lastInReport
            // true, and a fourth call returns false.
            Obj4Report nextV = (list.size() > 0 ? (Obj4Report) list.get(0) : null);
            Obj4Report obj = ((Obj4Report) currentValue);
            // In both branches firstInGroup copies the previous call's lastInGroup, so a group
            // starts right after one ends; for the very first item it depends on the inherited
            // starting value of lastInGroup.
            if (nextV != null) {
                // multiple
                if (this.lastInGroup) {
                    firstInGroup = true;
                } else {
                    firstInGroup = false;
                }
                // Program names are compared ignoring case, so PROG followed by prog stays in one
                // group.
                if (nextV.getProgramName().equalsIgnoreCase(obj.getProgramName())) {
                    lastInGroup = false;
                } else {
                    lastInGroup = true;

                    // A chart of 1020 by 600 is built only on the last item of a group, so once
                    // per program, and stored on that item for the template to draw.
                    DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
                    Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
                    obj.setBarImg(img);
                }
                lastInReport = false;
            } else {
                // single or last is multiple..
                if (this.lastInGroup) {
                    firstInGroup = true;
                } else {
                    firstInGroup = false;
                }
                lastInGroup = true;

                DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
                Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
                obj.setBarImg(img);

                // With no next item, this item always ends both its group and the report.
                lastInReport = true;
            }
            L.debug("currentVal: " + currentValue + " -- first=" + this.firstInGroup + " -- last=" + this.lastInGroup); //$NON-NLS-1
            return true;
        }
        // Iteration also ends early if the list holds a null element, even when items remain after
        // it.
        return false;

    }

}
