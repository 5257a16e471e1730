package com.ez.report.application.ezreport.reports.summary.membersInventory;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.generation.common.datasource.ElementGroupInfo;

/**
 * The object for the <code>membersInventory</code> summary report.
 */
public class Obj4MemberReport {

	/** The copyright. */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + "5737-B16\n" + "© Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";
	/**
	 * The description details for the specified element group
	 */
	private ElementGroupInfo elemDetails;
	/** Represents the library to be processed. */
	private MFLibraryInput lib;

	/**
	 * Instantiates a new obj4 member report.
	 *
	 * @param objType
	 *            the member type
	 */
	public Obj4MemberReport(String objType) {
	}

	/**
	 * Instantiates a new obj4 member report.
	 *
	 * @param library
	 *            the current library
	 * @param elemDetails
	 *            the details for the current element group
	 */
	public Obj4MemberReport(MFLibraryInput library,
			ElementGroupInfo elemDetails) {
		this.elemDetails = elemDetails;
		lib = library;
	}

	/**
	 * Gets the element details.
	 *
	 * @return the element details
	 */
	public ElementGroupInfo getElemDetails() {
		return elemDetails;
	}

	/**
	 * Gets the library name.
	 *
	 * @return the library name
	 */
	public String getLibName() {
		return lib != null ? lib.getListableName() : null;
	}

	/**
	 * Gets the library title to be used in subreport header
	 * @return the library title
	 */
	public String getLibTitle() {
		if (lib == null) {
			return null;
		}
		String title = Messages.getString(ReportBuilder.class, "library.summary.section.title",
				new String[] { lib.getListableName(), lib.getTypeText() });
		return title;
	}
}
