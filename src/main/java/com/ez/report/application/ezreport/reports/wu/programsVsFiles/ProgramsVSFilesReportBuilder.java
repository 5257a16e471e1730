/*
 * Builds the programs-versus-files report by running a collector over the selected programs and
 * turning each result row into a report row and an optional CSV line. Along the way it gathers the
 * figures for a usage pie chart and for bar charts. getDataSource drives the work through data,
 * then hands the collected rows and per-program statement totals to ProgramsVSFilesDataSource,
 * which draws the per-program charts. getReportModel must have built the report model before data
 * runs, because the collector reads its resource flag. The maps filled here are state shared by
 * data, the chart code and the data source, and cleanMemory releases them.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsFiles;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.computation.ProgramVsFilesCollector;
import com.ez.mainframe.computation.ProgramsVsCollector;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgramsVSFilesReportBuilder extends WUReportBuilder {

    public static final String COPYRIGHT =
                                         "\n\nLicensed Materials - Property of Example Corp\n" + "5737-B16\n"
                                                         + "\u00a9 Copyright Example Corp. 2003, 2018.\n"
                                                         + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
                                                         + "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /** logger */
    private static final Logger L = LoggerFactory.getLogger(ProgramsVSFilesReportBuilder.class);

    /**
     * allPrgMap maps each listable program name to a map from statement type to summed statement
     * count. usedProgram maps a grouping key to its set of distinct file names while that key is
     * being read, and afterwards to the number of those files.
     */
    protected Map allPrgMap = null;
    protected Map<String, Object> usedProgram = null;

    /**
     * Counts programs with a nonzero OccurID whose type ID is in the listed set;
     * countAvailableProjectPrograms runs it.
     */
    private static final String COUNT_AVAILABLE_PROGRAMS_QUERY =
                                                               "SELECT Count(ProgramName) FROM Programs where OccurID <> 0 and ProgramTypeID in (1, 2, 3, 8, 10, 11) ";

    /**
     * Leaves report null so that getReportModel builds it on first use.
     */
    public ProgramsVSFilesReportBuilder(String reportName, String settings) {
        super();
        report = null;
        resultList = new ArrayList<Obj4ProgramsVSFilesReport>();

        allPrgMap = new HashMap();
        usedProgram = new HashMap<String, Object>();
        inputWasResource = false;
    }

    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ProgramsVSFilesReportBuilder.class, "collectingData.taskName"));

        // The CSV writer may be null, in which case no CSV lines are written; otherwise the
        // finally block closes it even if data throws.
        CSVWriter csvWriter = doCSVInitOperations();
        try {
            data(monitor.newChild(100), csvWriter);
        } finally {
            if (csvWriter != null) {
                csvWriter.close();
            }
        }

        return buildReportDS();
    }

    protected AbstractReportDataSource buildReportDS() {
        AbstractReportDataSource dataSource = new ProgramsVSFilesDataSource(resultList, allPrgMap);
        return dataSource;
    }

    @Override
    public AbstractReport getReportModel() {
        // The model is built once and cached, so later calls return the same model and do not pick
        // up inputs changed afterwards.
        if (report == null) {
            report = new ProgramsVSFilesReport(project, getSelectionFlagFromInputs());
            report.setInput(inputs.get("selected resources"));
            Object selectedApps = inputs.get("selected applications");
            report.addProperty("filtered by app", (selectedApps != null));
            addAppendixProperties(report);
            setOwnerInfos(inputs);
        }

        return report;
    }

    /**
     * Copies each localized label into the parameters under the same key as its message.
     */
    @Override
    protected void putExternalizedParameters(Map parameters) {
        String externalized = Messages.getString(ProgramsVSFilesReportBuilder.class, "report.title");
        parameters.put("report.title", externalized);
        externalized = Messages.getString(ProgramsVSFilesReportBuilder.class, "stmtType.column.name");
        parameters.put("stmtType.column.name", externalized);
        externalized = Messages.getString(ProgramsVSFilesReportBuilder.class, "file.column.name");
        parameters.put("file.column.name", externalized);
        externalized = Messages.getString(ProgramsVSFilesReportBuilder.class, "count.column.name");
        parameters.put("count.column.name", externalized);
        externalized = Messages.getString(ProgramsVSFilesReportBuilder.class, "summary");
        parameters.put("summary", externalized);
        externalized = Messages.getString(ProgramsVSFilesReportBuilder.class, "sum1");
        parameters.put("sum1", externalized);
        externalized = Messages.getString(ProgramsVSFilesReportBuilder.class, "sum2");
        parameters.put("sum2", externalized);
        externalized = Messages.getString(ProgramsVSFilesReportBuilder.class, "sum3");
        parameters.put("sum3", externalized);
        externalized = Messages.getString(ProgramsVSFilesReportBuilder.class, "sum4");
        parameters.put("sum4", externalized);
    }

    /**
     * Adds the headings subreport template under headingsTemplate after the inherited parameters.
     */
    protected void putGenericParams(Map params) {
        super.putGenericParams(params);

        // headings subreport template
        Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate", parameters);
    }

    @Override
    protected String getReportTemplatePath() {
        return "reports/usedFiles.jasper";
    }

    /**
     * Resets state left by an earlier run, namely the usage map and both chart parameters, so a
     * run with no selected programs carries no stale chart.
     */
    private void clearForJasperReport() {
        usedProgram.clear();
        parameters.put("usagePie", null);
        parameters.put("progrVSFilesPie", null);
    }

    protected String getProcedure() {
        return "EZReports_ProgramsVsFiles";
    }
    
    protected String getSelectiveProcedure() {
        return "EZReports_ProgramsVsFiles_Selective";
    }

    /**
     * Returns the raw collector rows, or null when the collector finds nothing, and fills
     * resultList, allPrgMap, usedProgram and the chart parameters as it goes. Each row is read as
     * program name, file name, statement type and count, then the program ID at index 5 and an
     * optional parent ID at index 6.
     */
    private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
        String[][] results = null;

        clearForJasperReport();

        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ProgramsVSFilesReportBuilder.class, "compute.taskName"));

        ProgramsVsCollector collector = instantiateCollector();

        Collection prgIDs = filterSelectedIDs();

        results = runCollector(collector, prgIDs, pmonitor);

        // map program IDs to their listable names
        int allPrgNo = getSelected().size();
        // allPrgNo, the number of selected programs, is the whole of the usage pie.
        Set prgList = (Set) getReportModel().getProperty("inputs");
        // prgsMap maps each input program's ID to its listable name, so that rows for a child
        // program can be counted under the selected parent.
        Map<Integer, String> prgsMap = new HashMap<>();
        if (prgList != null) {
            buildInputs4Appendix(prgList);
            parameters.put("title.appFieldValues", applicationsName);
            Iterator it = prgList.iterator();
            while (it.hasNext()) {
                ProgramInputNoGUI prg = (ProgramInputNoGUI) it.next();
                prgsMap.put(prg.getProgramID(), prg.getListableName());
            }
        }

        if (results != null) {
            L.debug("UsedFiles results:");

            String currentKey = null;
            for (int i = 0; i < results.length; i++) {
                String prgName = results[i][0];
                String fileName = results[i][1];
                String stmtType = results[i][2];
                Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));

                Integer prgID = new Integer(Integer.parseInt(results[i][5]));
                Integer parentID = results[i][6] != null ? new Integer(Integer.parseInt(results[i][6])) : null;
                String listableName = detectListableName(prgList, prgID, prgName);
                // A row whose parent ID belongs to an input program is counted under that parent's
                // name, and otherwise under its own listable name.
                String key = parentID != null && prgsMap.get(parentID) != null ? prgsMap.get(parentID) : listableName;
                // Rows must arrive grouped by key, because when the key changes the previous key's
                // file set is replaced by its size. For rows P1/a, P1/A, P1/b, P2/c, P1's set {A,
                // B} becomes 2 when P2 starts.
                if (currentKey != null && !key.equalsIgnoreCase(currentKey)) {
                    Set<String> files = (Set<String>) usedProgram.get(currentKey);
                    int count = 0;
                    if (files == null)
                        L.warn("program without files?! {}", currentKey);
                    else
                        count = files.size();
                    usedProgram.put(currentKey, count);
                    currentKey = key;
                } else {
                    // Only the first row reaches here with currentKey unset; every later row in
                    // this branch shares the current key.
                    currentKey = i == 0 ? key : currentKey;
                }

                Set<String> files = (Set<String>) usedProgram.get(key);
                if (files == null) {
                    files = new HashSet<>();
                    usedProgram.put(key, files);
                }
                // File names are upper-cased so that names differing only in case count once. A
                // row without a file adds the empty string, so it still counts as one file.
                files.add(fileName != null ? fileName.toUpperCase() : "");

                // build Obj4ProgramsVSFilesReport and write row to CSV
                Obj4ProgramsVSFilesReport obj = buildReportRow(results[i], csvWriter, listableName);

                // for bar chart
                Map prgMap = (java.util.HashMap) allPrgMap.get(listableName);

                // Totals are keyed by listable name rather than by grouping key, because the data
                // source looks them up by each row's program name, which buildReportRow sets to
                // the listable name when there is one.
                if (prgMap == null) {
                    prgMap = new java.util.HashMap();
                    allPrgMap.put(listableName, prgMap);
                }
                // Counts for the same statement type add up, so two rows of one type with counts 3
                // and 4 give 7.
                Integer countValue = (Integer) prgMap.get(stmtType);
                if (countValue == null)
                    countValue = stmtCount;
                else
                    countValue = new Integer(countValue.intValue() + stmtCount.intValue());
                prgMap.put(stmtType, countValue);

                resultList.add(obj);
            }

            // The loop only closes a key when the next one starts, so the last key's set is
            // converted to its size here.
            if (currentKey != null) {
                Set<String> files = (Set<String>) usedProgram.get(currentKey);
                int count = 0;
                if (files == null)
                    L.warn("last program without files?! {}", currentKey);
                else
                    count = files.size();
                usedProgram.put(currentKey, count);
            }
        } else {
            L.warn("no results for UsedFiles report");
        }

        // With no selected programs neither chart is drawn, and both chart parameters stay null
        // from clearForJasperReport.
        if (allPrgNo != 0) {
            // build dataset for first pie chart
            DefaultPieDataset dataset = new DefaultPieDataset();
            
            String usedCategory = Messages.getString4ChartLegend(this.getClass(), "used.category.lbl");
            String unusedCategory = Messages.getString4ChartLegend(this.getClass(), "unused.category.lbl");
            String not_using_category_lbl = Messages.getString(ProgramsVSFilesReportBuilder.class, "notUsing.lbl");
            String using_category_lbl = Messages.getString(ProgramsVSFilesReportBuilder.class, "using.lbl");
            // The unused slice is the selected count minus the keys found, so 10 selected programs
            // with 4 keys give slices of 6 and 4.
            dataset.setValue(not_using_category_lbl, new Double(allPrgNo - usedProgram.size()));
            dataset.setValue(using_category_lbl, new Double(usedProgram.size()));
            Map formatsMap = new HashMap();
            formatsMap.put(not_using_category_lbl, unusedCategory);
            formatsMap.put(using_category_lbl, usedCategory);

            String titleStr = Messages.getString(ProgramsVSFilesReportBuilder.class, "pie1.title");
            parameters.put("usagePie", createPieChartImage(dataset, formatsMap, titleStr, 880, 540, null));

            // create the bar graph
            if (usedProgram.size() > 0) {
                String stackTitle = Messages.getString(ProgramsVSFilesReportBuilder.class, "pie2.title");
                DefaultCategoryDataset ds = buildDataSet(usedProgram);
                String subtitle = null;
                // From 20 programs up, the title is extended with the bar.title message for 20.
                // When the inherited countsSame is nonzero, an asterisk and a subtitle carrying
                // that number are also added.
                if (usedProgram.keySet().size() >= 20) {
                    String[] msgParams = new String[] { String.valueOf(20)};
                    stackTitle = stackTitle.concat(" ").concat(
                                                               Messages.getString(this.getClass(), "bar.title",
                                                                                  msgParams));
                    if (countsSame != 0) {
                        msgParams = new String[] { String.valueOf(countsSame)};
                        stackTitle = stackTitle.concat("*");
                        subtitle = Messages.getString(this.getClass(), "bar.subtitle", msgParams);
                    }
                }
                String xAxis = Messages.getString(this.getClass(), "bar.category.axis");
                String yAxis = Messages.getString(ProgramsVSFilesReportBuilder.class, "bar.value.axis");
                parameters.put("progrVSFilesPie", createSecondStackedBar(ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle));
            }

        } else {
            parameters.put("SubreportStream1", null);
        }

        // Marks the progress monitor done on every path through the method.
        monitor.setWorkRemaining(0);
        return results;
    }

    protected ProgramsVsCollector instantiateCollector() {
        // Reads report, so getReportModel must run first; the first argument is true when the
        // report does not use all resources.
        ProgramVsFilesCollector collector = new ProgramVsFilesCollector(!report.useAllResources(), true);
        return collector;
    }

    protected Obj4ProgramsVSFilesReport buildReportRow(String[] resultsRow, CSVWriter csvWriter, String listableName) {
        // The listable name, when known, replaces the raw program name both in the row and in the
        // CSV line.
        String prgName = (listableName == null) ? resultsRow[0] : listableName;
        String fileName = resultsRow[1];
        if (fileName == null)
            fileName = Messages.getString(ProgramsVSFilesReportBuilder.class, "csv.row.file.notavailable");
        String stmtType = resultsRow[2];
        Integer stmtCount = new Integer(Integer.parseInt(resultsRow[3]));
        // hasParrent is true for rows of at most five columns, whose program ID is taken from the
        // last column; longer rows take it from index 5. A five-column row therefore gives index
        // 4, and a seven-column row gives index 5.
        boolean hasParrent = resultsRow.length <= 5;
        Integer prgID =
                        hasParrent ? new Integer(Integer.parseInt(resultsRow[resultsRow.length - 1]))
                                   : new Integer(Integer.parseInt(resultsRow[5]));

        L.debug("program: {}", prgName);
        L.debug("file: {}", fileName);
        L.debug("stmt type: {}", stmtType);
        L.debug("count: {}", stmtCount);
        L.debug("programID: {}", prgID);

        L.debug("\n");

        Obj4ProgramsVSFilesReport obj = new Obj4ProgramsVSFilesReport();
        obj.setProgramName(prgName);
        obj.setFileName(fileName);
        obj.setStmtType(stmtType);
        obj.setCount(stmtCount);

        obj.setPrgID(prgID);

        // The CSV line has the same four columns as the header written by writeCSVHeader, with the
        // placeholder text in place of a missing file name.
        if (csvWriter != null) {
            csvWriter.write(new String[] { prgName, fileName, stmtType, stmtCount.toString()});
        }
        return obj;
    }

    protected int countAvailableProjectPrograms(EZSourceConnection conn) {
        return com.ez.report.application.utils.Utils.countAvailablePrograms(COUNT_AVAILABLE_PROGRAMS_QUERY, conn);
    }

    /**
     * Drops both maps, so the builder cannot run data again afterwards, since clearForJasperReport
     * uses usedProgram.
     */
    public void cleanMemory() {
        if (allPrgMap != null) {
            allPrgMap.clear();
            allPrgMap = null;
        }
        if (usedProgram != null) {
            usedProgram.clear();
            usedProgram = null;
        }
        super.cleanMemory();
    }

    @Override
    protected String getSubreportTemplate1() {
        return "reports/usingFilesPies.jasper";
    }

    /**
     * The header row lists program, file, statement and occurrences, matching the column order of
     * buildReportRow's CSV line.
     */
    @Override
    protected void writeCSVHeader(CSVWriter csv) {
        if (csv != null) {
            super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
            csv.write(new String[] {Messages.getString(this.getClass(), "csv.header.program"),
                                    Messages.getString(this.getClass(), "csv.header.file"),
                                    Messages.getString(this.getClass(), "csv.header.statement"),
                                    Messages.getString(this.getClass(), "csv.header.occurrences")});
        }
    }
}
