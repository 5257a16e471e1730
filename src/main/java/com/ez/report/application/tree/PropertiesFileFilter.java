package com.ez.report.application.tree;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the settings files of a report (*.properties); the default settings only when asked to.
 */
public class PropertiesFileFilter implements FilenameFilter {
	public static final String DEFAULT_SETTINGS = "default.properties";
	private final boolean withDefault;

	public PropertiesFileFilter(boolean withDefault) {
		this.withDefault = withDefault;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".properties") && (withDefault || !DEFAULT_SETTINGS.equalsIgnoreCase(name));
	}
}
