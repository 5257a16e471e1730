/*
 * A modal dialog that lets the user pick a character encoding from a fixed list in a read-only
 * combo. The constructor's encoding selects the first matching item, or the first item if it is
 * null. The selected field changes only when the user picks an item, so getSelectedEncoding
 * returns the constructor value until then.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import com.ez.mainframe.reports.gui.internal.Messages;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeEncodingDialog extends TrayDialog {

	public static final String COPYRIGHT = 
			"\n\nLicensed Materials - Property of Example Vendor\n" +
					"5737-B16\n" +
					"© Copyright Example Vendor 2003, 2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
					"restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final Logger L = LoggerFactory.getLogger(ChangeEncodingDialog.class);

	// inputs
	private String selected = null;

	/**
	 * @param shell
	 * @param encoding
	 */
	protected ChangeEncodingDialog(Shell shell, String encoding) {
		super(shell);
		this.selected = encoding;
	}

	public String getSelectedEncoding() {
		return selected;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		// set dialog title
		newShell.setText(Messages.getString(ChangeEncodingDialog.class, "dialog.title"));
		// set a minimal size
		newShell.setMinimumSize(300, 120);
		// set the location
		Rectangle rect = newShell.getBounds();
		// Moves the shell by a sixth of its width and an eighth of its height: bounds at x 100, y
		// 50, width 600 and height 400 give a location of 200, 100.
		newShell.setLocation(rect.x + rect.width / 6, rect.y + rect.height / 8);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = new Composite(parent,SWT.NONE);      
		// layout data
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.verticalAlignment = GridData.FILL;
		data.grabExcessVerticalSpace = true;
		// Indents the whole area by 10 pixels on each axis from the dialog edge.
		data.horizontalIndent = 10;
		data.verticalIndent = 10;
		comp.setLayoutData(data);

		// layout
		comp.setLayout(new GridLayout(2, false));

		// label
		Label infoLbl = new Label(comp, SWT.NONE);
		infoLbl.setText(Messages.getString(ChangeEncodingDialog.class, "encoding.label"));
		data = new GridData();
		data.horizontalAlignment = SWT.LEFT;
		data.grabExcessHorizontalSpace = false;
		data.verticalAlignment = SWT.CENTER;
		infoLbl.setLayoutData(data);

		// combo with encodings
		final CCombo cmbEncodings = new CCombo(comp, SWT.READ_ONLY | SWT.BORDER);
		Display display = org.eclipse.swt.widgets.Display.getCurrent();
		Color white = display.getSystemColor(SWT.COLOR_WHITE);
		// The read-only combo is given an explicit white background.
		cmbEncodings.setBackground(white);
		String[] items = new String[] {"UTF-8", "UTF-16",
				"8859_1", "8859_2", "8859_3", "8859_4", "8859_5", "8859_6", "8859_7", "8859_8",
				"8859_9", "ISO8859_13", "ISO8859_15_FDIS",
				"JIS", "SJIS", "EUCJIS", "ASCII",
				"GBK", "Big5", "ISO2022CN", "ISO2022KR"};
		cmbEncodings.setItems(items);
		// A null encoding selects the first item, UTF-8; an encoding that is not in the list makes
		// indexOf return -1.
		int idx = selected == null ? 0 : cmbEncodings.indexOf(selected);
		cmbEncodings.select(idx);
		cmbEncodings.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reads the visible text, so the stored value is always one of the item strings.
				selected = cmbEncodings.getText();
				L.trace("selected: {}", selected);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		data = new GridData();
		data.horizontalAlignment = SWT.BEGINNING;
		data.grabExcessHorizontalSpace = true;
		data.horizontalIndent = 5;
		data.verticalAlignment = SWT.CENTER;
		cmbEncodings.setLayoutData(data);

		return parent;
	}

}
