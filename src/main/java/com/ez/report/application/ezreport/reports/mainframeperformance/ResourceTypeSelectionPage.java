/*
 * Builds a wizard page where the user ticks any of three resource kinds, all ticked at first, and
 * may pick a start and an end date. Each date edit stores the picked date in the shared wizard
 * under START_DATE or END_DATE. Once both dates are stored, it recomputes the good flag, which is
 * true only when the start comes strictly before the end. isPageComplete combines that flag with
 * the rule that at least one box is ticked. It then writes the three box states into the wizard
 * under job_resource, prg_resource and cics_resource, where ResourcesPage reads them.
 */
package com.ez.report.application.ezreport.reports.mainframeperformance;

import com.ez.common.ui.guielements.DatePicker;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.wizard.AbstractWizardPage;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 	Select the resource types and a date period for the report.
 * 
 */
public class ResourceTypeSelectionPage extends AbstractWizardPage {

	/**
	 * The class copyright info.
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of ExampleSoft\n5737-B16\n\u00a9 Copyright ExampleSoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with ExampleSoft.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ResourceTypeSelectionPage.class);

	/**
	 * Wizard keys for the chosen dates; a null value under a key means that date is not set.
	 */
	public static final String START_DATE = "start date"; //$NON-NLS-1$
	public static final String END_DATE = "end date"; //$NON-NLS-1$

	private static final int DIALOG_MIN_HEIGHT = 450;
	private static final int DIALOG_MIN_WIDTH = 600;

	/**
	 * Result of the last verifyDates run. isPageComplete reads it only when both dates are stored,
	 * so a stale value left after clearing one date is ignored until both are set again and it is
	 * recomputed.
	 */
	private boolean good;

    private DatePicker startDate;
    private DatePicker endDate;
    private Button jobTypeBtn;
    private Button prgsTypeBtn;
    private Button cicsTypeBtn;
    
	protected ResourceTypeSelectionPage(String pageName) {
		super(pageName);

		setTitle(Messages.getString(ResourceTypeSelectionPage.class, "resTypePage.title")); //$NON-NLS-1$
		setDescription(Messages.getString(ResourceTypeSelectionPage.class, "resTypePage.description")); //$NON-NLS-1$
	}

