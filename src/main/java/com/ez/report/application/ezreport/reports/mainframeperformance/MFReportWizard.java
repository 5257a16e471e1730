package com.ez.report.application.ezreport.reports.mainframeperformance;

import com.ez.report.application.ui.wizard.PrepareReportWizard;

/**
 * Wizard class
 * 
 * 
 */
public class MFReportWizard extends PrepareReportWizard {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n© Copyright Example Vendor 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * Resource type name page
	 */
	public static final String RESOURCE_TYPE_PAGE = "select resource type";

	/**
	 * Page to display available/selected resources
	 */
	public static final String RESOURCES_PAGE = "resources_page";

	/**
	 * Job resource type
	 */
	public static final String JOB_RESOURCE_TYPE = "job_resource";

	/**
	 * Pgm resource type
	 */
	public static final String PRG_RESOURCE_TYPE = "prg_resource";

	/**
	 * Cics resource type
	 */
	public static final String CICS_RESOURCE_TYPE = "cics_resource";

	/** Cannot finish on the resource type page; otherwise the current page decides */
	public boolean canFinish() {
		boolean ret = true;

		if (getContainer().getCurrentPage() == getPage(RESOURCE_TYPE_PAGE)) {
			ret = false;
		} else {
			ret = getContainer().getCurrentPage().isPageComplete();
		}

		return ret;
	}

}
