// Stand-in for the SWTJasperViewer class ExportAsPdfAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import java.io.File;

import com.jasperassistant.designer.viewer.IReportViewer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimplePdfReportConfiguration;

/**
 * Exports the viewer's document as PDF.
 */
public class ExportAsPdfAction extends AbstractExportAction {

	public ExportAsPdfAction(IReportViewer reportViewer) {
		super(reportViewer);
		init("Export as PDF", "Export the report as PDF", "pdf.gif");
		setFileExtensions(new String[] { "*.pdf" });
		setFilterNames(new String[] { "PDF files (*.pdf)" });
		setDefaultFileExtension("pdf");
	}

	@Override
	protected void exportWithProgress(File file, JRExportProgressMonitor monitor) throws JRException {
		JRPdfExporter exporter = new JRPdfExporter();
		exporter.setExporterInput(new SimpleExporterInput(getReportViewer().getDocument()));
		exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(file));
		SimplePdfReportConfiguration configuration = new SimplePdfReportConfiguration();
		configuration.setProgressMonitor(monitor);
		exporter.setConfiguration(configuration);
		exporter.exportReport();
	}
}
