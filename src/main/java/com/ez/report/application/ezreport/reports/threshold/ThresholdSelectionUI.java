package com.ez.report.application.ezreport.reports.threshold;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.generation.common.ui.utils.Utils;

import java.util.Properties;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class offers the interface for the Threshold UI elements.
 * <ul>
 * <li>Variable threshold, simple
 * <li>Variable threshold,medium
 * <li>Variable threshold, complex
 * </ul>
 */
public class ThresholdSelectionUI {

    private static final Logger L = LoggerFactory.getLogger(ThresholdSelectionUI.class);
    
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n© Copyright Northwind Software Ltd. 2003, 2017.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Software Ltd.\n\n"; //$NON-NLS-1$

	/** First threshold preference identifier. */
	private static final String FIRST_THRESHOLD = "simpleThresholdPreference"; //$NON-NLS-1$
	/** Second threshold preference identifier. */
	private static final String SECOND_THRESHOLD = "mediumThresholdPreference"; //$NON-NLS-1$
	/** First threshold color preference identifier. */
	private static final String FIRST_THRESHOLD_COLOR = "simpleColorPreference"; //$NON-NLS-1$
	/** Second threshold color preference identifier. */
	private static final String SECOND_THRESHOLD_COLOR = "mediumColorPreference"; //$NON-NLS-1$
	/** Threshold color preference identifier. */
	private static final String THIRD_THRESHOLD_COLOR = "complexColorPreference"; //$NON-NLS-1$

	/** Default limit for the text widget. */
	private static final int DEFAULT_TEXT_LIMIT = 6;

	/** Page to which this threshold selection ui interface belongs. */
	private ThresholdAbstractSettingsDialog page = null;

	/** Settings group. */
	private Composite panel;

	/** First (simple) threshold value. */
	private Text firstLevel;

	/** First (simple) threshold color. */
	private Button firstColor;

	/** Second (mid) threshold value. */
	private Text secondLevel;

	/** Second (mid) threshold color. */
	private Button secondColor;

	/** Third threshold value. */
	private Text txtComplex;

	/** Third threshold color. */
	private Button thirdColor;

	/** Default button. */
	private Button btnDefaults;

	/** Color selector for first field. */
	private ColorSelector simpleColorSelector;

	/** Color selector for second field. */
	private ColorSelector moderateColorSelector;

	/** Color selector for third field. */
	private ColorSelector complexColorSelector;

	/** Error text message. */
	private static String errorText = ""; //$NON-NLS-1$
	/** Error message for the case when the threshold is not greater than 0. */
	private static final String ERROR_GREATER_0 = Messages.getString(ThresholdSelectionUI.class, "err.message.greater0"); //$NON-NLS-1$
	/** Error message for the case when wrong numeric value was inserted in the field. */
	private static final String ERROR_INT_VALUE = Messages.getString(ThresholdSelectionUI.class, "err.message.intValue"); //$NON-NLS-1$

	/** Error message for the case when the simple threshold is not smaller than the mid one. */
	private String ERROR_SIMPLE_SMALL_MEDIUM = null;
	/** Error message for the case when the mid threshold is not greater than the simplest one. */
	private String ERROR_MEDIUM_GREATER_SIMPLE = null;

	/** UI in read only mode or not. */
	private boolean readOnly = false;

	/** flag to accept or not negative numeric values for simple threshold field and for the mid field. */
	private boolean simpleAcceptNegativeValues = false;
	private boolean mediumAcceptNegativeValues = false;

