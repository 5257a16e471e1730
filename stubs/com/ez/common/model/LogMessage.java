// Stand-in for the host's log message: a text with its severity, plug-in and cause.
package com.ez.common.model;

public class LogMessage {
	private final String message;
	private final int severity;
	private final String pluginID;
	private final Throwable throwable;

	public LogMessage(String message, int severity, String pluginID, Throwable throwable) {
		this.message = message;
		this.severity = severity;
		this.pluginID = pluginID;
		this.throwable = throwable;
	}

	public String getMessage() {
		return message;
	}

	public int getSeverity() {
		return severity;
	}

	public String getPluginID() {
		return pluginID;
	}

	public Throwable getThrowable() {
		return throwable;
	}
}
