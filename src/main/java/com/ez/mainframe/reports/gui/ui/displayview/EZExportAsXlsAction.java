/*
 * Writes the viewer's report to a single .xls file with JasperReports. The constructor replaces
 * the inherited label, tooltip, icon and file filter so the action offers only the *.xls
 * extension. exportWithProgress sets up the exporter with fixed formatting flags and the optional
 * sheetNames. It then exports and passes each path registered through addExportedFile, together
 * with the target file, to Utils.exportFile. Any failure is logged and not thrown.
 */
package com.ez.mainframe.reports.gui.ui.displayview;

import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.utils.Utils;
import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.actions.ExportAsSingleXlsAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRExportProgressMonitor;
import net.sf.jasperreports.engine.export.JRXlsExporter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EZExportAsXlsAction extends ExportAsSingleXlsAction {
	private static final Logger L = LoggerFactory.getLogger(EZExportAsXlsAction.class);
	/**
	 * The same image is used for both the enabled and the disabled state.
	 */
	private static final ImageDescriptor ICON = ImageDescriptor.createFromFile(Activator.class, "/icons/xls.png");
	/**
	 * Public so callers can set sheet names before an export. While it is null, no names are
	 * supplied to the exporter.
	 */
	public String[] sheetNames = null;
	private List<String> exportedFiles = new ArrayList<String>();

	public EZExportAsXlsAction(IReportViewer reportViewer) {
		super(reportViewer);
		String label = Messages.getString(EZExportAsXlsAction.class, "ExportAsXlsAction.label"); 
		setText(label); 
		String tooltip = Messages.getString(EZExportAsXlsAction.class, "ExportAsXlsAction.tooltip"); 
		setToolTipText(tooltip); 
		setImageDescriptor(ICON);
		setDisabledImageDescriptor(ICON);
		// Restricts the save dialog to one extension; the filter name below must stay a
		// one-element array that lines up with it.
		setFileExtensions(new String[] { "*.xls" });
		String filter = Messages.getString(EZExportAsXlsAction.class, "EZExportAsXlsAction.filterName"); 
		setFilterNames((new String[] { filter })); 
		setDefaultFileExtension("xls"); 
	}

	@Override
	protected void exportWithProgress(File file, JRExportProgressMonitor monitor) throws JRException {
		try {
			JRXlsExporter exporter = new JRXlsExporter();
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, getReportViewer().getDocument());
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE, file);
			exporter.setParameter(JRExporterParameter.PROGRESS_MONITOR, monitor);
			// These flags turn on a custom palette, the font-size fix, cell-type detection,
			// removal of empty space between rows and a white page background for every export.
			exporter.setParameter(JExcelApiExporterParameter.CREATE_CUSTOM_PALETTE, Boolean.TRUE);
			exporter.setParameter(JExcelApiExporterParameter.IS_FONT_SIZE_FIX_ENABLED, Boolean.TRUE);
			exporter.setParameter(JExcelApiExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
			exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
			exporter.setParameter(JExcelApiExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.TRUE);

			// The exporter was created just above and this parameter was never set on it, so
			// getParameter returns null and the sheet names are always applied, even when they are
			// null.
			if (exporter.getParameter(JExcelApiExporterParameter.IS_ONE_PAGE_PER_SHEET) == null
					|| exporter.getParameter(JExcelApiExporterParameter.IS_ONE_PAGE_PER_SHEET).equals(Boolean.FALSE)) {
				exporter.setParameter(JExcelApiExporterParameter.SHEET_NAMES, sheetNames);
			}

			exporter.exportReport();

			// Processed only after the .xls file has been written. An IOException on one path is
			// logged and the remaining paths are still handled.
			for (String f : exportedFiles) {
				try {
					Utils.exportFile(f, file);
				} catch (IOException e) {
					L.error("exporting " + f, e);
				}
			}

		} catch (Throwable t) {
			L.error("error at exporting report to xls", t);
			EZReportErrorLog.err(Messages.getString(EZExportAsXlsAction.class, "export.errorLog.message") , t);
		}
	}

	/**
	 * Paths are added and never removed, so they are processed again on each later export.
	 */
	public void addExportedFile(String file) {
		exportedFiles.add(file);
	}
}
