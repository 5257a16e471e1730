/*
 * Feeds report rows to the report engine one at a time, consuming the list from its head. For each
 * row it works out whether the row opens or closes a run of rows with the same program name. On
 * the closing row of each run it draws a stacked bar chart from that program's per-statement
 * totals and attaches it to the row. Header fields are answered from these flags, and every other
 * field is read from the row.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsFiles;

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

public class ProgramsVSFilesDataSource extends WUDataSource {
	// logger
	protected static final Logger L = LoggerFactory.getLogger(ProgramsVSFilesDataSource.class);
	
	private Object currentValue;

	// data source
	private List list = null;
	Map allPrgMap;

	/**
	 * Chart labels are resolved once per instance, when it is constructed.
	 */
	String stackedBarTitle = Messages.getString(this.getClass(), "stackedBar.title");
	String domainAxisLabel = Messages.getString(this.getClass(), "stackedBar.domainAxis.lbl");
	String rangeAxisLabel = Messages.getString(ProgramsVSFilesDataSource.class, "stackedBar.rangeAxis.lbl");
	
	public ProgramsVSFilesDataSource(List list, Map map) {
		this.list = list;
		allPrgMap = map;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;

		Obj4ProgramsVSFilesReport values = (Obj4ProgramsVSFilesReport) currentValue;

		if (field.getName().equalsIgnoreCase("printColsHeader")) {
			if (this.currentValue != null){
				if(this.firstInGroup)
					value = Boolean.TRUE;
				else {
					value = Boolean.FALSE;
					L.debug("printColsHeader=false for "+this.currentValue);
				}
			}
		} else if (field.getName().equalsIgnoreCase("printGroupHeader")) {
			if (this.currentValue != null){
				if(this.firstInGroup)
					value = Boolean.TRUE;
				else if (this.lastInGroup && !this.lastInReport){
					// A closing row also prints a group header, unless it is the final row of the
					// report.
					value = Boolean.TRUE;
					L.debug("currentVal: " + this.currentValue + " lastingroup!!");
					L.debug("<------------------------------------->");
				}
				else {
					value = Boolean.FALSE;
					L.debug("printGroupHeader=false for "+this.currentValue);
				}
			}
		} else {
			value = values.get(field.getName());
		}

		return value;
	}

	public boolean nextItem() throws JRException {
		// The list is emptied as rows are read, so a data source can be iterated only once.
		currentValue = list.size() > 0 ? list.remove(0) : null;
		if (currentValue != null) {
			Obj4ProgramsVSFilesReport nextV = list.size() > 0 ? (Obj4ProgramsVSFilesReport) list
					.get(0)
					: null;
			Obj4ProgramsVSFilesReport obj = (Obj4ProgramsVSFilesReport) currentValue;    	

			if (nextV != null) {
				// A row opens a group exactly when the row before it closed one, so firstInGroup
				// just carries over the previous lastInGroup.
				if (lastInGroup)
					firstInGroup = true;
				else firstInGroup = false;

				// Grouping relies on equal program names being adjacent in the list. For names A,
				// A, B, the second A closes its group and gets A's chart; B, with no row after it,
				// is both closing and last in the report.
				if (nextV.getProgramName().equalsIgnoreCase(obj.getProgramName()))
					lastInGroup = false;
				else {
					lastInGroup = true;
					DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
					Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
					obj.setStackedBarImg(img);
				}
				lastInReport=false;
			}
			else {
				if (lastInGroup)
					firstInGroup = true;
				else firstInGroup = false;
				
				lastInGroup = true;
				DefaultCategoryDataset ds = getCountBarDataset(allPrgMap, obj.getProgramName());
				Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
				obj.setStackedBarImg(img);
				
				lastInReport=true;
			}
				
			L.debug("currentVal: " + this.currentValue+" -- first="+firstInGroup + " -- last=" + lastInGroup);
			return true;
		}
		return false;
	}

}
