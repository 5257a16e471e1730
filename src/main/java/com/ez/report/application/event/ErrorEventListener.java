package com.ez.report.application.event;

/**
 * Listens to the errors of an {@link ErrorMessage}.
 */
public interface ErrorEventListener {
	void errorEventHappend(ErrorEvent errEv);
}
