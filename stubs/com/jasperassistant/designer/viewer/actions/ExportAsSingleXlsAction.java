// Stand-in for the SWTJasperViewer class ExportAsSingleXlsAction (the original library is not on Maven Central).
package com.jasperassistant.designer.viewer.actions;

import java.io.File;

import com.jasperassistant.designer.viewer.IReportViewer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsReportConfiguration;

/**
 * Exports the viewer's document as an XLS workbook with all pages on one sheet.
 */
public class ExportAsSingleXlsAction extends AbstractExportAction {

	public ExportAsSingleXlsAction(IReportViewer reportViewer) {
		super(reportViewer);
		init("Export as XLS (single sheet)", "Export the report as an Excel workbook with one sheet", "xls.gif");
		setFileExtensions(new String[] { "*.xls" });
		setFilterNames(new String[] { "Excel files (*.xls)" });
		setDefaultFileExtension("xls");
	}

	@Override
	protected void exportWithProgress(File file, JRExportProgressMonitor monitor) throws JRException {
		JRXlsExporter exporter = new JRXlsExporter();
		exporter.setExporterInput(new SimpleExporterInput(getReportViewer().getDocument()));
		exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(file));
		SimpleXlsReportConfiguration configuration = new SimpleXlsReportConfiguration();
		configuration.setOnePagePerSheet(Boolean.FALSE);
		configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
		configuration.setWhitePageBackground(Boolean.TRUE);
		configuration.setDetectCellType(Boolean.TRUE);
		configuration.setProgressMonitor(monitor);
		exporter.setConfiguration(configuration);
		exporter.exportReport();
	}
}
