/*
 * Opens a blocking SummaryMessageDialog for the message given at construction, parented to the
 * default display's active shell, whenever it is run.
 */
package com.ez.report.application.ezreport.reports.codingrules.ui;

import org.eclipse.swt.widgets.Display;

/**
 * 
 * This class is responsible for displaying a message
 * 
 *
 */
public class DisplayMessageRunnable implements Runnable {

	public static final String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of Example Vendor" + "\n" + "5737-B16" + "\n"
			+ "\u00a9 Copyright Example Vendor 2003, 2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor." + "\n\n";
	private String message = null;
	
	/**
	 * Constructor
	 * @param message
	 */
	public DisplayMessageRunnable(String message) {
		super();
		this.message = message;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// run creates SWT widgets, so it must execute on the UI thread, for example when handed to
		// Display.syncExec or asyncExec.
		final SummaryMessageDialog dialog = new SummaryMessageDialog(Display.getDefault().getActiveShell(), message);
		// With blocking on, open() returns only after the dialog is closed, so run() does not
		// finish until the user dismisses it.
		dialog.setBlockOnOpen(true);
		dialog.open();
	}

}
