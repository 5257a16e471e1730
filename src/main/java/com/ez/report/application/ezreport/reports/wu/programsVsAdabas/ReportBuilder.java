/*
 * Collects which programs issue Adabas statements and turns the rows into a table, a CSV file and
 * two charts. getDataSource opens a CSV writer and calls data(). data() queries through the
 * inherited queryForData and then makes one report row per result row. It also sums statement
 * counts per program and statement type in allPrgMap, and counts file runs per program in
 * usedProgram. The pie chart compares programs that use Adabas with those that do not, and a
 * stacked bar chart is added when at least one program uses Adabas. Both charts are stored in the
 * inherited parameters map. resultList and allPrgMap feed the returned ReportDataSource.
 * cleanMemory empties the fields and sets them to null.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsAdabas;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.AdabasUtils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends WUReportBuilder {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

    /**
     * This is the procedure name returned by getProcedure.
     */
    private static final String STORED_PROCEDURE
            = "EZReports_ProgramsVsAdabas";

    /**
     * This is the procedure name returned by getSelectiveProcedure.
     */
    private static final String STORED_PROCEDURE_SEL
            = "EZReports_ProgramsVsAdabas_Selective";

    /**
     * Counts programs with a non-zero OccurID and a ProgramTypeID of 1 or 3;
     * countAvailableProjectPrograms runs this query.
     */
    private static final String COUNT_AVAILABLE_PROGRAMS_QUERY
            = "SELECT Count(ProgramID) FROM Programs where OccurID <> 0 and ProgramTypeID in (1, 3) ";

    /**
     * Maps program listable name to statement type to the summed statement count. It is filled by
     * data() and handed to ReportDataSource.
     */
    Map<String, Map<String, Integer>> allPrgMap = new HashMap<String, Map<String, Integer>>();

    /**
     * Maps program listable name to the number of file/database runs among its rows. Its size is
     * the number of programs that use Adabas in the pie chart.
     */
    private Map<String, Integer> usedProgram = new HashMap<String, Integer>();

    /**
     * Constructor.
     * 
     * @param reportName
     * @param settings
     */
    public ReportBuilder(String reportName, String settings) {
        // With report set to null, getReportModel builds the model on its first call.
        report = null;
        inputWasResource = false;
    }

    /* (non-Javadoc)
     * @see com.ez.report.application.reports.AbstractBuilder#getDataSource()
     */
    @Override
    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));
        // The writer may be null, so each use checks for it. The finally block closes it even if
        // data() throws.
        CSVWriter csvWriter = doCSVInitOperations();
        try {
            data(monitor.newChild(100), csvWriter);
        } finally {
            if (null != csvWriter) {
                csvWriter.close();
            }
        }
        // The array that data() returns is not used here; the data source reads the rows and maps
        // that data() filled.
        AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap);
        return dataSource;
    }

    @Override
    public AbstractReport getReportModel() {
        // The model is built only once. Later calls return the cached model, so inputs changed
        // after the first call are not reflected.
        if (report == null) {
            report = new ReportModel(project, getSelectionFlagFromInputs());
            report.setInput(inputs.get("selected resources"));

            Object selectedApps = inputs.get("selected applications");
            // The property is true whenever a "selected applications" input exists, whatever it
            // contains.
            report.addProperty("filtered by app", selectedApps != null);

            // add the list of selected applications into the model
            // so that we can write them later in the report
            addAppendixProperties(report);
            setOwnerInfos(inputs);
        }
        return report;
    }

    @Override
    protected void putExternalizedParameters(Map params) {
        // Each localized message is stored under the same key it is looked up by, for use by the
        // report template.
        String externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized);
        externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
        params.put("stmtType.column.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "file.column.name");
        params.put("file.column.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "count.column.name");
        params.put("count.column.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "summary");
        params.put("summary", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum1");
        params.put("sum1", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum2");
        params.put("sum2", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum3");
        params.put("sum3", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum4");
        params.put("sum4", externalized);
    }

    @Override
    protected void putGenericParams(Map params) {
        super.putGenericParams(params);
        // put the subreports
        Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate", parameters);
    }

    @Override
    protected String getReportTemplatePath() {
        return "reports/usedFiles.jasper";
    }

    /**
     * Resets the per-program counts and the chart parameters.
     */
    private void clearForJasperReport() {
        // Running this at the start of data() stops a rerun from counting programs from an earlier
        // run. It also leaves both chart parameters null when no chart is drawn.
        usedProgram.clear();
        parameters.put("usagePie", null);
        parameters.put("progrVSFilesPie", null);
    }

    /**
     * Method data.
     * 
     * @param pmonitor
     * @return String[][] sql result as string
     */
    private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
        clearForJasperReport();
        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));

        // Each row holds the program name, file, database, statement type, statement count and
        // program ID, in that order. resourcesCount is used as the total number of programs for
        // the pie chart.
        SingleQueryResult queryResult = queryForData(pmonitor, EZSourceDataType.Integer, filterSelectedIDs());
        String[][] results = queryResult.data;
        int allPrgNo = queryResult.resourcesCount;
        Set prgList = (Set) getReportModel().getProperty("inputs");
        // map: [prgID(Integer), prgName]
        Map<Integer, String> prgsByID = new HashMap<Integer, String>();
        if (prgList != null) {
            // build the cache used for retrieving form and index information for
            // the appendix
            buildInputs4Appendix(prgList);
            parameters.put("title.appFieldValues", applicationsName);

            // Builds a map from program ID to listable name, so each result row shows the name
            // used in the inputs.
            Iterator it = prgList.iterator();
            while (it.hasNext()) {
                ProgramInputNoGUI prg = (ProgramInputNoGUI) it.next();
                // map: [prgID(Integer), prgName]
                prgsByID.put(prg.getProgramID(), prg.getListableName());
            }
        }

        Integer stmtCount;
        if (results != null) {
            L.debug("UsedAdabas results:");

            String currentProgram = null;
            String currentFile = null;
            String currentDB = null;
            int count = 0;
            // Example: rows (P1,F1,D1), (P1,F1,D1), (P1,F2,D1), (P2,F1,D1). Row one starts P1 with
            // a count of 1. Row two is the same file, so the count is unchanged. Row three changes
            // file, so the count becomes 2. Row four stores P1=2 and starts P2 at 1. Being the
            // last row, it then stores P2=1.
            for (int i = 0; i < results.length; i++) {
                String prgName = results[i][0];
                String fileName = results[i][1];
                String dbName = results[i][2];
                // support DB ID
                String fName = AdabasUtils.getListableName(fileName, dbName);
                String stmtType = results[i][3];
                // parseInt throws NumberFormatException if the count or ID column is not numeric.
                stmtCount = new Integer(Integer.parseInt(results[i][4]));
                Integer prgID = new Integer(Integer.parseInt(results[i][5]));
                // programs missing from the inputs keep the name from the query result
                String listableName = (prgsByID.get(prgID) != null ? prgsByID.get(prgID) : prgName);
                if (currentProgram == null) {
                    currentProgram = listableName;
                    currentFile = fileName;
                    currentDB = dbName;
                    count++;
                } else if (!currentProgram.equalsIgnoreCase(listableName)) {
                    usedProgram.put(currentProgram, new Integer(count));
                    currentProgram = listableName;
                    currentFile = fileName;
                    currentDB = dbName;
                    count = 1;
                } else if (!currentFile.equalsIgnoreCase(fileName) || !currentDB.equalsIgnoreCase(dbName)) {
                    currentFile = fileName;
                    currentDB = dbName;
                    count++;
                }

                // The count is stored only when the program changes, so the last program must be
                // flushed here.
                if (i == results.length - 1) {
                    usedProgram.put(currentProgram, new Integer(count));
                }

                L.debug("program: {}", listableName);
                L.debug("adabas: {}", fName);
                L.debug("stmt type: {}", stmtType);
                L.debug("count: {}", stmtCount);

                L.debug("\n");
                Obj4Report obj = new Obj4Report();
                obj.setProgramName(listableName);
                obj.setFileName(fName);
                obj.setStmtType(stmtType);
                obj.setCount(stmtCount);

                if (null != csvWriter) {
                    // Each CSV row holds the same four values as the report row, in the header's
                    // column order.
                    csvWriter.write(new String[] { listableName, fName, stmtType, stmtCount.toString() });
                }

                Map prgMap = allPrgMap.get(listableName);
                if (prgMap == null) {
                    prgMap = new HashMap<String, Integer>();
                    allPrgMap.put(listableName, prgMap);
                }

                // counts are summed per Adabas statement type, regardless of the adabas file
                Integer countValue = (Integer) prgMap.get(stmtType);
                if (countValue == null) {
                    countValue = stmtCount;
                } else {
                    // Example: two rows for one program with the same statement type and counts 3
                    // and 4 leave 7 for that type.
                    countValue = new Integer(countValue.intValue() + stmtCount.intValue());
                }
                prgMap.put(stmtType, countValue);

                resultList.add(obj);
            }
        } else {
            L.warn("no results for UsedAdabas report");
        }
        // no charts when there are no available programs
        if (allPrgNo != 0) {
            // chart generation
            DefaultPieDataset dataset = new DefaultPieDataset();
            String usedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "used.category.lbl");
            String unusedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "unused.category.lbl");
            Messages.getString(ReportBuilder.class, "files.lbl");
            String not_using_category_lbl = Messages.getString(ReportBuilder.class, "notUsing.lbl");
            String using_category_lbl = Messages.getString(ReportBuilder.class, "using.lbl");
            // Example: 50 available programs and 12 programs in usedProgram give slices of 38 and
            // 12.
            dataset.setValue(not_using_category_lbl, new Double(allPrgNo - usedProgram.size()));
            dataset.setValue(using_category_lbl, new Double(usedProgram.size()));

            // Maps each slice label to its legend label for createPieChartImage.
            Map formatsMap = new HashMap();
            formatsMap.put(not_using_category_lbl, unusedCategory);
            formatsMap.put(using_category_lbl, usedCategory);
            String titleStr = Messages.getString(ReportBuilder.class, "pie1.title");

            // pie chart of programs using vs not using adabas
            parameters.put("usagePie", createPieChartImage(dataset, formatsMap, titleStr, 880, 540, null));

            if (usedProgram.size() > 0) {
                // only make a stacked bar graph if at least one program is
                // using adabas
                String stackTitle = Messages.getString(ReportBuilder.class, "pie2.title");
                DefaultCategoryDataset ds = buildDataSet(usedProgram);
                String subtitle = null;
                // With 20 or more programs, the title gets the "bar.title" suffix for 20. When the
                // inherited countsSame, read after buildDataSet, is non-zero, an asterisk and a
                // subtitle with that number are also added.
                if ((usedProgram.keySet()).size() >= 20) {
                    String[] msgParams = new String[] { String.valueOf(20) };
                    stackTitle = stackTitle.concat(" ").concat(
                            Messages.getString(ReportBuilder.class, "bar.title", msgParams));

                    if (countsSame != 0) {
                        msgParams = new String[] { String.valueOf(countsSame) };
                        stackTitle = stackTitle.concat("*");
                        subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
                    }
                }
                String xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis");
                String yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis");
                parameters.put("progrVSFilesPie", createSecondStackedBar(ds, stackTitle, xAxis, yAxis, 880, 540, null,
                        subtitle));
            }
        }
        // Setting the remaining work to zero reports the monitor as finished, whatever branch was
        // taken.
        monitor.setWorkRemaining(0);
        return results;
    }

    /**
     * @see com.ez.report.application.ezreport.reports.wu.WUReportBuilder#getProcedure()
     */
    @Override
    protected String getProcedure() {
        return STORED_PROCEDURE;
    }

    /**
     * @see com.ez.report.application.ezreport.reports.wu.WUReportBuilder#getSelectiveProcedure()
     */
    @Override
    protected String getSelectiveProcedure() {
        return STORED_PROCEDURE_SEL;
    }

    /**
     * @see com.ez.report.application.ezreport.reports.wu.WUReportBuilder#countAvailableProjectPrograms(com.ez
     *      .ezsource.connection.EZSourceConnection)
     */
    @Override
    protected int countAvailableProjectPrograms(EZSourceConnection conn) {
        return com.ez.report.application.utils.Utils
                .countAvailablePrograms(COUNT_AVAILABLE_PROGRAMS_QUERY, conn);
    }

    @Override
    public void cleanMemory() {
        // After this call the maps are null, so data() must not run again on this builder.
        if (allPrgMap != null) {
            allPrgMap.clear();
            allPrgMap = null;
        }
        if (resultList != null) {
            resultList.clear();
            resultList = null;
        }
        if (usedProgram != null) {
            usedProgram.clear();
            usedProgram = null;
        }

        super.cleanMemory();
    }

    @Override
    protected void writeCSVHeader(CSVWriter csv) {
        if (null != csv) {
            // The title line is written through the base class, followed by a four-column header
            // that matches the order of the data rows.
            super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
            csv.write(new String[] {
                    Messages.getString(getClass(), "csv.header.program"),
                    Messages.getString(getClass(), "csv.header.adabas"),
                    Messages.getString(getClass(), "csv.header.statement"),
                    Messages.getString(getClass(), "csv.header.occurrences") });
        }
    }
}
