/*
 * Extends the program-selection wizard page with an optional button that lists the rules applying
 * to the current inputs, and lets the page count as complete when there are no inputs. setRules
 * must be called before createContent builds the controls, because the button is added only when
 * rules is non-null at that moment. The same array is loaded into ShowInfoDialog's list when the
 * button is released. After the base class fills the page, fillUIWithProgress refreshes the wizard
 * buttons, so the result of isPageComplete is shown; that check may store an empty selection in
 * the wizard.
 */
package com.ez.report.application.ezreport.reports.codingrules.ui;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectProgramsPage;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Input selection page that can show the rules which apply to the current inputs.
 *
 */
public class SelectCSInputPage<T extends Listable> extends SelectProgramsPage<Listable> {
	
	public static final String COPYRIGHT = "\n\n"
			+ "Licensed Materials - Property of Example Vendor" + "\n" + "5737-B16" + "\n"
			+ "\u00a9 Copyright Example Vendor 2003, 2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor." + "\n\n";
	private static final Logger LOGGER = LoggerFactory.getLogger(SelectCSInputPage.class);
	private static final String dialogTitle = Messages.getString(SelectCSInputPage.class, "dialog.title");
	private static final String btnLbl = Messages.getString(SelectCSInputPage.class, "button.lbl");
	private static final String withoutInputsDesc = Messages.getString(SelectCSInputPage.class, "without.inputs");
	/**
	 * Lines listed in the info dialog; while null, createContent adds no button.
	 */
	private String[] rules = null;

	/**
	 * See
	 * {@link SelectAbstractProgramsPage#SelectAbstractProgramsPage(String, boolean)}
	 * 
	 * 
	 * @param pageName
	 * @param useFilters
	 */
	public SelectCSInputPage(final String pageName, final boolean useFilters) {
		super(pageName, useFilters);
		// Uses the localized without.inputs text as the description for the case where the page
		// has no resources.
		pageDescriptionWhenNoResources = withoutInputsDesc;
	}

	/*
	 * @see com.ez.report.application.ui.wizard.SelectProgramsPage#createContent(org.eclipse.
	 * swt.widgets.Composite)
	 */
	@Override
	protected void createContent(final Composite composite) {
		super.createContent(composite);

		if (rules != null) {
			// A separate composite holds the button so it can sit at the top right of the page's
			// grid with its own right margin.
			final Composite fakeParent = new Composite(composite, composite.getStyle());
			GridData data = new GridData();
			data.grabExcessHorizontalSpace = true;
			data.horizontalAlignment = SWT.RIGHT;
			data.verticalAlignment = SWT.TOP;
			fakeParent.setLayoutData(data);
			GridLayout gridLayout = new GridLayout();
			gridLayout.horizontalSpacing = 100;
			gridLayout.marginRight = 5;
			fakeParent.setLayout(gridLayout);

			final Button infoBtn = new Button(fakeParent, SWT.PUSH);
			// The dialog opens on release of a mouse button over the button, since a mouse
			// listener is used instead of a selection listener.
			infoBtn.addMouseListener(new InfoListener());
			infoBtn.setText(btnLbl);
		} else {
			LOGGER.warn("no rules for current inputs");
		}
	}

	/**
	 * @param rules the rules to set
	 */
	public void setRules(String[] rules) {
		this.rules = rules;
	}

	/**
	 * See {@link SelectProgramsPage#fillUIWithProgress()}; afterwards the
	 * wizard buttons are updated.
	 */
	@Override
	public void fillUIWithProgress() {
		super.fillUIWithProgress();

		// syncExec runs updateButtons on the UI thread and blocks the caller until it finishes;
		// the container then reads page completion again.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				SelectCSInputPage.this.getWizard().getContainer().updateButtons();
			}
		});

	}

	/**
	 * 
	 * @see com.ez.report.application.ui.wizard.SelectAbstractProgramsPage#acceptNoRes()
	 */
	@Override
	protected boolean acceptNoRes() {
		return true;
	}

	/*
	 * The page is also complete when no inputs are available.
	 */
	@Override
	public boolean isPageComplete() {
		boolean ispagecomplete = super.isPageComplete();
		// Fallback used only when the base check fails. If the wizard's available list exists and
		// is empty, that list is stored as the selection and the page completes. A null list
		// leaves the page incomplete.
		if (!ispagecomplete) {
			// Stores the page's wizard in the inherited wizard field before its properties are
			// read.
			wizard = (PrepareReportWizard) getWizard();
			List available = wizard.getList(availablePropName);
			LOGGER.debug("{}", available);
			if (available != null && available.isEmpty()) {
				wizard.set(selectedPropName, available);
				ispagecomplete = true;
			}
		}

		return ispagecomplete;
	}

	/**
	 * 
	 * MouseAdapter
	 * 
	 *
	 */
	class InfoListener extends MouseAdapter {

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.events.MouseAdapter#mouseUp(org.eclipse.swt.events.
		 * MouseEvent)
		 */
		@Override
		public void mouseUp(MouseEvent e) {
			// Mouse events arrive on the UI thread, so Display.getCurrent() returns that thread's
			// display here.
			ShowInfoDialog dialog = new ShowInfoDialog(Display.getCurrent().getActiveShell());
			dialog.open();
		}

	}

	/**
	 * 
	 * ShowInfoDialog A dialog to display rules for the current inputs.
	 * 
	 *
	 */
	class ShowInfoDialog extends Dialog {

		/**
		 * See {@link Dialog#Dialog( Shell )}
		 * 
		 * @param parent
		 */
		public ShowInfoDialog(Shell parent) {
			super(parent);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.
		 * Composite)
		 */
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);

			// The fully qualified name distinguishes the SWT list widget from the java.util.List
			// imported above.
			org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(composite,
					SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			data.grabExcessVerticalSpace = true;
			data.verticalAlignment = SWT.FILL;
			data.minimumHeight = 60;
			data.heightHint = 100;
			// Width is 300 horizontal dialog units converted to pixels for the dialog font; height
			// starts at 100 pixels, may shrink to 60, and grows with the dialog.
			data.widthHint = convertHorizontalDLUsToPixels(300);
			list.setLayoutData(data);

			// rules must be non-null here; the dialog can only be reached through the button,
			// which exists only when rules was non-null in createContent.
			list.setItems(rules);
			list.deselectAll();

			// Every selection and mouse event clears the selection, so the list acts as a
			// read-only display.
			list.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					org.eclipse.swt.widgets.List clickedList = (org.eclipse.swt.widgets.List) event.widget;
					clickedList.deselectAll();
				}
			});

			list.addMouseListener(new MouseListener() {

				@Override
				public void mouseDoubleClick(MouseEvent e) {
					org.eclipse.swt.widgets.List clickedList = (org.eclipse.swt.widgets.List) e.widget;
					clickedList.deselectAll();
				}

				@Override
				public void mouseDown(MouseEvent e) {
					org.eclipse.swt.widgets.List clickedList = (org.eclipse.swt.widgets.List) e.widget;
					clickedList.deselectAll();
				}

				@Override
				public void mouseUp(MouseEvent e) {
					org.eclipse.swt.widgets.List clickedList = (org.eclipse.swt.widgets.List) e.widget;
					clickedList.deselectAll();
				}

			});

			return composite;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt
		 * .widgets.Composite)
		 */
		protected void createButtonsForButtonBar(Composite parent) {
			// A single OK button, which is the default, replaces the usual OK and Cancel pair.
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
		 */
		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(dialogTitle);
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.window.Window#isResizable()
		 */
		@Override
		protected boolean isResizable() {
			return true;
		}
		
	}
	
	

}
