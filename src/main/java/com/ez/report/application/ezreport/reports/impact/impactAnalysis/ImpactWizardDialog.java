package com.ez.report.application.ezreport.reports.impact.impactAnalysis;

import com.ez.mainframe.gui.datasetflow.SelectDatasetsAndDirectionPage;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.ui.wizard.SelectAbstractProgramsPage;

import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is used for reports involving the selection of resources on UI
 * 
 */
public class ImpactWizardDialog extends ReportWizardDialog {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	public ImpactWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	@Override
	public void handlePageChanging(PageChangingEvent event) {
		IWizardPage nextPage = (IWizardPage) event.getTargetPage();

		// if the next page needs to run the query & populate the model for the
		// UI, here is the place
		if (("Datasets to be excluded").equals(nextPage.getName())) {
			SelectDatasetsAndDirectionPage pageSel = (SelectDatasetsAndDirectionPage) nextPage;
			pageSel.setRunSearch(true);
			pageSel.fillUIWithProgress();
			pageSel.saveLimitInWizard();
		} else if (("select from programs using includes").equals(nextPage.getName())) {
			((SelectAbstractProgramsPage) nextPage).fillUIWithProgress();
		} else {
			super.handlePageChanging(event);
		}
	}
}
