/*
 * Lets the user build a list of text patterns for a report wizard and shares that list with the
 * wizard under PATTERN_LIST. Typed text goes through the add button's listener. Unless Utils
 * reports it as a special expression, the listener escapes it for SQL Server or either Db2 engine,
 * or transforms it for Access, depending on the wizard's project database engine. The converted
 * form goes into exps and the typed text goes into the visible list, both at index 0, so the two
 * stay in the same order and one index serves both. The page counts as complete while exps holds
 * at least one pattern.
 */
package com.ez.mainframe.reports.gui.wizard;

import com.ez.ezsource.connection.ServerType;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.utils.Utils;

import java.util.ArrayList;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The wizard page for defining the search patterns.
 */
public class PatternSearchPage extends WizardPage {
	/** The copyright. */
	public static final String	COPYRIGHT			= "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/** The logger. */
	private static final Logger	L					= LoggerFactory.getLogger(PatternSearchPage.class);

	/**
	 * Defines the wizard that holds this page.
	 */
	private PrepareReportWizard	wizard = null;

	/**
	 * Shows the text as typed, while exps holds the converted form at the same index; remove
	 * relies on this pairing.
	 */
	private List				patternList;
	private Button				addButton;
	private Text				patternText;
	/**
	 * The list that holds the patterns that are used for finding the patterns
	 * in the results sets.
	 */
	ArrayList<String>			exps				= new ArrayList<String>();
	/**
	 * Define the not marker used as the first character in a dictionary
	 * expression.
	 */
	public static final char	NOT_MARKER			= '!';
	/**
	 * The key for storing the list selected by the user in the wizard
	 * parameters.
	 */
	public static final String	PATTERN_LIST		= "pattern list";

	/**
	 * Constructs the page.
	 * 
	 * @param pageName
	 */
	public PatternSearchPage(String pageName) {
		super(pageName);
		setTitle(Messages.getString(PatternSearchPage.class, "patternPage.title"));
		setDescription(Messages.getString(PatternSearchPage.class, "patternPage.description"));
	}

