/*
 * Builds the data and charts for a report that lists, for each SQL table, the programs using it,
 * the SQL statement types and how often each occurs. getDataSource opens a CSV writer and runs
 * data(), which queries the database, turns each result row into an Obj4Report, writes the row to
 * CSV and fills three maps: per-table statement-type totals, per-table program counts and overall
 * statement-type totals. From the last two maps data() draws two bar charts and stores them in the
 * inherited parameters map. The report model is created lazily by getReportModel, and
 * getProcedure, getSelectiveProcedure and prepareAppendixResrsList read it, so it must exist
 * before they run.
 */
package com.ez.report.application.ezreport.reports.wu.sqlTablesVsPrograms;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The report builder for the SQL tables vs programs report. Creates the report model and the report data source.
 */
public class ReportBuilder extends WUReportBuilder {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n© Copyright Examplesoft Corp. 2003, 2016."
            + "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
            + "\nrestricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

    /**
     * getProcedure returns this name when no applications are selected; getSelectiveProcedure
     * chooses among the selective and UCMDB names below by the same test.
     */
    private static final String STORED_PROCEDURE = "EZReports_SQLTablesVsPrograms"; //$NON-NLS-1$

    private static final String STORED_PROCEDURE_SEL = "EZReports_SQLTablesVsPrograms_Selective"; //$NON-NLS-1$
    // UCMDB case:
    private static final String STORED_PROCEDURE_UCMDB = "EZReports_SQLTablesVsPrograms_UCMDB"; //$NON-NLS-1$

    // UCMDB case selective:
    private static final String STORED_PROCEDURE_SEL_UCMDB = "EZReports_SQLTablesVsPrograms_UCMDB_Selective"; //$NON-NLS-1$

    /**
     * Maps each SQL table name to a HashMap from statement type to summed count; getDataSource
     * passes it to ReportDataSource.
     */
    private Map allPrgMap = null;

    /**
     * Maps each SQL table name to the number of program changes counted while scanning that
     * table's rows; this feeds the second chart.
     */
    private Map usedTbl = null;

    /**
     * Maps each statement type to its total occurrences across all tables and programs; this feeds
     * the first chart.
     */
    private Map stmtCountMap = null;

