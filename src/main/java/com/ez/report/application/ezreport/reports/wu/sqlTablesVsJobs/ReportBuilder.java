/*
 * Turns the rows of a stored-procedure query into a flat list of SQL table, job and program
 * records for a two-level report. In the same pass it fills three maps: distinct-job counts per
 * table (usedResources), statement-type totals per table (allResMap) and statement-type totals
 * over all tables (stmtCountMap). buildSummaryFirstChart reads stmtCountMap, so it depends on
 * getDBData having run first. The procedure name depends on whether applications were selected.
 * getReportModel builds the model once and copies the selected application names onto every
 * selected input; clearForJasperReport empties stmtCountMap and cleanMemory releases it.
 */
package com.ez.report.application.ezreport.reports.wu.sqlTablesVsJobs;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.MultiAppInputNoGUI;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report;
import com.ez.report.application.ezreport.reports.wu.twolevels.WUTwoLevelsBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;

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
 * Give a list of SQL tables, and for each table show the jobs that use that table.
 *
 */
public class ReportBuilder extends WUTwoLevelsBuilder {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

    /**
     * Plain and Selective procedure names. Each has a UCMDB counterpart that getProcedure and
     * getSelectiveProcedure pick when applications are selected.
     */
    private static final String STORED_PROCEDURE = "EZReports_SQLTablesVsJobs";

    private static final String STORED_PROCEDURE_SEL = "EZReports_SQLTablesVsJobs_Selective";

    private static final String STORED_PROCEDURE_UCMDB = "EZReports_SQLTablesVsJobs_UCMDB";

    private static final String STORED_PROCEDURE_SEL_UCMDB = "EZReports_SQLTablesVsJobs_UCMDB_Selective";

    /**
     * Sum of statement counts per statement type over every row. Keys are compared exactly, unlike
     * the case-insensitive table and job comparisons in getDBData. It is created in the
     * constructor and set to null by cleanMemory.
     */
    private Map<String, Integer> stmtCountMap = null;

    /**
     * Constructs a report builder
     * 
     */
    public ReportBuilder(String reportName, String settings) {
        super(reportName, settings);

        stmtCountMap = new HashMap<String, Integer>();
    }

