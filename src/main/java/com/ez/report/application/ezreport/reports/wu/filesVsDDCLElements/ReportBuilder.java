package com.ez.report.application.ezreport.reports.wu.filesVsDDCLElements;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.filesVsPrograms.FilesVSProgramsReportBuilder;
import com.ez.report.application.ezreport.reports.wu.filesVsPrograms.Obj4FilesVSProgramsReport;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the data needed for EZReport: Files vs DDCL Elements.
 * Overrides the getReportModel for DDCL properties
 *
 * <p><b>Title:</b> ReportBuilder<br>
 */
public class ReportBuilder extends FilesVSProgramsReportBuilder {

    /**
     * The external logger
     */
    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

    /** The store procedure called to compute the entire report data */
    private static final String EZREP_FILES_VS_DDCLELEMENTS =
        "EZReports_FilesUsedByDDCL";
    /** The store procedure called to compute the selective report data */
    private static final String EZREP_FILES_VS_DDCLELEMENTS_SEL =
        "EZReports_FilesUsedByDDCL_Selective";

    public ReportBuilder(String reportName, String settings) {
        super(reportName, settings);
    }

    @Override
    protected AbstractReportDataSource buildReportDS() {
        AbstractReportDataSource dataSource = new DataSource(resultList, allFilesMap);
        return dataSource;
    }

    /**
     * Gets the results from the Stored Procedure and puts them in the report
     * beans.
     *
     * @param results The data from the Stored Procedure
     * @param csvWriter the file meant for CSV data
     */
    protected void buildData4Report(String[][] results, CSVWriter csvWriter) {

        if (results != null) {
            L.debug("Files vs DDCL results:");

            for (int i = 0; i < results.length; i++) {

                // /////////////////////////
                // retrieve data from query
                // /////////////////////////
                String fileName = results[i][0];
                String elemName = results[i][1];
                String stmtType = results[i][2];
                Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));

                Integer elemTypeId = new Integer(Integer.parseInt(results[i][4]));
                String textType = Utils.getExternalizedType4DDCLComponent(elemTypeId);
                // formatted the 'DDCL element name' with its type in brackets
                elemName = elemName + " (" + textType.toLowerCase() + ")";

                L.debug("file:" + fileName);
                L.debug("program:" + elemName);
                L.debug("stmt type:" + stmtType);
                L.debug("count:" + stmtCount);
                L.debug("\n");

                Obj4FilesVSProgramsReport obj = new Obj4FilesVSProgramsReport();

                obj.setFileName(fileName);
                obj.setProgramName(elemName);
                obj.setStmtType(stmtType);
                obj.setCount(stmtCount);

                Map fileMap = (HashMap) allFilesMap.get(fileName);
                if (fileMap == null) {
                    fileMap = new HashMap();
                    allFilesMap.put(fileName, fileMap);
                }
                Integer countValue = (Integer) fileMap.get(stmtType);
                // do a sum if there are more occurrences of the same file name and statement type
                if (countValue == null) {
                    countValue = stmtCount;
                } else {
                    countValue = new Integer(countValue.intValue() + stmtCount.intValue());
                }
                fileMap.put(stmtType, countValue);

                // write row to CSV file now
                if (csvWriter != null) {
                    // writes in order file / elem / stmt type / occurrences
                    csvWriter.write(new String[] { fileName, elemName, stmtType, stmtCount.toString() });
                }

                resultList.add(obj);

                // update maps for intermediate calc of category sizes
                // fileName, stmtCount
                // get the value for the key
                if (!accesCountMap.containsKey(fileName)) {
                    accesCountMap.put(fileName, stmtCount);
                } else {
                    int temp = ((Integer) accesCountMap.get(fileName)).intValue();
                    int currentCount = stmtCount.intValue();
                    accesCountMap.put(fileName, new Integer(temp + currentCount));
                }

                // stmtType, stmtCount
                // get the value for the key
                if (!stmtCountMap.containsKey(stmtType)) {
                    stmtCountMap.put(stmtType, stmtCount);
                } else {
                    int temp = ((Integer) stmtCountMap.get(stmtType)).intValue();
                    int currentCount = stmtCount.intValue();
                    stmtCountMap.put(stmtType, new Integer(temp + currentCount));
                }
            }
        } else {
            L.warn("no results for UsedFilesByDDCL report");
        } // check for null
    }

    @Override
    public AbstractReport getReportModel() {

        if (report == null) {
            report = new ReportModel(project, getSelectionFlagFromInputs());

            // consider the 'selected resources'
            @SuppressWarnings("unchecked")
            Collection<ProgramInputNoGUI> selected = (Collection<ProgramInputNoGUI>) inputs.get("selected resources");
            report.setInput(selected);

            addAppendixProperties(report);

            // put the owner infos to be saved in EZR
            setOwnerInfos(inputs);
        }

        return report;
    }

    @Override
    protected void putExternalizedParameters(Map params) {
        // report specific
        super.putExternalizedParameters(params);
        String externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized);
        externalized = Messages.getString(ReportBuilder.class, "first.column.name");
        params.put("file.column.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
        params.put("stmtType.column.name", externalized);
        // summary labels; only the first one is used
        externalized = Messages.getString(ReportBuilder.class, "sum1");
        params.put("sum1", externalized);
        params.put("sum2", null);
        params.put("sum3", null);
        params.put("sum4", null);
    }

    @Override
    protected String getProcedure() {
        return EZREP_FILES_VS_DDCLELEMENTS;
    }

    @Override
    protected String getSelectiveProcedure() {
        return EZREP_FILES_VS_DDCLELEMENTS_SEL;
    }

    protected void writeCSVHeader(CSVWriter csv) {
        if (csv != null) {
            super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
            // write main header
            csv.write(new String[] { Messages.getString(this.getClass(), "csv.header.file"),
                    Messages.getString(this.getClass(), "csv.header.ddcl"),
                    Messages.getString(this.getClass(), "csv.header.property"),
                    Messages.getString(this.getClass(), "csv.header.occurrences") });

        }
    }

}