	/**
	 * Lays out the resource-type group and then a four-column date group (label, picker, label,
	 * picker), each group preceded by an empty label. All three checkboxes share one listener that
	 * re-evaluates completion on every toggle.
	 */
	protected void createContent(Composite composite) {
		new Label(composite, SWT.NONE);
		
		Group resGroup = new Group(composite, SWT.NONE);
		resGroup.setText(Messages.getString(ResourceTypeSelectionPage.class, "res.group.text")); //$NON-NLS-1$
		resGroup.setLayout(new GridLayout());
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		resGroup.setLayoutData(data);
		
		SelectionAdapter selListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isPageComplete());
			}
		};
		
		jobTypeBtn = new Button(resGroup, SWT.CHECK);
		jobTypeBtn.setText(Messages.getString(ResourceTypeSelectionPage.class, "jobs.btn.label")); //$NON-NLS-1$
		jobTypeBtn.setSelection(true);
		jobTypeBtn.addSelectionListener(selListener);
		
		prgsTypeBtn = new Button(resGroup, SWT.CHECK);
		prgsTypeBtn.setText(Messages.getString(ResourceTypeSelectionPage.class, "prgs.btn.label")); //$NON-NLS-1$
		prgsTypeBtn.setSelection(true);
		prgsTypeBtn.addSelectionListener(selListener);
		
		cicsTypeBtn = new Button(resGroup, SWT.CHECK);
		cicsTypeBtn.setText(Messages.getString(ResourceTypeSelectionPage.class, "cics.btn.label")); //$NON-NLS-1$
		cicsTypeBtn.setSelection(true);
		cicsTypeBtn.addSelectionListener(selListener);
        
        new Label(composite, SWT.NONE);
        
        Group dateGroup = new Group(composite, SWT.NONE);
        dateGroup.setText(Messages.getString(ResourceTypeSelectionPage.class, "date.group.text")); //$NON-NLS-1$
        GridLayout gl = new GridLayout();
        gl.numColumns = 4;
        dateGroup.setLayout(gl);

        dateGroup.setLayoutData (new GridData (GridData.HORIZONTAL_ALIGN_FILL));
        
        Label lbl = new Label(dateGroup, SWT.NONE);
        lbl.setText(Messages.getString(ResourceTypeSelectionPage.class, "from.label")); //$NON-NLS-1$
        startDate = new DatePicker(dateGroup, SWT.BORDER | SWT.DROP_DOWN);
        // Each picker gets its own adapter instance so modifyText can tell by identity which date
        // changed.
        startDate.addModifyListener(new CalendarFocusAdapter(startDate));
        
        Label lblTo = new Label(dateGroup, SWT.NONE);
        lblTo.setText(Messages.getString(ResourceTypeSelectionPage.class, "to.label")); //$NON-NLS-1$
        endDate = new DatePicker(dateGroup, SWT.BORDER | SWT.DROP_DOWN);
        endDate.addModifyListener(new CalendarFocusAdapter(endDate));
        
        getShell().layout();
	}

	/**
	 * Must run only after createContent, because it reads the checkboxes. With none or only one
	 * date stored, the date check passes and the message is cleared. With both stored it passes
	 * only when good is true; otherwise the error posted by the adapter stays visible. Example:
	 * identical start and end make good false, so the page stays incomplete even with every box
	 * ticked.
	 */
	@Override
	public boolean isPageComplete() {
		boolean ret = false;

		if (wizard.getValue(START_DATE) != null && wizard.getValue(END_DATE) != null) {
			if (good) {
				setMessage(null);
				ret = true;
			}
		} else {
			ret = true;
			setMessage(null);
		}
		
		// The wizard flags are written only on the complete path, so the next page sees the last
		// complete selection.
		if((jobTypeBtn.getSelection() || prgsTypeBtn.getSelection() || cicsTypeBtn.getSelection()) && ret) {
			ret = true;
			wizard.set("job_resource", jobTypeBtn.getSelection());
			wizard.set("prg_resource", prgsTypeBtn.getSelection());
			wizard.set("cics_resource", cicsTypeBtn.getSelection());
		} else
			ret = false;

		return ret;
	}
	
    class CalendarFocusAdapter implements ModifyListener {
        DatePicker dt = null;

        public CalendarFocusAdapter(DatePicker date) {
            this.dt = date;
        }

		@Override
		public void modifyText(ModifyEvent e) {
            boolean refresh = false;
			
			// The source text serves only the debug log; the date itself comes from the picker.
			String txt = ((Text) e.getSource()).getText();
			L.debug("new date: {}", txt);

			if (dt == startDate) {
				Date d = startDate.getDate();
				if (d != null) {
					Calendar c = Calendar.getInstance();
					c.setTime(d);

					// verifyDates reads both pickers directly, so it sees the new start even
					// though START_DATE is written only afterwards.
					if (wizard.getValue(END_DATE) != null) {
						good = verifyDates();
						if (!good) {
							setMessage(Messages.getString(ResourceTypeSelectionPage.class, "wrongDates.error.message"), //$NON-NLS-1$
									DialogPage.ERROR);
						}

						// Calendar.getTime returns a new Date, so the wizard holds its own
						// instance.
						wizard.set(START_DATE, c.getTime());
					} else {
						// there's one date missing
						// just memorize the value
						wizard.set(START_DATE, c.getTime());
					}
				} else {
					// With no date from the picker the key is cleared, which makes the date check
					// pass again.
					wizard.set(START_DATE, null);
				}
				refresh = true;

			} else if (dt == endDate) {
				Date d = endDate.getDate();
				if (d != null) {
					Calendar c = Calendar.getInstance();
					c.setTime(d);

					if (wizard.getValue(START_DATE) != null) {
						good = verifyDates();
						if (!good) {
							setMessage(Messages.getString(ResourceTypeSelectionPage.class, "wrongDates.error.message"), //$NON-NLS-1$
									DialogPage.ERROR);
						}
						wizard.set(END_DATE, c.getTime());
					} else {
						wizard.set(END_DATE, c.getTime());
					}
				} else {
					wizard.set(END_DATE, null);
				}
				refresh = true;
			}

			if (refresh) {
				setPageComplete(isPageComplete());
			}
		}

    }
    
    /**
     * Returns true only when both pickers hold a date and the start is strictly earlier; a missing
     * date or equal values give false.
     */
    private boolean verifyDates() {
        boolean ret = false;

        Date start = this.startDate.getDate();
        Date end = this.endDate.getDate();

        if (start != null && end != null) {
            Calendar startC = Calendar.getInstance();
            startC.setTime(start);

            Calendar endC = Calendar.getInstance();
            endC.setTime(end);

            L.debug("start: {}", startC.getTimeInMillis());
            L.debug("end: {}", endC.getTimeInMillis());

            if (startC.before(endC)) {
                ret = true;
            }
        }

        return ret;
    }
}
