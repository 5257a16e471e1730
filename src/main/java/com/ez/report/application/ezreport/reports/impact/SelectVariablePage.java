/*
 * Wizard page listing variables that can preselect every item passing the base selection check and
 * may allow several selections. Setting the selectionOnDBField and selectedFieldID wizard values
 * switches it into the database-field flow. In that flow the list is built once and reused until
 * forceFillPage or the impact_direction_changed flag clears the filled flag. indexes carries the
 * preselected positions from init to fillPage, which reselects them after each fill. Going back
 * clears PROGRAM_FOR_VAR_LAYOUT, and a multi-select list is created unless selectMultipleInputs is
 * explicitly false.
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectVariablePage extends SelectSingleFromListPage {
    public static final String COPYRIGHT = 
	   	"\n\nLicensed Materials - Property of Northwind Labs\n"+
	   	"5737-B16\n"+
	   	"© Copyright Northwind Labs 2003, 2019.\n"+
	   	"US Government Users Restricted Rights - Use, duplication or disclosure\n"+
	   	"restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";	

	private static final Logger L = LoggerFactory.getLogger(SelectVariablePage.class);
	/**
	 * Stops the list being rebuilt in the database-field flow; cleared by forceFillPage or a
	 * direction change.
	 */
	boolean filled = false;
	/**
	 * Positions preselected by init; null when nothing was preselected or the page is outside the
	 * database-field flow.
	 */
	List<Integer> indexes = null;
	public SelectVariablePage(String pageName ) {
		super(pageName);
	}
	@Override
	protected void fillPage() {
		Object field = ((PrepareReportWizard) getWizard()).getValue("selectionOnDBField");
		// Outside the database-field flow the list is refilled on every call.
		if( field != null && ((Boolean) field).booleanValue() == true) {
			field = ((PrepareReportWizard) getWizard()).getValue("selectedFieldID");
			if (field != null) {
				// Force fillPage if in DB-Fields wizard (second) page, user changed direction
				Object forceFil = ((PrepareReportWizard) getWizard()).getValue("impact_direction_changed");
				// The flag is read through toString, so either a Boolean true or the string true
				// forces a refill.
				if (forceFil != null && Boolean.valueOf(forceFil.toString())){
					filled  = false;
				}
				if (!filled) {
					super.fillPage();
					filled = true;
				}				
			}
			
		} else {
			super.fillPage();
		}
		// Reapplies the positions recorded by init to the list control after every fill, including
		// fills that were skipped.
		if (this.indexes != null) {
			for (Integer idx : this.indexes) {
				int index = (int)(idx);
				this.listControl.select(index);
			}
		}
	}

	/**
	 * Called by SelectDBFieldPage when a field is chosen, so the list is rebuilt even if it was
	 * filled before.
	 */
	public void forceFillPage() {
		filled = false;
		fillPage();
	}
	@Override
	protected void init() {
		// The header names the program when one is stored under PROGRAM_FOR_VAR_LAYOUT; otherwise
		// it is cleared.
		String prg = (String)((PrepareReportWizard) getWizard()).getValue("PROGRAM_FOR_VAR_LAYOUT"); 
		if( prg != null) {
			setHeaderInfo(Messages.getString(ImpactReportWizard.class, "info.prg.txt", new String[] {prg}));
		} else {
			setHeaderInfo(null);
		}
		super.init();
		// Cleared so positions from an earlier init are not reapplied unless they are recomputed
		// below.
		indexes = null;
		Object field = ((PrepareReportWizard) getWizard()).getValue("selectionOnDBField");
		if( field != null && ((Boolean) field).booleanValue() == true) {
			field = ((PrepareReportWizard)  getWizard()).getValue("selectedFieldID");
			if( field != null) {
				if( items != null && items.size() > 0) {
					List<ListItem> sel= new ArrayList<ListItem>();
					
					this.indexes = new ArrayList<Integer>();
			 		// Every item for which checkSelectionOK returns null is preselected; with
			 		// three items where only the second is rejected, indexes becomes [0, 2] and
			 		// both of those items are stored under the selection key.
			 		for(int i = 0; i <  items.size(); i++) {
			 			String message = checkSelectionOK(i);
						if (message == null) {
				 			ListItem selItem= (ListItem) this.items.get(i);
				 			sel.add(selItem);	
				 			this.indexes.add(i);
						}
			 		}
					if (!sel.isEmpty()) {
						((PrepareReportWizard)  getWizard()).set(this.selectionKey, sel);
						setPageComplete(true);					
					} else {
						((PrepareReportWizard)  getWizard()).set(this.selectionKey, null);
						setPageComplete(false);
					}
				} else {
					((PrepareReportWizard)  getWizard()).set(this.selectionKey, null);
					setPageComplete(false);
				}
			}
			// Buttons refresh in the database-field flow even when no field id is set; in that
			// case the selection and completion state are left as super.init set them.
			getContainer().updateButtons();
		} else {
			((PrepareReportWizard)  getWizard()).set(this.selectionKey, null);
			setPageComplete(false);
		}
	}
	
	@Override
	public IWizardPage getPreviousPage() {
	   ((PrepareReportWizard) getWizard()).set("PROGRAM_FOR_VAR_LAYOUT", null);
	   return super.getPreviousPage();
	}
	
	/**
	 * @see {@link SelectSingleFromListPage#selectValue(int)}
	 * Supports selecting multiple items.
	 */
	protected void selectValue(int []indexes) {
		// Rejected indices are deselected with a warning, and accepted items are stored only if
		// their object is non-null. The page stays incomplete when nothing is selected or no
		// accepted item has an object, and then the previously stored selection is left as it was.
		boolean pageComplete = true;
		if (indexes.length > 0) {
			List<ListItem> sel= new ArrayList<ListItem>();
	 		for(int index : indexes) {
	 			ListItem selItem = (ListItem) this.items.get(index);
	 			String message = checkSelectionOK(index);
				if (message != null) {
					this.listControl.deselect(index);
					this.setMessage(message, IMessageProvider.WARNING);
					L.warn("{} was not selected; selectionVerified failed", selItem.getListText()); //$NON-NLS-1$
				} else {
					if (selItem.getObject()!=null) {
						sel.add(selItem);
					}
					L.debug("selected: {}", selItem.getListText()); //$NON-NLS-1$
				}
			}
			if (!sel.isEmpty()) {
				((PrepareReportWizard)  getWizard()).set(this.selectionKey, sel);
				this.setMessage(null);
			} else {
				pageComplete = false;
			}
		} else {
			pageComplete = false;
		}
		this.setPageComplete(pageComplete);
	}

	@Override
	protected void createListOfInputs(Composite page) {
		// A missing selectMultipleInputs value counts as multi-select; only an explicit false
		// falls back to the superclass's single-select list.
		boolean hasmultipleSel = (((PrepareReportWizard)  getWizard()).getValue("selectMultipleInputs") == null) 
		|| ((Boolean) ((PrepareReportWizard)  getWizard()).getValue("selectMultipleInputs")).booleanValue() == true ;
		if (hasmultipleSel) {
			
			listControl = new org.eclipse.swt.widgets.List(page, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);  
			listControl.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					int indexes[] = listControl.getSelectionIndices();
					selectValue(indexes);
				}
			});		
		} else {
			super.createListOfInputs(page);
		}
	}
}
