/*
 * Writes the viewer's report to an RTF file through JasperReports. The constructor sets up the
 * label, tooltip, icon and a *.rtf file filter. exportWithProgress always attaches the custom
 * hyperlink producer, writes the file and passes each registered path with the target to
 * Utils.exportFile. It then signals the progress monitor once per document page. Errors are logged
 * and not thrown.
 */
package com.ez.mainframe.reports.gui.ui.displayview;

import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.displayview.EZHyperlinkProducerFactory;
import com.ez.report.application.utils.Utils;
import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.actions.AbstractExportAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;
import net.sf.jasperreports.engine.export.JRRtfExporter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportAsRtfAction extends AbstractExportAction
{
	private static final Logger L = LoggerFactory.getLogger(ExportAsRtfAction.class);
	
	private static final ImageDescriptor ICON = ImageDescriptor.createFromFile(Activator.class, "/icons/rtf.png");
	/**
	 * Loads the same image as ICON, so the action looks the same when disabled.
	 */
	private static final ImageDescriptor DISABLED_ICON = ImageDescriptor.createFromFile(Activator.class, "/icons/rtf.png");
	/**
	 * Filled by addExportedFile and never cleared, so a path stays in use for every later export.
	 */
	private List<String> exportedFiles = new ArrayList<String>();

	public ExportAsRtfAction(IReportViewer reportViewer)
	{
		super(reportViewer);
		String label = Messages.getString(ExportAsRtfAction.class, "ExportAsRtfAction.label"); 
		setText(label);
		String tooltip = Messages.getString(ExportAsRtfAction.class, "ExportAsRtfAction.tooltip"); 
		setToolTipText(tooltip); 
		setImageDescriptor(ICON);
		setDisabledImageDescriptor(DISABLED_ICON);
		setFileExtensions(new String[] { "*.rtf" });
		String filter = Messages.getString(ExportAsRtfAction.class, "ExportAsRtfAction.filterName"); 
		setFilterNames((new String[] { filter })); 
		setDefaultFileExtension("rtf"); 	
	}

	protected void exportWithProgress(File file, JRExportProgressMonitor monitor) throws JRException
	{
		try {
			JRRtfExporter exporter = new JRRtfExporter();
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, getReportViewer().getDocument());
			// Unlike the PDF action, which makes this depend on a document property, RTF export
			// always uses the hyperlink producer.
			exporter.setParameter(JRExporterParameter.HYPERLINK_PRODUCER_FACTORY, new EZHyperlinkProducerFactory());
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
			exporter.setParameter(JRExporterParameter.PROGRESS_MONITOR, monitor);
			exporter.exportReport();

			// One failed path is logged and skipped; the rest are still processed.
			for (String f : exportedFiles) {
				try {
					Utils.exportFile(f, file);
				} catch (IOException e) {
					L.error("error at exporting report into .svg file: " + file, e);
				}
			}
			
			// This runs after the export has already finished. A document with 5 pages produces 5
			// afterPageExport calls, and none when monitor is null.
			List filePages = getReportViewer().getDocument().getPages();
			for (int i = 0; i < filePages.size(); i++) {
				if (monitor != null) {
					monitor.afterPageExport();
				}
			}
			
		} catch (Throwable t) {
			L.error("error at exporting report to xls", t);
			EZReportErrorLog.err(Messages.getString(ExportAsRtfAction.class, "export.errorLog.message") , t);
		}
	}

	public void addExportedFile(String exportedFile) {
		exportedFiles.add(exportedFile);
	}
}
