/*
 * Feeds the members inventory report one Obj4MemberReport per row, together with a summary group
 * shared by every row. nextItem consumes the list from the front, so iterating empties the
 * caller's list and the data can be read only once. getFieldValue answers by field name for the
 * current item. The summary field can be read at any time, but the other fields need a successful
 * nextItem first.
 */
package com.ez.report.application.ezreport.reports.summary.membersInventory;

import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.ElementGroupInfo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemberDataSource extends AbstractReportDataSource {

	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\u00a9 Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	private static final Logger L = LoggerFactory.getLogger(MemberDataSource.class);

	private Obj4MemberReport currentValue;
	private List<Obj4MemberReport> list;
	private ElementGroupInfo summaryElem;
	
	public MemberDataSource(List<Obj4MemberReport> list, ElementGroupInfo summaryElem) {
		this.list = list;
		this.summaryElem = summaryElem;
	}

	public boolean nextItem() throws JRException {
		// Takes and removes the first item; an empty list sets the current value to null and ends
		// the iteration.
		currentValue = list.size() > 0 ? list.remove(0) : null;
		if (currentValue != null)
			return true;
		return false;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Unknown field names match no branch and return null.
		Object value = null;
		if (field.getName().equals("summaryDataSource")){
			value = summaryElem;
			L.trace("summaryDataSource={}", summaryElem.getDataSource());
		} else if (field.getName().equals("libName")){
			value = currentValue.getLibName();
		} else if (field.getName().equals("detailsDataSource")){
			value = currentValue.getElemDetails();
			L.trace("detailsDataSource={}", value);
		} else if (field.getName().equals("libTitle")){
			value = currentValue.getLibTitle();			
		}
		return value;
	}
}
