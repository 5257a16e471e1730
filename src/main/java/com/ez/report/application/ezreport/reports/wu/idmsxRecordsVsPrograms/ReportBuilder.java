/*
 * CSV and model setup for the IDMSX records report, reusing the IDMS records builder with this
 * package's model and column headings.
 */
package com.ez.report.application.ezreport.reports.wu.idmsxRecordsVsPrograms;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;

public class ReportBuilder extends com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms.ReportBuilder {

    public ReportBuilder(String reportName, String settingsFile) {
        super(reportName, settingsFile);
    }

    @Override
    protected void instantiateModel() {
        // Uses this package's ReportModel, so the report gets the IDMSX title and identifier.
        report = new ReportModel(project, getSelectionFlagFromInputs());

    }

    @Override
    protected void writeCSVHeader(CSVWriter csv) {
        // With no writer, nothing is written.
        if (csv != null) {
            super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
            // The four headings follow the title row written by the superclass call.
            csv.write(new String[] { Messages.getString(getClass(), "csv.header.idmsxRecord"),
                    Messages.getString(getClass(), "csv.header.program"),
                    Messages.getString(getClass(), "csv.header.statement"), Messages.getString(getClass(), "csv.header.occurrences") });
        }

    }
}
