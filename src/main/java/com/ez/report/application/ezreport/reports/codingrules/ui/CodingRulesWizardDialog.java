/*
 * Customizes the report wizard dialog for the coding rules report so that pages load their data
 * when the dialog opens, when a page is left and when a page is shown. If the first page is the
 * "No DB resources page", open shows the dialog without blocking, fills that page with progress
 * and refreshes the buttons, then runs the event loop itself. Page changes record the direction in
 * the wizard, save the selected applications and reload the application list. Pages whose name
 * starts with "programs page" run their search each time they are shown.
 */
package com.ez.report.application.ezreport.reports.codingrules.ui;

import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.ui.wizard.SelectAbstractProgramsPage;
import com.ez.report.application.ui.wizard.SelectApplicationPage;
import com.ez.report.application.ui.wizard.SelectProgramsPage;

import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wizard dialog for the coding rules report.
 */
public class CodingRulesWizardDialog extends ReportWizardDialog {

	public static final String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of Example Vendor" + "\n" + "5737-B16" + "\n"
			+ "\u00a9 Copyright Example Vendor 2003, 2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor." + "\n\n";
	private static final Logger LOGGER = LoggerFactory.getLogger(CodingRulesWizardDialog.class);
	
	/** 
	 * Constructor
	 * @param parentShell
	 * @param newWizard
	 */
	public CodingRulesWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
	
	/* (non-Javadoc)
	 * @see com.ez.report.application.ui.wizard.ReportWizardDialog#open()
	 */
	public int open() {
		int ret;
		
		IWizardPage page = getCurrentPage();

		if (page.getName().equals("No DB resources page")) {
			
			// Non-blocking open makes super.open return once the shell is up, so the page can be
			// filled while visible; the code then waits in runEventLoop until close and reads the
			// real result from getReturnCode.
			setBlockOnOpen(false);
			ret = super.open();
			if (page instanceof SelectAbstractProgramsPage<?>) {
				SelectAbstractProgramsPage<?> pageSel = (SelectAbstractProgramsPage<?>) page;
				pageSel.fillUIWithProgress();
				getWizard().getContainer().updateButtons();

			}

			runEventLoop(getShell());
			ret = getReturnCode();

		} else {
			ret = super.open();
		}

		return ret;
	}
	
	/* (non-Javadoc)
	 * @see com.ez.report.application.ui.wizard.ReportWizardDialog#handlePageChanging(org.eclipse.jface.dialogs.PageChangingEvent)
	 */
	@Override
	public void handlePageChanging(PageChangingEvent event) {

		LOGGER.debug("handlePageChanging()::{}", event);
		IWizardPage currentPage = (IWizardPage) event.getCurrentPage();
		IWizardPage nextPage = (IWizardPage) event.getTargetPage();

		((PrepareReportWizard) getWizard()).setChangeDirection(currentPage, nextPage);

		// Pages are found by name through the wizard, which must be a PrepareReportWizard or the
		// casts fail.
		if (currentPage.equals(((PrepareReportWizard) getWizard()).getPage("applications name page"))) {
			((SelectApplicationPage) currentPage).setSelectedApplications();
		}

		// The list is refilled only on the step from the no-DB page to the applications page.
		if (currentPage.equals(((PrepareReportWizard) getWizard()).getPage("No DB resources page")) && nextPage
				.equals(((PrepareReportWizard) getWizard()).getPage("applications name page"))) {

			SelectApplicationPage appSelPage = (SelectApplicationPage) nextPage;
			appSelPage.fillApplicationsList();

		} else {
			LOGGER.debug("nextPage: {}", nextPage);
		}

	}
	
	/* (non-Javadoc)
	 * @see com.ez.report.application.ui.wizard.ReportWizardDialog#showPage(org.eclipse.jface.wizard.IWizardPage)
	 */
	public void showPage(IWizardPage page) {
		// The page is shown before it is filled.
		super.showPage(page);

		if (page.getName().startsWith("programs page")) {
			// Any page whose name has this prefix must be a SelectProgramsPage, or the cast fails.
			SelectProgramsPage<?> pageSel = (SelectProgramsPage<?>) page;
			pageSel.setRunSearch(true);
			pageSel.fillUIWithProgress();

		}
	}
	
	/**
	 * Only passes the call on to the base dialog.
	 */
	@Override
	protected void nextPressed() {
		super.nextPressed();
	}

}
