package com.ez.report.application.ezreport.reports.aauto;

import com.ez.report.application.ezreport.reports.aauto.jobVsNet.JobVsNetworkAnalysis;
import com.ez.report.application.ezreport.reports.aauto.netVsJob.NetworkVsJobAnalysis;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.ui.wizard.SelectAbstractProgramsPage;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AAutoWizardDialog extends ReportWizardDialog
{
	/** The COPYRIGHT statement */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5737-B16\n© Copyright Northwind Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";
	/** The logger for this class */
	private static final Logger L = LoggerFactory.getLogger(AAutoWizardDialog.class);

	/**
	 * @param parentShell	the parent shell
	 * @param newWizard	the wizard shown by this dialog
	 */
	public AAutoWizardDialog(Shell parentShell, IWizard newWizard) 
	{
		super(parentShell, newWizard);
	}


	
	@Override
	public int open() 
	{
		int ret;
		IWizardPage page = getCurrentPage();	
				
		//if the current data source is yet not created ( fillUIWithProgress() was not called )
		if (NetworkVsJobAnalysis.NETWORKS_PAGE_NAME.equals(page.getName()) || JobVsNetworkAnalysis.JOBS_PAGE_NAME.equals(page.getName())){

			//to avoid blocking the parent window
			setBlockOnOpen(false);	
			ret = super.open();
		
			//update  the left migTree list with resources
			if (page instanceof SelectAbstractProgramsPage) {
				SelectAbstractProgramsPage pageSel = (SelectAbstractProgramsPage) page;
				pageSel.fillUIWithProgress();
				
				//enable the Finish button
				getWizard().getContainer().updateButtons();
			}

			//run the event loop so that the dialog can be operated with
			runEventLoop(getShell());
		}
		else {
			ret = super.open();
		}
		
		return ret;
	}	
}
