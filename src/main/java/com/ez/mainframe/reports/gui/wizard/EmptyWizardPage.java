/*
 * Supplies a wizard page with no input fields of its own, only the inherited report options group
 * with its summary and appendix check boxes, and the page always counts as complete. The
 * constructor turns on the inherited flags for the summary and options groups. createControl lets
 * the base class build the page, then reworks the layout data to push the options to the bottom.
 * The appendix default comes from the "showAppendix" preference.
 */
package com.ez.mainframe.reports.gui.wizard;

import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.application.ui.wizard.AbstractWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

@SuppressWarnings("restriction")
public class EmptyWizardPage extends AbstractWizardPage {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	public EmptyWizardPage(String pageName, String pageTitle, String pageDescription) {
		super(pageName);
		setTitle(pageTitle);
		setDescription(pageDescription);
		this.showGenerateSummary = true;
        this.showReportsOptionGroup = true;
	}
	
	@Override
	public void createControl(Composite parent) {
	    super.createControl(parent);

	    getReportOptionsGroup(parent);

	    // The summary button's parent must be a Group, and the widgets touched below must carry
	    // GridData, or these casts throw ClassCastException.
	    Group summGroup = (Group) btnSummary.getParent();
        GridLayout gl = new GridLayout(1, false);
        summGroup.setLayout(gl);

        Composite groupParent = summGroup.getParent();
        ((GridData) groupParent.getLayoutData()).horizontalAlignment = GridData.FILL;

        GridData data = (GridData) summGroup.getLayoutData();
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        // Filling and grabbing in both directions while aligning to END with a 40-pixel indent
        // places the options group at the bottom of the page area.
        data.verticalAlignment = SWT.END;
        data.verticalIndent = 40;

        btnSummary.setEnabled(true);
        data = (GridData) btnSummary.getLayoutData();
        data.horizontalAlignment = SWT.LEFT;
        data.verticalAlignment = GridData.END;
        data.grabExcessVerticalSpace = true;

        data = (GridData) btnAppendix.getLayoutData();
        data.horizontalAlignment = SWT.LEFT;
        data.verticalAlignment = GridData.END;
        data.grabExcessVerticalSpace = true;

	    setPageComplete(true);
	}
	
	protected void createContent(Composite composite) {}
	
	@Override
	public void dispose() {
		this.wizard = null;
		super.dispose();
	}
	
	@Override
	public boolean isPageComplete() {
		// This always returns true, so the wizard can finish or move on from this page without any
		// input.
		return true;
	}
	
	protected boolean getShowAppendixValue() {
	    Boolean showAppendix = PreferenceUtils.getPreferenceStore().getBoolean("showAppendix");
	    
	    return showAppendix;
	}
}