	/**
	 * Class constructor.
	 * 
	 * @param parent
	 *            the parent.
	 * @param settingsPage
	 *            the parent page for this composite
	 */
	public ThresholdSelectionUI(final Composite parent, final ThresholdAbstractSettingsDialog settingsPage) {
		// The page receives error messages, defaults and stored properties.
		this.page = settingsPage; // save the parent page in order to call back
		// validation

		// the main panel composite
		// page - composite1 - composite 2
		panel = new Composite(parent, parent.getStyle());
		// The default layout has one column, so the description, the fields and the button bar
		// stack vertically.
		final GridLayout gl = new GridLayout();
		panel.setLayout(gl);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;
		panel.setLayoutData(data);

		// description of the threshold type
		final Text description = new Text(panel, SWT.READ_ONLY);
		description.setText(settingsPage.getThresholdTypeString());
		data = new GridData();
		description.setLayoutData(data);

		createComplexityFields(panel);

		createLocalButtons(panel);

		// Create the error messages with the right parameter.
		final String[] param = { settingsPage.getFirstThresholdTypeString().toLowerCase() };
		// These messages stay null until here. Nothing sets field text earlier, so the validating
		// listeners have not needed them before this point.
		ERROR_MEDIUM_GREATER_SIMPLE = Messages.getString(ThresholdSelectionUI.class, "err.message.meddiumGreaterSimple", param); //$NON-NLS-1$
		ERROR_SIMPLE_SMALL_MEDIUM = Messages.getString(ThresholdSelectionUI.class, "err.message.simpleSmallThanMedium", param); //$NON-NLS-1$

	}

	/**
	 * Allows the user to chose the values/colors that correspond to the users definitions of high, mid and low.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createComplexityFields(final Composite parent) {
		final Composite fieldsPanel = new Composite(parent, parent.getStyle());
		// Three columns form one row per level: label, value field and color button.
		final GridLayout gl = new GridLayout(3, false);
		fieldsPanel.setLayout(gl);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;
		fieldsPanel.setLayoutData(data);

		// Text field tooltip.
		final String txtTooltip = Messages.getString(ThresholdSelectionUI.class, "threshold.tooltip"); //$NON-NLS-1$
		// Color button tooltip.
		final String colorTooltip = Messages.getString(ThresholdSelectionUI.class, "color.tooltip"); //$NON-NLS-1$

		// label for level low
		final Label simpleLevelLbl = new Label(fieldsPanel, SWT.NONE);
		simpleLevelLbl.setText(page.getFirstThresholdTypeString());
		data = new GridData();
		simpleLevelLbl.setLayoutData(data);
		simpleLevelLbl.setToolTipText(txtTooltip);

		// Simple threshold text field.
		firstLevel = new Text(fieldsPanel, SWT.BORDER);
		firstLevel.setToolTipText(txtTooltip);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		firstLevel.setLayoutData(data);
		// Six characters include any minus sign. This keeps values between -99999 and 999999, so
		// parsing never overflows an int.
		firstLevel.setTextLimit(DEFAULT_TEXT_LIMIT);
		SimplePragModifyListener simplePragModifyListener = new SimplePragModifyListener();
		firstLevel.addModifyListener(simplePragModifyListener);
		final Text lowDescription = firstLevel;
		lowDescription.getAccessible().addAccessibleListener(new AccessibleAdapter() {

			@Override
			public void getDescription(final AccessibleEvent e) {
				// While the page shows a message, that message becomes this field's accessible
				// description, so an error is announced for the field. Otherwise the default
				// description applies.
				if ((ThresholdSelectionUI.this.page.getMessage() != null) && !ThresholdSelectionUI.this.page.getMessage().isEmpty()) {
					e.result = ThresholdSelectionUI.this.page.getMessage();
				} else {
					super.getDescription(e);
				}
				L.trace("firstLevel.getDescription: {}", e.result);
			}
		});

		// color selector for the low level
		simpleColorSelector = new ColorSelector(fieldsPanel);
		firstColor = simpleColorSelector.getButton();
		data = new GridData();
		firstColor.setLayoutData(data);
		firstColor.setToolTipText(colorTooltip);
		firstColor.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				// The accessible name is built from the level's label so that each color button
				// reads differently.
				e.result = ThresholdSelectionUI.this.getColorSelectorButtonName(ThresholdSelectionUI.this.page.getFirstThresholdTypeString());
			}
		});

		// label for level mediu
		final Label mediumLevelLbl = new Label(fieldsPanel, SWT.NONE);
		mediumLevelLbl.setText(Messages.getString(ThresholdSelectionUI.class, "lblModerate.text")); //$NON-NLS-1$
		data = new GridData();
		mediumLevelLbl.setLayoutData(data);
		mediumLevelLbl.setToolTipText(txtTooltip);

		// Mid threshold text field.
		secondLevel = new Text(fieldsPanel, SWT.BORDER);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		secondLevel.setLayoutData(data);
		secondLevel.setToolTipText(txtTooltip);
		secondLevel.setTextLimit(DEFAULT_TEXT_LIMIT);
		ModeratePragModifyListener moderatePragModifyListener = new ModeratePragModifyListener();
		secondLevel.addModifyListener(moderatePragModifyListener);
		final Text moderateDescription = secondLevel;
		moderateDescription.getAccessible().addAccessibleListener(new AccessibleAdapter() {

			@Override
			public void getDescription(final AccessibleEvent e) {
				if ((ThresholdSelectionUI.this.page.getMessage() != null) && !ThresholdSelectionUI.this.page.getMessage().isEmpty()) {
					e.result = ThresholdSelectionUI.this.page.getMessage();
				} else {
					super.getDescription(e);
				}
				L.trace("secondLevel.getDescription: {}", e.result);
			}
		});

		// color selector for the mid level
		moderateColorSelector = new ColorSelector(fieldsPanel);
		secondColor = moderateColorSelector.getButton();
		data = new GridData();
		secondColor.setLayoutData(data);
		secondColor.setToolTipText(colorTooltip);
		secondColor.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				// The second level has no page-supplied name, so its label text is used.
				e.result = ThresholdSelectionUI.this.getColorSelectorButtonName(mediumLevelLbl.getText());
			}
		});

		// label for the complex level - its value follows the mid level
		final Label complexLevelLbl = new Label(fieldsPanel, SWT.NONE);
		complexLevelLbl.setText(page.getThirdThresholdTypeString());
		data = new GridData();
		complexLevelLbl.setLayoutData(data);
		complexLevelLbl.setToolTipText(txtTooltip);

		txtComplex = new Text(fieldsPanel, SWT.BORDER);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		txtComplex.setLayoutData(data);
		txtComplex.setToolTipText(txtTooltip);
		// Read-only because its value always mirrors the second threshold.
		txtComplex.setEditable(false);

		complexColorSelector = new ColorSelector(fieldsPanel);
		thirdColor = complexColorSelector.getButton();
		data = new GridData();
		thirdColor.setLayoutData(data);
		thirdColor.setToolTipText(colorTooltip);
		thirdColor.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				e.result = ThresholdSelectionUI.this.getColorSelectorButtonName(ThresholdSelectionUI.this.page.getThirdThresholdTypeString());
			}
		});

	}

	/**
	 * Gives the main panel of this UI.
	 * 
	 * @return the panel composite
	 */
	public Composite getPanel() {
		return panel;
	}

