/*
 * Feeds report rows to JasperReports one at a time, consuming the list from its head. nextItem
 * advances and sets the group flags by peeking at the next row's program name. getFieldValue turns
 * those flags into the two header fields and passes every other field to the row's get.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIncludes;

import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class ProgramsVSIncludesDataSource extends AbstractReportDataSource {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ProgramsVSIncludesDataSource.class);

	/**
	 * Row from the last nextItem call; it is null before the first call and once the list is
	 * exhausted.
	 */
	private Object currentValue;
	
	private List list = null;

	/**
	 * All three flags start true so the first row opens a group.
	 */
	private boolean firstInGroup = true;
	private boolean lastInGroup = true;
	private boolean lastInReport = true;
	
	/**
	 * The map argument is ignored.
	 */
	@Deprecated
	public ProgramsVSIncludesDataSource(List list, Map map) {
		this.list = list;
	}

	/**
	 * The caller's list is consumed, because nextItem removes rows from it.
	 */
	public ProgramsVSIncludesDataSource(List list) {
		this.list = list;
	}
	
	public Object getFieldValue(JRField jrField) throws JRException {
		Object value = null;
		Obj4ProgramsVSIncludesReport values = (Obj4ProgramsVSIncludesReport) currentValue;
		 
		if (jrField.getName().equalsIgnoreCase("printColsHeader")) {
			if (currentValue != null) {
				if (firstInGroup) {
					value = Boolean.TRUE;
				} else { 
					value = Boolean.FALSE;
					L.debug("printColsHeader=false for {}", currentValue);
				}
			}
		}
		else if (jrField.getName().equalsIgnoreCase("printGroupHeader")) {
			if (currentValue != null) {
				if (firstInGroup) {
					value = Boolean.TRUE;
				}
				else if (lastInGroup && !lastInReport) {
					value = Boolean.TRUE;						
					L.debug("currentVal: {} lastingroup!!", currentValue);
					L.debug("<------------------------------------->");
				}
				else {
					value = Boolean.FALSE;
					L.debug("printGroupHeader=false for {}", currentValue);
				}
			}
		}
		else {
			value = values.get(jrField.getName());
		}
		return value;
	}
	
	public boolean nextItem() throws JRException {
		// Each call removes the head row, and an empty list returns false.
		currentValue = (this.list.size()>0? this.list.remove(0) : null);
		
		if (currentValue != null) {
			Obj4ProgramsVSIncludesReport nextVal = 
				(Obj4ProgramsVSIncludesReport) (this.list.size() > 0?  list.get(0) : null);
			if (nextVal != null) {
				// firstInGroup copies the previous row's lastInGroup. For programs A, A, B the
				// flags are: row 1 first=true, last=false; row 2 first=false, last=true; row 3,
				// with no next row, first=true, last=true and lastInReport=true.
				if (this.lastInGroup) {
					this.firstInGroup = true; 	
				}
				else {
					this.firstInGroup = false;
				}
				
				if (nextVal.getProgramName().equalsIgnoreCase(
						((Obj4ProgramsVSIncludesReport) currentValue).getProgramName()) ) {
					this.lastInGroup = false;
				}
				else {
					this.lastInGroup = true;
				}
				this.lastInReport = false;
			}
			else {
				if (lastInGroup) {
					this.firstInGroup = true;
				} 
				else {
					firstInGroup = false;
				}
				lastInGroup = true;
				lastInReport = true;
			}
			
			L.debug("currentVal: {} -- first={} -- last={}",
					new Object[] {currentValue, Boolean.valueOf(firstInGroup), Boolean.valueOf(lastInGroup)});
			
			return true;
		}
		
		return false;
	}
}
