/*
 * Feeds the sorted rows to the report engine one at a time. nextItem removes the head of the list
 * and peeks at the next row to set the inherited firstInGroup, lastInGroup and lastInReport flags,
 * grouping by program name and ignoring case. On each group's last row it attaches a stacked bar
 * of that program's statement totals from allPrgMap. getFieldValue answers the two header flags
 * from that state and every other field from the current row. Because the list is consumed as it
 * is read, each program's rows must already be adjacent.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDatacomTables;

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

public class ReportDataSource extends WUDataSource {
	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n"
		+ "\u00a9 Copyright IBM Corp. 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

	private final static Logger L = LoggerFactory.getLogger(ReportDataSource.class);
	
	/**
	 * The row taken by the last nextItem call, or null once the list is empty.
	 */
	private Object currentValue;

	private List list = null;

	Map allPrgMap;

	/** report labels **/
	String stackedBarTitle = Messages.getString(ReportDataSource.class, "stackedBar.title");
	String domainAxisLabel = Messages.getString(ReportDataSource.class, "stackedBar.domainAxis.lbl");
	String rangeAxisLabel  = Messages.getString(ReportDataSource.class, "stackedBar.rangeAxis.lbl");

	public ReportDataSource(List list, Map allPrgMap) {
		super();		
		
		// Keeps the caller's list itself; nextItem removes from it, so the builder's resultList is
		// emptied as the report is filled.
		this.list = list;
		this.allPrgMap =  allPrgMap;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		Obj4Report values = (Obj4Report) currentValue;

		// Column headers print only on a group's first row. The value stays null when there is no
		// current row.
		if (field.getName().equalsIgnoreCase("printColsHeader")) {
			if (currentValue != null) {
				if (firstInGroup) {
					value = Boolean.TRUE;
				} else {
					value = Boolean.FALSE;
					L.debug("printColsHeader".concat("=false for ").concat(currentValue.toString()));
				}
			}
		} else if (field.getName().equalsIgnoreCase("printGroupHeader")) {
			if (currentValue != null) {
				if (firstInGroup) {
					value = Boolean.TRUE;
				} else if (lastInGroup && !lastInReport) {
					value = Boolean.TRUE;
					L.debug("currentVal: ".concat(currentValue.toString()).concat(" lastingroup!!"));
					L.debug("<------------------------------------->");
				} else {
					value = Boolean.FALSE;
					L.debug("printGroupHeader".concat("=false for ").concat(currentValue.toString()));
				}
			}
		} else {
			// Other fields come from Obj4Report.get, and unknown names yield null.
			value = values.get(field.getName());
		}
		return value;
	}

	public boolean nextItem() throws JRException {
		currentValue = list.size() > 0 ? list.remove(0) : null;
		if (currentValue != null) {
			Obj4Report nextV = list.size() > 0 ? (Obj4Report) list.get(0) : null;
			Obj4Report obj = (Obj4Report)currentValue;
			if (nextV != null) {
				// A row starts a group when the previous row ended one, so firstInGroup copies the
				// prior lastInGroup.
				if (lastInGroup) {
					firstInGroup = true;
				} else {
					firstInGroup = false;
				}
				// For rows P1, P1, P2: the first P1 is not last, the second P1 sees P2 next and
				// gets the bar, and P2 then starts a new group.
				if (nextV.getProgramName().equalsIgnoreCase(obj.getProgramName())) {
					lastInGroup = false;
				} else {
					lastInGroup = true;
					// put the bar for the last object in the old group
					DefaultCategoryDataset ds = getCountBarDataset(this.allPrgMap, obj.getProgramName());
					Image img = createStackedBar(ds, stackedBarTitle, 
									  domainAxisLabel, rangeAxisLabel,
									   1020, 600);
					obj.setBarImg(img);
				}
				lastInReport = false;
			} else {
				// With no next row, this row is last in both its group and the report, and always
				// gets its program's bar.
				if (lastInGroup) {
					firstInGroup = true;
				} else {
					firstInGroup = false;
				}
				lastInGroup = true;
				// put the bar for the last object in the old group
				DefaultCategoryDataset ds = getCountBarDataset(this.allPrgMap, obj.getProgramName());
				Image img = createStackedBar(ds, stackedBarTitle, 
								  domainAxisLabel, rangeAxisLabel,
								   1020, 600);
				obj.setBarImg(img);
				// this is the last group
				lastInReport = true;
			}			
			L.debug("currentVal: ".concat(currentValue.toString()).concat(" -- first=").concat(String.valueOf(firstInGroup)).concat(" -- last=").concat(String.valueOf(lastInGroup)));
			
			return true;
		} else {
			return false;
		}
	}
}
