package com.ez.report.generation.common.ui;

import com.jasperassistant.designer.viewer.IReportViewer;

import java.io.File;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;

/**
 * Exports the report of the tab to PDF, with the author and title the executor put on the document.
 */
public class EZExportAsPdfAction extends AbstractEZExportAction {

	public EZExportAsPdfAction(IReportViewer viewer) {
		super(viewer, "Export as PDF", "pdf", "PDF (*.pdf)");
	}

	protected void setAdditionalParameters(JRPdfExporter exporter) {
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void exportWithProgress(File file, JRExportProgressMonitor monitor) throws Exception {
		JasperPrint print = getReportViewer().getDocument();
		JRPdfExporter exporter = new JRPdfExporter();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
		exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
		exporter.setParameter(JRExporterParameter.PROGRESS_MONITOR, monitor);
		if (print.getProperty("pdf_metadata_author") != null) {
			exporter.setParameter(JRPdfExporterParameter.METADATA_AUTHOR, print.getProperty("pdf_metadata_author"));
		}
		if (print.getProperty("pdf_metadata_title") != null) {
			exporter.setParameter(JRPdfExporterParameter.METADATA_TITLE, print.getProperty("pdf_metadata_title"));
		}
		setAdditionalParameters(exporter);
		exporter.exportReport();
		postExport(file);
	}
}
