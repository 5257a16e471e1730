/*
 * Feeds the report engine one Object4Report at a time, removing each from the list that
 * ReportBuilder passes in. nextItem finds group boundaries by comparing the current item's record
 * name with the next one, ignoring case, so all rows for one record must be adjacent. At the last
 * item of each group it draws a bar chart from that record's statement counts, unless images are
 * hidden. getFieldValue answers two flag fields from those boundary flags and passes any other
 * field name to the item.
 */
package com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms;

import com.ez.report.application.ezreport.reports.wu.WUDataSource;

import java.awt.Image;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.jfree.data.category.DefaultCategoryDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportDataSource extends WUDataSource {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	protected static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);
	
	/**
	 * Holds the item taken by the last nextItem call; it becomes null once the list is empty.
	 */
	private Object currentValue;
	private List list = null;
	/**
	 * Maps each record name to its statement type counts; this map is shared with ReportBuilder.
	 */
	Map allFilesMap;

	/**
	 * Chart labels are looked up once for each instance.
	 */
	String stackedBarTitle = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
			"stackedBar.title");
	String domainAxisLabel = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
			"stackedBar.domainAxis.lbl");
	String rangeAxisLabel = com.ez.mainframe.reports.gui.internal.Messages.getString(this.getClass(),
			"stackedBar.rangeAxis.lbl");

	public ReportDataSource(List list, Map map, boolean hideImages) {
		super();
		this.list = list;
		this.allFilesMap = map;
		this.hideImages = hideImages;
	}

	/**
	 * printColsHeader is true only for the first item of a group. printGroupHeader is also true
	 * for a group's last item, unless that item ends the report. Both flags stay null when there
	 * is no current item.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		Object4Report values = (Object4Report) currentValue;

		// flags for JR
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
				} else if (lastInGroup && !lastInReport) {
					value = Boolean.TRUE;
					L.debug("currentVal: " + currentValue + " lastingroup!!");
					L.debug("<------------------------------------->");
				} else {
					value = Boolean.FALSE;
					L.debug("printGroupHeader=false for " + currentValue);
				}
			}
		} else {
			value = values.get(field.getName());
		}
		// end flags for JR

		return value;
	}

	/**
	 * firstInGroup depends on whether the previous item closed a group. For example, with records
	 * A, A, B, the second A sees B next, so it closes its group and gets a chart. B then starts a
	 * group and, being last, also closes it and ends the report.
	 */
	public boolean nextItem() throws JRException {
		currentValue = list.size() > 0 ? list.remove(0) : null;

		if (currentValue != null) {
			// Looks at the next item without removing it.
			Object4Report nextV = list.size() > 0 ? (Object4Report) list.get(0) : null;
			Object4Report obj = (Object4Report) currentValue;

			if (nextV != null) {
				if (lastInGroup) {
					firstInGroup = true;
				} else {
					firstInGroup = false;
				}

				// test in group
				if (nextV.getRecordName().equalsIgnoreCase(obj.getRecordName())) {
					lastInGroup = false;
				} else {
					lastInGroup = true;

					if (!hideImages) {
						DefaultCategoryDataset ds = getCountBarDataset(allFilesMap, obj.getRecordName());
						Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
						obj.setStackedBarImg(img);
					}
				}
				lastInReport = false;
			} else {// last item from list
				if (lastInGroup) {
					firstInGroup = true;
				} else {
					firstInGroup = false;
				}
				lastInGroup = true;

				if (!hideImages) {
					DefaultCategoryDataset ds = getCountBarDataset(allFilesMap, obj.getRecordName());
					Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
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
