/*
 * Report wizard for the AAuto job and network reports that lets the user finish only from an
 * input-selection page.
 */
package com.ez.report.application.ezreport.reports.aauto;

import com.ez.report.application.ezreport.reports.aauto.jobVsNet.JobVsNetworkAnalysis;
import com.ez.report.application.ezreport.reports.aauto.netVsJob.NetworkVsJobAnalysis;
import com.ez.report.application.ui.wizard.PrepareReportWizard;

public class AAutoReportWizard extends PrepareReportWizard {

	/** The COPYRIGHT statement */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5737-B16\n© Copyright Northwind Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";

	public AAutoReportWizard() {
		super();
	}

	
	/**
	 * Finish is enabled only when the current page's name matches the network or job selection
	 * page name from the two analyses and that page reports itself complete; any other page gives
	 * false.
	 */
	@Override
	public boolean canFinish() 
	{
		boolean ret = false;
		
		String currentPageName = getContainer().getCurrentPage().getName();
		//run the analysis from the first page of the wizard
		if (NetworkVsJobAnalysis.NETWORKS_PAGE_NAME.equals(currentPageName) || JobVsNetworkAnalysis.JOBS_PAGE_NAME.equals(currentPageName)) {
			ret = getContainer().getCurrentPage().isPageComplete();
		}
		
		return ret;
	}

}
