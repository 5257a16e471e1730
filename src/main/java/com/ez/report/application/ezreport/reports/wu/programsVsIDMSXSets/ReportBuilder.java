/*
 * Reuses the IDMS-sets report builder but swaps in the IDMSX model and data source and writes its
 * own CSV header. The model gets the inherited project and input selection flag, and the data
 * source gets the result list and the program map.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSXSets;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

public class ReportBuilder extends com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets.ReportBuilder {

	public ReportBuilder(String reportName, String settings) {
		super(reportName, settings);
	}

	@Override
	protected void instantiateModel() {
		report = new ReportModel(project, getSelectionFlagFromInputs());
	}
	
	@Override
	protected AbstractReportDataSource instantiateDataSource(boolean hideImages) {
		AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap, hideImages);
		return dataSource;		
	}
	
	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		// A null writer makes this a no-op. Otherwise the superclass writes the title row,
		// followed by four column headers: program, IDMSX set, statement and occurrences.
		if (csv != null) {
			super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
			csv.write(new String[] { 
					Messages.getString(getClass(), "csv.header.program"),
					Messages.getString(getClass(), "csv.header.idmsxSet"),
					Messages.getString(getClass(), "csv.header.statement"), 
					Messages.getString(getClass(), "csv.header.occurrences") 
			});
		}
	}
}
