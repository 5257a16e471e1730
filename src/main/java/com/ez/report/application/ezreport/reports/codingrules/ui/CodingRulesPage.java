/*
 * Builds a wizard page where the user picks coding rules from a tree, views the selected rule's
 * details, edits its weight and parameters, and sets an appendix option. The constructor loads a
 * RulesManager from the configured rules file. createControl then builds the tree selector, the
 * detail panel and the options group, and fills the tree with the manager's top-level groups. Tree
 * selection drives updateInfoSection, which fills the detail panel and rebuilds the parameter rows
 * through setParameters. Chosen rules, the available list and the appendix flag go into the
 * wizard's shared values, which isPageComplete and canFlipToNextPage read back.
 */
package com.ez.report.application.ezreport.reports.codingrules.ui;

import com.ez.codingrules.MainframeRuleBasedUtils;
import com.ez.codingrules.Rule;
import com.ez.codingrules.RuleInput;
import com.ez.codingrules.RuleParameter;
import com.ez.codingrules.RulesManager;
import com.ez.codingrules.cobol.CobolRule;
import com.ez.common.ui.listselection.ListChangeEvent;
import com.ez.common.ui.listselection.ListChangeListener;
import com.ez.common.ui.listselection.TreeSelectionUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.application.ui.wizard.PrepareReportWizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodingRulesPage extends WizardPage {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5737-B16" + //$NON-NLS-1$
			"\n\u00A9 Copyright Acme Software 2003, 2018." + //$NON-NLS-1$
			"\nUS Government Users Restricted Rights - Use, duplication or disclosure" + //$NON-NLS-1$
			"\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n"; //$NON-NLS-1$
	private static final Logger L = LoggerFactory.getLogger(CodingRulesPage.class);

	/**
	 * Key under which each parameter Text widget holds its RuleParameter, so the shared modify
	 * listener can find the parameter it edits.
	 */
	private static final String RULE_PARAMETER = "RULE_PARAMETER";
	/**
	 * Key under which weightText holds the rule whose details are shown, read by the KeyUp
	 * listener when the weight changes.
	 */
	private static final String RULE = "RULE";

	private PrepareReportWizard wizard;
	/**
	 * Stays null when no usable rules file is configured; createControl checks for this and shows
	 * the error message instead of filling the tree.
	 */
	private RulesManager manager;
	/**
	 * Wizard value keys supplied by the setters below; they are null until set, so the setters
	 * should be called before the page's controls are used.
	 */
	private String availablePropName;
	private String selectedPropName;
	
	//right part elems
	private Text weightText = null;
	private Label weightLabel = null;
	private Label ruleNameLbl = null;
	private Label ruleDescriptionLbl = null;
	
	private Group paramGroup = null;
	private ModifyListener paramModifyListener;
	/**
	 * These two lists run in parallel: index i in both holds the label and the text field for the
	 * same parameter row, and setParameters always adds and removes them in pairs.
	 */
	private List<Label> paramNameLabelList = new LinkedList<Label>();
	private List<Text> paramValueTextList = new LinkedList<Text>();
	
	private Group infoComposite;

	/**
	 * Shared error text, shown both when no rules manager could be built and when the rules file
	 * yields no top-level groups.
	 */
	private static final String err1Msg = Messages.getString(CodingRulesPage.class, "nores.info");

	private Button btnAppendix;
	
	public CodingRulesPage(String pageName) {
		super(pageName);
		// Rules are loaded here, before any controls exist, so manager is ready when createControl
		// fills the tree.
		createRulesManager();
	}

	/**
	 * Replaces manager only when the configured path is non-empty and names an existing regular
	 * file; in any other case manager keeps its previous value, null on first construction.
	 */
	private void createRulesManager() {
		String customRulesFilePath = MainframeRuleBasedUtils.getRuleBasedPath();
		if (customRulesFilePath != null && !customRulesFilePath.isEmpty()) {
			File file = new File(customRulesFilePath);
			if (file.exists() && file.isFile()) {
				RulesManager rulesManager = getRules(file);
				if (rulesManager != null) {
					manager = rulesManager;
				}
			}
		}
	}

	/**
	 * Reads the rules file with the configured encoding into a new RulesManager, setting the
	 * file's parent folder as its base path. A directory or a missing file raises
	 * IllegalArgumentException. An unsupported encoding leaves the manager with no rules, which
	 * then sets the page error.
	 */
	private RulesManager getRules(File file) {
		if (file.isDirectory())
			throw new IllegalArgumentException("coding standards property file should not be a directory");
		String charset = MainframeRuleBasedUtils.getRuleBasedEncoding();
		RulesManager rulesManager = new RulesManager();
		rulesManager.setFileEncoding(charset);
		rulesManager.setFilePath(file.getParentFile());

		InputStream istream = null;
		Reader reader = null;

		try {
			istream = new FileInputStream(file);
			// A null reader means the charset was not supported; parsing is skipped and the empty
			// manager is still returned.
			reader = getReader(istream, charset);
			if (reader != null) {
				rulesManager.initRules(reader);
			}

		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException("coding standards property file does not exist", e);
		} finally {
			// Closing an InputStreamReader also closes the stream it wraps, so istream is set to
			// null afterwards to avoid closing it a second time; the stream is closed on its own
			// only if no reader was made.
			if (reader != null) {
				try {
					reader.close();
					istream = null;
				} catch (IOException e) {
					L.warn("could not close stream reader ", e);
				}
			}
			if (istream != null) {
				try {
					istream.close();
				} catch (IOException e) {
					L.warn("could not close istream ", e);
				}
			}
		}

		// An empty rules file, or one skipped because of its encoding, gives no top-level groups;
		// the page then flags an error but still returns the manager.
		if (rulesManager.getTopLevelGroups().size() == 0) {
			setErrorMessage(err1Msg);
		}

		return rulesManager;
	}

	/**
	 * Returns null instead of throwing when the charset name is not supported, and logs a warning.
	 */
	private Reader getReader(InputStream is, String charset) {
		Reader reader = null;
		try {
			reader = new InputStreamReader(is, charset);
		} catch (UnsupportedEncodingException e) {
			L.warn("could not use {} as encoding", charset);
		}
		return reader;
	}

	@Override
	public void createControl(Composite parent) {
		// The wizard is cast to PrepareReportWizard because the page stores and reads its state
		// through that wizard's set and getValue calls.
		wizard = (PrepareReportWizard) getWizard();

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;
		composite.setLayoutData(data);

		// Controls are created in display order under a single-column GridLayout: the tree
		// selector on top, then the rule detail group, then the options group.
		TreeSelectionUI<CobolRule> treeUi = createContent(composite);
		createRuleDescriptionComposite(composite);
		createReportOptionsGroup(composite);
		setControl(composite);
		parent.getShell().layout();
		if (manager != null) {
			// Loading the available rules also stores them in the wizard under availablePropName.
			updateLists(treeUi, manager.getTopLevelGroups());
		} else {
			setErrorMessage(err1Msg);
		}
		

	}

	/**
	 * Builds the options group, right-aligned, with one check box whose first state comes from the
	 * showAppendix preference.
	 */
	private void createReportOptionsGroup(Composite parent) {
		Group optionsGroup = new Group(parent, SWT.NONE);
		optionsGroup.setText(Messages.getString(CodingRulesPage.class, "generationOptions.lbl"));
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = SWT.END;
		data.verticalAlignment = SWT.TOP;
		optionsGroup.setLayoutData(data);
		GridLayout gl = new GridLayout();
		optionsGroup.setLayout(gl);
		
		btnAppendix = new Button(optionsGroup, SWT.CHECK);
		btnAppendix.setText(Messages.getString(CodingRulesPage.class, "showAppendix.lbl"));
		Boolean showAppendix = PreferenceUtils.getPreferenceStore().getBoolean("showAppendix");
		btnAppendix.setSelection(showAppendix);
		// Called once before the listener is added so the wizard holds the preference value even
		// if the user never clicks the box.
		checkAppendix();
		btnAppendix.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				checkAppendix();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		btnAppendix.setLayoutData(data);
	}

	/**
	 * Copies the check box state into the wizard value "show appendix"; it runs at creation time
	 * and again on each selection.
	 */
	protected void checkAppendix() {
		boolean showAppendix = btnAppendix.getSelection();
		wizard.set("show appendix", showAppendix);
		
	}

	/**
	 * Builds the detail group, hidden at first: rule name, description and weight on the left, a
	 * parameter group on the right. It also creates the shared listener that checks parameter
	 * edits.
	 */
	private void createRuleDescriptionComposite(Composite composite) {
		infoComposite = new Group(composite, composite.getStyle());
		infoComposite.setVisible(false);
		infoComposite.setText(Messages.getString(CodingRulesPage.class, "rule.desc.lbl"));
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalIndent = 40;
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = SWT.BOTTOM;
		infoComposite.setLayoutData(data);

		GridLayout layout = new GridLayout(2, true);
		layout.marginRight = 5;
		infoComposite.setLayout(layout);

		//left side
		Composite leftComp = new Composite(infoComposite, composite.getStyle());
		layout = new GridLayout(2, false);
		leftComp.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		leftComp.setLayoutData(data);

		ruleNameLbl = new Label(leftComp, SWT.READ_ONLY);
		data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		ruleNameLbl.setLayoutData(data);

		ruleDescriptionLbl = new Label(leftComp, SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		data = new GridData(GridData.FILL_BOTH);
		data.horizontalIndent = 10;
		data.horizontalSpan = 2;
		ruleDescriptionLbl.setLayoutData(data);

		weightLabel = new Label(leftComp,SWT.LEFT);
		weightLabel.setText(Messages.getString(CodingRulesPage.class, "rule.weight.lbl"));
		
		weightText = new Text(leftComp, SWT.BORDER);
		data = new GridData();
		data.widthHint = 40;
		weightText.setLayoutData(data);
		// Each key release tries to parse the whole field as an int and store it as the weight of
		// the rule held under RULE. Text that does not parse, such as an empty field or "1a", is
		// logged and leaves the weight unchanged.
		weightText.addListener(SWT.KeyUp, new Listener(){
			@Override
			public void handleEvent(Event event) {
				String text = weightText.getText();
				try {
					Rule rule = (Rule) weightText.getData(RULE);
					rule.setWeight(Integer.parseInt(text));
				} catch (NumberFormatException e) {
					L.info("Parse exception caused by invalid value", e);
					return;
				}
				
			}});
		//right side
		
		paramGroup = new Group(infoComposite, composite.getStyle());
		paramGroup.setText(Messages.getString(CodingRulesPage.class, "rule.parameters.lbl"));
		layout = new GridLayout(2, false);
		paramGroup.setLayout(layout);
		data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		paramGroup.setLayoutData(data);
		// Called with null so the parameter group starts hidden and empty; paramModifyListener is
		// not needed yet because no text fields exist.
		setParameters(null);

		// One listener serves every parameter text field. It saves a new value only when it
		// differs from the stored value and isValid returns null or an empty message; otherwise
		// the field turns red and the parameter keeps its old value.
		paramModifyListener = new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				Text text = (Text) e.getSource();
				if (text.getData(RULE_PARAMETER) != null) {
					RuleParameter parameter = (RuleParameter) text
							.getData(RULE_PARAMETER);
					String newValue = text.getText();
					String oldValue = parameter.getValue();
					if (!newValue.equals(oldValue)) {
						String msg = parameter.isValid(newValue);
						if ((msg == null) || msg.isEmpty()) {
							parameter.setValue(newValue);
							text.setBackground(null);
						} else {
							Display display = Display.getCurrent();
							final Color red = display
									.getSystemColor(SWT.COLOR_RED);
							text.setBackground(red);
						}
					}
				}
			}
		};
	}

	/**
	 * Builds the tree selector, filtered so that rules already chosen are hidden from the
	 * available side.
	 */
	private TreeSelectionUI<CobolRule> createContent(Composite composite) {
		final AvailableFilter avfilter = new AvailableFilter();
		final TreeSelectionUI<CobolRule> treeUi = new TreeSelectionUI<CobolRule>(composite, Messages.getString(CodingRulesPage.class,
				"selectionlist.resource.type"), new EZTreeContentProvider(), avfilter);
		treeUi.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection sel = event.getSelection();
				Object o = ((TreeSelection) sel).getFirstElement();
				// The first selected element is shown in the detail panel; a node that is not a
				// CobolRule hides the panel.
				updateInfoSection(o);
				treeUi.updateAll();
			}
		});
		treeUi.addChangeListener(new ListChangeListener() {
			@Override
			public void listChangeEventHappend(ListChangeEvent listChangeEv) {
				// After each change to the chosen list, the filter hides those rules, the list is
				// stored under selectedPropName, and the wizard buttons are refreshed so the
				// completeness checks run again.
				List<CobolRule> selected = treeUi.getSelObjectList();
				avfilter.setToHide(selected);
				wizard.set(selectedPropName, selected);
				getWizard().getContainer().updateButtons();
			}
		});
		return treeUi;
	}

	/**
	 * Fills the detail panel from a CobolRule, or hides it for any other object including null.
	 * Group rules show no weight field, since only individual rules get a weight.
	 */
	private void updateInfoSection(Object o) {
		String weightValue = "";
		String ruleName = "";
		String desc = "";
		CobolRule ruleForWeight = null;
		if (o instanceof CobolRule) {
			CobolRule rule = (CobolRule) o;
			weightValue = String.valueOf(rule.getWeight());
			desc = rule.getDescription();
			ruleName = rule.getListableName();
			List<RuleParameter> params = null;
			// A rule with no parameter map passes null, which hides the parameter group and
			// disposes any old rows.
			if (rule.getParameters() != null) {
				params = new ArrayList<RuleParameter>(rule.getParameters().values());
			}
			setParameters(params);
			ruleForWeight = rule;
		} 
		if (ruleForWeight != null) {
			infoComposite.setVisible(true);
			boolean visible = !ruleForWeight.isGroup();
			weightText.setVisible(visible);
			weightLabel.setVisible(visible);
			weightText.setText(weightValue);
			// The rule is stored on the weight field so its KeyUp listener knows which rule to
			// update.
			weightText.setData(RULE,ruleForWeight);
			ruleNameLbl.setText(ruleName);
			ruleDescriptionLbl.setText(desc);
		} else {
			infoComposite.setVisible(false);
		}
	}

	/**
	 * Reuses existing label and text rows and adds or disposes rows only as needed. For example,
	 * with three rows present and two parameters, one pair is removed from the front and the other
	 * two are reused; with one row and four parameters, three new pairs are added, each with the
	 * modify listener.
	 */
	private void setParameters(List<RuleParameter> paramMap) {
		if ((paramMap == null) || (paramMap.size() == 0)) {
			// hide the group and dispose all label/text pairs
			paramGroup.setVisible(false);
			while (paramNameLabelList.size() > 0) {
				paramNameLabelList.remove(0).dispose();
				paramValueTextList.remove(0).dispose();
			}
		} else {
			paramGroup.setVisible(true);
			// display as many label/text pairs as needed
			// dispose surplus pairs
			while (paramNameLabelList.size() > paramMap.size()) {
				paramNameLabelList.remove(0).dispose();
				paramValueTextList.remove(0).dispose();
			}
			// add pairs
			while (paramNameLabelList.size() < paramMap.size()) {
				Label label = new Label(paramGroup, SWT.NONE);
				Text text = new Text(paramGroup, SWT.BORDER);
				text.addModifyListener(paramModifyListener);
				GridData data = new GridData(GridData.FILL_HORIZONTAL);
				text.setLayoutData(data);
				paramNameLabelList.add(label);
				paramValueTextList.add(text);
			}
			// iterate parameters
			int i = 0;
			for (RuleParameter p : paramMap) {
				String paramName = p.getName();
				String paramValue = p.getValue();
				String paramPattern = p.getPattern();
				Integer paramLength = p.getLength();
				Integer paramValueGreater = p.getValueGreater();
				Integer paramValueLess = p.getValueLess();
				String paramPrefix = p.getPrefix();
				String paramSuffix = p.getSuffix();

				paramNameLabelList.get(i).setText(paramName);
				// The parameter is attached before setText: setText fires the modify listener,
				// which then finds the new text equal to the stored value and does nothing.
				paramValueTextList.get(i).setData(RULE_PARAMETER, p);
				paramValueTextList.get(i).setText(paramValue);
				// Clears any red background left from a failed check on whatever parameter used
				// this row before.
				paramValueTextList.get(i).setBackground(null);

				paramValueTextList.get(i).setToolTipText("");

				// The tooltip joins one localized fragment for each constraint the parameter has:
				// pattern, length, greater-than, less-than, prefix and suffix. A parameter with
				// none keeps the empty tooltip set above.
				StringBuilder infoStringBuider = new StringBuilder();
				if (paramPattern != null && !paramPattern.isEmpty()) {
					infoStringBuider.append(Messages.getString(CodingRulesPage.class, "parameter.tooltip.patternPart", new String[] { paramPattern }));
				}
				if (paramLength != null) {
					infoStringBuider.append(Messages.getString(CodingRulesPage.class, "parameter.tooltip.lengthPart", new Object[] { paramLength }));
				}
				if (paramValueGreater != null) {
					infoStringBuider.append(Messages.getString(CodingRulesPage.class, "parameter.tooltip.greaterThanPart", new Object[] { paramValueGreater }));
				}
				if (paramValueLess != null) {
					infoStringBuider.append(Messages.getString(CodingRulesPage.class, "parameter.tooltip.lessThanPart", new Object[] { paramValueLess }));
				}
				if (paramPrefix != null && !paramPrefix.isEmpty()) {
					infoStringBuider.append(Messages.getString(CodingRulesPage.class, "parameter.tooltip.prefixPart", new Object[] { paramPrefix }));
				}
				if (paramSuffix != null && !paramSuffix.isEmpty()) {
					infoStringBuider.append(Messages.getString(CodingRulesPage.class, "parameter.tooltip.suffixPart", new Object[] { paramSuffix }));
				}

				if (!infoStringBuider.toString().isEmpty()) {
					paramValueTextList.get(i).setToolTipText(infoStringBuider.toString());
				}

				i++;
			}
		}
		// Relayout is needed because rows may have been added or disposed.
		paramGroup.layout();
	}

	/**
	 * Clears both sides of the selector before loading the new available list, so rules chosen
	 * earlier do not remain.
	 */
	private void updateLists(TreeSelectionUI<CobolRule> listUi, List<Rule> available) {
		listUi.clearUILists();
		listUi.setAvailable(available);
		wizard.set(availablePropName, available);
	}

	/**
	 * Returns true only when the page is complete and at least one rule in the wizard's "input
	 * rules" list has an input with both a key and a query; otherwise it returns false.
	 */
	@Override
	public boolean canFlipToNextPage() {
		boolean isPageComplete = isPageComplete();
		boolean hasNext = false;
		if (isPageComplete) {
			List<CobolRule> selected = (List<CobolRule>) wizard.getValue("input rules");
			for (CobolRule r : selected) {
				Map<String, RuleInput> inputs = r.getInputs();
				if (inputs != null) {
					for (RuleInput rule : inputs.values()) {
						String queryKey = rule.getKey();
						if (queryKey != null && rule.getQuery() != null) {
							return true;
						}
					}
				}
			}
		}
		if (isPageComplete && hasNext) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * The page counts as complete once the list stored under selectedPropName holds at least one
	 * element; a missing list counts as incomplete.
	 */
	@Override
	public boolean isPageComplete() {
		// page is complete if the user has selected some resources
		List sel = (List) wizard.getList(selectedPropName);
		boolean ret = false;
		if (sel != null && sel.size() >= 1) {
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}

	@Override
	public void dispose() {
		// The wizard reference is cleared before the superclass disposes the page.
		wizard = null;
		super.dispose();
	}

	public void setAvailablePropName(String propName) {
		this.availablePropName = propName;
	}

	public void setSelectedPropName(String propName) {
		this.selectedPropName = propName;
	}

}
