/*
 * Produces the data behind the programs-vs-DBI report on top of WUTwoLevelsBuilder. getDBData runs
 * the query through the superclass, and buildReportData turns each result row into an Obj4Report
 * line, optionally writes a CSV line, and fills two inherited maps. usedResources ends up holding,
 * per program, the number of distinct upper-cased table names, and allResMap sums statement counts
 * per program and statement type. getReportModel builds the model once; the parameter methods then
 * read selections from it and add localized strings, the headings subreport and DBIScriptlet.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDBI;

import com.ez.common.model.LogMessage;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report;
import com.ez.report.application.ezreport.reports.wu.twolevels.ReportDataSource;
import com.ez.report.application.ezreport.reports.wu.twolevels.WUTwoLevelsBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Report builder for Programs to DBI Tables.
 */

public class ReportBuilder extends WUTwoLevelsBuilder {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" + "5737-B16\n" + "\u00a9 Copyright Examplesoft Ltd. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n"; //$NON-NLS-1$

    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

    // stored procedures used for this report
    private static final String EZREP_ALL_PROCEDURE = "EZViewer_ProgramsVsDBI";
    private static final String EZREP_SELECTIVE_PROCEDURE = "EZViewer_ProgramsVsDBI_Selective";

    public ReportBuilder(String reportName, String settings) {
        super(reportName, settings);

        // Sets the inherited inputWasResource flag after the superclass constructor has run,
        // replacing any value set there.
        this.inputWasResource = false;
    }

    /**
     * This label and the pie title and input name below are localized strings looked up anew on
     * each call.
     */
    @Override
    protected String getUsedCategoryLegendLabel() {
        return Messages.getString4ChartLegend(ReportBuilder.class, "used.category.lbl"); //$NON-NLS-1$
    }

    @Override
    protected String getUnusedCategoryLegendLabel() {
        return Messages.getString4ChartLegend(ReportBuilder.class, "unused.category.lbl"); //$NON-NLS-1$
    }

    @Override
    protected String getPieTitle() {
        return Messages.getString(ReportBuilder.class, "pie1.title");
    }

    @Override
    protected String getInputTypeName() {
        return Messages.getString(ReportBuilder.class, "inputName.lbl");
    }

    /**
     * The procedure names are only handed to the superclass through these two methods; which one
     * runs is decided there.
     */
    @Override
    protected String getProcedure() {
        return EZREP_ALL_PROCEDURE;
    }

    @Override
    protected String getSelectiveProcedure() {
        return EZREP_SELECTIVE_PROCEDURE;
    }

