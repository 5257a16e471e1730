package com.ez.report.application.model;

import java.io.File;

/**
 * Model of a report that lists one row per measured resource (metrics, dead code).
 */
public class TableReport extends AbstractReport {
	private static final long serialVersionUID = 1L;
	private final String title;

	public TableReport(String projectName, int identifier, String title) {
		this.projectName = projectName;
		this.identifier = identifier;
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void loadPropertiesFromFile(File f) {
	}

	@Override
	public void loadPropertiesFromFile(String filename) {
	}
}
