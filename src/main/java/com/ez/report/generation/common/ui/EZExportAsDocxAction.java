package com.ez.report.generation.common.ui;

import com.jasperassistant.designer.viewer.IReportViewer;

import java.io.File;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;

/**
 * Exports the report of the tab to DOCX.
 */
public class EZExportAsDocxAction extends AbstractEZExportAction {

	public EZExportAsDocxAction(IReportViewer viewer) {
		super(viewer, "Export as DOCX", "docx", "Word (*.docx)");
	}

	protected void setAdditionalParameters(JRDocxExporter exporter) {
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void exportWithProgress(File file, JRExportProgressMonitor monitor) throws Exception {
		JRDocxExporter exporter = new JRDocxExporter();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, getReportViewer().getDocument());
		exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
		exporter.setParameter(JRExporterParameter.PROGRESS_MONITOR, monitor);
		setAdditionalParameters(exporter);
		exporter.exportReport();
		postExport(file);
	}
}
