/*
 * Reuses the IDMS sets vs programs builder for IDMSX sets, changing only the model it creates and
 * the CSV header it writes.
 */
package com.ez.report.application.ezreport.reports.wu.idmsxSetsVsPrograms;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;

/**
 * Builder for the IDMSX sets vs programs report.
 */
public class ReportBuilder extends com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms.ReportBuilder
{

	/**
	 * @param reportName
	 * @param settings
	 */
	public ReportBuilder(final String reportName, final String settings)
	{
		super(reportName, settings);
	}

	@Override
	protected void instantiateModel()
	{
		// Creates the IDMSX ReportModel of this package instead of the parent's, from the project
		// and the selection flag read from the inputs.
		report = new ReportModel(project, getSelectionFlagFromInputs());
	} // instantiateModel

	// & extended ( override ) methods ---------------------------------------------------------------

	@Override
	protected void writeCSVHeader(final CSVWriter csv)
	{
		// A null writer means no CSV output is being produced, so nothing is written.
		if (csv != null)
		{
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));

			// After the report title line, writes four column titles in this order: set, program,
			// statement, occurrences.
			csv.write(new String[] {Messages.getString(this.getClass(), "csv.header.idmsxSet"), Messages.getString(this.getClass(), "csv.header.program"),
			    Messages.getString(this.getClass(), "csv.header.statement"), Messages.getString(this.getClass(), "csv.header.occurrences")});
		}
	} // writeCSVHeader
}
