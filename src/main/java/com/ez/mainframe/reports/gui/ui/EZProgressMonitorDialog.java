/*
 * A progress dialog whose button bar holds at most one button, the cancel button, and only when
 * cancelling is enabled.
 */
package com.ez.mainframe.reports.gui.ui;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class EZProgressMonitorDialog extends ProgressMonitorDialog {

	public EZProgressMonitorDialog(Shell parent) {
		super(parent);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Nothing else is added to the bar, so with enableCancelButton false the dialog has no
		// buttons at all.
		if (enableCancelButton) {
			createCancelButton(parent);
		}
	}
}
