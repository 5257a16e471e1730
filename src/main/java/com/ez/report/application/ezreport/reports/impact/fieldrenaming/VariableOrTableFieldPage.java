/*
 * Shows a wizard page where the user picks the report's start point with two radio buttons, browse
 * or field. The page stays incomplete until one is chosen. A shared ChoiceSelection listener then
 * stores whether the field option is selected in the wizard under selectionOnDBField, the same key
 * ReportBuilder.getReportModel reads from its inputs, and marks the page complete.
 */
package com.ez.report.application.ezreport.reports.impact.fieldrenaming;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.PrepareReportWizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Widget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Design of the Start Point Page for the Variable and table/view field impact report wizard. <br>
 * 
 */
public class VariableOrTableFieldPage extends WizardPage {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Holdings\n" + //$NON-NLS-1$
	"5737-B16\n" + //$NON-NLS-1$
	"© Copyright Acme Holdings 2003, 2016.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Acme Holdings.\n\n"; //$NON-NLS-1$
	
	private static final Logger L = LoggerFactory.getLogger(VariableOrTableFieldPage.class);

	public static final String VARIABLE_NAME = "variableName"; //$NON-NLS-1$
	public static final String IMPACT_DIRECTION = "impact direction"; //$NON-NLS-1$
	public static final Integer OMNIDIRECTIONAL = 0;
	public static final Integer FORWARD = 1;
	public static final Integer BACKWARD = 2;
	public static final String MAX_CYCLES = "max cycles"; //$NON-NLS-1$
	public static final int NOLIMIT_DEPTH_VALUE = 0;
	public static final int MIN_DEPTH_VALUE = 1;
	public static final int MAX_DEPTH_VALUE = 1000;

	private Button fieldChoice;
	private Group varChoiceGroup;
	private Button browseChoice;
	private String description;

	public VariableOrTableFieldPage(String pageName) {
		super(pageName);
		setTitle(Messages.getString(VariableOrTableFieldPage.class, "page.title")); //$NON-NLS-1$
		description = Messages.getString(VariableOrTableFieldPage.class, "page.description"); //$NON-NLS-1$
		setDescription(description);
	}

	@Override
	public void createControl(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(1, /* equalWidth */true);
		gl.marginTop = 30;
		gl.marginLeft = 20;
		gl.verticalSpacing = 20;
		page.setLayout(gl);

		createStartPointChoiceGroup(page);

		// No option is preselected, so the page starts incomplete and the wizard cannot move on
		// until a choice is made.
		setPageComplete(false);
		setControl(page);
	}

	private void createStartPointChoiceGroup(Composite page) {
		varChoiceGroup = new Group(page, SWT.NONE);
		varChoiceGroup.setText(Messages.getString(VariableOrTableFieldPage.class, "var.grp.txt")); //$NON-NLS-1$

		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		gl.makeColumnsEqualWidth = false;
		varChoiceGroup.setLayout(gl);

		// Both radios share the group, so SWT keeps at most one of them selected. Each button
		// spans both grid columns.
		browseChoice = new Button(varChoiceGroup, SWT.RADIO);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 2;
		browseChoice.setLayoutData(gd);
		browseChoice.setText(Messages.getString(VariableOrTableFieldPage.class, "browse.btn.txt")); //$NON-NLS-1$
		browseChoice.setSelection(false);

		// field choice
		fieldChoice = new Button(varChoiceGroup, SWT.RADIO);
		fieldChoice.setText(Messages.getString(VariableOrTableFieldPage.class, "field.btn.txt")); //$NON-NLS-1$
		fieldChoice.setSelection(false);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 2;
		fieldChoice.setLayoutData(gd);

		// One listener instance serves both buttons.
		final ChoiceSelection cs = new ChoiceSelection();
		browseChoice.addSelectionListener(cs);
		fieldChoice.addSelectionListener(cs);

	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		boolean complete = false;
		// Completeness is recomputed from the buttons each time the page is shown, so a choice
		// made earlier keeps the page complete.
		if (browseChoice.getSelection()
			 || fieldChoice.getSelection()) {
			complete = true;
		}
		setPageComplete(complete);
	}

	@Override
	public void setPageComplete(boolean complete) {
		super.setPageComplete(complete);
	}

	/**
	 * The selection adapter reacting on choices
	 */
	class ChoiceSelection extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			// SWT sends selection events to the radio being deselected as well as to the one
			// selected. Each event stores the current state of fieldChoice, so the stored flag is
			// true only while the field option is chosen.
			final Widget source = e.widget;
			((PrepareReportWizard) getWizard()).set(
				"selectionOnDBField", fieldChoice.getSelection());
			// Either button's event completes the page, since both choices are accepted.
			if (source.equals(browseChoice)) {
				setPageComplete(true);
			}
			else if (source.equals(fieldChoice)) {
				setPageComplete(true);
			}
		}
	}
}