    /**
     * reportName and settings are not used here. The maps are created up front because
     * clearForJasperReport calls clear on usedTbl and stmtCountMap, and report stays null so that
     * getReportModel builds the model on first use.
     */
    public ReportBuilder(String reportName, String settings) {
        super();
        this.report = null;
        resultList = new ArrayList<Object>();
        allPrgMap = new HashMap();
        usedTbl = new HashMap();
        stmtCountMap = new HashMap();
    }

    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {

        // All 100 units go to data(). The CSV writer may be null; the finally block closes it even
        // if data() throws.
        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ReportBuilder.class,
                "collectingData.taskName")); //$NON-NLS-1$

        CSVWriter csvWriter = doCSVInitOperations();
        try {

            // just calculate the data because the report data source will receive the data in constructor
            data(monitor.newChild(100), csvWriter);
        } finally {
            if (csvWriter != null) {
                csvWriter.close();
            }
        }

        // clearForJasperReport replaces resultList and allPrgMap at the start of data(), so the
        // objects handed over here are the ones filled in this run.
        AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap);
        return dataSource;
    }

    /**
     * Creates the report model.
     */
    @Override
    public AbstractReport getReportModel() {
        // The model is built only once, and later calls return it unchanged even if inputs has
        // changed since.
        if (report == null) {

            report = new ReportModel(project, this.getSelectionFlagFromInputs());

            // When applications are selected, this entry must be non-null, because the loop below
            // iterates over it.
            Collection<ProgramInputNoGUI> selected = (Collection<ProgramInputNoGUI>) inputs
                    .get("selected resources");

            report.setInput(selected);

            Object selectedApps = inputs.get("selected applications");
            // The flag is true whenever an applications entry exists, even an empty one;
            // prepareAppendixResrsList reads it to decide whether to list applications.
            report.addProperty("filtered by app", selectedApps != null);
            report.addProperty("selected app", selectedApps);

            if (selectedApps != null) {
                Collection<String> appNames = (Collection<String>) inputs
                        .get("selected applications names");
                Iterator iterator = selected.iterator();
                while (iterator.hasNext()) {
                    ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
                    // Every selected program receives the same names collection, which must be a
                    // Set at runtime or the cast fails.
                    prg.setApplicationsName((Set) appNames);
                }
            }

            addAppendixProperties(report);

            setOwnerInfos(inputs);
        }
        return report;
    }

	/*
     * (non-Javadoc)
	 * @see com.ez.report.application.model.WUReportBuilder#putExternalizedParameters(java.util.Map)
	 */
    @Override
    protected void putExternalizedParameters(Map params) {
        // Each localized text is stored under the same key it is read from, so the report template
        // can refer to it by that key.
        String externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized); //$NON-NLS-1$

        externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
        params.put("stmtType.column.name", externalized); //$NON-NLS-1$

        externalized = Messages.getString(ReportBuilder.class, "file.column.name");
        params.put("file.column.name", externalized); //$NON-NLS-1$

        externalized = Messages.getString(ReportBuilder.class, "count.column.name");
        params.put("count.column.name", externalized); //$NON-NLS-1$

        externalized = Messages.getString(ReportBuilder.class, "summary");
        params.put("summary", externalized); //$NON-NLS-1$

        externalized = Messages.getString(ReportBuilder.class, "sum1");
        params.put("sum1", externalized); //$NON-NLS-1$

        externalized = Messages.getString(ReportBuilder.class, "sum2");
        params.put("sum2", externalized); //$NON-NLS-1$

        externalized = Messages.getString(ReportBuilder.class, "sum3");
        params.put("sum3", externalized); //$NON-NLS-1$

        externalized = Messages.getString(ReportBuilder.class, "sum4");
        params.put("sum4", externalized); //$NON-NLS-1$
    }

	/*
     * (non-Javadoc)
	 * @see com.ez.report.application.model.WUReportBuilder#getReportTemplatePath()
	 */
    @Override
    protected String getReportTemplatePath() {
        return "reports/usedFiles.jasper"; //$NON-NLS-1$
    }

    /**
     * Clears the collected counts and the chart parameters before recomputing the data.
     */
    private void clearForJasperReport() {
        // resultList and allPrgMap get new instances rather than being cleared, so a data source
        // built in an earlier run keeps its rows. Setting both chart parameters to null means a
        // run with no data leaves no chart from the previous run.
        resultList = new ArrayList<Object>();
        allPrgMap = new HashMap();
        usedTbl.clear();
        stmtCountMap.clear();
        parameters.put("usagePie", null); //$NON-NLS-1$
        parameters.put("progrVSFilesPie", null); //$NON-NLS-1$

    }

    /**
     * Return the stored procedure for this report. This method can be overwritten to return different procedure.
     * @return the stored procedure name
     */
    protected String getProcedure() {
        // The application-filtered procedure is chosen only when the model has a non-null,
        // non-empty application selection; report must already be built.
        if (report.getSelectedApplications() != null && !report.getSelectedApplications().isEmpty()) {
            return STORED_PROCEDURE_UCMDB;
        }
        return STORED_PROCEDURE;
    }

    /**
     * Return the selective stored procedure for this report. This method can be overwritten to return different procedure.
     * @return the selective stored procedure name
     */
    protected String getSelectiveProcedure() {
        // Uses the same test as getProcedure, for the selective variant.
        if (report.getSelectedApplications() != null && !report.getSelectedApplications().isEmpty()) {
            return STORED_PROCEDURE_SEL_UCMDB;
        }
        return STORED_PROCEDURE_SEL;
    }

    /**
     * This method does all the processing: queries the data, fills the report rows and builds the charts.
     * @param monitor is the progress monitor, which is used to report the progress
     * @param csvWriter on which are written the data obtained from the stored procedure
     * @return the query results, one row per SQL table, program and statement type
     * 
     */
    private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {

        clearForJasperReport();

        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ReportBuilder.class,
                "compute.taskName")); //$NON-NLS-1$

        SingleQueryResult queryResult = queryForData(pmonitor);

        // Each row holds the table name, program name, statement type, count as a decimal string,
        // parent name and path; a count that is not numeric makes parseInt throw
        // NumberFormatException.
        String[][] results = queryResult.data;
        getSelected().size();
        // Calling getReportModel builds the model first if it does not exist yet.
        Set prgList = (Set) getReportModel().getProperty("inputs");

        // store the input names for appendix
        buildInputs4Appendix(prgList);
        parameters.put("title.appFieldValues", applicationsName);

        if (results != null) {

            L.debug("SQLTables Vs Programs results:"); //$NON-NLS-1$

            String sqlTblName, prgName, stmtType, parentName, prgPath, currentTbl = null, currentPrg = null;
            Integer stmtCount;
            int count = 0;

            for (int i = 0; i < results.length; i++) {
                sqlTblName = results[i][0];
                prgName = results[i][1];
                stmtType = results[i][2];
                stmtCount = new Integer(Integer.parseInt(results[i][3]));
                parentName = results[i][4];
                prgPath = results[i][5];

                // Builds the program label: parent "P", name "X" and path "/a" give "P: X (/a)";
                // an empty or null parent or path is left out.
                if (parentName != null && !parentName.isEmpty()) {
                    prgName = parentName + ": " + prgName; //$NON-NLS-1$
                }

                if (prgPath != null && !prgPath.isEmpty()) {
                    prgName = prgName.concat(" (".concat(prgPath)).concat(")");
                }

                // Counts a program only when it differs from the previous row's program, so the
                // result equals the number of distinct programs only if rows arrive grouped by
                // table and then by program. For rows T1/A, T1/A, T1/B, T2/C, count is 1, stays 1,
                // becomes 2, then the table change stores T1=2 and resets it to 1. Comparisons
                // ignore case.
                if (currentTbl == null) {
                    currentTbl = sqlTblName;
                    currentPrg = prgName;
                    count++;
                } else if (!currentTbl.equalsIgnoreCase(sqlTblName)) {
                    usedTbl.put(currentTbl, new Integer(count));

                    currentTbl = sqlTblName;
                    currentPrg = prgName;
                    count = 1;
                } else if (!currentPrg.equalsIgnoreCase(prgName)) {
                    currentPrg = prgName;
                    count++;
                }

                // The last table has no following table change to store its count, so it is stored
                // here; when all rows share one table, this is the only store.
                if (i == results.length - 1) // last record
                    usedTbl.put(currentTbl, new Integer(count));

                L.debug("sql table: {}", sqlTblName); //$NON-NLS-1$
                L.debug("program: {}", prgName); //$NON-NLS-1$
                L.debug("stmt type: {}", stmtType); //$NON-NLS-1$
                L.debug("count: {}", stmtCount); //$NON-NLS-1$
                L.debug("\n");

                // The table name goes into programName and the program label into fileName, so
                // Obj4Report.get returns the table under "prg_name" and the program under
                // "file_name".
                final Obj4Report obj = new Obj4Report();
                obj.setProgramName(sqlTblName);
                obj.setFileName(prgName);
                obj.setStmtType(stmtType);
                obj.setCount(stmtCount);

                // The column order matches the header written by writeCSVHeader: table, program,
                // statement, occurrences.
                if (csvWriter != null) {
                    csvWriter.write(new String[] { sqlTblName, prgName, stmtType, stmtCount.toString() });
                }

                // Keys here compare case-sensitively, unlike the table grouping above. Counts for
                // the same table and statement type add up across programs: SELECT 3 and then
                // SELECT 2 give SELECT=5.
                HashMap prgMap = (HashMap) allPrgMap.get(sqlTblName);
                if (prgMap == null) {
                    prgMap = new HashMap();
                    allPrgMap.put(sqlTblName, prgMap);
                }
                Integer countValue = (Integer) prgMap.get(stmtType);
                if (countValue == null)
                    countValue = stmtCount;
                else
                    countValue = new Integer(countValue.intValue() + stmtCount.intValue());

                prgMap.put(stmtType, countValue);
                resultList.add(obj);

                // Totals each statement type over all tables and programs.
                if (!stmtCountMap.containsKey(stmtType))
                    stmtCountMap.put(stmtType, stmtCount);
                else {
                    int temp = ((Integer) stmtCountMap.get(stmtType)).intValue();
                    int currentCount = stmtCount.intValue();
                    stmtCountMap.put(stmtType, new Integer(temp + currentCount));
                }
            }
        } else {
            L.warn("no results for UsedSQLTables report"); //$NON-NLS-1$
        }

        if (stmtCountMap.size() > 0) {
            // Statement types are sorted so the bars appear in alphabetical order. Each type is
            // both the row key and the column key, so each bar forms its own series.
            DefaultCategoryDataset dataset = new DefaultCategoryDataset();
            List<String> stmtTypes = new ArrayList<String>(stmtCountMap.keySet());
            Collections.sort(stmtTypes);
            for (Iterator it = stmtTypes.iterator(); it.hasNext();) {
                String stmtType = (String) it.next();

                dataset.addValue((Integer) stmtCountMap.get(stmtType), stmtType, stmtType);
            }
            String title = Messages.getString(ReportBuilder.class, "pie1.title"); //$NON-NLS-1$
            String xAxis = Messages.getString(ReportBuilder.class, "firstbar.category.axis"); //$NON-NLS-1$
            String yAxis = Messages.getString(ReportBuilder.class, "firstbar.value.axis"); //$NON-NLS-1$
            parameters.put("usagePie", createFirstStackedBar(dataset, title, xAxis, yAxis, 1000, 760));
        }

        if (usedTbl.size() > 0) {

            String stackTitle;
            stackTitle = Messages.getString(ReportBuilder.class, "pie2.title"); //$NON-NLS-1$
            String[] msgParams;

            // countsSame is inherited and read only after buildDataSet has run on usedTbl.
            DefaultCategoryDataset ds = buildDataSet(usedTbl);
            String subtitle = null;

            // With 20 or more tables, the title gets the "bar.title" text filled with 20. A
            // non-zero countsSame adds an asterisk and a subtitle that carries its value.
            if (usedTbl.keySet().size() >= 20) {
                msgParams = new String[] { String.valueOf(20) };
                stackTitle = stackTitle.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams)); //$NON-NLS-1$

                if (countsSame != 0) {
                    msgParams = new String[] { String.valueOf(countsSame) };
                    stackTitle = stackTitle.concat("*"); //$NON-NLS-1$
                    subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams); //$NON-NLS-1$
                }
            }

            String xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis"); //$NON-NLS-1$
            String yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis"); //$NON-NLS-1$
            parameters.put("progrVSFilesPie", createSecondStackedBar(ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle));
        }
        // Marks this child monitor's work as done.
        monitor.setWorkRemaining(0);
        // May return null when the query gave no rows; getDataSource does not use the return
        // value.
        return results;

    }

	/*
     * (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.WUReportBuilder#prepareAppendixResrsList(java.util.Set)
	 */
    @Override
    protected String prepareAppendixResrsList(Set prgList) {
        String ret = "";

        // The text always starts with the program set's toString; the application part is added
        // only for a UCMDB project that is filtered by application.
        ret = ret.concat(prgList.toString());
        Object selectedApps = report.getProperty("filtered by app");

        // This entry must be present, since unboxing a missing Boolean throws
        // NullPointerException.
        boolean projectIsUCMDB = (Boolean) inputs.get("project_isUCMDB");

        if (selectedApps != null && (Boolean) selectedApps && projectIsUCMDB) {

            // get the applications set for this prgList
            Set<String> apps = null;
            // Only the first program with a non-empty application set is used; the sets of all
            // later programs are ignored.
            Iterator iterator = prgList.iterator();
            while (iterator.hasNext() && apps == null) {
                ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
                if (prg.getApplications() != null && !prg.getApplications().isEmpty()) {
                    apps = prg.getApplications();
                }
            }
            if (apps != null && !apps.isEmpty()) {
                ret = ret.concat("\n");
                ret = ret.concat(Messages.getString(ReportBuilder.class,
                        "appendix.applications.part")).concat(apps.toString());

                // set the application names in order to display them
                setApplicationName(apps);
            }

        }
        return ret;
    }

	/*
     * (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.WUReportBuilder#cleanMemory()
	 */
    @Override
    public void cleanMemory() {

        // Each map is cleared and then set to null. After this, data() can't run again on this
        // builder, because clearForJasperReport calls clear on usedTbl and stmtCountMap without a
        // null check.
        if (allPrgMap != null) {
            allPrgMap.clear();
            allPrgMap = null;
        }

        if (stmtCountMap != null) {
            stmtCountMap.clear();
            stmtCountMap = null;
        }

        if (usedTbl != null) {
            usedTbl.clear();
            usedTbl = null;
        }

        super.cleanMemory();
    }

	/*
     * (non-Javadoc)
	 * @see com.ez.report.application.model.WUReportBuilder#writeCSVHeader(com.ez.internal.utils.CSVWriter)
	 */
    @Override
    protected void writeCSVHeader(CSVWriter csv) {
        // A null writer means no CSV output, so no header is written.
        if (csv != null) {
            super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title")); //$NON-NLS-1$

            // The four header cells match the order of the data rows that data() writes.
            csv.write(new String[] { Messages.getString(getClass(), "csv.header.sqlTable"), //$NON-NLS-1$
                    Messages.getString(getClass(), "csv.header.program"), //$NON-NLS-1$
                    Messages.getString(getClass(), "csv.header.statement"), //$NON-NLS-1$
                    Messages.getString(getClass(), "csv.header.occurrences") }); //$NON-NLS-1$ 

        }
    }
}
