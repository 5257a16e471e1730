/*
 * Builds a wizard page that adds, on top of the inherited program selection, a choice of traversal
 * direction, an optional cap on the number of levels, and an appendix checkbox. The choices are
 * written straight into the wizard's shared values under the keys "direction" and "limitLevel",
 * where -1 means no cap. catchThresholdLimit parses the typed cap and reports bad input through
 * the page error message. isPageComplete treats any error message as blocking, so each listener
 * then calls setPageComplete to have the wizard re-evaluate the page.
 */
package com.ez.report.application.ezreport.reports.aauto.networkdependency;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.application.ui.wizard.SelectProgramsPage;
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
 * SelectNetworkDepsInputsPage page.
 *
 * @param <T> the generic type
 */
public class SelectNetworkDepsInputsPage<T extends Listable> extends SelectProgramsPage<T> {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Holds the level cap typed by the user. It is enabled only while the limit checkbox is
	 * checked, and catchThresholdLimit reads it.
	 */
	private Text thresholdLimit;

	/**
	 * Constructor.
	 *
	 * @param pageName the page name
	 */
	public SelectNetworkDepsInputsPage(String pageName) {
		super(pageName);
		// These inherited flags show the report options group and the inputs option. The inputs
		// option starts from the stored "showInputDetails" preference.
		showReportsOptionGroup = true;
		showInputsOption = true;
		optionValue = PreferenceUtils.getPreferenceStore().getBoolean("showInputDetails");
	}

