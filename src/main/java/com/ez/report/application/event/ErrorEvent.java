package com.ez.report.application.event;

import java.util.EventObject;

/**
 * Tells that the error shown by an {@link ErrorMessage} changed; {@code error} is the error now shown, empty when
 * there is none.
 */
public class ErrorEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public final String error;

	public ErrorEvent(Object source, String error) {
		super(source);
		this.error = error;
	}
}
