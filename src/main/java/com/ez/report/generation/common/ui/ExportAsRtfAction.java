/*
 * Plugs a new RTF exporter into the shared export flow for each run, with only the document, file
 * and monitor the base sets.
 */
package com.ez.report.generation.common.ui;

import com.jasperassistant.designer.viewer.IReportViewer;

import net.sf.jasperreports.engine.export.JRRtfExporter;

/**
 * Exports the report of the tab to RTF.
 */
public class ExportAsRtfAction extends AbstractEZExportAction<JRRtfExporter> {

	public ExportAsRtfAction(IReportViewer viewer) {
		super(viewer, "Export as RTF", "rtf", "RTF (*.rtf)");
	}

	@Override
	protected JRRtfExporter createExporter() {
		return new JRRtfExporter();
	}
}
