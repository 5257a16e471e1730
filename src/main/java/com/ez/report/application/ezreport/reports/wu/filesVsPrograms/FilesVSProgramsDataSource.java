/*
 * Feeds a JasperReports fill one row at a time from a list of Obj4FilesVSProgramsReport rows,
 * which nextItem removes from the front. By comparing each row's file name with the next row's,
 * nextItem sets the inherited firstInGroup, lastInGroup and lastInReport flags. On the last row of
 * each file group it attaches a stacked bar image built from that file's entry in allFilesMap.
 * getFieldValue answers the two header fields from those flags and every other field from the
 * current row.
 */
package com.ez.report.application.ezreport.reports.wu.filesVsPrograms;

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

public class FilesVSProgramsDataSource extends WUDataSource {

	private static final Logger L = LoggerFactory.getLogger(FilesVSProgramsDataSource.class);
	private Object currentValue;
	/**
	 * Shared with the caller and emptied as the fill goes, because nextItem removes each row as it
	 * reads it.
	 */
	private List list = null;
	Map allFilesMap;
	String stackedBarTitle = Messages.getString(this.getClass(), "stackedBar.title");
	String domainAxisLabel = Messages.getString(this.getClass(), "stackedBar.domainAxis.lbl");
	String rangeAxisLabel = Messages.getString(FilesVSProgramsDataSource.class, "stackedBar.rangeAxis.lbl");

	/**
	 * Create a new datasource.
	 */
	public FilesVSProgramsDataSource(List list, Map allFiles) {
		this.list = list;
		this.allFilesMap = allFiles;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		Obj4FilesVSProgramsReport values = (Obj4FilesVSProgramsReport) currentValue;
		if (field.getName().equalsIgnoreCase("printColsHeader")) {
			// Both header fields return null when there is no current row.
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
				} else {
					// Example: rows A1, A2, B1 give A2 lastInGroup true and lastInReport false, so
					// A2 repeats the header, and B1 gets it by being first in its group.
					if (lastInGroup && !lastInReport) {
						// the last element of a group also gets the group header
						value = Boolean.TRUE;
						L.debug("currentVal: " + currentValue
								+ " lastingroup!!");
						L.debug("<------------------------------------->");
					} else {
						value = Boolean.FALSE;
						L.debug("printGroupHeader=false for " + currentValue);
					}
				}
			}
		} else {
			value = values.get(field.getName());
		}
		return value;
	}

	public boolean nextItem() throws JRException {
		// Returning false once the list is empty ends the fill.
		currentValue = list.size() > 0 ? list.remove(0) : null;
		if (currentValue != null) {
			Obj4FilesVSProgramsReport nextVal = list.size() > 0 ? (Obj4FilesVSProgramsReport) list
					.get(0) : null;
			Obj4FilesVSProgramsReport obj = (Obj4FilesVSProgramsReport)currentValue;
					
			if (nextVal != null) {
				// A row is first in its group exactly when the row before it closed its group.
				if (lastInGroup)
					firstInGroup = true;
				else
					firstInGroup = false;

				// Only the following row is compared, case-insensitively, so rows of one file must
				// be adjacent to form one group.
				if (nextVal.getFileName().equalsIgnoreCase(obj.getFileName()))
					lastInGroup = false;
				else {
					lastInGroup = true;
					//create the stacked bar for the file
					DefaultCategoryDataset ds = getCountBarDataset(allFilesMap,obj.getFileName());
					// Built once per group, on its last row, at 1020 by 600 from that file's
					// statement-type counts.
					Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
					 obj.setStackedBarImg(img);
				}
				lastInReport = false;
			} else {
				// With no following row, this row closes both its group and the report.
				if (lastInGroup)
					firstInGroup = true;
				else
					firstInGroup = false;

				lastInGroup = true;

				//create the stacked bar for the file
				DefaultCategoryDataset ds = getCountBarDataset(allFilesMap,obj.getFileName());
				Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
				obj.setStackedBarImg(img);
				
				lastInReport = true;
			}
			L.debug("currentVal: " + currentValue + " -- first="
					+ firstInGroup + " -- last=" + lastInGroup);
			return true;
		} else
			return false;
	}
}
