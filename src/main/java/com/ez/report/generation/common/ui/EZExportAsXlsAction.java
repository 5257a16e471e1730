/*
 * Builds the XLS exporter for each run with fixed sheet settings; the base class then supplies the
 * document, output file and progress monitor.
 */
package com.ez.report.generation.common.ui;

import com.jasperassistant.designer.viewer.IReportViewer;

import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsExporter;

/**
 * Exports the report of the tab to one XLS sheet.
 */
@SuppressWarnings("deprecation")
public class EZExportAsXlsAction extends AbstractEZExportAction<JRXlsExporter> {

	public EZExportAsXlsAction(IReportViewer viewer) {
		super(viewer, "Export as XLS", "xls", "Excel (*.xls)");
	}

	@Override
	protected JRXlsExporter createExporter() {
		JRXlsExporter exporter = new JRXlsExporter();
		// One page per sheet is off, so all pages share one sheet; empty space between rows is
		// dropped, no white page background is drawn, and cell types are detected so that numeric
		// values become numeric cells.
		exporter.setParameter(JExcelApiExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
		exporter.setParameter(JExcelApiExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
		exporter.setParameter(JExcelApiExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
		exporter.setParameter(JExcelApiExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
		return exporter;
	}
}