	/**
	 * Initialize the window
	 */
	private void init() {
		// The cast throws ClassCastException if the page is hosted by any other kind of wizard.
		wizard = (PrepareReportWizard) getWizard();
		// The wizard is handed the exps object once, before any pattern exists; later adds and
		// removes change that same object in place and never call set again.
		wizard.set(PATTERN_LIST, exps);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.IDialogPageControl#createControl(org.eclipse
	 * .swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		// Must run before any widget exists, so that wizard is non-null when the add listener asks
		// it for the database engine.
		init();
		Composite composite = new Composite(parent, SWT.NULL);
		FormLayout formLayout = new FormLayout();
		formLayout.marginWidth = 4;
		formLayout.marginHeight = 4;
		composite.setLayout(formLayout);

		GridData dat = new GridData();
		dat.grabExcessHorizontalSpace = true;
		dat.grabExcessVerticalSpace = true;
		dat.horizontalAlignment = GridData.FILL;
		dat.verticalAlignment = GridData.FILL;
		composite.setLayoutData(dat);

		Label infoLabel = new Label(composite, SWT.WRAP | SWT.CENTER);
		infoLabel.setText(Messages.getString(PatternSearchPage.class, "patternPage.infoText"));
		FormData data = new FormData();
		data.left = new FormAttachment(0, 70);
		data.right = new FormAttachment(100, -70);
		data.top = new FormAttachment(0, 0);
		infoLabel.setLayoutData(data);

		Group group = new Group(composite, SWT.SHADOW_ETCHED_IN);
		group.setText(Messages.getString(PatternSearchPage.class, "patternPage.groupText"));
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(infoLabel);
		data.bottom = new FormAttachment(100, 0);
		group.setLayoutData(data);
		formLayout = new FormLayout();
		formLayout.marginWidth = 4;
		formLayout.marginHeight = 4;
		group.setLayout(formLayout);

		Label patternLabel = new Label(group, SWT.LEFT);
		patternLabel.setText(Messages.getString(PatternSearchPage.class, "patternPage.patternLabel"));
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		patternLabel.setLayoutData(data);

		int space = 5;
		int margin = 70;

		patternText = new Text(group, SWT.BORDER);
		addButton = new Button(group, SWT.PUSH);
		// Starts disabled; the modify listener below enables it only while the field holds at
		// least one character.
		addButton.setEnabled(false);

		data = new FormData();
		data.left = new FormAttachment(0, margin);
		// The field stretches from 70 pixels in on the left to 5 pixels short of the add button,
		// which is itself anchored 70 pixels from the right edge.
		data.right = new FormAttachment(addButton, -space, SWT.LEFT);
		data.top = new FormAttachment(patternLabel);
		patternText.setLayoutData(data);
		patternText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if(patternText.getText() != null && !patternText.getText().isEmpty()){
					addButton.setEnabled(true);
				}else{
					addButton.setEnabled(false);
				}
			}
		});

		int width = SWT.DEFAULT;
		int height = SWT.DEFAULT;
		addButton.computeSize(width, height);

		data = new FormData();
		data.right = new FormAttachment(100, -margin);
		data.top = new FormAttachment(patternLabel);
		addButton.setLayoutData(data);
		addButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				String text = patternText.getText();
				if (verifyInput(text)) {
					String escapedText = text;
					// Special expressions are stored unchanged, and so is the text for any engine
					// other than the four compared below.
					if(!Utils.isSpecialExpression(escapedText)){
						int engine;
						engine = ServerType.Access.getValue();
						engine = wizard.getProjectDatabaseEngine();
	
						if (ServerType.SqlServer.getValue() == engine
								|| ServerType.Db2Z.getValue() == engine || ServerType.Db2.getValue() == engine) {
							escapedText = Utils.escapeText(text);
						} else if (ServerType.Access.getValue() == engine) {
							escapedText = Utils.transformExprForAccess(text);
						}
					}
					// Duplicates are detected on the converted form, so two different inputs that
					// convert to the same value count as one; on a duplicate the existing row is
					// selected, and its exps index is valid in the visible list because both share
					// one order.
					if (exps.contains(escapedText) == false) {
						// Newest first in both lists. For example, adding A and then B gives exps
						// [B', A'] and the list [B, A], where B' is B after conversion.
						exps.add(0, escapedText);
						patternList.add(text, 0);
						patternList.setSelection(0);
					} else {
						int i = exps.indexOf(escapedText);
						if (i != -1) {
							patternList.setSelection(i);
						}
					}
					// Clearing the field fires the modify listener, which disables the add button
					// until something new is typed.
					patternText.setText("");
					setPageComplete(true);
				}
			}

			private boolean verifyInput(String text) {
				return true;
			}
		});
		addButton.setText(Messages.getString(PatternSearchPage.class, "patternPage.addButton"));

		// Created after the add listener is registered; that is harmless because the listener only
		// reads patternList on a click, after createControl has finished.
		patternList = new List(group, SWT.BORDER);
		patternList.setSize(200, 300);

		// Add remove buttons bottom panel
		Composite removeButtonsPanel = new Composite(group, SWT.NULL);

		data = new FormData();
		data.left = new FormAttachment(0, 70);
		data.right = new FormAttachment(100, -70);
		data.top = new FormAttachment(patternText, 20);
		// The list fills the space from 20 pixels below the text field down to the button panel,
		// which is pinned to the bottom of the group.
		data.bottom = new FormAttachment(removeButtonsPanel);
		patternList.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		removeButtonsPanel.setLayoutData(data);
		RowLayout rl = new RowLayout(SWT.HORIZONTAL);
		rl.spacing = 50;
		rl.justify = true;
		rl.wrap = false;
		rl.marginLeft = 100;
		rl.marginRight = 100;
		removeButtonsPanel.setLayout(rl);

		// Remove button
		Button removeButton = new Button(removeButtonsPanel, SWT.PUSH);
		removeButton.setText(Messages.getString(PatternSearchPage.class, "patternPage.removeButton"));
		removeButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				remove(false);
			}
		});
		// Remove all button
		Button removeAllButton = new Button(removeButtonsPanel, SWT.PUSH);
		removeAllButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				remove(true);
			}
		});
		removeAllButton.setText(Messages.getString(PatternSearchPage.class, "patternPage.removeAllButton"));

		group.pack();
		composite.pack();
		parent.layout();
		
		setControl(composite);
	}

	/**
	 * Removes an item from the selected items list.
	 * 
	 * @param all
	 *            - if true all items are removed
	 */
	protected void remove(boolean all) {
		// Clears both lists together, so they stay paired, and marks the page incomplete.
		if (all) {
			exps.clear();
			patternList.removeAll();
			setPageComplete(false);
		} else {
			// The visible list's selection index is also the exps index; it is -1 when nothing is
			// selected, and then nothing changes.
			int i = patternList.getSelectionIndex();
			if (i != -1) {
				patternList.remove(i);
				exps.remove(i);
				setPageComplete(exps.size() > 0);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.wizard.IWizardPage#isPageComplete
	 * ()
	 */
	public boolean isPageComplete() {
		boolean ret = false;
		// Computed from exps on every call, so the value passed to setPageComplete never changes
		// what this returns; those calls mainly make the wizard refresh its buttons.
		ret = exps.size() > 0;
		
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.DialogPage#performHelp()
	 */
	public void performHelp() {
		super.performHelp();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.DialogPage#dispose()
	 */
	public void dispose() {
		// Drops the wizard reference before the standard disposal.
		wizard = null;
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// createControl has already run before the page is shown, so patternText exists here.
		patternText.setFocus();
	}
}
