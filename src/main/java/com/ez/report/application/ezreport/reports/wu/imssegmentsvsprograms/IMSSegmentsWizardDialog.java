/*
 * Wizard dialog for the IMS segments versus programs report that links the databases page to the
 * segments page. When moving forward from databases to segments, the chosen databases are passed
 * to the segments page's collector and that page is refilled. When moving back, the selected
 * segments are cleared, so the selection is again treated as databases. The key constants declared
 * here are shared with the analysis and the builder as the names of the two selection lists.
 */
package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.ui.wizard.SelectProgramsPage;

import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IMSSegmentsWizardDialog extends ReportWizardDialog {

	private static final Logger L = LoggerFactory.getLogger(IMSSegmentsWizardDialog.class);
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2017.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The page names identify which transition is happening in handlePageChanging and which page
	 * is filled first.
	 */
	static final String IMSSDATABASES_PAGE_NAME =  "databases_page"; //$NON-NLS-1$
	static final String IMSSEGMENTS_PAGE_NAME =  "segments_page"; //$NON-NLS-1$
	public static final String SELECTED_DATABASES =  "selected_databases"; //$NON-NLS-1$
	public static final String SELECTED_SEGMENTS =  "selected_segments"; //$NON-NLS-1$


	public IMSSegmentsWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
	
	/**
	 * fills the segments page from the selected databases
	 */
	@Override
	public void handlePageChanging(PageChangingEvent event) {
		L.trace("handlePageChanging()::{}", event);
		IWizardPage currentPage = (IWizardPage) event.getCurrentPage();
		IWizardPage nextPage = (IWizardPage) event.getTargetPage();	
		L.trace("nextPage: {}", nextPage);
		((PrepareReportWizard) getWizard()).setChangeDirection(currentPage, nextPage);
		//pass selected databases to segments collector and fill segments page
		if (currentPage.getName().equals(IMSSDATABASES_PAGE_NAME) 
			&& nextPage.getName().equals(IMSSEGMENTS_PAGE_NAME)) {
			// The collector of the segments page is given the currently selected databases before
			// the page is refilled, so the segments shown always belong to those databases.
			IMSSegmentCollector sgCollector = (IMSSegmentCollector) ((SelectProgramsPage) nextPage).getResourcesCollector();
			sgCollector.setDatabaseIds(((PrepareReportWizard) getWizard()).getList(SELECTED_DATABASES));
			((SelectProgramsPage) nextPage).fillUIWithProgress();
		//if going from segments page back to databases page -> clear selected segments
		} else if (currentPage.getName().equals(IMSSEGMENTS_PAGE_NAME)
				&& nextPage.getName().equals(IMSSDATABASES_PAGE_NAME)) {
			((PrepareReportWizard) getWizard()).set(SELECTED_SEGMENTS, null);
		}
	}

	@Override
	protected boolean shouldFillPage(IWizardPage firstPage) {
		// Only the databases page is filled when the dialog opens. The segments page is filled on
		// the page change, because its content depends on the databases chosen.
		return firstPage.getName().equals(IMSSDATABASES_PAGE_NAME);
	}

	
}
