package com.ez.report.application.event;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A line of a dialog that shows its pending errors (the latest one) in red and tells its listeners when that changes.
 */
public class ErrorMessage {
	private final Label label;
	private final List<String> errors = new ArrayList<String>();
	private final List<ErrorEventListener> listeners = new ArrayList<ErrorEventListener>();

	public ErrorMessage(Composite parent, int style) {
		label = new Label(parent, style);
		label.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	public void addErrorListener(ErrorEventListener listener) {
		listeners.add(listener);
	}

	/** Shows the error. */
	public void notify(String error) {
		errors.remove(error);
		errors.add(error);
		changed();
	}

	/** Stops showing the error. */
	public void remove(String error) {
		if (errors.remove(error)) {
			changed();
		}
	}

	/** @return the error shown, empty when there is none */
	public String getMessage() {
		return errors.isEmpty() ? "" : errors.get(errors.size() - 1);
	}

	private void changed() {
		if (!label.isDisposed()) {
			label.setText(getMessage());
			label.getParent().layout();
		}
		ErrorEvent event = new ErrorEvent(this, getMessage());
		for (ErrorEventListener listener : listeners) {
			listener.errorEventHappend(event);
		}
	}
}
