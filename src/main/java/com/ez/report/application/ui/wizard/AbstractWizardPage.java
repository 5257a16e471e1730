/*
 * Base of the report wizard pages. createControl builds a one-column container, seeds the wizard's
 * report option values, then lets the subclass fill the page through createContent.
 * getReportOptionsGroup adds the options group with the summary, appendix and optional
 * input-details checkboxes, and each checkbox's listener writes its state back into the wizard
 * under the same keys. setWizard must run before createControl, since both that method and the
 * listeners read the cast wizard field.
 */
package com.ez.report.application.ui.wizard;

import com.ez.mainframe.reports.gui.internal.Messages;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Base of the report wizard pages: the page's own content and the report options group (summary only, appendix,
 * input details), whose choices are stored in the wizard as "show summary only", "show appendix" and
 * "showInputDetails"; a page that hides the options keeps the choices an earlier page made.
 */
public abstract class AbstractWizardPage extends WizardPage {
	protected PrepareReportWizard wizard;
	protected boolean showGenerateSummary;
	protected boolean showReportsOptionGroup;
	protected boolean showInputsOption;
	/** initial value of the input details option */
	protected boolean optionValue;
	protected Button btnSummary;
	protected Button btnAppendix;
	protected Button btnShowInputs;

	public AbstractWizardPage(String pageName) {
		super(pageName);
	}

	@Override
	public void setWizard(IWizard newWizard) {
		super.setWizard(newWizard);
		// The cast throws ClassCastException for any wizard that is not a PrepareReportWizard;
		// every other method reaches the option values through this field.
		wizard = (PrepareReportWizard) newWizard;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		setControl(container);
		// The defaults are written when this page shows the options, or when no page has stored
		// "show appendix" yet; otherwise the values an earlier page set stay. Example: a first
		// page with the group hidden still seeds appendix as false, and a later hidden page leaves
		// that value alone.
		if (showReportsOptionGroup || wizard.getValue("show appendix") == null) {
			wizard.set("show summary only", Boolean.FALSE);
			wizard.set("show appendix", getShowAppendixValue());
			// Input details is true only when the page offers that option and optionValue starts
			// it checked.
			wizard.set("showInputDetails", showInputsOption && optionValue);
		}
		// createContent runs after setControl, so getReportOptionsGroup can find this container
		// through getControl().
		createContent(container);
	}

	protected abstract void createContent(Composite composite);

	protected boolean getShowAppendixValue() {
		return false;
	}

	/**
	 * Creates the report options group inside the page.
	 * 
	 * @return the group holding the option buttons
	 */
	protected Composite getReportOptionsGroup(Composite parent) {
		// When the caller passes the page control's parent, the group goes into the page's own
		// container instead, so it never sits beside the page control.
		Composite host = getControl() != null && parent == getControl().getParent() ? (Composite) getControl() : parent;
		Composite groupParent = new Composite(host, SWT.NONE);
		groupParent.setLayout(new GridLayout(1, false));
		groupParent.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true));
		Group group = new Group(groupParent, SWT.NONE);
		group.setText(Messages.getString(AbstractWizardPage.class, "options.group"));
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// The group is always built, which sets btnSummary and, by default, btnAppendix, but it
		// stays hidden when the page does not show options.
		group.setVisible(showReportsOptionGroup);
		btnSummary = addCheck(group, "summary.button", false);
		// The summary box starts unchecked, matching the false stored in createControl, and is
		// disabled unless the page allows summary only.
		btnSummary.setEnabled(showGenerateSummary);
		btnSummary.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkOnlySummary();
			}
		});
		addShowAppendixOptions(group);
		// btnShowInputs stays null when the option is off; its listener is only attached here, so
		// checkShowInputs is not reached through this path.
		if (showInputsOption) {
			btnShowInputs = addCheck(group, "showInputs.button", optionValue);
			btnShowInputs.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					checkShowInputs();
				}
			});
		}
		return group;
	}

	/**
	 * Subclasses can override this to replace the appendix checkbox; defaultAddAppendixOptions
	 * stays callable for overrides that still want it.
	 */
	protected void addShowAppendixOptions(Composite optionsGroup) {
		defaultAddAppendixOptions(optionsGroup);
	}

	protected void defaultAddAppendixOptions(Composite optionsGroup) {
		btnAppendix = addCheck(optionsGroup, "appendix.button", getShowAppendixValue());
		btnAppendix.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkAppendix();
			}
		});
	}

	/**
	 * Each checkbox spans both columns of the group's two-column grid, so the boxes stack one per
	 * row.
	 */
	private Button addCheck(Composite group, String key, boolean selected) {
		Button button = new Button(group, SWT.CHECK);
		button.setText(Messages.getString(AbstractWizardPage.class, key));
		button.setSelection(selected);
		button.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		return button;
	}

	protected void checkOnlySummary() {
		wizard.set("show summary only", btnSummary.getSelection());
	}

	protected void checkAppendix() {
		wizard.set("show appendix", btnAppendix.getSelection());
	}

	protected void checkShowInputs() {
		wizard.set("showInputDetails", btnShowInputs.getSelection());
	}
}
