package com.ez.report.generation.common.ui;

import com.jasperassistant.designer.viewer.IReportViewer;

import java.io.File;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;
import net.sf.jasperreports.engine.export.JRRtfExporter;

/**
 * Exports the report of the tab to RTF.
 */
public class ExportAsRtfAction extends AbstractEZExportAction {

	public ExportAsRtfAction(IReportViewer viewer) {
		super(viewer, "Export as RTF", "rtf", "RTF (*.rtf)");
	}

	protected void setAdditionalParameters(JRRtfExporter exporter) {
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void exportWithProgress(File file, JRExportProgressMonitor monitor) throws Exception {
		JRRtfExporter exporter = new JRRtfExporter();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, getReportViewer().getDocument());
		exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
		exporter.setParameter(JRExporterParameter.PROGRESS_MONITOR, monitor);
		setAdditionalParameters(exporter);
		exporter.exportReport();
		postExport(file);
	}
}
