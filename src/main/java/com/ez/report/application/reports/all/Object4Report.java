package com.ez.report.application.reports.all;

import com.ez.report.generation.common.datasource.ElementGroupInfo;

/**
 * One section of a documentation report: its title, its table-of-contents entry and the group of lists printed
 * under it.
 */
public class Object4Report {
	private final String detailName;
	private final String detailTOC;
	private ElementGroupInfo elemDetails;

	/**
	 * @param detailName the title of the section (null for an empty section)
	 */
	public Object4Report(String detailName) {
		this(detailName, null, null);
	}

	public Object4Report(String detailName, ElementGroupInfo elemDetails) {
		this(detailName, null, elemDetails);
	}

	/**
	 * @param detailName the title of the section
	 * @param detailTOC its entry in the table of contents (null: the title)
	 * @param elemDetails the lists printed under the title
	 */
	public Object4Report(String detailName, String detailTOC, ElementGroupInfo elemDetails) {
		this.detailName = detailName;
		this.detailTOC = detailTOC;
		this.elemDetails = elemDetails;
	}

	public String getDetailName() {
		return detailName;
	}

	public String getDetailTOC() {
		return detailTOC;
	}

	public ElementGroupInfo getElemDetails() {
		return elemDetails;
	}

	public void setElemDetails(ElementGroupInfo elemDetails) {
		this.elemDetails = elemDetails;
	}

	@Override
	public String toString() {
		return "Object4Report[" + detailName + "]";
	}
}
