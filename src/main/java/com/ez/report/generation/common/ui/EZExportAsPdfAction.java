/*
 * Builds a PDF exporter for each run and copies two optional document properties into the PDF
 * author and title metadata before the base class sets the document, file and monitor.
 */
package com.ez.report.generation.common.ui;

import com.jasperassistant.designer.viewer.IReportViewer;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;

/**
 * Exports the report of the tab to PDF, with the author and title the executor put on the document.
 */
@SuppressWarnings("deprecation")
public class EZExportAsPdfAction extends AbstractEZExportAction<JRPdfExporter> {

	public EZExportAsPdfAction(IReportViewer viewer) {
		super(viewer, "Export as PDF", "pdf", "PDF (*.pdf)");
	}

	@Override
	protected JRPdfExporter createExporter() {
		JasperPrint print = getReportViewer().getDocument();
		JRPdfExporter exporter = new JRPdfExporter();
		// Each metadata value is set only when the document carries that property, so a missing
		// property leaves the exporter's default; the property is read once for the test and again
		// for the value.
		if (print.getProperty("pdf_metadata_author") != null) {
			exporter.setParameter(JRPdfExporterParameter.METADATA_AUTHOR, print.getProperty("pdf_metadata_author"));
		}
		if (print.getProperty("pdf_metadata_title") != null) {
			exporter.setParameter(JRPdfExporterParameter.METADATA_TITLE, print.getProperty("pdf_metadata_title"));
		}
		return exporter;
	}
}
