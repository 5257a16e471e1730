package com.ez.report.application.ezreport.reports.codingrules;

import com.ez.mainframe.filters.SingleMainframeProjectOrExistingPrgsFilter;

import java.util.Collection;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivity;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;

public class CodingRulesAnalysisFilter extends SingleMainframeProjectOrExistingPrgsFilter {

	/**
	 * The analysis is available only when the coding style activity is enabled
	 * and the inputs pass the check of the parent filter.
	 */
	@Override
	public boolean checkAnalysisAvailability(Collection inputs) {
		boolean check = false;
		 
		IWorkbenchActivitySupport workbenchActivitySupport = PlatformUI.getWorkbench().getActivitySupport();
	     IActivityManager activityManager = workbenchActivitySupport.getActivityManager();
	     IActivity codingStandardActiv = activityManager.getActivity("codingStyleActivity");
	     
		if(codingStandardActiv != null) {
			check = codingStandardActiv.isEnabled();
		}
		if (check) { // test on project...
			check = super.checkAnalysisAvailability(inputs);
		}
		return check;
	}
}
