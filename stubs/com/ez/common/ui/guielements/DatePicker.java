// Stand-in for the host's DatePicker: a date text field (yyyy-MM-dd) with a button that opens a calendar.
package com.ez.common.ui.guielements;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DatePicker extends Composite {
	private static final String FORMAT = "yyyy-MM-dd";
	private final Text text;

	public DatePicker(Composite parent, int style) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		text = new Text(this, SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 90;
		text.setLayoutData(data);
		if ((style & SWT.DROP_DOWN) != 0) {
			Button button = new Button(this, SWT.PUSH);
			button.setText("...");
			button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					openCalendar();
				}
			});
		}
	}

	/**
	 * Listens to the changes of the date text (the events come from the text field).
	 */
	public void addModifyListener(ModifyListener listener) {
		text.addModifyListener(listener);
	}

	/**
	 * @return the date of the text field, or null when it holds no valid date
	 */
	public Date getDate() {
		String value = text.getText().trim();
		if (value.isEmpty()) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(FORMAT);
		format.setLenient(false);
		try {
			return format.parse(value);
		} catch (ParseException e) {
			return null;
		}
	}

	public void setDate(Date date) {
		text.setText(date == null ? "" : new SimpleDateFormat(FORMAT).format(date));
	}

	private void openCalendar() {
		final Shell popup = new Shell(getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		popup.setLayout(new GridLayout(1, false));
		final DateTime calendar = new DateTime(popup, SWT.CALENDAR);
		Date current = getDate();
		if (current != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(current);
			calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}
		Button ok = new Button(popup, SWT.PUSH);
		ok.setText("OK");
		ok.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		ok.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(calendar.getYear(), calendar.getMonth(), calendar.getDay());
				setDate(c.getTime());
				popup.close();
			}
		});
		popup.setDefaultButton(ok);
		popup.pack();
		popup.setLocation(toDisplay(0, getSize().y));
		popup.open();
	}
}
