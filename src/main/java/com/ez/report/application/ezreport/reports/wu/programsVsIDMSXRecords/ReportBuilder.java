/*
 * Builder that reuses the programs-versus-IDMS-records builder but plugs in this package's model,
 * data source and CSV header. instantiateModel builds the model from the project and the selection
 * flag read from the inputs. instantiateDataSource wraps the inherited resultList and allPrgMap.
 * writeCSVHeader writes the titled header through the parent and then one row of four column
 * names.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSXRecords;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

public class ReportBuilder extends com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords.ReportBuilder
{
    public ReportBuilder(String reportName, String pathToTemplate)
    {
        super(reportName, pathToTemplate);
    }
    /**
     * Instantiate the report model
     */
    protected void instantiateModel()
    {
        // init the report parameters
        report = new ReportModel(project, getSelectionFlagFromInputs());
    }

    /**
     * Instantiate the data source
     */
    protected AbstractReportDataSource instantiateDataSource(boolean hideimgs)
    {
        AbstractReportDataSource ds = new ReportDataSource(resultList, allPrgMap, hideimgs);

        return ds;
    }

    
    /**
     * Write the report header
     */
    protected void writeCSVHeader(CSVWriter csv)
    {
        // With a null writer, nothing is written.
        if (csv != null)
        {
            super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));

            String[] headerArray = new String[4];
            headerArray[0] = Messages.getString(this.getClass(), "csv.header.program");            
            headerArray[1] = Messages.getString(this.getClass(), "csv.header.idmsxRecord");
            headerArray[2] = Messages.getString(this.getClass(), "csv.header.statement");
            headerArray[3] = Messages.getString(this.getClass(), "csv.header.occurrences");

            csv.write(headerArray);
        }

    }

}
