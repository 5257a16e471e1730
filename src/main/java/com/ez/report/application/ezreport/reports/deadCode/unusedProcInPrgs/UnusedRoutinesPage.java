/*
 * Extends the generic input-selection wizard page with one extra checkbox in the options group.
 * The checkbox stores its state in the wizard under filterExitProcedures, the key
 * UnusedProceduresAnalysis compares when deciding whether parameters changed.
 */
package com.ez.report.application.ezreport.reports.deadCode.unusedProcInPrgs;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for selecting objects used in an analysis.
 * 
 */
public class UnusedRoutinesPage<T extends Listable> extends
		GenericSelectInputPage4Report<T> {

	
	public static final String COPYRIGHT ="\n\nLicensed Materials - Property of Acme Systems Inc." +
										  "\n5737-B16" +
										  "\n© Copyright Acme Systems Inc. 2003, 2016." +
										  "\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
										  "\nrestricted by GSA ADP Schedule Contract with Acme Systems Inc." +
										  "\n\n";
	
	/**
	 * Created in addShowAppendixOptions and read by its own selection listener.
	 */
	private Button btnFiltered;
	
	
	/**
	 * Constructor.
	 * 
	 * @param pageName
	 *            The page name
	 * @param useFilters
	 *            Flag that determines if filters should be used or not
	 */
	public UnusedRoutinesPage(String pageName, boolean useFilters) {
		super(pageName, useFilters);		
	}
	
	@Override
	protected void addShowAppendixOptions(Composite optGroup) {
		// The base options are added first, so the checkbox comes after them in the same group.
		super.addShowAppendixOptions(optGroup);				
		
		btnFiltered = new Button(optGroup, SWT.CHECK);
		btnFiltered.setText(Messages.getString(UnusedRoutinesPage.class, "showFiltered.lbl")); //$NON-NLS-1$
		// The checkbox starts checked. Only a user toggle writes its state into the wizard; this
		// method does not store the initial value.
		btnFiltered.setSelection(Boolean.TRUE);
		btnFiltered.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean selected = (boolean)btnFiltered.getSelection();
				// Each toggle overwrites the same key with the current checked state.
				wizard.set("filterExitProcedures", selected);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {				
			}
		});
		GridData data;
		
		// The checkbox fills the row horizontally. Grabbing the spare vertical space with END
		// alignment pushes it to the bottom of the group.
		data = new GridData();
		data.horizontalAlignment = SWT.FILL;
		data.verticalAlignment = GridData.END;
		data.grabExcessVerticalSpace = true;
		btnFiltered.setLayoutData(data);		
	}

}
