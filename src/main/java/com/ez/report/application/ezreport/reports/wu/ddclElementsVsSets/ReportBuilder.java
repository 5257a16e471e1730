/*
 * Builds the data for the DDCL-elements-versus-sets report by extending the
 * programs-versus-IDMS-sets builder. It swaps in the model, the data source, a collector of
 * elements that use sets, a count query over the same element filter the wizard uses, and extra
 * message parameters. The inputs are marked as resources, and the selected IDs are computed once
 * and cached. Each result row becomes a report object whose display name has the element's type
 * appended in lower case, and that same text goes to the CSV when a writer is given.
 */
package com.ez.report.application.ezreport.reports.wu.ddclElementsVsSets;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.computation.ProgramsVsCollector;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.summary.ddclElementInventory.ElementsUsingSetsCollector;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets.Obj4Report;
import com.ez.report.application.ezreport.utils.Utils;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.Collection;
import java.util.Map;

/**
 * Builds the 'DDCL Elements vs Sets' EZReport data.<br>
 * 
 * <p>
 * <b>Title:</b> ReportBuilder<br>
 */
public class ReportBuilder extends com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets.ReportBuilder {

    /**
     * Uses the same filter as the analysis' inputsQuery (non-local, type id 11 or 16) but does not
     * join DDCLDdsType.
     */
    final static String countInputsQuery =
        "select Count(DDCLElement.id) from DDCLElement" + " where DDCLElement.isLocal='false'"
            + " and DDCLElement.DdsTypeId in (11,16) ";

    public ReportBuilder(String reportName, String settings) {
        super(reportName, settings);
        // the inputs are resources (DDCL elements)
        inputWasResource = true;
    }

    @Override
    protected void instantiateModel() {
        // instantiateCollector dereferences report, so the model must be built before the
        // collector is created.
        report = new ReportModel(project, getSelectionFlagFromInputs());
    }

    @Override
    protected AbstractReportDataSource instantiateDataSource(boolean hideImages) {
        // Passes the inherited resultList and allPrgMap, together with the hideImages flag.
        AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap, hideImages);
        return dataSource;
    }

    @Override
    protected ProgramsVsCollector instantiateCollector() {
        // The argument is the negation of useAllResources. When all resources are used the
        // collector receives false, and otherwise it receives true.
        ElementsUsingSetsCollector collector = new ElementsUsingSetsCollector(!report.useAllResources());
        return collector;
    }

    @Override
    protected String getUniqueKeyofLine(String[] lineFromResults) {
        // the first column of the result line is the unique key
        return lineFromResults[0];
    }

    @Override
    protected Collection filterSelectedIDs() {
        // Computed from getSelected on the first call and kept in selectedIds. Later calls return
        // the cached collection until selectedIds is set back to null.
        if (selectedIds == null) {
            selectedIds =
                Utils.getIDs(getSelected());
        }
        return selectedIds;
    }

    @Override
    protected int countAvailableProjectPrograms(EZSourceConnection conn) {
        // Counts the inputs with countInputsQuery on the given connection, using the shared
        // counting helper.
        return com.ez.report.application.utils.Utils.countAvailablePrograms(countInputsQuery, conn);
    }

    @Override
    protected void putExternalizedParameters(Map params) {
        // report specific
        super.putExternalizedParameters(params);
        // Each label is read from this class's messages and stored under a parameter key equal to
        // its message key.
        String externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized);
        externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
        params.put("stmtType.column.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "file.column.name");
        params.put("file.column.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "count.column.name");
        params.put("count.column.name", externalized);
        // summary labels; only the first one is used
        externalized = Messages.getString(ReportBuilder.class, "sum1");
        params.put("sum1", externalized);
        // super.putExternalizedParameters has already run, so these null values replace any sum2
        // to sum4 labels the superclass put.
        params.put("sum2", null);
        params.put("sum3", null);
        params.put("sum4", null);
    }

    @Override
    protected Obj4Report buildReportRow(String[] resultsRow, CSVWriter csvWriter) {
        // The superclass is given a null writer, so it writes no CSV line for this row, and the
        // line with the typed name is written below instead.
        Obj4Report obj = super.buildReportRow(resultsRow, null);
        // Column 4 holds the element type id, and a non-numeric value makes parseInt throw
        // NumberFormatException. For example, with program name X and type text ABC, the name
        // becomes "X (abc)".
        Integer elemTypeId = new Integer(Integer.parseInt(resultsRow[4]));
        String textType = com.ez.mainframe.data.utils.Utils.getExternalizedType4DDCLComponent(elemTypeId);
        // field 'prgWithApp' is used same way as in the superclass, that is to add the progrName
        obj.setPrgWithApp(obj.getProgramName() + " (" + textType.toLowerCase() + ")");

        // write line to CSV file when a writer is given
        if (csvWriter != null) {
            // writes currently formatted (+type) elem name / set / stmt type / occurrences
            csvWriter.write(new String[] { obj.getProgramName() + " (" + textType.toLowerCase() + ")",
                    obj.getSetName(), obj.getStmtType(), obj.getCount().toString() });
        }

        return obj;
    }

    @Override
    protected void writeCSVHeader(CSVWriter csv) {
        if (csv != null) {
            // The superclass header receives this report's title, and then a four-column header
            // follows that matches the columns buildReportRow writes.
            super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
            // write main header
            csv.write(new String[] { Messages.getString(this.getClass(), "csv.header.ddcl"),
                    Messages.getString(this.getClass(), "csv.header.set"),
                    Messages.getString(this.getClass(), "csv.header.property"),
                    Messages.getString(this.getClass(), "csv.header.occurrences") });
        }
    }
}
