package com.ez.report.generation.common.datasource;

/**
 * A table row with up to three cells: {@code leftExpresion}, {@code middleExpresion} and
 * {@code rightExpresion} (e.g. "job | step | program" or "member type | count | lines"), used by the table
 * data sources ({@link SC3TableDataSource}) and, as the "current row", by {@link BaseSubreportDataSource}.
 * It is also an {@link ObjectForSubreport}, so it carries {@code exp}/{@code expVal}, a hyperlink and a
 * nested sub-report as well.
 * <ul>
 * <li>{@code parentElement}: the element the row describes (e.g. the DD card or the variable);</li>
 * <li>{@code elementFromGroup}: the group value of the row;</li>
 * <li>{@code titleAnchor}: the anchor name of the table title;</li>
 * <li>{@code leftHyperlink}: whether the left cell is a hyperlink (to {@code hyperlink});</li>
 * <li>{@link #leftTooltip}: the tooltip of the left cell.</li>
 * </ul>
 */
public class Object4TestReport extends ObjectForSubreport {

	/** the tooltip of the left cell */
	public String leftTooltip;

	private String leftExpresion;
	private String middleExpresion;
	private String rightExpresion;
	private String parentElement;
	private String elementFromGroup;
	private String titleAnchor;
	private Boolean leftHyperlink = Boolean.FALSE;

	public String getLeftExpresion() {
		return leftExpresion;
	}

	public void setLeftExpresion(String leftExpresion) {
		this.leftExpresion = leftExpresion;
	}

	public String getMiddleExpresion() {
		return middleExpresion;
	}

	public void setMiddleExpresion(String middleExpresion) {
		this.middleExpresion = middleExpresion;
	}

	public String getRightExpresion() {
		return rightExpresion;
	}

	public void setRightExpresion(String rightExpresion) {
		this.rightExpresion = rightExpresion;
	}

	public String getParentElement() {
		return parentElement;
	}

	public void setParentElement(String parentElement) {
		this.parentElement = parentElement;
	}

	public String getElementFromGroup() {
		return elementFromGroup;
	}

	public void setElementFromGroup(String elementFromGroup) {
		this.elementFromGroup = elementFromGroup;
	}

	public String getTitleAnchor() {
		return titleAnchor;
	}

	public void setTitleAnchor(String titleAnchor) {
		this.titleAnchor = titleAnchor;
	}

	public Boolean getLeftHyperlink() {
		return leftHyperlink;
	}

	public void setLeftHyperlink(Boolean leftHyperlink) {
		this.leftHyperlink = leftHyperlink;
	}

	@Override
	public String toString() {
		return leftExpresion + " | " + middleExpresion + " | " + rightExpresion;
	}
}