    @Override
    protected void putExternalizedParameters(Map<String, Object> params) {
        // The superclass entries go in first, so any key it set under the same name is replaced by
        // this class's text.
        super.putExternalizedParameters(params);

        // here we need to set entries for the externalized content
        String externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized);
        // Parameter names do not all match message keys: "detail.column2.name" is published as
        // "column2.name".
        externalized = Messages.getString(ReportBuilder.class, "detail.column2.name");
        params.put("column2.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "detail.column1.name");
        params.put("column1.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum2");
        params.put("sum2", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum3");
        params.put("sum3", externalized);
    }

    @Override
    protected List<Obj4Report> getDBData(IProgressMonitor pmonitor, final CSVWriter csvWriter) {
        List<Obj4Report> result = null;

        // A null data array leaves result null rather than an empty list, and only a warning is
        // logged.
        SingleQueryResult queryResult = queryForData(pmonitor);

        String[][] results = queryResult.data;
        if (results != null) {
            SubMonitor monitor = SubMonitor.convert(pmonitor, results.length);

            result = new ArrayList<Obj4Report>();
            L.debug("SQLTables Vs Jobs results:");

            String currentTbl = null;
            String currentJob = null;
            int count = 0;

            for (int i = 0; i < results.length; i++) {
                String[] row = results[i];
                // Each row is dropped from the array as soon as it is read, so the array does not
                // keep every row alive while the output list grows. The array cannot be used again
                // afterwards.
                results[i] = null;

                // Column layout: 0 table, 1 job, 2 program, 3 ancestor, 4 statement type, 5 count,
                // 7 member, 8 program path. parseInt throws NumberFormatException if the count is
                // not a decimal integer.
                String sqlTblName = row[0];
                String jobName = row[1];
                String prgName = row[2];
                String ancestor = row[3];
                String stmtType = row[4];
                Integer stmtCount = new Integer(Integer.parseInt(row[5]));

                String memberName = (row.length > 6) ? row[7] : null;
                // Example: job "PAYJOB" with member "PAYJOB1" prints as "PAYJOB (PAYJOB1)". A null
                // member, or one equal to the job ignoring case, prints just "PAYJOB".
                String jobNameToPrint = (memberName != null && !memberName.equalsIgnoreCase(jobName)) ? jobName + " (" + memberName + ")" : jobName;
                String prgPath = row[8];

                // Example: ancestor "A", program "P" and path "/x" give "A: P (/x)".
                if (ancestor != null && !ancestor.isEmpty()) {
                    prgName = ancestor + ": " + prgName;
                }
                if (prgPath != null && !prgPath.isEmpty()) {
                    prgName = prgName.concat(" (").concat(prgPath).concat(")");
                }

                // count the distinct jobs of each SQL table
                if (currentTbl == null) {
                    // Each row is compared only with the previous one, ignoring case, so the count
                    // is correct only when rows come grouped by table and by job within a table.
                    // Rows T1/J1, T1/J1, T1/J2, T2/J3 give T1=2 and T2=1; a job that reappears
                    // after a different job is counted again.
                    currentTbl = sqlTblName;
                    currentJob = jobNameToPrint;
                    count++;
                } else if (!currentTbl.equalsIgnoreCase(sqlTblName)) {
                    // When the table changes, the finished table's count is stored before the
                    // counters reset for the new table.
                    usedResources.put(currentTbl, new Integer(count));

                    // reinit
                    currentTbl = sqlTblName;
                    currentJob = jobNameToPrint;
                    count = 1;
                } else if (!currentJob.equalsIgnoreCase(jobNameToPrint)) {
                    currentJob = jobNameToPrint;
                    count++;
                }
                // at the end we have to store the count of the last table
                if (i == results.length - 1) {
                    // The last table never sees a table change, so its count is stored here. A
                    // single-row result stores 1.
                    usedResources.put(currentTbl, new Integer(count));
                }

                // statement counts per SQL table
                Map prgMap = (HashMap) allResMap.get(sqlTblName);
                if (prgMap == null) {
                    prgMap = new HashMap();
                    allResMap.put(sqlTblName, prgMap);
                }

                Integer countValue = (Integer) prgMap.get(stmtType);
                if (countValue == null)
                    countValue = stmtCount;
                else
                    countValue = new Integer(countValue.intValue() + stmtCount.intValue());
                prgMap.put(stmtType, countValue);

                // stmt type total
                if (!stmtCountMap.containsKey(stmtType))
                    stmtCountMap.put(stmtType, stmtCount);
                else {
                    int temp = stmtCountMap.get(stmtType).intValue();
                    int currentCount = stmtCount.intValue();
                    stmtCountMap.put(stmtType, new Integer(temp + currentCount));
                }

                L.debug("sql table: {}", sqlTblName);
                L.debug("job: {}", jobName);
                L.debug("memberName: {}", memberName);
                L.debug("program: {}", prgName);
                L.debug("stmt type: {}", stmtType);
                L.debug("count: {}", stmtCount);
                L.debug("\n");

                // One record per input row, so detail lines are never merged even when table, job
                // and program repeat.
                Obj4Report obj = new Obj4Report();
                obj.level1 = sqlTblName;
                obj.level1Type = Messages.getString(ReportBuilder.class, "sqlTable.group.type");

                obj.level2 = jobNameToPrint;
                obj.level2Type = Messages.getString(ReportBuilder.class, "detail.resourceType");

                obj.level3 = prgName;

                obj.setStmtType(stmtType);
                obj.setCount(stmtCount);

                result.add(obj);

                // CSV output is optional; each line has the same five values as the record, in the
                // order of the header written by writeCSVHeader.
                if (csvWriter != null) {
                    csvWriter.write(new String[] {
                            sqlTblName,
                            jobNameToPrint,
                            prgName,
                            stmtType,
                            stmtCount.toString() });
                }

                monitor.worked(1);
            }
        } else {
            L.warn("no results for UsedSQLTablesInJobs report");
        }

        return result;
    }

    @Override
    protected void buildSummaryFirstChart(int allPrgNo) {

        // The chart is drawn from the statement-type totals only when getDBData collected any;
        // otherwise the superclass chart built from allPrgNo is used.
        if (stmtCountMap.size() > 0) {
            DefaultCategoryDataset dataset = new DefaultCategoryDataset();

            List<String> stmtTypes = new ArrayList<String>(stmtCountMap.keySet());
            // Sorting gives alphabetical bars. Each type is both the row key and the column key,
            // so there is one bar per type. Example: {SELECT=5, INSERT=2} draws INSERT 2, then
            // SELECT 5.
            Collections.sort(stmtTypes);

            for (Iterator it = stmtTypes.iterator(); it.hasNext();) {
                String stmtType = (String) it.next();
                dataset.addValue((Integer) stmtCountMap.get(stmtType), stmtType, stmtType);
            }

            String title = Messages.getString(ReportBuilder.class, "pie1.title");
            String xAxis = Messages.getString(ReportBuilder.class, "firstbar.category.axis");
            String yAxis = Messages.getString(ReportBuilder.class, "firstbar.value.axis");

            // The bar chart is stored under the "usagePie" parameter name.
            parameters.put("usagePie", createFirstStackedBar(dataset, title,
                    xAxis, yAxis, 1000, 760));
        } else {
            super.buildSummaryFirstChart(allPrgNo);
        }

    }

    @Override
    protected String getUsedCategoryLegendLabel() {
    	return Messages.getString4ChartLegend(ReportBuilder.class, "used.category.lbl");
    }
    
    @Override
    protected String getUnusedCategoryLegendLabel() {
    	return Messages.getString4ChartLegend(ReportBuilder.class, "unused.category.lbl");
    }
    
    @Override
    protected String getPieTitle() {
    	return Messages.getString(ReportBuilder.class, "pie1.title");
    }
    
    @Override
    protected String getInputTypeName() {
    	return Messages.getString(ReportBuilder.class, "inputTypeName.lbl");
    }
    
    @Override
    protected String getUsedCategoryLabel() {
	return Messages.getString(ReportBuilder.class, "using.lbl") ;
    }

    @Override
    protected String getUnusedCategoryLabel() {
	return Messages.getString(ReportBuilder.class, "notUsing.lbl")  ;
    }
    
    protected String getProcedure() {
        // Null or empty selected applications pick the plain procedure; any selected application
        // picks the UCMDB one.
        if (report.getSelectedApplications() == null || report.getSelectedApplications().isEmpty()) {
	    return STORED_PROCEDURE;
	}

	return STORED_PROCEDURE_UCMDB;
    }

    protected String getSelectiveProcedure() {
        // Same rule as getProcedure, applied to the selective variants.
        if (report.getSelectedApplications() == null || report.getSelectedApplications().isEmpty()) {
        	return STORED_PROCEDURE_SEL;
        }

        return STORED_PROCEDURE_SEL_UCMDB;
    }

    @Override
    public AbstractReport getReportModel() {
        // The model is built only on the first call; later calls return the cached model even if
        // the inputs have since changed.
        if (report == null)
        {
	    	report = new ReportModel(project, getSelectionFlagFromInputs());

	    	Collection<ProgramInputNoGUI> selected = (Collection<ProgramInputNoGUI>) inputs.get("selected resources");
	    	report.setInput(selected);
	    	Object selectedApps = inputs.get("selected applications");
	    	// Records whether applications were given. prepareAppendixResrsList reads this flag
	    	// back.
	    	report.addProperty("filtered by app", selectedApps!=null);
	    	report.addProperty("selected app", selectedApps);
	    	if (selectedApps != null) {
                Collection<String> appNames = (Collection<String>) inputs.get("selected applications names");

                // When applications are selected, every selected input must be a
                // MultiAppInputNoGUI and the names collection must be a Set, or the casts throw
                // ClassCastException.
                for (Iterator iterator = selected.iterator(); iterator.hasNext();) {
                    MultiAppInputNoGUI prg = (MultiAppInputNoGUI) iterator.next();
                    prg.setApplicationsName((Set<String>) appNames);
                }
            }
	    	
	    	addAppendixProperties(report);
	    	setOwnerInfos(inputs);
        }
        
        return report;
    }

    @Override
    protected String prepareAppendixResrsList(Set prgList) {
        String ret = "";
        // The text starts with the set's own toString form, for example "[A, B]".
        ret = ret.concat(prgList.toString());

        Object selectedApps = report.getProperty("filtered by app");
        // Only when filtered by application in multi-app mode. The loop takes the application set
        // of the first input whose set is non-empty and stops there; that set is appended after a
        // newline and label and also passed to setApplicationName.
        if (selectedApps != null && ((Boolean)selectedApps).booleanValue() && isMultiApp()) {
            Set<String> apps = null;
            for (Iterator iterator = prgList.iterator(); iterator.hasNext() && apps==null;) {
                MultiAppInputNoGUI prg = (MultiAppInputNoGUI) iterator.next();
                if (prg.getApplications() != null
                        && !prg.getApplications().isEmpty())
                    apps = prg.getApplications();
            }
            if (apps != null && !apps.isEmpty()) {
                ret = ret.concat("\n");
                ret = ret.concat(Messages.getString(ReportBuilder.class, "appendix.applications.part"))
                		.concat(apps.toString());
                setApplicationName(apps);
            }
        }

        return ret;
    }

    @Override
    protected void clearForJasperReport() {
        // This report's totals are emptied before the superclass clears its shared maps.
        stmtCountMap.clear();
        super.clearForJasperReport();
    }

    @Override
    public void cleanMemory() {
        // The null check lets cleanMemory run more than once without failing.
        if (stmtCountMap != null) {
            stmtCountMap.clear();
            stmtCountMap = null;
        }
        super.cleanMemory();
    }

    @Override
    protected void writeCSVHeader(CSVWriter csv) {
        if (csv != null) {
            super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
            
            // The column header row follows the title header, in the same order as the rows
            // written in getDBData.
            csv.write(new String[] { 
        	    Messages.getString(getClass(), "csv.header.sqlTable"),
        	    Messages.getString(getClass(), "csv.header.job"),
        	    Messages.getString(getClass(), "csv.header.program"),
        	    Messages.getString(getClass(), "csv.header.statement"),
                Messages.getString(getClass(), "csv.header.occurrences")
            });
        }
    }

}
