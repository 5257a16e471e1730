package com.ez.report.application.utils;

import com.ez.mu.utils.ExternalizeMessages;

/**
 * Base of the plug-in's message classes: texts are looked up per class through the host's ExternalizeMessages.
 */
public class ReportMessages {

	protected ReportMessages() {
	}

	public static String getString(Class<?> resourceClass, String key, Object[] messageArguments,
			ExternalizeMessages.ResourceBundleBuilder builder) {
		return ExternalizeMessages.getString(resourceClass, key, messageArguments, builder);
	}
}
