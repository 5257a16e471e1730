/*
 * Wizard dialog that, when moving to the page named "select from programs using includes", has
 * that page fill its UI with progress instead of using the default page-changing handling. Every
 * other target page goes to the superclass.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.ui.wizard.SelectAbstractProgramsPage;

import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

public class FieldExpansionWizardDialog extends ReportWizardDialog {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor Ltd.\n"
		    + "5737-B16\n"
		    + "© Copyright Example Vendor Ltd. 2003, 2018.\n"
		    + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		    + "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	public FieldExpansionWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
	
	@Override
    public void handlePageChanging(PageChangingEvent event) {
        IWizardPage nextPage = (IWizardPage)event.getTargetPage();
       
        // The page name must match exactly; the matching page is cast to
        // SelectAbstractProgramsPage, and superclass handling is skipped for it.
        if("select from programs using includes".equals(nextPage.getName())){
        	((SelectAbstractProgramsPage)nextPage).fillUIWithProgress();  	
        } else {
        	super.handlePageChanging(event);
        }
 
	}

}
