/*
 * Holds one row of a three-column path subreport: the left, middle and right values kept by the
 * superclass, flags for the call and data-flow arrows between them, and tooltips that default to
 * the shown values.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.report.application.ezreport.reports.impact.ObjectForSubreport3Link;

public class ProgDetailsObj extends ObjectForSubreport3Link {

	public final static String COPYRIGHT = "\n\n" + //$NON-NLS-1$
			"Licensed Materials - Property of Acme Systems\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"© Copyright Acme Systems 2003, 2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-1$

	/** name of the group this object is a part of */
	String grName = null;
	/**
	 * Flags ending in 1 describe the link between the left and middle columns; flags ending in 2
	 * describe the link between the middle and right columns.
	 */
	Boolean call1FwDirection = false;
	Boolean call1BkwDirection = false;
	Boolean flow1FwDirection = false;
	Boolean flow1BkwDirection= false;
	Boolean call2FwDirection = false;
	Boolean call2BkwDirection = false;
	Boolean flow2FwDirection = false;
	Boolean flow2BkwDirection = false;
	public String middleTooltip = null;
	public String rightTooltip = null;
	public Boolean isLast = false;
	public Boolean resourceLink = false;
	
	/**
	 * Constructor
	 * 
	 * @param groupName
	 *            name of the group this object is a part of
	 */
	public ProgDetailsObj(String groupName) {
		grName = groupName;
	}
	
	/**
	 * Each setter copies the value into its tooltip only while the tooltip is null, so a tooltip
	 * assigned earlier is kept, and one assigned afterwards replaces the value.
	 */
	@Override
	public void setLeftValue(String value) {
		super.setLeftValue(value);
		if (leftTooltip == null) {
			leftTooltip = value;
		}
	}
	
	@Override
	public void setMiddleValue(String value) {
		super.setMiddleValue(value);
		if (middleTooltip == null) {
			middleTooltip = value;
		}
	}
	
	@Override
	public void setRightValue(String value) {
		super.setRightValue(value);
		if (rightTooltip == null) {
			rightTooltip = value;
		}
	}
}
