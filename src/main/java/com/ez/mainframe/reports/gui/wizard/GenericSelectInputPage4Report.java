/*
 * Adapts the shared program-selection page for these reports by turning on the report options and
 * input options groups. It also takes two defaults from the preference store: the input-details
 * option from "showInputDetails" and the appendix setting from "showAppendix". The shorter
 * constructors chain down to the three-argument one, so every instance gets the same flags and
 * preference reads.
 */
package com.ez.mainframe.reports.gui.wizard;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.application.ui.wizard.SelectProgramsPage;

@SuppressWarnings("restriction")
public class GenericSelectInputPage4Report<T extends Listable> extends SelectProgramsPage<Listable> {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	public GenericSelectInputPage4Report(String pageName, boolean useFilters,
			boolean generateOnlySummary) {
		super(pageName, useFilters, generateOnlySummary);
		showReportsOptionGroup = true;
        showInputsOption = true;
        optionValue = PreferenceUtils.getPreferenceStore().getBoolean("showInputDetails");
	}

	public GenericSelectInputPage4Report(String pageName, boolean useFilters) {
		this(pageName, useFilters, false);
	}

	public GenericSelectInputPage4Report(String pageName) {
		this(pageName, false);
	}
	
	public GenericSelectInputPage4Report(String pageName, boolean useFilters, boolean showReportOptions, boolean showImagesButton) {
		this(pageName, useFilters, showReportOptions);
		// This is set after the chained constructor returns, so the images button setting replaces
		// any value that call left.
		showOption1 = showImagesButton;
	}

	@Override
	protected boolean getShowAppendixValue() {
	    Boolean showAppendix = PreferenceUtils.getPreferenceStore().getBoolean("showAppendix");
	    
	    return showAppendix;
	}
}
