package com.ez.report.application.properties;

import org.eclipse.jface.action.Action;

/**
 * Opens a report's settings dialog on one settings file of a project; OK saves the file.
 */
public class ReportSettingsAction extends Action {
	private final String fileName;
	private final String projectName;
	private final ReportSettingsDialog dialog;

	public ReportSettingsAction(String fileName, String projectName, ReportSettingsDialog dialog) {
		super(fileName);
		this.fileName = fileName;
		this.projectName = projectName;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.create();
		dialog.setDetails(projectName, fileName);
		dialog.getShell().setText(dialog.getActionText());
		dialog.open();
	}
}
