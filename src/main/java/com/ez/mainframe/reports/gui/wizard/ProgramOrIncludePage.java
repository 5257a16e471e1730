/*
 * Asks the user to choose between programs and includes with two radio buttons and records the
 * choice in the wizard as a boolean, true for programs. The value is stored under
 * SELECTION_ON_PROGRAMS unless setSelectionOnProgramsKey supplies another key. The page stays
 * incomplete until one of the radios is selected.
 */
package com.ez.mainframe.reports.gui.wizard;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.PrepareReportWizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class ProgramOrIncludePage extends WizardPage {

	/** The copyright. */
	public static final String	COPYRIGHT			= "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	public static final String SELECTION_ON_PROGRAMS = "selectionOnPrograms";
	private Button program;
	private Button include;
	private String selectionOnProgramsKey;
	
	/**
	 * Constructor.
	 * @param pageName
	 */
	public ProgramOrIncludePage(String pageName) {
		super(pageName);
		setTitle(Messages.getString(ProgramOrIncludePage.class, "page.title"));
		setDescription(Messages.getString(ProgramOrIncludePage.class, "page.description"));
		selectionOnProgramsKey = SELECTION_ON_PROGRAMS;
	}

	/**
	 * Must be called before the user picks a radio, because the listener reads this key at event
	 * time; a value already stored under the old key stays in the wizard.
	 */
	public void setSelectionOnProgramsKey(String key){
		selectionOnProgramsKey = key;
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(1, true);
		gl.marginTop = 50;
		gl.marginLeft = 20;
		page.setLayout(gl);

		GridLayout glGroupBox = new GridLayout();
		glGroupBox.numColumns = 1;
		Group groupBox = new Group(page, SWT.SHADOW_IN);
		groupBox.setText(Messages.getString(ProgramOrIncludePage.class, "label.txt"));
		groupBox.setLayout(glGroupBox);
		

		program = new Button(groupBox, SWT.RADIO);
		program.setText(Messages.getString(ProgramOrIncludePage.class, "pgm.btn.txt"));
		// Both radios start unselected, so nothing is stored in the wizard until the user makes a
		// choice.
		program.setSelection(false);

		
		include = new Button(groupBox, SWT.RADIO);
		include.setText(Messages.getString(ProgramOrIncludePage.class, "include.btn.txt"));
		include.setSelection(false);
		
		// One listener serves both radios; it always stores the program radio's state, so choosing
		// include stores false.
		ChoiceSelection cs = new ChoiceSelection();
		program.addSelectionListener(cs);
		include.addSelectionListener(cs);
		
		setPageComplete(false);
		setControl(page);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Recomputes completion on every show, so returning to the page keeps a choice made
		// earlier.
		if(!include.getSelection() && !program.getSelection())
			setPageComplete(false);
		else setPageComplete(true);
	}

	class ChoiceSelection implements SelectionListener{

		/**
		 * Default selection, such as a double-click, stores nothing.
		 */
		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			
			
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			((PrepareReportWizard)getWizard()).set(selectionOnProgramsKey, program.getSelection());
			setPageComplete(true);
		}
		
	}
}