	/**
	 * Creates the button bar holding the restore defaults button.
	 */
	private void createLocalButtons(final Composite myParent) {
		// Button bar.
		final Composite buttonBar = new Composite(myParent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.makeColumnsEqualWidth = false;
		buttonBar.setLayout(layout);
		GridData data = new GridData();
		data.horizontalAlignment = SWT.END;
		// The button bar is aligned to the end of its row and grabs spare width, so the button
		// sits at the right.
		data.horizontalSpan = 4;
		data.grabExcessHorizontalSpace = true;
		buttonBar.setLayoutData(data);

		// Default button.
		btnDefaults = new Button(buttonBar, SWT.PUSH);
		btnDefaults.setText(Messages.getString(ThresholdSelectionUI.class, "restore.button.text")); //$NON-NLS-1$
		Dialog.applyDialogFont(btnDefaults);
		data = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		btnDefaults.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		btnDefaults.setLayoutData(data);
		btnDefaults.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// setText fires the validating listeners. The first field is validated against the
				// old second value and may post an error before the second field is updated.
				restoreDefaults();
				// This clears any message raised by the intermediate validations in
				// restoreDefaults.
				removeAllErrMess();
			}
		});

	}

	/**
	 * Adds a listener to UI.
	 * 
	 * @param listener
	 *            listener to be added to the UI
	 */
	public void addListener(Listener listener) {
		// Only the two editable fields can change. These listeners are added after the validating
		// ones, so SWT notifies them after validation has updated the page message.
		firstLevel.addListener(SWT.Modify, listener);
		secondLevel.addListener(SWT.Modify, listener);
	}

	/**
	 * Get the values from the constants and fill the UI with them for SIMPLE/MEDIUM/COMPLEX.
	 * 
	 */
	public void restoreDefaults() { // not a preference store, just the default values...
		// The first field is set before the second, so its validation compares against the old
		// second value. Callers clear the resulting messages afterwards.
		firstLevel.setText(page.getFirstDefaultThreshold().toString());
		secondLevel.setText(page.getSecondDefaultThreshold().toString());

		simpleColorSelector.setColorValue(StringConverter.asRGB(Utils.rgbToString(page.getFirstDefaultColor()), null));
		moderateColorSelector.setColorValue(StringConverter.asRGB(Utils.rgbToString(page.getSecondDefaultColor()), null));
		complexColorSelector.setColorValue(StringConverter.asRGB(Utils.rgbToString(page.getThirdDefaultColor()), null));

		panel.update();
	}

	/**
	 * Load data from a Properties object into the UI.
	 * 
	 * @param loadFromDefault
	 *            true if the data are loaded from default properties, false if they're loaded from its own properties
	 */
	public void loadDefaults(boolean loadFromDefault) { // getting data from the preference store

		Properties prop = null;
		if (loadFromDefault) {
			prop = page.getDefProp();
		} else {
			prop = page.getThisProp();
		}

		String value = null;
		// A null Properties object or a missing key falls back to the page default for that key
		// only.
		value = ((prop == null) ? null : prop.getProperty(FIRST_THRESHOLD));
		if (value == null) {
			value = page.getFirstDefaultThreshold().toString();
		}
		// This fires validation just as in restoreDefaults, but no messages are cleared
		// afterwards. An intermediate error from the first field can remain until the second
		// field's validation replaces or clears it.
		firstLevel.setText(value);
		value = ((prop == null) ? null : prop.getProperty(SECOND_THRESHOLD));
		if (value == null) {
			value = page.getSecondDefaultThreshold().toString();
		}
		secondLevel.setText(value);
		value = ((prop == null) ? null : prop.getProperty(FIRST_THRESHOLD_COLOR));
		if (value == null) {
			value = Utils.rgbToString(page.getFirstDefaultColor());
		}
		// asRGB returns the supplied default, here null, when the stored text cannot be parsed.
		simpleColorSelector.setColorValue(StringConverter.asRGB(value, null));

		value = ((prop == null) ? null : prop.getProperty(SECOND_THRESHOLD_COLOR));
		if (value == null) {
			value = Utils.rgbToString(page.getSecondDefaultColor());
		}
		moderateColorSelector.setColorValue(StringConverter.asRGB(value, null));

		value = ((prop == null) ? null : prop.getProperty(THIRD_THRESHOLD_COLOR));
		if (value == null) {
			value = Utils.rgbToString(page.getThirdDefaultColor());
		}
		complexColorSelector.setColorValue(StringConverter.asRGB(value, null));

		panel.update();
	}

    /**
     * Remove all error messages when restoring to default values.
     */
    private void removeAllErrMess() {
		page.removeErrorMessage(ERROR_GREATER_0);
		page.removeErrorMessage(ERROR_SIMPLE_SMALL_MEDIUM);
		page.removeErrorMessage(ERROR_MEDIUM_GREATER_SIMPLE);
		page.removeErrorMessage(ERROR_INT_VALUE);
	
	}

	/**
	 * Get the data from UI and save it in a Properties object.
	 * 
	 * @return the thresholds and colors currently shown in the UI
	 */
	public Properties getProperties() {
		// These keys must match those read in loadDefaults so that saved values load back.
		// Thresholds are stored as raw field text whether or not they passed validation.
		Properties fromStore = new Properties();
		fromStore.put(FIRST_THRESHOLD, firstLevel.getText());
		fromStore.put(SECOND_THRESHOLD, secondLevel.getText());
		fromStore.put(FIRST_THRESHOLD_COLOR, Utils.rgbToString(simpleColorSelector.getColorValue()));
		fromStore.put(SECOND_THRESHOLD_COLOR, Utils.rgbToString(moderateColorSelector.getColorValue()));
		// The third threshold value is not stored because it is always rebuilt from the second.
		fromStore.put(THIRD_THRESHOLD_COLOR, Utils.rgbToString(complexColorSelector.getColorValue()));
		return fromStore;
	}

	/**
	 * Class which verifies  the correctnes of the simple threshold received text. If the text is OK, updates the complex threshold text field
	 */
	class SimplePragModifyListener implements ModifyListener {

		/**
		 * This holds the result of the last edit only and starts as true before any edit.
		 */
		private boolean valid = true;

		/**
		 * Validates the new text and reports an error on the page if it is not correct.
		 * 
		 * @param e
		 *            the modify event
		 */
		public void modifyText(final ModifyEvent e) {

			Text txt = (Text) e.getSource(); // text field from which the modify event is received
			String newValue = txt.getText(); // the new value from that field
			try {
				// Both fields are parsed on every edit. An empty or non-numeric value in the
				// second field throws here too, so the integer error is reported against this
				// field even when its own text is a number.
				final int nrSimple = Integer.valueOf(newValue);
				final int nrMed = new Integer((ThresholdSelectionUI.this.secondLevel.getText())).intValue();

				if (!ThresholdSelectionUI.this.simpleAcceptNegativeValues) { // I must verify if the value is negative or not
					// Zero is rejected here, so the first threshold must be at least 1. The second
					// field's check rejects only negatives.
					if (nrSimple <= 0) { // greater than 0
						errorText = ERROR_GREATER_0;
						valid = false;
					} else { // everything OK
						valid = true;
					}
				} else { // no verifications
					valid = true;
				}
				if (valid) {
					// if is minor, verify if simple is < than medium
					if (nrSimple < nrMed) {
						errorText = ""; //$NON-NLS-1$
						// A valid edit clears all four messages, including one raised earlier by
						// the other field. Fixing either field therefore clears the pair's
						// ordering error.
						ThresholdSelectionUI.this.removeAllErrMess();

						// The third row is derived from the second threshold and is never typed
						// in. For example, a second value of 20 shows ">20".
						ThresholdSelectionUI.this.txtComplex.setText(">" + nrMed); // set the new value to the complex label //$NON-NLS-1$
						valid = true;
					} else {
						errorText = ERROR_SIMPLE_SMALL_MEDIUM;
						valid = false;
					}
				}

			} catch (NumberFormatException nfe) {
				errorText = ERROR_INT_VALUE;
				valid = false;
			}

			// This runs on every edit, so a valid value passes the empty text and clears the page
			// message. errorText is static, so every instance of this class shares it.
			page.setErrorMessage(errorText);
			if (!valid) {
				// Screen readers are told the description changed. The accessible listener then
				// reports the page message, which now holds this error.
				txt.getAccessible().sendEvent(ACC.EVENT_DESCRIPTION_CHANGED, errorText);
				// The whole text is selected so that the next keystroke replaces the invalid
				// value.
				txt.setSelection(0, txt.getText().length());
			}
		}

		/**
		 *
		 * @return true if the text is OK, false otherwise
		 */
		public boolean isValid() {

			return valid;
		}
	}

	/**
	 * Class which verifies the correctnes of the mid threshold received text. If the text is OK, updates the complex threshold text field
	 */
	class ModeratePragModifyListener implements ModifyListener {

		/** Text valid. */
		private boolean valid = true;

		/**
		 * Validates the new text and reports an error on the page if it is not correct.
		 * 
		 * @param e
		 *            the modify event
		 */
		public void modifyText(final ModifyEvent e) {

			Text txt = (Text) e.getSource(); // text field from which the modify event is received
			String newValue = txt.getText(); // the new value from that field
			try {
				// As above, an unparsable first field also lands in the integer-error branch.
				final int nrMed = Integer.valueOf(newValue);
				final int nrSimple = new Integer((ThresholdSelectionUI.this.firstLevel.getText())).intValue();

				if (!ThresholdSelectionUI.this.mediumAcceptNegativeValues) { // I must verify if the value is negative or not
					// Zero passes here, unlike the first field's check. The ordering test below
					// still requires this value to exceed the first.
					if (nrMed < 0) { // not negative
						errorText = ERROR_GREATER_0;
						valid = false;
					} else { // everything OK
						valid = true;
					}
				} else { // no verifications
					valid = true;
				}
				if (valid) {
					// if is minor, verify if simple is < than medium
					if (nrMed > nrSimple) {
						errorText = ""; //$NON-NLS-1$
						ThresholdSelectionUI.this.removeAllErrMess();
						valid = true;
					} else {
						errorText = ERROR_MEDIUM_GREATER_SIMPLE;
						valid = false;
					}
				}

			} catch (NumberFormatException nfe) {
				errorText = ERROR_INT_VALUE;
				valid = false;
			}
			// set the new value to the complex label
			if (valid) {
				// The raw field text is used, not the parsed int, so the complex field shows
				// exactly what was typed. For example, "20" shows ">20". It is updated only when
				// this edit is valid.
				ThresholdSelectionUI.this.txtComplex.setText(">" + newValue); //$NON-NLS-1$
			}

			page.setErrorMessage(errorText);
			if (!valid) {
				txt.getAccessible().sendEvent(ACC.EVENT_DESCRIPTION_CHANGED, errorText);
				txt.setSelection(0, txt.getText().length());
			}
		}

		/**
		 * Verify if the modify listener is valid.
		 * 
		 * @return true if the text is OK, false otherwise
		 */
		public boolean isValid() {

			return valid;
		}
	}

	/**
	 * Set the threshold UI read only. The modifications can't be done by the user. The restore defaults button is disabled also.
	 * 
	 * @param readOnly
	 *            flags that if this is true then the UI is in read only mode
	 */
	public void setReadOnly(boolean readOnly) {
		// The complex field is always read-only, so only the two value fields change here.
		this.readOnly = readOnly; // save
		btnDefaults.setEnabled(!readOnly); // disable buttons
		simpleColorSelector.setEnabled(!readOnly);
		moderateColorSelector.setEnabled(!readOnly);
		complexColorSelector.setEnabled(!readOnly);

		secondLevel.setEditable(!readOnly); // disable fields
		firstLevel.setEditable(!readOnly);

	}

	/**
	 * The simple threshold will accept or not negative numeric values.
	 * 
	 * @param simpleAcceptNegativeValues
	 *            - true accept, false doesn't accept
	 */
	public void setSimpleAcceptNegativeValues(boolean simpleAcceptNegativeValues) {
		// This takes effect on the next edit. Text already in the field is not revalidated.
		this.simpleAcceptNegativeValues = simpleAcceptNegativeValues;
	}

	/**
	 * The mid threshold will accept or not negative numeric values.
	 * 
	 * @param mediumAcceptNegativeValues
	 *            - true accept, false doesn't accept
	 */
	public void setMediumAcceptNegativeValues(boolean mediumAcceptNegativeValues) {
		// This also applies only from the next edit of the second field.
		this.mediumAcceptNegativeValues = mediumAcceptNegativeValues;
	}
	
	
	/**
	 * @param thresholdType
	 *            the name (Simple, Medium, etc.) of the threshold type
	 * @return the accessible name of the color selector button for the given threshold type
	 */
	private String getColorSelectorButtonName(String thresholdType) {
		// The level name fills the single parameter of the message pattern.
		return Messages.getString(ThresholdSelectionUI.class, "colorSelector.button.name", new String[] {thresholdType}); //$NON-NLS-1$
	}
}
