/*
 * Builds a standalone wizard page of report options: a forward/backward direction choice and an
 * optional cap on levels, both placed inside the inherited report options group. The radios and
 * limit controls write into the wizard's shared values under "direction" and "limitLevel", with -1
 * meaning unlimited. catchThresholdLimit validates the typed cap through the page error message.
 * isPageComplete, which does not consult the superclass, accepts the page only while a direction
 * is stored and no error message is shown. Each listener ends with
 * setPageComplete(isPageComplete()) so the wizard re-evaluates after every change.
 */
package com.ez.report.application.ezreport.reports.aauto.networkdependency;

import com.ez.mainframe.model.Direction;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.application.ui.wizard.AbstractWizardPage;
import com.ez.workspace.preferences.WorkspacePrefUtils;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for selecting the network dependency report options.
 */
public class SelectOptionsForNetwPage extends AbstractWizardPage {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Holds the typed level cap and is enabled only while limitButton is checked.
	 */
	private Text thresholdLimit;

	/**
	 * Kept as a field because the selection adapter created before this button in createLimitGroup
	 * reads it when it later fires.
	 */
	private Button limitButton;

	/**
	 * The backward and forward radios share one ChoiceSelection listener.
	 */
	private Button backwardButton;

	private Button forwardButton;

	/** Constructor. */
	public SelectOptionsForNetwPage(String pageName) {
		super(pageName);
		// These inherited flags show the report options group and the inputs option. The inputs
		// option starts from the "showInputDetails" preference.
		showReportsOptionGroup = true;
		showInputsOption = true;
		optionValue = PreferenceUtils.getPreferenceStore().getBoolean("showInputDetails");
	}

	/** Returns the show appendix preference value. */
	protected boolean getShowAppendixValue() {
		// The appendix checkbox's initial state comes from the stored "showAppendix" preference.
		Boolean showAppendix = PreferenceUtils.getPreferenceStore().getBoolean("showAppendix");
		return showAppendix.booleanValue();
	}

	@Override
	protected void createContent(Composite composite) {
		// Wraps everything in an indented composite that grabs spare space. The report options
		// group and its parent are then stretched to fill horizontally.
		Composite parentComposite = new Composite(composite, composite.getStyle());
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalIndent = 35;
		parentComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		parentComposite.setLayout(gridLayout);

		// report options group
		Composite reportOptionsGroup = getReportOptionsGroup(parentComposite);
		gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		reportOptionsGroup.getParent().setLayout(gridLayout);
		gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		reportOptionsGroup.getParent().setLayoutData(gridData);
		gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = SWT.FILL;
		reportOptionsGroup.setLayoutData(gridData);
		// This inner composite spans two columns of the options group and uses its own
		// three-column grid. The direction label and two radios fill the first row; the limit
		// checkbox (spanning two columns) and the text field fill the next.
		Composite fakeParent = new Composite(reportOptionsGroup, reportOptionsGroup.getStyle());
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;
		data.horizontalSpan = 2;
		data.horizontalAlignment = SWT.BEGINNING;
		data.verticalAlignment = SWT.BEGINNING;
		data.horizontalIndent = -5;
		fakeParent.setLayoutData(data);
		GridLayout gl = new GridLayout(3, false);
		gl.marginRight = 5;
		fakeParent.setLayout(gl);

		// direction grp
		createDirectionGroup(fakeParent);
		createLimitGroup(fakeParent);
		// Keeps the dialog from shrinking below 500 by 300 pixels.
		composite.getShell().setMinimumSize(500, 300);
	}

	@Override
	protected void addShowAppendixOptions(Composite optionsGroup) {
		// Places the inherited default appendix options in the given group.
		defaultAddAppendixOptions(optionsGroup);
	}

