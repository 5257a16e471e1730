package com.ez.report.application.ui.wizard;

import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog of the report wizards; subclasses react to page changes to fill the next page.
 */
public class ReportWizardDialog extends WizardDialog implements IPageChangingListener {

	public ReportWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
		addPageChangingListener(this);
	}

	public void handlePageChanging(PageChangingEvent event) {
	}

	/**
	 * @return the dialog's button with that id (the wizards relabel Finish)
	 */
	@Override
	public Button getButton(int id) {
		return super.getButton(id);
	}

	/**
	 * @return true when the first page has to be filled once the dialog is open
	 */
	protected boolean shouldFillPage(IWizardPage firstPage) {
		return false;
	}

	/**
	 * Runs the event loop until the shell is closed, for a dialog opened without blocking.
	 */
	protected void runEventLoop(Shell shell) {
		Display display = shell.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
