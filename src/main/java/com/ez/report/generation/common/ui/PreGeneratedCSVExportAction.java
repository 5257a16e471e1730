/*
 * Offers the CSV file registered through addCSVFile for export by copying it to the chosen target.
 * The action stays disabled until a path has been received.
 */
package com.ez.report.generation.common.ui;

import com.jasperassistant.designer.viewer.IReportViewer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import net.sf.jasperreports.engine.export.JRExportProgressMonitor;

/**
 * Exports the CSV file the builder wrote while it collected the report's data.
 */
public class PreGeneratedCSVExportAction extends AbstractExportCSVAction {
	private String csvFile;

	public PreGeneratedCSVExportAction(IReportViewer viewer) {
		super(viewer);
	}

	@Override
	public void addCSVFile(String path) {
		// A later call replaces the earlier path; enablement is recomputed at once, so the action
		// turns on as soon as a path is known.
		csvFile = path;
		setEnabled(calculateEnabled());
	}

	@Override
	protected boolean calculateEnabled() {
		return csvFile != null && super.calculateEnabled();
	}

	@Override
	protected void exportWithProgress(File file, JRExportProgressMonitor monitor) throws Exception {
		// The file is copied as it stands, replacing any existing target; the viewer's document
		// and the monitor are not used.
		Files.copy(Paths.get(csvFile), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
