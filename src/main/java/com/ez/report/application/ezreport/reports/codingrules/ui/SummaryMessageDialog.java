/*
 * Shows a given message in a resizable JFace dialog with one OK button, using a non-editable,
 * wrapping, scrollable text field. The title comes from the localized dialog.title key. The text
 * is set once in createDialogArea, so the message must be supplied through the constructor before
 * open is called.
 */
package com.ez.report.application.ezreport.reports.codingrules.ui;

import com.ez.mainframe.reports.gui.internal.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog that shows a summary message in a read-only text area.
 *
 */
public class SummaryMessageDialog extends Dialog {
	
	public static final String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of Example Vendor" + "\n" + "5737-B16" + "\n"
			+ "\u00a9 Copyright Example Vendor 2003, 2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor." + "\n\n";
	private String message = null;

	/**
	 * Constructor
	 * @param parentShell
	 * @param message
	 */
	public SummaryMessageDialog(Shell parentShell, String message) {
		super(parentShell);
		this.message = message;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.getString(SummaryMessageDialog.class, "dialog.title"));
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// The wrapper composite fills and grabs space in both directions, so enlarging the dialog
		// also enlarges the text area.
		Composite parentLbl = new Composite(parent, SWT.WRAP);
		GridLayout layout = new GridLayout();
		parentLbl.setLayout(layout);

		GridData data = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_FILL);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;

		parentLbl.setLayoutData(data);

		// A Text widget is used rather than a Label so that long messages can scroll;
		// setEditable(false) below blocks edits.
		Text label = new Text(parentLbl, SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessVerticalSpace = true;
		// The text is indented 30 pixels and fills horizontally. Its height starts at 250 pixels
		// with a minimum of 220, and its width is 300 dialog units.
		data.horizontalIndent = 30;

		data.verticalAlignment = SWT.FILL;
		data.minimumHeight = 220;
		data.heightHint = 250;
		data.widthHint = convertHorizontalDLUsToPixels(300);

		label.setEditable(false);
		// SWT rejects a null string in Text.setText, so the constructor's message must be
		// non-null.
		label.setText(message);

		label.setLayoutData(data);

		// Returns its own composite rather than the one from super.createDialogArea, so the
		// standard Dialog margins are not applied.
		return parentLbl;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#isResizable()
	 */
	@Override
	protected boolean isResizable() {
		// Resizing lets long messages get more room, because both the wrapper composite and the
		// text grab excess space.
		return true;
	}

}