	private void createLimitGroup(Composite parent) {

		// Initial limit state comes from the workspace preferences: the stored level count fills
		// the field, and the boolean decides whether limiting starts on.
		IPreferenceStore store = WorkspacePrefUtils.getPreferenceStore();
		int levelLimit = store.getInt("callgraphLimitExceed");
		boolean isLimited = store.getBoolean("callgraphLevelsLimitedPreference");

		SelectionAdapter selectionListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Unchecking stores -1 and clears any error, so a bad value in the disabled field
				// stops blocking the page. Checking re-validates the field's text.
				boolean isLimited = limitButton.getSelection();
				thresholdLimit.setEnabled(isLimited);

				if (isLimited) {
					catchThresholdLimit();
				} else {
					wizard.set("limitLevel", -1);
					setErrorMessage(null);
				}

				setPageComplete(isPageComplete());
			}
		};

		limitButton = new Button(parent, SWT.CHECK);
		GridData data = new GridData();
		data.verticalAlignment = SWT.BOTTOM;
		data.horizontalSpan = 2;
		limitButton.setLayoutData(data);
		limitButton.addSelectionListener(selectionListener);
		limitButton.setText(Messages.getString(SelectOptionsForNetwPage.class, "limit.lbl"));
		// setSelection does not fire the listener added above, so the initial state is applied at
		// the end of this method instead.
		limitButton.setSelection(isLimited);

		thresholdLimit = new Text(parent, SWT.BORDER);
		thresholdLimit.setText(levelLimit + "");
		data = new GridData();
		data.grabExcessHorizontalSpace = true;

		data.minimumWidth = 120;
		thresholdLimit.setLayoutData(data);
		// Added after setText, so later edits re-validate while the initial text is handled by the
		// explicit call below.
		thresholdLimit.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				catchThresholdLimit();
				setPageComplete(isPageComplete());	// force revalidation
			}
		});

		thresholdLimit.setEnabled(isLimited);

		// Seeds "limitLevel" with the parsed preference value when limiting is on, otherwise with
		// -1.
		if (isLimited) {
			catchThresholdLimit();
		} else {
			wizard.set("limitLevel", -1);
		}
	};

	/**
	 * Stores the text as "limitLevel" only if it parses to a positive integer. "12" stores 12 and
	 * clears the error, while "0", "-1", "" or "x" set the error message and leave the previously
	 * stored value in place.
	 */
	private void catchThresholdLimit() {
		String text = thresholdLimit.getText();
		String errorMsg = Messages.getString(SelectOptionsForNetwPage.class, "level.thresold.error");
		Integer newThreshold = null;
		try {
			newThreshold = Integer.valueOf(text);
			if (newThreshold.intValue() <= 0) {
				setErrorMessage(errorMsg);
				newThreshold = null;
			} else {
				setErrorMessage(null);
			}
		} catch (NumberFormatException e) {
			setErrorMessage(errorMsg);
		} finally {
			if (newThreshold != null) {
				wizard.set("limitLevel", newThreshold);
			}
		}
	}

	@Override
	protected void checkOnlySummary() {
		// Only delegates to the superclass.
		super.checkOnlySummary();
	}

	/**
	 * Creates the content in the direction group.
	 *
	 * @param parent composite parent
	 */
	private void createDirectionGroup(Composite parent) {

		// One listener instance serves both radio buttons.
		ChoiceSelection cs = new ChoiceSelection();

		Label lbl = new Label(parent, SWT.NONE);
		lbl.setText(Messages.getString(SelectOptionsForNetwPage.class, "direction.lbl"));
		GridData data = new GridData();
		data.horizontalAlignment = SWT.BEGINNING;
		data.horizontalIndent = 15;
		lbl.setLayoutData(new GridData());

		forwardButton = new Button(parent, SWT.RADIO);
		forwardButton.setText(Messages.getString(SelectOptionsForNetwPage.class, "direction.forward.lbl"));
		forwardButton.setLayoutData(new GridData());
		forwardButton.addSelectionListener(cs);
		forwardButton.setData(Direction.FORWARD);
		// Forward is preselected and written to the wizard right away, so "direction" has a value
		// from the moment the page is built.
		forwardButton.setSelection(true);
		wizard.set("direction", forwardButton.getData());

		backwardButton = new Button(parent, SWT.RADIO);
		backwardButton.setText(Messages.getString(SelectOptionsForNetwPage.class, "direction.backward.lbl"));
		backwardButton.setLayoutData(new GridData());
		backwardButton.addSelectionListener(cs);
		backwardButton.setData(Direction.BACKWARD);

	}

	@Override
	public boolean isPageComplete() {
		// The page is complete exactly when a direction is stored and no error message, such as
		// one from an invalid threshold, is showing.
		boolean ret = true;
		if (wizard.getValue("direction") == null) {
			ret = false;
		} else {
			ret = (getErrorMessage() == null);
		}

		return ret;
	}

	@Override
	protected void checkAppendix() {
		super.checkAppendix();
		// After the inherited handling, the show-inputs checkbox is enabled only while the
		// appendix is checked. The null check covers the case where that button does not exist.
		boolean showAppendix = btnAppendix.getSelection();
		if (btnShowInputs != null) {
			btnShowInputs.setEnabled(showAppendix);
		}
	}

	/**
	 * SWT also sends a selection event to the radio being deselected, so only the newly selected
	 * button writes its Direction. Completeness is refreshed in either case.
	 */
	class ChoiceSelection implements SelectionListener {

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			Button b = (Button) e.getSource();
			if (b.getSelection()) {
				Direction direction = (Direction) b.getData();
				wizard.set("direction", direction);
			}
			setPageComplete(isPageComplete());
		}
	}

}
