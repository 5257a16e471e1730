/*
 * Feeds Obj4Report rows to JasperReports one at a time and tracks group boundaries, where a group
 * is a run of consecutive rows with the same program name, compared ignoring case. nextItem
 * removes the head of the list and looks at the next row to set firstInGroup, lastInGroup and
 * lastInReport. getFieldValue answers the two header flags from these and passes every other field
 * name to Obj4Report.get. The list is consumed as it is read, so the rows can be walked only once.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsSMARTTables;

import com.ez.report.application.ezreport.reports.wu.WUDataSource;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportDataSource extends WUDataSource {
	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of Acme Ltd." +
		"\n5737-B16" +
		"\n\u00a9 Copyright Acme Ltd. 2003, 2016." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
		"\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	private final static Logger L = LoggerFactory.getLogger(ReportDataSource.class);

	private List list = null;
	private Object currentValue;
	
	/**
	 * The map is ignored. The list is kept by reference and emptied by nextItem.
	 */
	public ReportDataSource(List list, Map map) {
		this.list = list;
	}

	/**
	 *  Called to get the field value for the current record.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		Obj4Report values = (Obj4Report) currentValue;

		// True only on the first row of a group; null when there is no current row.
		if (field.getName().equalsIgnoreCase("printColsHeader")) {
			// display along with the first data row
			if (currentValue != null) {
				if (firstInGroup) {
					value = Boolean.TRUE;
				} else {
					value = Boolean.FALSE;
					L.debug("printColsHeader=false for {}", currentValue);
				}
			}
		} else if (field.getName().equalsIgnoreCase("printGroupHeader")) {
			// True on the first row of a group, and also on a group's last row unless it is the
			// last row of the report.
			if (currentValue != null) {
				if (firstInGroup) { 
					value = Boolean.TRUE;
				} else if (lastInGroup && (lastInReport == false)) {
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

	public boolean nextItem() throws JRException {
		// Takes the head of the list, or null once the list is empty, which ends the iteration.
		currentValue = list.size() > 0 ? list.remove(0) : null;
		if (currentValue != null) {
			Obj4Report nextVal = list.size() > 0 ? (Obj4Report) list.get(0) : null;
			
			if (nextVal != null) {
				// A row following a group's last row starts the next group. Example: for rows
				// A,A,B, the second A gets first=false, last=true, and B gets first=true.
				if (lastInGroup) {
					firstInGroup = true;
				} else {
					firstInGroup = false;
				}
				
				if (nextVal.getProgramName().equalsIgnoreCase(((Obj4Report) currentValue).getProgramName())) {
					lastInGroup = false;
				} else { 
					lastInGroup = true;
				}
				
				lastInReport = false;
			} else { 
				// The final row always closes its group and the report. It is first in its group
				// only when the previous row ended a group.
				if (lastInGroup) {
					firstInGroup = true;
				} else {
					firstInGroup = false;
				}
				lastInGroup = true;
				lastInReport = true;
			}
			
			
			L.debug("currentVal: {} -- first={} -- last={}", new Object[] { 
																				currentValue,
																					 Boolean.valueOf(firstInGroup),
																					 Boolean.valueOf(lastInGroup) });
			return true;
		} else {
			return false;
		}
	}
}
