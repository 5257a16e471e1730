package com.ez.mainframe.reports.gui.wizard;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.reports.gui.internal.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Extension of GenericSelectInputPage for Program/Program copybooks reports.
 * 
 * 
 */
public class ReportInputPage<T extends Listable> extends GenericSelectInputPage4Report<Listable> {

	/** Copyright. */
	public static final String	COPYRIGHT			= "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	protected boolean					showOperators = true;
	/** The text of the combined button */
	protected String					btnLabel = Messages.getString(ReportInputPage.class, "showOperatorsInAppendix.lbl");

	
	/**
	 * The additional button.
	 */
	private Button 				btn;
	String propertyKey = "showOperators";

	/**
	 * Constructor. Highly similar to the one from <code>GenericSelectInputPage</code>.
	 * 
	 * @param pageName
	 * @param useFilters
	 * @param generateSummary
	 */
	public ReportInputPage(String pageName, boolean useFilters, boolean generateSummary) {
		this(pageName, useFilters, generateSummary, null, null);
	}
	
	/**
	 * Constructor.
	 * Additionally allows to specify the key that is used for storing the "Show operators" property,
	 * and the label for the button that manages this property.
	 * 
	 * @param pageName
	 * @param useFilters
	 * @param generateSummary
	 * @param propertyKey
	 * @param buttonLabel
	 */
	public ReportInputPage(String pageName, boolean useFilters, boolean generateSummary, String propertyKey, String buttonLabel) {
		super(pageName, useFilters, generateSummary);
		showOperators = showInputsOption;
		
		if(propertyKey != null && !propertyKey.isEmpty()){
			this.propertyKey = propertyKey;
		}
		if(buttonLabel != null && !buttonLabel.isEmpty()){
			btnLabel = buttonLabel;
		}
	}

	
	/**
	 * @param optGroup
	 */
	@Override
	protected void addShowAppendixOptions(Composite optGroup) {
		super.addShowAppendixOptions(optGroup);
		if (showOperators == true) {
			 btn = new Button(optGroup, SWT.CHECK);
			btn.setText(btnLabel);
			btn.setSelection(optionValue);
			//the state is managed by the "Show appendix"
			btn.setEnabled(btnAppendix.getSelection());
			wizard.set(propertyKey, optionValue);
			
			btn.addSelectionListener(new SelectionListener(){
				@Override
				public void widgetDefaultSelected(SelectionEvent event) {
				}
	
				@Override
				public void widgetSelected(SelectionEvent event) {
					boolean selected = btn.getSelection();
					wizard.set(propertyKey, selected);
				}
			});

			GridData data = new GridData();
			data.horizontalAlignment = GridData.BEGINNING;
			data.horizontalIndent = 20;
			data.verticalAlignment = GridData.END;
			btn.setLayoutData(data);
		}
	}

	@Override
	protected void checkOnlySummary() {
		super.checkOnlySummary();
	}

	@Override
	protected void checkAppendix() {
		super.checkAppendix();
		boolean showAppendix = btnAppendix.getSelection();
		if(btn != null){
			btn.setEnabled(showAppendix);
			if(!showAppendix){
				btn.setSelection(showAppendix);
				wizard.set(propertyKey, showAppendix);
			}
		}
		if(btnShowInputs != null){
			btnShowInputs.setEnabled(showAppendix);
			if(!showAppendix){
				btnShowInputs.setSelection(showAppendix);
				checkShowInputs();
			}
		}
	}	
}
