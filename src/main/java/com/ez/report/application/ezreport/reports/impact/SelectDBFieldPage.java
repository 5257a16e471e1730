/*
 * Wizard page for picking a database field that keeps the variable selection page in step.
 * Choosing a field makes the variable page refill its list, and this page counts as complete only
 * when the variable page is complete too; that page is looked up by the name "variable select page
 * name".
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage;

import org.eclipse.jface.wizard.IWizardPage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectDBFieldPage extends SelectSingleFromListPage {
    public static final String COPYRIGHT = 
    	"\n\nLicensed Materials - Property of Northwind Labs\n"+
    	"5737-B16\n"+
    	"© Copyright Northwind Labs 2003, 2016.\n"+
    	"US Government Users Restricted Rights - Use, duplication or disclosure\n"+
    	"restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";	

	private static final Logger L = LoggerFactory.getLogger(SelectDBFieldPage.class);

	public SelectDBFieldPage(String pageName ) {
		super(pageName);
	}
	
	@Override
	protected void selectValue(int index) {
		super.selectValue(index);
		// The variable page is refilled only when a field id is stored in the wizard; the page
		// found under that name is cast to SelectVariablePage.
		Object field = ((PrepareReportWizard) getWizard()).getValue("selectedFieldID");
		if (field != null){
			IWizardPage selVarPage = getWizard().getPage("variable select page name"); 
			if (selVarPage != null){
				((SelectVariablePage)selVarPage).forceFillPage();	
			} else {
				L.warn("SelectVariablePage not found");
			}	
		}
	}
	
	@Override
	public boolean isPageComplete() {
		boolean ret = super.isPageComplete();
		if (ret) {
			IWizardPage selVarPage = getWizard().getPage("variable select page name");
			if (selVarPage != null) {
				ret = selVarPage.isPageComplete();
			} else {
				// Without the variable page the wizard cannot finish from here, so the page
				// reports incomplete.
				ret = false;
			}
		}
		return ret;
	}
}
