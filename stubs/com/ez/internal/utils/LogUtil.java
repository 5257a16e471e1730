// Stand-in for the host's error reporting: the host logs and shows an error dialog; here it only logs.
package com.ez.internal.utils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil {
	private static final Logger L = LoggerFactory.getLogger(LogUtil.class);

	public static void displayErrorMessage(IStatus status, boolean showDialog) {
		if (status.getSeverity() >= IStatus.ERROR) {
			L.error("{}: {}", status.getPlugin(), status.getMessage(), status.getException());
		} else {
			L.info("{}: {}", status.getPlugin(), status.getMessage(), status.getException());
		}
	}

	public static void displayErrorMessage(Throwable error, String message, Plugin plugin, boolean showDialog) {
		L.error(message, error);
	}

	public static void displayErrorMessage(Throwable error, String message, String title, Plugin plugin, boolean showDialog) {
		L.error("{}: {}", title, message, error);
	}
}
