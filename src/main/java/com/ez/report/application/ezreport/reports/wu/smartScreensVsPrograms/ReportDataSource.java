package com.ez.report.application.ezreport.reports.wu.smartScreensVsPrograms;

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
 * data source implementation for EZ view (using jasper reports template)
 * 
 */
public class ReportDataSource extends WUDataSource {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + //$NON-NLS-1$
	"5737-B16\n" + //$NON-NLS-1$
	"\u00A9 Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(ReportDataSource.class);
	private Object currentValue; // the current element on the jrDataSource
	private List list = null;
	Map allFilesMap;

	String stackedBarTitle = Messages.getString(ReportDataSource.class,"stackedBar.title");
	String domainAxisLabel = Messages.getString(ReportDataSource.class,"stackedBar.domainAxis.lbl");
	String rangeAxisLabel = Messages.getString(ReportDataSource.class,"stackedBar.rangeAxis.lbl");
	
	public ReportDataSource(List list, Map map) {
		this.list = list;
		this.allFilesMap = map;
	}

	public Object getFieldValue(JRField field) throws JRException {

		Object value = null;
		Obj4Report values = (Obj4Report) currentValue;

		// special for flags
		if (field.getName().equalsIgnoreCase("printColsHeader")) {
			if (currentValue != null) {
				if (firstInGroup) {
					value = Boolean.TRUE;
				} else {
					value = Boolean.FALSE;
					L.debug("printColsHeader=false for {}", currentValue);
				}
			}

		} else if (field.getName().equalsIgnoreCase("printGroupHeader")) {
			if (currentValue != null) {
				if (firstInGroup) {
					value = Boolean.TRUE;
				} else if (lastInGroup && !lastInReport) {
					value = Boolean.TRUE;
					L.debug("currentVal: {} lastingroup!!", currentValue);
					L.debug("<------------------------------------->");
				} else {
					value = Boolean.FALSE;
					L.debug("printGroupHeader=false for {}", currentValue);
				}
			}

		} else {
			value = values.get(field.getName());
		}

		return value;
	}

	@SuppressWarnings("unchecked")
	public boolean nextItem() throws JRException {
		// next object from the jrDataSource

		currentValue = list.size() > 0 ? list.remove(0) : null;

		if (currentValue != null) {
			Obj4Report nextV = list.size() > 0 ? (Obj4Report) list.get(0) : null;
			Obj4Report obj = (Obj4Report) currentValue;
			if (nextV != null) {
				if (lastInGroup) {
					firstInGroup = true; // it was last, now it will be the
					// first
				} else {
					firstInGroup = false;
				}
				if (nextV.getScreenName().equalsIgnoreCase(obj.getScreenName())) { // next
					// is
					// on
					// the
					// same
					// group/file
					lastInGroup = false; // not the last in
					// group

				} else { // the next is the first in
					// the new group/file
					lastInGroup = true;

					DefaultCategoryDataset ds = this.getCountBarDataset(allFilesMap, obj.getScreenName());
					Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
					obj.setStackedBarImg(img);

				}
				lastInReport = false;
			} else { // no next -> the current object pos. is the last in
				// report and group as well

				if (lastInGroup) {
					firstInGroup = true; // it was last, now it will be
					// the first
				} else {
					firstInGroup = false;
				}

				lastInGroup = true; // last element in calculated scope
				// (in report or its group)

				DefaultCategoryDataset ds = this.getCountBarDataset(allFilesMap, obj.getScreenName());
				Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
				obj.setStackedBarImg(img);

				lastInReport = true; // the last object in report
			}

			L.debug("currentVal: {} -- first={} -- last={}", new Object[] { currentValue, firstInGroup, lastInGroup });
		} else {
			return false;
		}

		return true;
	}
}
