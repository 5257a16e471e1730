package com.ez.mainframe.reports.gui.preferences.pages;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceConstants;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the Preferences dialog.
 * By subclassing <samp>FieldEditorPreferencePage</samp>, we can use the field support built
 * into JFace that allows us to create a page that is small and knows how to save, restore and
 * apply itself.
 */
public class MainframeReportsPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	//copyright statement
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	public MainframeReportsPreferencePage()
	{
		super(FieldEditorPreferencePage.GRID);
		setDescription("");
		setPreferenceStore(PreferenceUtils.getPreferenceStore());
	}

	private Button btnAppendix = null;
	private Button btnShowInputs = null;
	private Composite parent ;
	private RadioGroupFieldEditor prjNameEditor;
	private Button customNameBtn;
	private Text customNameTxt;
	/**
	 * Creates the field editors. Field editors are abstractions of the common GUI
	 * blocks needed to manipulate various types of preferences. Each field editor
	 * knows how to save and restore itself.
	 */
	@Override
	protected void createFieldEditors()
	{
		parent = getFieldEditorParent();
		//group for appendix
		Group appGr = new Group(parent, SWT.NONE);
		appGr.setText(Messages.getString(MainframeReportsPreferencePage.class, "showAppendix.groupName"));
		GridLayout gl = new GridLayout();
		gl.marginBottom = 7;
		appGr.setLayout(gl);
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 3;
		appGr.setLayoutData(gd);
		//check box for appendix
        BooleanFieldEditor showAppendix = new BooleanFieldEditor(PreferenceConstants.P_SHOW_APPENDIX, 
				Messages.getString(MainframeReportsPreferencePage.class, "showAppendix.label"), appGr);
		btnAppendix = (Button) showAppendix.getDescriptionControl(appGr);
		btnAppendix.addSelectionListener(new SelectionListener()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				checkAppendix();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		addField(showAppendix);
		gd = new GridData();
		gd.horizontalIndent = 5;
		gd.verticalIndent = 5;
		btnAppendix.setLayoutData(gd);
		
		// add the show inputs details
		BooleanFieldEditor showInputs = new BooleanFieldEditor(PreferenceConstants.P_SHOW_INPUT_DETAILS, 
				Messages.getString(MainframeReportsPreferencePage.class, "showInputsInAppendix.label"), appGr);
		btnShowInputs = (Button) showInputs.getDescriptionControl(appGr);
		((GridData)btnShowInputs.getLayoutData()).horizontalAlignment = SWT.BEGINNING;
		((GridData)btnShowInputs.getLayoutData()).horizontalIndent = 20;
		addField(showInputs);
		//project name
		String[][] labelAndValues = {
				{Messages.getString(MainframeReportsPreferencePage.class, "currentProject.button.label"),
					PreferenceConstants.CURRENT_PROJECT_NAME_VALUE},
				{Messages.getString(MainframeReportsPreferencePage.class, "customName.button.label"),
					PreferenceConstants.CUSTOM_PROJECT_NAME_VALUE} };
		prjNameEditor = new RadioGroupFieldEditor(PreferenceConstants.P_USE_CURRENT_PROJECT_NAME,
				Messages.getString(MainframeReportsPreferencePage.class, "projectName.group.label"), 2, labelAndValues, parent ,true);
		addField(prjNameEditor);
		Composite radioBoxControl =  prjNameEditor.getRadioBoxControl(parent);
		StringFieldEditor projectName = new StringFieldEditor(PreferenceConstants.P_PROJECT_NAME, "", radioBoxControl);
		addField(projectName);
		customNameTxt	 = projectName.getTextControl(radioBoxControl);
		new Label(radioBoxControl, SWT.NONE); //empty filler label to complete the radio box grid
	}
	
	/**
	 * If the value of the field is changing, make sure we display an error message
	 * if the values are not correct
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		super.propertyChange(event);
		//make sure we are responding to the right property.
		if(event.getProperty().equals(FieldEditor.VALUE) && event.getSource().equals(prjNameEditor))
		{
			//assume that page is valid if "currentProject" is selected
			boolean valid = true;
			//if custom project name is selected
			if(customNameBtn.getSelection())
			{
				//get custom name
				String customName = customNameTxt.getText();
				//valid if it is not null and is not empty
				valid = customName != null && !customName.isEmpty();
			}
			if (valid)
			{
				setErrorMessage(null);
			}
			else
			{
				setErrorMessage(Messages.getString(MainframeReportsPreferencePage.class, "error.message"));
			}
		}
	}
	
	/**
	 * Method declared on IWorkbenchPreferencePage
	 */
	public void init(IWorkbench workbench)
	{
		
	}
	
	/**
	 * Lays out the radio group so the custom name text sits on the same row as its radio button.
	 */
	@Override
	protected void adjustGridLayout()
	{
	  super.adjustGridLayout();
	  ((GridLayout)parent.getLayout()).verticalSpacing = 10;
	  Composite radioBoxControl =  prjNameEditor.getRadioBoxControl(parent);
	  ((GridLayout)radioBoxControl.getLayout()).numColumns = 4;
	  ((GridLayout)radioBoxControl.getLayout()).horizontalSpacing = 0;
	  ((GridLayout)radioBoxControl.getLayout()).marginBottom = 5;
	  GridData data = new GridData();
	  data.horizontalAlignment = SWT.FILL;
	  data.grabExcessHorizontalSpace = true;
	  data.horizontalSpan = 3;
	  radioBoxControl.setLayoutData(data);
	  Control[] ctrls =  radioBoxControl.getChildren();
	  data = new GridData();
	  data.horizontalSpan = 4;
	  data.horizontalAlignment = SWT.FILL;
	  data.horizontalIndent = 5;
	  data.verticalIndent = 5;
	  data.grabExcessHorizontalSpace = true;
	  ctrls[0].setLayoutData(data); // button current project name
	  
	  data = new GridData();
	  data.horizontalAlignment = SWT.BEGINNING;
	  data.grabExcessHorizontalSpace = false;
	  data.horizontalIndent = 5;
	  ctrls[1].setLayoutData(data); //button custom project name
	  customNameBtn = (Button)ctrls[1];
	  data = new GridData();
	  data.horizontalAlignment = SWT.BEGINNING;
	  data.minimumWidth = 1;
	  data.widthHint = 5;
	  ctrls[2].setLayoutData(data); // empty label
	  data = new GridData();
	  data.horizontalAlignment = SWT.FILL;
	  data.grabExcessHorizontalSpace = true;
	  data.minimumWidth = 50;
	  data.widthHint = 70;
	  ctrls[3].setLayoutData(data); //custom name text box
	  data = new GridData();
	  data.horizontalAlignment = SWT.FILL;
	  data.grabExcessHorizontalSpace = true;
	  ctrls[4].setLayoutData(data); //empty filler label
	}
	
	//enable/disable inputs controls depending on Appendix state
	private void checkAppendix()
	{
		boolean showAppendix = btnAppendix.getSelection();
		btnShowInputs.setEnabled(showAppendix);
		if( ! showAppendix)
			btnShowInputs.setSelection(false);
	}
	
	@Override
	protected void performDefaults()
	{
		super.performDefaults();
		checkAppendix();
	}
	
	@Override
	protected void initialize()
	{
		super.initialize();
		checkAppendix();
	}
}