    @Override
    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
        // Relies on the superclass returning the twolevels ReportDataSource, since the cast fails
        // otherwise. Only the domain axis label and the chart title are replaced here.
        ReportDataSource ds = (ReportDataSource) super.getDataSource(pmonitor);
        ds.setDomainAxisLabel(Messages.getString(ReportBuilder.class, "stackedBar.domainAxis.lbl"));
        ds.setStackedBarTitle(Messages.getString(ReportBuilder.class, "stackedBar.title"));
        return ds;
    }

    @Override
    protected void putGenericParams(Map params) {
        // After the superclass fills the generic entries, the compiled headings subreport is
        // stored under headingsTemplate in the builder's parameters field.
        super.putGenericParams(params);

        // headings subreport template
        Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate", parameters);
    }

    @Override
    protected List<Obj4Report> getDBData(IProgressMonitor pmonitor, CSVWriter csvWriter) {
        // Returns null, not an empty list, both when the query fails and when it returns no rows.
        List<Obj4Report> result = null;
        String[][] results = null;

        try {
            // Passes the IDs from filterSelectedIDs along with the Integer data type.
            SingleQueryResult queryResult = queryForData(pmonitor, EZSourceDataType.Integer, filterSelectedIDs());
            results = queryResult.data;
        } catch (EZSourceConnectionException e) {
            L.error("exception at getting data for report", e); //$NON-NLS-1$
            // A connection failure is logged and also recorded in the inherited messages list,
            // which leaves results null, so the method returns null.
            messages.add(new LogMessage(Messages.getString(ReportBuilder.class, "gettingDataError.logMessage"), 4, "com.ez.mainframe.reports.gui", e));
        }

        if ((results == null) || (results.length == 0)) {
            L.info("no results for Programs Vs DBI report");
        } else {
            result = buildReportData(pmonitor, results, csvWriter);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    protected List<Obj4Report> buildReportData(IProgressMonitor pmonitor, String[][] results, CSVWriter csvWriter) {
        // Progress is split into one unit per result row.
        SubMonitor monitor = SubMonitor.convert(pmonitor, results.length);

        // create report data structure.
        List<Obj4Report> ret = new ArrayList<Obj4Report>();

        // selected programs
        Set prgList = (Set) getReportModel().getProperty("inputs");

        // program id, program name
        Map<Integer, String> prgsMap = new HashMap<Integer, String>();

        // Maps each selected program's ID to its listable name so rows show that name instead of
        // the database one; without an inputs property the map stays empty and database names are
        // kept.
        if (prgList != null) {
            Iterator it = prgList.iterator();

            while (it.hasNext()) {
                ProgramInputNoGUI prg = (ProgramInputNoGUI) it.next();

                prgsMap.put(prg.getProgramID(), prg.getListableName());
            }
        }

        L.trace("ProgramsVsDBI results:"); //$NON-NLS-1$
        String currentKey = null;
        for (int i = 0; i < results.length; i++) {
            String[] row = results[i];
            // Each row is cleared from the caller's array as soon as it is read, so the array
            // holds no rows after the loop.
            results[i] = null;

            // Columns are 0 program name, 1 table name, 2 statement type, 3 pattern (which may be
            // null), 4 statement count and 5 program ID; columns 4 and 5 must parse as integers.
            String prgName = row[0];
            String tblName = row[1];
            String stmtType = row[2];
            // patterns can be null -- make them to empty string
            String pattern = (row[3] != null ? row[3] : "");
            Integer stmtCount = new Integer(Integer.parseInt(row[4]));
            Integer prgID = new Integer(Integer.parseInt(row[5]));
            // get the updated name/prg id indexed
            prgName = (prgsMap.get(prgID) != null ? prgsMap.get(prgID) : prgName);
            // use prg name as key
            String key = prgName;

            // build used programs map
            if ((currentKey == null) || key.equalsIgnoreCase(currentKey)) {
                // While the program name matches ignoring case, nothing changes except that
                // currentKey is set on the first row.
                currentKey = (i == 0 ? key : currentKey);
            } else {
                // just switched to a new element
                // before I update with the new one, analyze the old one
                Set<String> files = (Set<String>) usedResources.get(currentKey);
                // When the program changes, the previous program's set of table names is replaced
                // by its size. For rows P1/T1, P1/t1, P1/T2, P2/T3, P1's set is {T1, T2}, so
                // usedResources holds 2 for P1 when the P2 row arrives and 1 for P2 after the
                // loop. This relies on each program's rows arriving together.
                int count = 0;

                // A program with no set is logged and stored with a count of 0.
                if (files == null) {
                    L.warn("program without DBI resources?! {}", currentKey);
                } else {
                    count = files.size();
                }

                usedResources.put(currentKey, count);
                // update key
                currentKey = key;
            }

            // build set of data processed
            Set<String> patterns = (Set<String>) usedResources.get(key);

            if (patterns == null) {
                patterns = new HashSet<String>();
                usedResources.put(key, patterns);
            }

            // Table names are upper-cased so that case variants count as one table.
            patterns.add(tblName.toUpperCase());

            // map: prgName -> map: statementType --> count
            Map<String, Integer> prgMap = (HashMap<String, Integer>) allResMap.get(prgName);

            // allResMap is keyed by the exact program name, unlike the grouping above, and holds
            // summed counts per statement type; two SELECT rows with counts 3 and 2 for one
            // program give SELECT = 5.
            if (prgMap == null) {
                prgMap = new HashMap<String, Integer>();
                allResMap.put(prgName, prgMap);
            }

            Integer countValue = prgMap.get(stmtType);

            if (countValue == null) {
                countValue = stmtCount;
            } else {
                countValue = new Integer(countValue.intValue() + stmtCount.intValue());
            }

            prgMap.put(stmtType, countValue);

            if (L.isTraceEnabled()) {
                L.trace("program: {}", prgName); //$NON-NLS-1$
                L.trace("DBITable: {}", tblName);
                L.trace("stmt: {}", stmtType); //$NON-NLS-1$
                L.trace("pattern: {}", pattern);
                L.trace("count: {}", stmtCount); //$NON-NLS-1$
                L.trace("\n"); //$NON-NLS-1$
            }

            // build data structure
            Obj4Report obj = new Obj4Report();
            // The program goes into level1, the table into level2 and the statement type into
            // level3, while the pattern goes through setStmtType and the row count through
            // setCount.
            obj.level1 = prgName;
            obj.level1Type = Messages.getString(ReportBuilder.class, "detail.programType");
            obj.level2 = tblName;
            obj.level2Type = Messages.getString(ReportBuilder.class, "detail.resourceType");
            obj.level3 = stmtType;
            obj.setStmtType(pattern);
            obj.setCount(stmtCount);
            ret.add(obj);

            // write info in CSV file
            if (csvWriter != null) {
                // These columns must stay in the order of the header row written by
                // writeCSVHeader: program, table, statement type, pattern, count.
                csvWriter.write(new String[] {prgName, tblName, stmtType, pattern, stmtCount.toString()});
            }

            monitor.worked(1);
        }

        // analyze the last element
        if (currentKey != null) {
            Set<String> files = (Set<String>) usedResources.get(currentKey);
            int count = 0;

            if (files == null) {
                L.warn("last program without DBI tables?! {}", currentKey);
            } else {
                count = files.size();
            }

            usedResources.put(currentKey, count);
        }

        return ret;
    }

    @Override
    public AbstractReport getReportModel() {
        // The model is built on the first call only, so later calls return it unchanged even if
        // inputs change.
        if (report == null) {
            report = new ReportModel(project, getSelectionFlagFromInputs());
            report.setInput(inputs.get("selected resources"));

            // add app selection, if any
            Object selectedApps = inputs.get("selected applications");

            // filter by app records only whether any applications were selected; the names stored
            // next are what putExternalizedParameters later shows in the title.
            report.addProperty("filtered by app", (selectedApps != null));
            report.addProperty("selected app", selectedApps);

            selectedApps = inputs.get("selected applications names");
            report.addProperty("selected app names", selectedApps);

            addAppendixProperties(report);
            setOwnerInfos(inputs);
        }

        return report;
    }

    /**
     * Override superclass to obtain parameters and add additional parameter for DBI summing column value scriptlet.
     * 
     * @return parameter map
     */
    @Override
    public Map<String, Object> getReportParameters(IProgressMonitor pmonitor) {
        // The superclass map is kept in the parameters field, and the DBIScriptlet class is added
        // to it by name.
        parameters = super.getReportParameters(pmonitor);
        com.ez.report.application.ezreport.utils.Utils.addScriptlet(parameters, DBIScriptlet.class.getName());

        return parameters;
    }

    @Override
    protected void putExternalizedParameters(Map<String, Object> params) {
        super.putExternalizedParameters(params);

        // add externalized strings
        String externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized);

        // title app field
        Set<String> apps = (Set<String>) getReportModel().getProperty("selected app names");

        // The applications title field is set only when the model holds application names, using
        // the set's toString form.
        if (apps != null) {
            params.put("title.appFieldValues", apps.toString());
        }

        // customize report column header
        externalized = Messages.getString(ReportBuilder.class, "detail.column2.name");
        params.put("column2.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "detail.column1.name");
        params.put("column1.name", externalized);

        // The four sum labels are passed under the same keys as their message names.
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
    protected void writeCSVHeader(CSVWriter csv) {
        // Does nothing without a writer. Otherwise it writes the title block through the
        // superclass, then one header row whose five columns match the rows written in
        // buildReportData. Messages are looked up for this.getClass(), so a subclass resolves
        // these keys under its own class.
        if (csv != null) {
            super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));

            // index headers
            csv.write(new String[] {Messages.getString(this.getClass(), "csv.header.program"),
                    Messages.getString(this.getClass(), "csv.header.dbi"), Messages.getString(this.getClass(), "csv.header.function"),
                    Messages.getString(this.getClass(), "csv.header.pattern"), Messages.getString(this.getClass(), "csv.header.occurrences")});
        }
    }
}
