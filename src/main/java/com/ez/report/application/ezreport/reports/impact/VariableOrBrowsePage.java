/*
 * Wizard page where the user picks how the center variable is chosen: browse variables or start
 * from a field. Optional groups offer an impact direction (forward or backward) and a depth limit.
 * Each choice is written at once into the PrepareReportWizard key/value store under
 * STARTED_ON_FIELD, IMPACT_DIRECTION and MAX_CYCLES. The overridden setPageComplete clears
 * VARIABLE_NAME each time it runs. It also completes the page only when a start choice is made and
 * the depth and direction checks pass. getNextPage reads the stored values to pick the next page.
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.PrepareReportWizard;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>VariableOrBrowsePage</code> defines a wizard page where the user chooses 
 * how the center variable is selected: by browsing variables or by starting from a field.
 *
 * @see PrepareReportWizard
 *
 */
public class VariableOrBrowsePage extends WizardPage
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5737-B16\n© Copyright Acme Software 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	private static final Logger LOG = LoggerFactory.getLogger(VariableOrBrowsePage.class);
	/**
	 * Keys into the wizard's value store, shared with the pages and code that read these choices.
	 */
	public static final String VARIABLE_NAME = "variableName";
	public static final String IMPACT_DIRECTION = "impact direction";
	public static final String IMPACT_DIRECTION_CHANGED = "impact_direction_changed";
	/**
	 * Values stored under IMPACT_DIRECTION.
	 */
	public static final Integer FORWARD = 1;
	public static final Integer BACKWARD = 2;
	public static final String MAX_CYCLES = "max cycles";
	/**
	 * Stored as MAX_CYCLES when the depth box is unchecked or its text is not a number.
	 */
	public static final int NOLIMIT_DEPTH_VALUE = 0;
	public static final int MIN_DEPTH_VALUE = 1;
	/**
	 * Inclusive upper bound checkDepthValue accepts; the lower bound is 1.
	 */
	public static final int MAX_DEPTH_VALUE = 1000;

	/**
	 * Key for a Boolean that mirrors the field radio button; getNextPage reads it.
	 */
	private static final String STARTED_ON_FIELD = "selectionOnDBField";

	private Button fieldChoice;

	private Group directionGroup;
	private Button forward;
	private Button backward;

	private Group varChoiceGroup;
	private Button browseChoice;
	
	private boolean showDirectionChoice;
	
	/**
	 * Only the three-argument constructor can set this.
	 */
	private boolean showDepthChoice = false;
	private Group depthChoiceGroup;
	private Button depthChoice;
	private Text depthText;
	
	/**
	 * Kept so checkDepthValue can restore the normal message after showing the depth error.
	 */
	private String description;
	/**
	 * Constructor for Page. The page title and description will be set.
	 * 
	 * @param pageName the page name
	 * @param showDirectionChoice whether the impact direction choice is shown
	 */
	public VariableOrBrowsePage(String pageName, boolean showDirectionChoice)
	{
		super(pageName);

		setTitle(Messages.getString(VariableOrBrowsePage.class, "page.title"));

		if (showDirectionChoice) {
			description = Messages.getString(VariableOrBrowsePage.class, "page.desc.direction");
		} else {
			description = Messages.getString(VariableOrBrowsePage.class, "page.description");
		}
		
		setDescription(description);
		
		this.showDirectionChoice = showDirectionChoice;
	}

	/**
	 * Constructor for Page. The page title and description will be set.
	 * 
	 * @param pageName the page name
	 * @param showDirectionChoice whether the impact direction choice is shown
	 * @param showDepth whether the depth limit choice is shown
	 */
	public VariableOrBrowsePage(String pageName, boolean showDirectionChoice, boolean showDepth)
	{
		this(pageName, showDirectionChoice);
		// Must be set before createControl runs, because that method decides from it whether to
		// build the depth group.
		this.showDepthChoice = showDepth;
	}

	/**
	 * Creates the main body of the page: the start point choice group and,
	 * when enabled, the direction and depth choice groups.
	 */
	public void createControl(Composite parent)
	{
		Composite page = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 30;
		layout.marginLeft = 20;
		layout.verticalSpacing = 20;
		page.setLayout(layout);

		// Groups that are not built leave their controls null; checkDirection and checkDepthValue
		// treat null controls as valid.
		createStartPointChoiceGroup(page);
		
		if (showDirectionChoice) {
			createDirectionGroup(page);
		}
		
		if (showDepthChoice) {
			createDepthChoiceGroup(page);
		}
		
		// The page starts incomplete; this call also runs the override, so it clears
		// VARIABLE_NAME.
		setPageComplete(false);
		setControl(page);
	}

	private void createStartPointChoiceGroup(Composite page) {

		varChoiceGroup = new Group(page, SWT.NONE);
		varChoiceGroup.setText(Messages.getString(VariableOrBrowsePage.class, "var.grp.txt"));

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = false;
		varChoiceGroup.setLayout(layout);

		browseChoice = new Button(varChoiceGroup, SWT.RADIO | SWT.NONE);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 2;
		browseChoice.setLayoutData(data);
		browseChoice.setText(Messages.getString(VariableOrBrowsePage.class, "browse.btn.txt"));
		// Both radios start unselected, so the user must pick one before the page can complete.
		browseChoice.setSelection(false);

		fieldChoice = new Button(varChoiceGroup, SWT.RADIO);
		fieldChoice.setText(Messages.getString(VariableOrBrowsePage.class, "field.btn.txt"));
		fieldChoice.setSelection(false);

		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 2;
		fieldChoice.setLayoutData(data);

		// One listener serves both radios; it tells them apart by the event's widget.
		ChoiceSelection selection = new ChoiceSelection();

		browseChoice.addSelectionListener(selection);
		fieldChoice.addSelectionListener(selection);
	}

	private void createDirectionGroup(Composite page) {
		directionGroup = new Group(page, SWT.NONE);
		directionGroup.setText(Messages.getString(VariableOrBrowsePage.class, "direction.grp.txt"));

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		directionGroup.setLayout(layout);

		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		directionGroup.setLayoutData(data);
		
		DirectionAdapter adapter = new DirectionAdapter();
		
		forward = new Button(directionGroup, SWT.RADIO);
		forward.setText(Messages.getString(VariableOrBrowsePage.class, "forward.btn.txt"));
		forward.setSelection(false);
		forward.addSelectionListener(adapter);

		backward = new Button(directionGroup, SWT.RADIO);
		backward.setText(Messages.getString(VariableOrBrowsePage.class, "backward.btn.txt"));
		backward.setSelection(false);
		backward.addSelectionListener(adapter);
		
		// Neither radio is selected yet, so this first call stores BACKWARD as the initial
		// direction.
		setDirection();
	}

	private void createDepthChoiceGroup(Composite page) {
		depthChoiceGroup = new Group(page, SWT.NONE);
		depthChoiceGroup.setText(Messages.getString(VariableOrBrowsePage.class, "depth.grp.txt"));

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = false;
		depthChoiceGroup.setLayout(layout);

		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		depthChoiceGroup.setLayoutData(data);
		
		depthChoice = new Button(depthChoiceGroup, SWT.CHECK);
		depthChoice.setText(Messages.getString(VariableOrBrowsePage.class, "depth.btn.txt"));
		depthChoice.setSelection(false);
		depthChoice.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Text entry is enabled only while the box is checked.
				boolean selected = depthChoice.getSelection();
				depthText.setEnabled(selected);
				// Unchecking requests completion, and the override still checks the other choices;
				// checking with empty text gives false and shows the depth error.
				setPageComplete(!selected || checkDepthValue());
				setDepth();
			}			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});

		depthText = new Text(depthChoiceGroup, SWT.BORDER | SWT.SINGLE);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalIndent = 5;
		data.minimumWidth = 50;
		data.widthHint = 50;
		depthText.setLayoutData(data);
		depthText.setEnabled(false);
		depthText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// Completion is requested only while the box is checked; the override then re-runs
				// checkDepthValue, so a bad value still leaves the page incomplete.
				if (depthChoice.getSelection())
				{
					setPageComplete(true);
				}
				setDepth();
			}
		});

		// With the box unchecked this stores NOLIMIT_DEPTH_VALUE (0) as the initial MAX_CYCLES.
		setDepth();

	}
	
	/**
	 * Serves both direction radios.
	 */
	private class DirectionAdapter extends SelectionAdapter {

		@Override
		public void widgetSelected(SelectionEvent e) {
			// setDirection reads only forward's state, so the stored value does not depend on
			// which button fired.
			setDirection();
			setPageComplete(true);
		}
		
	}
	
	/*
	 * Refreshes the completion state of the page when it is shown.
	 */

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		// Checks run in order: direction, then depth, then a start choice; setPageComplete then
		// repeats the same checks.
		boolean complete = checkDirection() ;
		if (complete) {
			complete = checkDepthValue();
			if (complete) {
				if (!browseChoice.getSelection() && !fieldChoice.getSelection())
				{
					complete = false;
				} else {
					complete = true;
				}
			}
		}
		setPageComplete(complete);
	}

	/**
	 * Returns true when there is no depth group or the box is unchecked. When checked, the text
	 * must parse to 1..1000: "0" or "1001" give false with the normal description, and "abc" or ""
	 * give false with the range error message.
	 */
	private boolean checkDepthValue() {
		boolean complete = true;
		if (depthChoice != null) {
			if (depthChoice.getSelection())
			{
				String depth = depthText.getText();
				try
				{
					int depthInt = Integer.valueOf(depth);
					complete = depthInt > 0 && depthInt <= MAX_DEPTH_VALUE; 
					setMessage(description, WizardPage.NONE);
				}
				catch(NumberFormatException ex)
				{
					LOG.warn("wrong value for depth", ex);
					// wrong value of depth entered
					setMessage(Messages.getString(VariableOrBrowsePage.class, "wrongDepth.error.message", new String[]{String.valueOf(MIN_DEPTH_VALUE), String.valueOf(MAX_DEPTH_VALUE)}), WizardPage.ERROR);
					complete = false;
				}
			}
			else
			{
				setMessage(description, WizardPage.NONE);
			}
		}
		return complete;
	}

	private boolean checkDirection() {
		// True when no direction group was built (both null) or when either radio is selected.
		boolean ret = (forward == null && backward == null)||(forward != null && forward.getSelection() || backward != null && backward.getSelection());
		return ret;
	}
	
	private void setVariableName(String text)
	{
		((PrepareReportWizard) getWizard()).set(VARIABLE_NAME, text);
	}

	private void setDirection() {
		// BACKWARD is stored whenever forward is not selected, including when neither is; forward
		// must be non-null, which holds only when the direction group exists.
		int direction = forward.getSelection()?FORWARD:BACKWARD;
		((PrepareReportWizard) getWizard()).set(IMPACT_DIRECTION, direction);
	}

	private void setDepth() {
		// Starts at no limit. A parse failure keeps 0. A parsed number is stored as is, e.g.
		// "5000" becomes 5000; only page completion applies the range.
		int depthInt = NOLIMIT_DEPTH_VALUE;
		if (depthChoice != null) {
			if (depthChoice.getSelection())
			{
				String depth = depthText.getText();
				try
				{
					depthInt = Integer.valueOf(depth);
				}
				catch(NumberFormatException ex)
				{
					LOG.info("wrong value for depth; default ({}) is used", NOLIMIT_DEPTH_VALUE, ex);
				}
			}
		}
		((PrepareReportWizard) getWizard()).set(MAX_CYCLES, depthInt);
	}

	/**
	 * Computes the next page. If the variable name is defined returns the
	 * -browseExcludedVariables- page, otherwise if the start on a field was
	 * chosen returns the -selectDBTable- page, else the -program or include- page.
	 * 
	 * @return IWizardPage
	 */
	public IWizardPage getNextPage()
	{
		// A variable name takes priority over the start choice; setPageComplete clears it, so this
		// branch applies only if something sets it after the last completion update.
		if(((PrepareReportWizard) getWizard()).getValue(VARIABLE_NAME) != null)
		{
			return ((PrepareReportWizard) getWizard()).getPage("browseExcludedVariables");
		}

		Object startOnField = ((PrepareReportWizard) getWizard()).getValue(STARTED_ON_FIELD);

		// The stored value is a Boolean, so the cast unboxes it; a missing key means the field
		// start was never chosen.
		if (startOnField != null && (boolean) startOnField)
		{
			return ((PrepareReportWizard) getWizard()).getPage("selectDBTable");
		}
		return ((PrepareReportWizard) getWizard()).getPage("program or include");
	}

	/**
	 * Completes the page only if a start point choice is made and the depth
	 * and direction choices are valid.
	 * 
	 * @see org.eclipse.jface.wizard.WizardPage#setPageComplete(boolean)
	 */
	public void setPageComplete(boolean complete)
	{
		// Each completion update drops any previously chosen variable, so getNextPage will not
		// jump to the exclusions page from a stale choice.
		setVariableName(null);

		if (complete)
		{
			// Dereferences browseChoice and fieldChoice, so this must not run before
			// createStartPointChoiceGroup.
			complete = browseChoice.getSelection() || fieldChoice.getSelection();
		}
		
		// A null depthChoice means no depth group was built, so the depth check is skipped.
		if (complete && (depthChoice != null)) {
			complete = checkDepthValue();
		}
		
		if (complete) {
			complete = checkDirection();
		}
		super.setPageComplete(complete);
	}

	/**
	 * The body is empty, so the calls in ChoiceSelection change nothing.
	 */
	private void refreshVariableChoiseGroup(boolean enabled)
	{
	}

	/**
	 * Shared by both start-point radios.
	 */
	class ChoiceSelection extends SelectionAdapter
	{
		public void widgetSelected(SelectionEvent e)
		{
			// The flag is stored before the source check, so STARTED_ON_FIELD follows the field
			// radio for events from either button.
			Widget source = e.widget;
			((PrepareReportWizard) getWizard()).set(STARTED_ON_FIELD, fieldChoice.getSelection());

			// Both branches do the same thing; the page completes only if depth and direction are
			// valid.
			if (source.equals(browseChoice))
			{
				refreshVariableChoiseGroup(false);
				setPageComplete(checkDepthValue() && checkDirection());
			} else if (source.equals(fieldChoice))
			{
				refreshVariableChoiseGroup(false);
				setPageComplete(checkDepthValue() && checkDirection());
			}
		}
	}
}
