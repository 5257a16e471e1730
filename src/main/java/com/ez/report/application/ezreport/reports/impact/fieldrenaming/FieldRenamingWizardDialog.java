/*
 * Wizard dialog for the field renaming wizard that handles the "select from programs using
 * includes" page specially. When navigation targets that page, the dialog fills it with
 * fillUIWithProgress instead of the inherited page-changing handling. shouldFillPage also reports
 * the page as needing filling when it is the first page.
 */
package com.ez.report.application.ezreport.reports.impact.fieldrenaming;

import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.ui.wizard.SelectAbstractProgramsPage;

import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

public class FieldRenamingWizardDialog extends ReportWizardDialog {
	// copyright
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Systems\n5737-B16\n\u00a9 Copyright Sample Systems 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Systems.\n\n";

	public FieldRenamingWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
	
	@Override
	public void handlePageChanging(PageChangingEvent event) {
		IWizardPage nextPage = (IWizardPage) event.getTargetPage();
		// The cast assumes that any page with this name is a SelectAbstractProgramsPage.
		if ("select from programs using includes".equals(nextPage.getName()))
			((SelectAbstractProgramsPage)nextPage).fillUIWithProgress();
		else
			super.handlePageChanging(event);
	}
	
	@Override
	protected boolean shouldFillPage(IWizardPage firstPage) {
		if (super.shouldFillPage(firstPage)
		|| firstPage.getName().equals("select from programs using includes")
		)
			return true;
		return false;
	}

}
