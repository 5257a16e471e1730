/*
 * Plugs a new DOCX exporter into the shared export flow for each run, with no settings beyond the
 * document, file and monitor the base sets.
 */
package com.ez.report.generation.common.ui;

import com.jasperassistant.designer.viewer.IReportViewer;

import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;

/**
 * Exports the report of the tab to DOCX.
 */
public class EZExportAsDocxAction extends AbstractEZExportAction<JRDocxExporter> {

	public EZExportAsDocxAction(IReportViewer viewer) {
		super(viewer, "Export as DOCX", "docx", "Word (*.docx)");
	}

	@Override
	protected JRDocxExporter createExporter() {
		return new JRDocxExporter();
	}
}
