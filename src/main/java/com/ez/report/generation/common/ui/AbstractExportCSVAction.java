package com.ez.report.generation.common.ui;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;

/**
 * Export of the report's rows as CSV.
 */
public abstract class AbstractExportCSVAction extends AbstractExportAction {

	public AbstractExportCSVAction(IReportViewer viewer) {
		super(viewer);
		setText("Export as CSV");
		setToolTipText("Export as CSV");
		setFileExtensions(new String[] { "*.csv" });
		setFilterNames(new String[] { "CSV (*.csv)" });
		setDefaultFileExtension("csv");
	}

	/**
	 * Receives the CSV files the builder wrote beside the report.
	 */
	public abstract void addCSVFile(String path);
}
