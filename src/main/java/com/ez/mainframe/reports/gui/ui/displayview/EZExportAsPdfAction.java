/*
 * Writes the report shown in the viewer to a PDF file through JasperReports. Settings come from
 * the viewer's document: its pages, and optional properties that set the author, the title and
 * whether hyperlinks are produced. Once the PDF is written, each path registered with
 * addExportedFile is passed along with the target file to Utils.exportFile. All errors are logged
 * instead of being thrown.
 */
package com.ez.mainframe.reports.gui.ui.displayview;

import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.displayview.EZHyperlinkProducerFactory;
import com.ez.report.application.utils.Utils;
import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.actions.ExportAsPdfAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EZExportAsPdfAction extends ExportAsPdfAction {
	private static final Logger L = LoggerFactory.getLogger(EZExportAsPdfAction.class);
	/**
	 * Filled by addExportedFile and never cleared, so each registered path is processed again on
	 * every later export made by this action.
	 */
	private List<String> exportedFiles = new ArrayList<String>();

	public EZExportAsPdfAction(IReportViewer reportViewer) {
		super(reportViewer);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void exportWithProgress(File file, JRExportProgressMonitor monitor) throws JRException {
		try {
			JRPdfExporter exporter = new JRPdfExporter();
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, getReportViewer().getDocument());
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
			exporter.setParameter(JRExporterParameter.PROGRESS_MONITOR, monitor);

			// The same local variable is reused for three document properties; a null property
			// leaves the exporter's default unchanged.
			Object pdfProp = getReportViewer().getDocument().getProperty("pdf_metadata_author");
			if (pdfProp != null) {
				exporter.setParameter(JRPdfExporterParameter.METADATA_AUTHOR, pdfProp);
			}
			
			pdfProp = getReportViewer().getDocument().getProperty("pdf_metadata_title");
			if (pdfProp != null) {
				exporter.setParameter(JRPdfExporterParameter.METADATA_TITLE, pdfProp);
			}

			// Only the presence of this property counts, not its value, so any non-null value
			// turns on the custom hyperlink producer.
			pdfProp = getReportViewer().getDocument().getProperty("pdf_hyperlink_export");
			if (pdfProp != null) {
				exporter.setParameter(JRPdfExporterParameter.HYPERLINK_PRODUCER_FACTORY, new EZHyperlinkProducerFactory());
			}
			
			exporter.exportReport();

			// Runs only after the PDF has been written. A failure on one path is logged and the
			// loop moves on to the next path.
			for (String f : exportedFiles) {
				try {
					Utils.exportFile(f, file);
				} catch (IOException e) {
					L.error("exporting " + f, e);
				}
			}
		} catch (Throwable t) {
			EZReportErrorLog.err(
					Messages.getString(EZExportAsPdfAction.class, "pdfExport.error", new String[] { file.toString() }),
					t);
			L.error("error at exporting report into pdf file: " + file, t);
		}
	}

	/**
	 * Queues a path to be handled after every later export; duplicates are kept and handled each
	 * time.
	 */
	public void addExportedFile(String file) {
		exportedFiles.add(file);
	}

}