	/**
	 * Creates the content in the group summary composite
	 *
	 * @param parent composite parent
	 */
	@Override
	protected void createSummaryGroup(Composite parent) {
		// Lays the options group out in three columns: direction and limit controls on the left, a
		// vertical separator, then the appendix checkbox in a right-hand composite pushed to the
		// end.
		Composite optionsGroup = getReportOptionsGroup(parent);

		// create the options group

		GridLayout gl = new GridLayout(3, false);
		optionsGroup.setLayout(gl);

		// left side
		createLeftComposite(optionsGroup);

		// spacer
		Label l = new Label(optionsGroup, SWT.VERTICAL | SWT.SEPARATOR);
		GridData data = new GridData();
		l.setLayoutData(data);

		// right side
		Composite rightC = new Composite(optionsGroup, optionsGroup.getStyle());
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;
		data.horizontalAlignment = SWT.END;
		data.verticalAlignment = SWT.END;
		rightC.setLayoutData(data);
		gl = new GridLayout();
		rightC.setLayout(gl);

		btnAppendix = new Button(rightC, SWT.CHECK);
		btnAppendix.setText(Messages.getString(SelectNetworkDepsInputsPage.class, "showAppendix.lbl"));
		btnAppendix.setSelection(getShowAppendixValue());
		// Runs once with the initial preference value and again on every toggle, so whatever it
		// updates matches the checkbox from the start.
		checkAppendix();
		btnAppendix.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				checkAppendix();
			}

		});
		data = new GridData();
		data.horizontalAlignment = GridData.BEGINNING;
		data.verticalAlignment = GridData.END;
		data.grabExcessVerticalSpace = true;
		btnAppendix.setLayoutData(data);
		// Places the inherited default appendix options under the checkbox in the right-hand
		// column.
		defaultAddAppendixOptions(rightC);
	}

	/**
	 * Builds the direction radios and the level-limit row in a three-column grid, and seeds the
	 * wizard values from them and from the workspace preferences.
	 */
	private void createLeftComposite(Composite optionsGroup) {
		Composite leftC = new Composite(optionsGroup, optionsGroup.getStyle());
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;
		data.horizontalAlignment = SWT.BEGINNING;
		data.verticalAlignment = SWT.END;
		leftC.setLayoutData(data);
		GridLayout gl = new GridLayout(3, false);
		leftC.setLayout(gl);

		Label lbl = new Label(leftC, SWT.NONE);
		lbl.setText(Messages.getString(SelectNetworkDepsInputsPage.class, "direction.lbl"));
		data = new GridData();
		data.horizontalAlignment = SWT.BEGINNING;
		lbl.setLayoutData(data);

		Button succ = new Button(leftC, SWT.RADIO);
		succ.setText(Messages.getString(SelectNetworkDepsInputsPage.class, "direction.forward.lbl"));
		succ.setData(Direction.FORWARD);
		// Forward is preselected and stored at once, so "direction" has a value even if the user
		// never touches the radios.
		succ.setSelection(true);	// default
		wizard.set("direction", succ.getData());
		data = new GridData();
		succ.setLayoutData(data);

		Button pred = new Button(leftC, SWT.RADIO);
		pred.setText(Messages.getString(SelectNetworkDepsInputsPage.class, "direction.backward.lbl"));
		pred.setData(Direction.BACKWARD);
		data = new GridData();
		pred.setLayoutData(data);

		// Both radios share this listener. SWT also fires a selection event on the radio that
		// loses its selection, so only the button that is now selected writes its Direction.
		SelectionListener lst = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Button b = (Button) e.getSource();
				if (b.getSelection()) {
					Direction direction = (Direction) b.getData();
					wizard.set("direction", direction);
				}
				setPageComplete(isPageComplete());
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		};

		succ.addSelectionListener(lst);
		pred.addSelectionListener(lst);

		// The stored level count fills the text field, and the stored boolean decides whether
		// limiting starts switched on.
		IPreferenceStore store = WorkspacePrefUtils.getPreferenceStore();
		int levelLimit = store.getInt("callgraphLimitExceed");
		boolean isLimited = store.getBoolean("callgraphLevelsLimitedPreference");

		// Declared final because the anonymous adapter below reads it when it fires.
		final Button limitButton = new Button(leftC, SWT.CHECK);
		data = new GridData();
		data.horizontalSpan = 2;
		limitButton.setLayoutData(data);
		limitButton.setText(Messages.getString(SelectNetworkDepsInputsPage.class, "limit.lbl"));
		limitButton.setSelection(isLimited);
		thresholdLimit = new Text(leftC, SWT.BORDER);
		thresholdLimit.setText(levelLimit + "");
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;
		data.minimumWidth = 120;
		thresholdLimit.setLayoutData(data);
		// Added after the initial setText, so the starting text is validated by the explicit call
		// at the end of this method, not here.
		thresholdLimit.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				catchThresholdLimit();
				setPageComplete(isPageComplete());	// force revalidation
			}
		});
		thresholdLimit.setEnabled(isLimited);
		SelectionAdapter sa = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Unchecking stores -1 and clears the error, so a bad number left in the disabled
				// field no longer blocks the page. Checking re-validates the current text.
				boolean isLimited = limitButton.getSelection();
				thresholdLimit.setEnabled(isLimited);

				if (isLimited) {
					catchThresholdLimit();
				} else {
					wizard.set("limitLevel", Integer.valueOf(-1));
					setErrorMessage(null);
				}

				setPageComplete(isPageComplete());
			}
		};
		limitButton.addSelectionListener(sa);
		// Programmatic setSelection and setText do not fire the listeners above, so the starting
		// limit state is applied here by hand.
		if (isLimited) {
			catchThresholdLimit();
		} else {
			wizard.set("limitLevel", Integer.valueOf(-1));
		}
	};

	/**
	 * Stores the text as "limitLevel" only when it parses to a positive integer; otherwise it sets
	 * the error message and leaves the previously stored value unchanged. For example, "5" stores
	 * 5 and clears the error, "0" or "-3" set the error, and "abc" or an empty field throw
	 * NumberFormatException and set the error.
	 */
	private void catchThresholdLimit() {
		String text = thresholdLimit.getText();
		String errorMsg = Messages.getString(SelectNetworkDepsInputsPage.class, "level.threshold.error");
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
			// newThreshold is reset to null for non-positive numbers and stays null when parsing
			// fails, so only a value that passed the check reaches the wizard.
			if (newThreshold != null) {
				wizard.set("limitLevel", newThreshold);
			}
		}
	}

	@Override
	public boolean isPageComplete() {
		// Extends the inherited check: the page also needs a stored direction and no current error
		// message, which is how an invalid threshold keeps the page incomplete.
		boolean ret = super.isPageComplete();
		if (ret) {
			if (wizard.getValue("direction") == null) {
				ret = false;
			} else {
				ret = (getErrorMessage() == null);
			}

		}
		return ret;
	}

}
