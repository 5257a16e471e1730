package com.ez.report.application.ezreport.reports.impact;

import com.ez.report.generation.common.datasource.ObjectForSubreport;

/**
 * One row of a three-column impact list: a left, middle and right cell, each with its text, an optional
 * link (the name of a local anchor) and a flag telling whether the cell is a hyperlink to that anchor. As an
 * {@link ObjectForSubreport} the row is its left cell (group), middle cell (parent) and right link (hyperlink).
 */
public class ObjectForSubreport3Link extends ObjectForSubreport {

	private String leftValue;
	private String middleValue;
	private String rightValue;
	private String leftLink;
	private String middleLink;
	private String rightLink;
	private boolean leftAnchor;
	private boolean middleAnchor;
	private boolean rightAnchor;
	public String leftTooltip = null;

	public String getLeftValue() {
		return leftValue;
	}

	public void setLeftValue(String value) {
		this.leftValue = value;
	}

	public String getMiddleValue() {
		return middleValue;
	}

	public void setMiddleValue(String value) {
		this.middleValue = value;
	}

	public String getRightValue() {
		return rightValue;
	}

	public void setRightValue(String value) {
		this.rightValue = value;
	}

	public String getLeftLink() {
		return leftLink;
	}

	public void setLeftLink(String leftLink) {
		this.leftLink = leftLink;
	}

	public String getMiddleLink() {
		return middleLink;
	}

	public void setMiddleLink(String middleLink) {
		this.middleLink = middleLink;
	}

	public String getRightLink() {
		return rightLink;
	}

	public void setRightLink(String rightLink) {
		this.rightLink = rightLink;
	}

	public boolean isLeftAnchor() {
		return leftAnchor;
	}

	public void setLeftAnchor(boolean leftAnchor) {
		this.leftAnchor = leftAnchor;
	}

	public boolean isMiddleAnchor() {
		return middleAnchor;
	}

	public void setMiddleAnchor(boolean middleAnchor) {
		this.middleAnchor = middleAnchor;
	}

	@Override
	public String getElGroup() {
		return leftValue;
	}

	@Override
	public String getParent() {
		return middleValue;
	}

	@Override
	public String getHyperlink() {
		return rightLink != null ? rightLink : rightValue;
	}

	public boolean isRightAnchor() {
		return rightAnchor;
	}

	public void setRightAnchor(boolean rightAnchor) {
		this.rightAnchor = rightAnchor;
	}
}
