/*
 * Builds the datasets-versus-jobs report from the selected VSAM inputs. filterSelectedIDs
 * completes the inputs and collects their ids and (id, member) pairs. queryForData writes those
 * pairs to a temporary table and calls the stored procedure. prepareReportData turns the returned
 * rows into grouped report objects, CSV rows and per-dataset and per-statement-type counts. The
 * chart builders then read those counts. stmtCountMap and selectedDSs are instance state that
 * these steps fill in order and that clearForJasperReport and cleanMemory empty.
 */
package com.ez.report.application.ezreport.reports.wu.datasetsVsJobs;

import com.ez.common.model.LogMessage;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezdao.api.ParameterInfo;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.LockType;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.gui.utils.DatasetUtils;
import com.ez.mainframe.model.dataset.MultipleVSAMInput;
import com.ez.mainframe.model.dataset.VSAMInput;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.ProgramComparator;
import com.ez.report.application.ezreport.reports.wu.EZLineBorder;
import com.ez.report.application.ezreport.reports.wu.WUDataSource;
import com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report;
import com.ez.report.application.ezreport.reports.wu.twolevels.ReportDataSource;
import com.ez.report.application.ezreport.reports.wu.twolevels.WUTwoLevelsBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleInsets;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends WUTwoLevelsBuilder {
    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of Example Vendor\n"
        + "5737-B16\n"
        + "© Copyright Example Vendor 2003, 2021.\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

    /**
     * Shared by every instance and used for error and debug output of the data steps.
     */
    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
    /**
     * Default stored procedure, chosen by getSelectiveProcedure when the report is not filtered by
     * application in a multi-application setup.
     */
    private static final String STORED_PROCEDURE_SEL = "EZReports_DatasetsVsJobs_Selective";
    /**
     * Variant chosen only when isMultiApp() is true and the "filtered by app" property is Boolean
     * true; queryForData then also passes the selected application ids as Integer values.
     */
    private static final String STORED_PROCEDURE_SEL_UCMDB = "EZReports_DatasetsVsJobs_UCMDB_Selective";

    /**
     * Maps each chart category label (a statement type, or the utility, load-module or
     * unknown-program text) to its summed count over all datasets. prepareReportData fills it and
     * buildSummaryFirstChart reads it.
     */
    private Map<String, Integer> stmtCountMap = null;

    /*
     keeps all selected DSs with respective Information Resources Ids
     */
    private Set<String[]> selectedDSs;

    public ReportBuilder(String reportName, String settings) {
        super(reportName, settings);
        // Created here so prepareReportData can add to it without a null check; cleanMemory sets
        // it back to null.
        stmtCountMap = new HashMap<String, Integer>();
    }

    /**
     * Adds this report's localized title and summary labels on top of the superclass parameters.
     */
    @Override
    protected void putExternalizedParameters(Map<String, Object> params) {
        super.putExternalizedParameters(params);
        String externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized);

        externalized = Messages.getString(ReportBuilder.class, "sum2");
        params.put("sum2", externalized);

        // Putting null replaces any value the superclass may have stored under these keys, so the
        // template receives no text for them.
        params.put("sum3", null);
        params.put("sum4", null);

        externalized = Messages.getString(ReportBuilder.class, "summary");
        params.put("summary", externalized);

        // Reuses the superclass label constants so the summary groups match the texts
        // prepareReportData writes for utility and unknown-program rows.
        params.put("sum1.1", UTILITY_GROUPSUMMARY_LABEL);
        params.put("utilityStmtName", UTILITY_COLUMN2_TEXT);
        params.put("sum1.2", UNKNOWNPROGRAM_GROUPSUMMARY_LABEL);
        params.put("unknownProgramText", LOADMODULE_COLUMN2_TEXT);
    }

    /**
     * Computed lazily: the first call fills selectedIds and selectedDSs, and later calls return
     * the cached set without touching the database.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Collection filterSelectedIDs() {
        if (selectedIds == null) {
            selectedIds = new HashSet<Integer>();
            Collection<MultipleVSAMInput> selectedResources = getSelected();
            selectedDSs = new HashSet<String[]>();

            // Only the first input is checked for incompleteness; when it is incomplete, every
            // input in the selection is looked up.
            MultipleVSAMInput firstInput = (selectedResources != null) ? (MultipleVSAMInput) selectedResources.iterator().next() : null;
            // Incomplete inputs have no ids yet, so their ids and member names are fetched by
            // dataset name before any ids are collected below.
            if (firstInput != null && firstInput instanceof MultipleVSAMInput && ((VSAMInput) firstInput).isIncomplete()) {
                // Keyed by name, so two inputs with the same name keep only the later one, and
                // query results for that name go to it.
                Map<String, MultipleVSAMInput> dsNames = new HashMap<String, MultipleVSAMInput>();

                for (Iterator iterator = selectedResources.iterator(); iterator.hasNext();) {
                    VSAMInput inp = (VSAMInput) iterator.next();
                    dsNames.put(inp.getName(), (MultipleVSAMInput) inp);
                }
                // One String parameter type per distinct name, matching the name list passed to
                // executeSQL below.
                final List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[dsNames.size()]);
                Collections.fill(types, EZSourceDataType.String);
                IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
                IMFProjectHandler ph = connService.getProjectHandler(project, null);
                try {
                    // The query runs under a shared project lock through the project handler
                    // rather than on a connection opened here.
                    ph.executeWithLock(ph, new IMFRunnable() {

                        @Override
                        public void run(EZSourceConnection bridge, IProgressMonitor pmonitor) {
                            // Each returned row is read as id in column 0, dataset name in column
                            // 1 and member name in column 2.
                            String[][] infoToCompleteInputs = bridge.executeSQL(DatasetUtils.getDatasetInputInfoQuery(
                                bridge.getProjectInfo().getDbEngine()
                            ),
                                                                                types,
                                                                                new ArrayList<String>(dsNames.keySet()));

                            if (infoToCompleteInputs != null) {
                                for (String[] info : infoToCompleteInputs) {
                                    // The name in column 1 selects the input to complete; one
                                    // input can receive several id/member pairs.
                                    MultipleVSAMInput inp = dsNames.get(info[1]);
                                    inp.addInfo(Integer.valueOf(info[0]), info[2]);
                                }
                            }
                        }
                    },
                                                LockType.Shared,
                                                new NullProgressMonitor());
                } catch (InterruptedException e) {
                    // An interrupted wait for the connection is reported as a cancellation.
                    throw new CanceledException("connection interrupted");
                } catch (ExecutionException e) {
                    ErrorUtils.handleExecutionException(e);
                }
            }

            // Each id of an input is paired with that input's member name. These string pairs
            // become the temp-table rows in queryForData, while the plain ids go to selectedIds.
            for (MultipleVSAMInput inpt : selectedResources) {
                for (Integer value : inpt.getIds()) {
                    // Arrays use identity equality, so the HashSet keeps equal pairs as separate
                    // entries.
                    selectedDSs.add(new String[] { String.valueOf(value), inpt.getMemberName() });
                }
                selectedIds.addAll(inpt.getIds());
            }
        }

        return selectedIds;
    }

    /**
     * Returns null when the query fails or yields no rows; otherwise returns one Obj4Report per
     * kept row, also written to csvWriter if one is given.
     */
    @Override
    protected List<Obj4Report> getDBData(IProgressMonitor pmonitor, CSVWriter csvWriter) {
        List<Obj4Report> result = null;
        String[][] results = null;
        EZSourceConnection bridge = null;
        try {
            // Must run first: it fills selectedDSs, which queryForData needs to build its
            // temporary table.
            Collection selectedIDs = filterSelectedIDs();
            SingleQueryResult queryResult = queryForData(pmonitor, EZSourceDataType.Integer, selectedIDs);
            results = queryResult.data;
        } catch (EZSourceConnectionException e) {
            L.error("exception at getting data for report", e);
            EZReportErrorLog.err(Messages.getString(ReportBuilder.class, "gettingDataError.logMessage"), e);
        } finally {
            if (bridge != null) {
                EZSourceConnectionManager.release(bridge);
            }
        }

        if (results == null) {
            L.warn("no results for UsedDatasetInJobs report");
        } else {
            result = prepareReportData(pmonitor, results, csvWriter);
        }

        return result;
    }

    /**
     * Rows must arrive grouped by dataset and, within a dataset, by job, because distinct jobs are
     * counted by comparing each row only with the previous one.
     */
    private List<Obj4Report> prepareReportData(IProgressMonitor pmonitor, String[][] results, CSVWriter csvWriter) {
        // One unit of work per row, so progress advances row by row.
        SubMonitor monitor = SubMonitor.convert(pmonitor, results.length);
        List<Obj4Report> result = new ArrayList<Obj4Report>();

        L.debug("Dataset Vs Jobs results:");

        String datasetName, jobName, prgName, stmtType, memberName, ancestor;
        int count;
        Obj4Report obj;

        Integer stmtCount;
        String currentDataset = null;
        String currentJob = null;

        String dsMemberName, stmtType4Charts;
        Map prgMap;
        Integer countValue;

        String prgPath;
        count = 0;

        String jobNameToPrint;
        boolean hasAncestor = false;
        boolean noStmt = true;
        AccessingType type;
        for (int i = 0; i < results.length; i++) {
            String[] row = results[i];
            // Clears each processed row in the caller's array so its strings can be collected
            // while the loop continues.
            results[i] = null;

            dsMemberName = row[8];
            // Appends the member in parentheses when column 8 is non-empty, for example "A.B" with
            // member "M" becomes "A.B(M)". This full name is the grouping and map key.
            datasetName = row[0] + ((dsMemberName != null && !dsMemberName.isEmpty()) ? ("(" + dsMemberName + ")") : "");
            jobName = row[1];
            prgName = row[2];
            ancestor = row[3];
            stmtType = row[4];

            stmtCount = new Integer(Integer.parseInt(row[5]));

            // Column 7 is read only when the row has more than six columns.
            memberName = row.length > 6 ? row[7] : null;
            prgPath = row[9];

            // The job gets its member appended unless there is no member or the member equals the
            // job ignoring case, for example job J1 with member J1 stays "J1" and with member X
            // becomes "J1 (X)".
            jobNameToPrint = memberName == null || memberName.equalsIgnoreCase(jobName) ? jobName : jobName + " (" + memberName + ")";
            hasAncestor = ancestor != null ? !ancestor.isEmpty() : false;

            // An ancestor is shown as a prefix, so program P under ancestor A becomes "A: P".
            if (hasAncestor) {
                prgName = ancestor + ": " + prgName;
            }
            type = AccessingType.PROGRAM;
            stmtType4Charts = "";
            // The "#EZ1#" marker stands for access without a statement. The row counts as one and
            // is classed as utility or load module by program name.
            if ("#EZ1#".equals(stmtType)) {
                stmtCount = new Integer(1);
                noStmt = true;
                if (Utils.isUtility(prgName)) {
                    stmtType = UTILITY_COLUMN2_TEXT;
                    stmtType4Charts = UTILITY_DETAIL_FIRSTCOLUMN_PART;
                    type = AccessingType.UTILITY;
                } else {
                    stmtType = LOADMODULE_COLUMN2_TEXT;
                    stmtType4Charts = LOADMODULE_CHART_TEXT;
                    type = AccessingType.LOAD_MODULE;
                }
            } else if ("#EZ2#".equals(stmtType)) {
                if (Utils.isUtility(prgName)) {
                    if (i == results.length - 1 && currentDataset != null) {
                        usedResources.put(currentDataset, new Integer(count));
                    }
                    continue;
                }
                stmtCount = new Integer(1);
                noStmt = true;
                stmtType = LOADMODULE_COLUMN2_TEXT;
                stmtType4Charts = UNKOWNPROGRAM_CHART_TEXT;
                type = AccessingType.UNKNOWN_PROGRAM;
            } else {
                noStmt = false;
                stmtType4Charts = stmtType;
            }

            // Counts distinct consecutive jobs per dataset. For example, rows (A,J1), (A,J1),
            // (A,J2), (B,J1) store A=2 when B starts and B=1 at the last row.
            if (currentDataset == null) {
                currentDataset = datasetName;
                currentJob = jobNameToPrint;
                count++;
            } else if (!currentDataset.equalsIgnoreCase(datasetName)) {
                usedResources.put(currentDataset, new Integer(count));
                currentDataset = datasetName;
                currentJob = jobNameToPrint;
                count = 1;
            } else { //currentDataset == ds name
                if (!currentJob.equalsIgnoreCase(jobNameToPrint)) {
                    currentJob = jobNameToPrint;
                    count++;
                }
            }

            // The last row has no successor to trigger the store in the branch above, so the final
            // dataset's count is stored here.
            if (i == results.length - 1) {
                usedResources.put(currentDataset, new Integer(count));
            }

            // allResMap holds, per dataset, the summed count for each chart category. Rows of the
            // same dataset and category add up, for example READ counts 3 and 2 give 5.
            prgMap = (HashMap) allResMap.get(datasetName);
            if (prgMap == null) {
                prgMap = new HashMap();
                allResMap.put(datasetName, prgMap);
            }

            countValue = (Integer) prgMap.get(stmtType4Charts);

            if (countValue == null) {
                countValue = stmtCount;
            } else {
                countValue = new Integer(countValue.intValue() + stmtCount.intValue());
            }
            prgMap.put(stmtType4Charts, countValue);

            // The same sum is kept across all datasets for the first summary chart.
            if (!stmtCountMap.containsKey(stmtType4Charts)) {
                stmtCountMap.put(stmtType4Charts, stmtCount);
            } else {
                int temp = stmtCountMap.get((Object) stmtType4Charts).intValue();
                int currentCount = stmtCount.intValue();
                stmtCountMap.put(stmtType4Charts, new Integer(temp + currentCount));
            }

            // The program path is appended only after the counts are updated, and it affects only
            // the displayed program text.
            if (prgPath != null && !prgPath.isEmpty()) {
                prgName = prgName.concat(" (").concat(prgPath).concat(")");
            }

            L.debug("dataset: {}", datasetName);
            L.debug("job: {}", jobName);
            L.debug("memberName: {}", memberName);
            L.debug("program: {}", prgName);
            L.debug("stmt type: {}", stmtType);
            L.debug("count: {}", stmtCount);
            L.debug("\n");

            obj = new Obj4Report();

            obj.level1 = datasetName;
            obj.level1Type = Messages.getString(ReportBuilder.class, "dataset.group.type");
            obj.level2 = jobNameToPrint;
            obj.level2Type = Messages.getString(ReportBuilder.class, "detail.resourceType");
            obj.level3 = getColum1Text(prgName, type);

            // Rows without a statement show the fixed type text and a count of 0, while real
            // statements go through getColum2Text and keep their count.
            obj.setStmtType(noStmt ? stmtType : getColum2Text(stmtType, type));
            obj.setCount(noStmt ? 0 : stmtCount.intValue());
            obj.level1Tooltip = datasetName;
            obj.level2Tooltip = jobNameToPrint;

            result.add(obj);

            // The CSV row follows the header from writeCSVHeader. A count of 0 is written as an
            // empty cell, so marker rows have no occurrences value.
            if (csvWriter != null) {
                csvWriter.write(new String[] {
                    datasetName,
                    jobNameToPrint,
                    obj.level3,
                    obj.getStmtType(),
                    (obj.getCount().intValue() == 0) ? "" : obj.getCount().toString() });
            }
            monitor.worked(1);
        }

        return result;
    }

    /**
     * Draws one bar per statement category from stmtCountMap, or defers to the superclass chart
     * when no category was collected.
     */
    @Override
    protected void buildSummaryFirstChart(int allPrgNo) {
        if (stmtCountMap.size() > 0) {
            DefaultCategoryDataset dataset = new DefaultCategoryDataset();
            List<String> stmtTypes = new ArrayList<String>(stmtCountMap.keySet());

            // Sorting ignores case so the bar order does not depend on how types are capitalized.
            Collections.sort(stmtTypes, String.CASE_INSENSITIVE_ORDER);

            for (Iterator it = stmtTypes.iterator(); it.hasNext();) {
                String stmtType = (String) it.next();
                // Each type is both the series and the category, so every bar is its own series.
                dataset.addValue((Integer) stmtCountMap.get(stmtType), stmtType, stmtType);
            }

            String title = Messages.getString(ReportBuilder.class, "pie1.title");
            String xAxis = Messages.getString(ReportBuilder.class, "firstbar.category.axis");
            String yAxis = Messages.getString(ReportBuilder.class, "firstbar.value.axis");

            // Stored under the "usagePie" parameter at a fixed 1000 by 760 size.
            parameters.put("usagePie", createFirstStackedBar(dataset, title, xAxis, yAxis, 1000, 760));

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
        return Messages.getString(ReportBuilder.class, "using.lbl");
    }

    @Override
    protected String getUnusedCategoryLabel() {
        return Messages.getString(ReportBuilder.class, "notUsing.lbl");
    }

    /**
     * Adds this report's stacked-bar title and domain-axis label to the data source the superclass
     * builds, which must be a ReportDataSource for the cast to succeed.
     */
    @Override
    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
        ReportDataSource ds = (ReportDataSource) super.getDataSource(pmonitor);

        ds.setDomainAxisLabel(Messages.getString(ReportBuilder.class, "stackedBar.domainAxis.lbl"));
        ds.setStackedBarTitle(Messages.getString(ReportBuilder.class, "stackedBar.title"));
        return ds;
    }

    /**
     * Null means there is no unfiltered procedure; data is fetched only through
     * getSelectiveProcedure.
     */
    protected String getProcedure() {
        // no need to get all data from procedure. Always filtered by report selection
        return null;
    }

    protected String getSelectiveProcedure() {
        Object selectedApps = report.getProperty("filtered by app");
        // The property holds a Boolean set by getReportModel, true when selected applications were
        // given as input.
        boolean vb = isMultiApp() && selectedApps != null && ((Boolean) selectedApps).booleanValue();
        if (vb) {
            return STORED_PROCEDURE_SEL_UCMDB;
        } else {
            return STORED_PROCEDURE_SEL;
        }
    }

    /**
     * Passes the selection to the database through a temporary table of (id, member) rows and
     * stores the procedure result and the resource count in queryResult. Any connection exception
     * is logged, recorded in messages and rethrown.
     */
    protected void queryForData(Object[] procParam, ParameterInfo[] pInfo, EZSourceDataType paramType, Collection selected, SingleQueryResult queryResult,
        EZSourceConnection conn) {
        EZSourceConnectionException ex = null;
        try {
            List<EZSourceDataType> types = new ArrayList<EZSourceDataType>();
            List<Integer> values = new ArrayList<Integer>();

            Object selectedApps = report.getProperty("filtered by app");
            boolean vb = isMultiApp() && selectedApps != null && ((Boolean) selectedApps).booleanValue();

            // Application ids become the procedure's Integer values only when the report is
            // filtered by application. Otherwise values and types stay empty.
            if (vb) {
                Collection<Integer> app = report.getSelectedApplications();
                if (app != null && !app.isEmpty()) {
                    values.addAll(app);
                    types.addAll(Arrays.asList(new EZSourceDataType[app.size()]));
                    Collections.fill(types, EZSourceDataType.Integer);
                }
            }

            // Nothing is queried when selected is null, leaving queryResult unchanged.
            if (selected != null) {
                String selectiveProc = getSelectiveProcedure();
                // The procedure name must be present, since a null name stops here with an
                // assertion failure.
                Assert.isNotNull(selectiveProc);
                String tempTableName = "ds_param_temp";
                // The table is created on this connection and filled before the stored procedure
                // is called, then dropped after the result is read.
                conn.executeUpdate(com.ez.report.application.ezreport.utils.Utils.buildCreateStr4DSParamTable(conn, tempTableName));

                // Column types match the pairs built in filterSelectedIDs: id first, member name
                // second.
                List<EZSourceDataType> dstypes = new ArrayList<EZSourceDataType>();
                dstypes.add(EZSourceDataType.Integer);
                dstypes.add(EZSourceDataType.String);

                // Each element of the set is an existing String[2] pair, so the sized array is
                // filled with those pairs.
                String[][] param = (selectedDSs != null) ? selectedDSs.toArray(new String[selectedDSs.size()][2]) : null;
                conn.insertBatch(Utils.getTempTableName(conn, tempTableName), param, dstypes);

                queryResult.data = conn.execNonTransactionalStoredProc(selectiveProc, procParam, types, values);
                // Counts the (id, member) pairs rather than the input objects, so one input with
                // three ids counts as three.
                queryResult.resourcesCount = selectedDSs != null ? selectedDSs.size() : 0;

                Utils.dropTempTable(conn, tempTableName);
            }
        } catch (EZSourceConnectionException e) {
            ex = e;
            L.error("exception at executing stored procedure", e);
            messages.add(new LogMessage(Messages.getString(ReportBuilder.class, "storedProcedureError.logMessage"),
                                        4,
                                        "com.ez.mainframe.reports.core",
                                        e));
        }

        // The error is rethrown after it has been logged and recorded, so getDBData can report it
        // too.
        if (ex != null) {
            throw ex;
        }
    }

    /**
     * Creates the model once and copies the inputs into it. Later calls return the same model.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AbstractReport getReportModel() {
        if (report == null) {
            report = new ReportModel(project, false);
            report.setInput(inputs.get("selected resources"));
            Object selectedApps = inputs.get("selected applications");
            // Stores a Boolean that is true whenever any application selection was given, even an
            // empty one. getSelectiveProcedure, queryForData and prepareAppendixResrsList all read
            // this flag.
            report.addProperty("filtered by app", selectedApps != null);
            report.addProperty("selected app", selectedApps);
            report.addProperty("selected app names", inputs.get("selected applications names"));

            this.addAppendixProperties(report);

            setOwnerInfos(inputs);
        }
        return report;
    }

    /**
     * Resets the statement totals before the superclass clears its own state, so a rebuild starts
     * counting from zero.
     */
    @Override
    protected void clearForJasperReport() {
        stmtCountMap.clear();
        super.clearForJasperReport();
    }

    /**
     * Sets the map to null, so it has to come after the last step that uses stmtCountMap.
     */
    @Override
    public void cleanMemory() {
        if (stmtCountMap != null) {
            stmtCountMap.clear();
            stmtCountMap = null;
        }
        super.cleanMemory();
    }

    /**
     * Builds the appendix text from the input names joined by commas, for example "A,B". When
     * filtered by application in multi-application mode, a second line lists the application
     * names.
     */
    @SuppressWarnings("rawtypes")
    @Override
    protected String prepareAppendixResrsList(Set inputs) {
        StringBuffer buff = new StringBuffer();
        MultipleVSAMInput res;
        Iterator iterator = inputs.iterator();
        while (iterator.hasNext()) {
            res = (MultipleVSAMInput) iterator.next();
            buff.append(res.getName());
            if (iterator.hasNext()) {
                buff.append(",");
            }
            L.debug("{}", res);
        }

        // Removes characters that are not valid in XML, so the text can go into the report.
        String ret = ReportsUtils.stripNonValidXMLCharacters(buff.toString(), true);

        Object selectedApps = report.getProperty("filtered by app");
        // Unlike the other checks, this reads the flag first and tests isMultiApp() separately,
        // with the same outcome.
        boolean vb = selectedApps != null && ((Boolean) selectedApps).booleanValue();
        if (vb && isMultiApp()) {
            @SuppressWarnings("unchecked")
            Set<String> apps = (Set<String>) getReportModel().getProperty("selected app names");

            if (apps != null && !apps.isEmpty()) {
                ret = ret.concat("\n");
                ret = ret.concat(Messages.getString(ReportBuilder.class, "appendix.applications.part")).concat(apps.toString());
                // Records the application names on the builder as well as in the appendix text.
                setApplicationName(apps);
            }
        }

        return ret;
    }

    /**
     * Uses the shared stacked-bar helper with the builder's title font and black series paint.
     */
    @Override
    protected Image createFirstStackedBar(DefaultCategoryDataset ds, String title, String xAxis, String yAxis, int width, int height) {
        return WUDataSource.createStackedBar(ds, title, titleFont, xAxis, yAxis, width, height, Color.black);
    }

    @Override
    protected Image createSecondStackedBar(DefaultCategoryDataset dataset,
        String titleStr,
        String xAxis,
        String yAxis,
        int imgWidth,
        int imgHeight,
        Color seriePaint,
        String subtitleString) {

        // The passed sizes are overridden, so this chart is always 1000 by 760.
        imgWidth = 1000;
        imgHeight = 760;

        TextTitle title = new TextTitle(titleStr, titleFont);
        // Created without a title so a TextTitle with titleFont can be set right after. The legend
        // is enabled, and tooltips and URLs are off.
        verticalChart = ChartFactory.createStackedBarChart(null, //title
                                                           xAxis, //xaxis label
                                                           yAxis, //yaxis label
                                                           dataset, //ds
                                                           PlotOrientation.VERTICAL,
                                                           true,
                                                           false,
                                                           false);

        verticalChart.setTitle(title);
        verticalChart.setBackgroundPaint(Color.white);
        verticalChart.setBorderVisible(false);
        verticalChart.setPadding(new RectangleInsets(20, 5, 5, 5));

        CategoryPlot plot = verticalChart.getCategoryPlot();

        plot.setOutlinePaint(Color.white);
        plot.setAxisOffset(new RectangleInsets(4, 1, 1, 4));
        plot.setBackgroundPaint(Color.WHITE);
        plot.setRangeGridlinePaint(Color.LIGHT_GRAY);

        LegendTitle leg = verticalChart.getLegend();
        leg.setFrame(new EZLineBorder());
        leg.setItemFont(legendFont);
        leg.setItemPaint(Color.DARK_GRAY);

        CategoryAxis axis = plot.getDomainAxis();
        axis.setAxisLinePaint(Color.DARK_GRAY);
        axis.setLabelFont(labelFont);
        // Tick labels are hidden because each bar is its own series, so the dataset names already
        // appear in the legend.
        axis.setTickLabelsVisible(false);
        axis.setVisible(true);

        ValueAxis rangeAxis = plot.getRangeAxis();
        rangeAxis.setLabelFont(labelFont);
        // Integer tick units are used because the values are counts.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        StackedBarRenderer renderer = new StackedBarRenderer();
        renderer.setMaximumBarWidth(.1);
        renderer.setShadowVisible(false);
        renderer.setDrawBarOutline(true);

        renderer.setBarPainter(new StandardBarPainter());
        // Only series 0 gets the fixed orange color; other series keep the renderer's default
        // paints.
        renderer.setSeriesPaint(0, ORANGE_COLOR);
        renderer.setBaseItemLabelFont(labelFont);

        plot.setRenderer(renderer);

        // The footer note is set only when buildDataSet found datasets beyond the 20 shown bars
        // that tie with the last bar.
        if (countsSame != 0 && subtitleString != null) {
            parameters.put("footerNote", subtitleString);
        }

        // JFreeChart draws at half size, 500 by 380, and scales the drawing up to the 1000 by 760
        // image.
        return verticalChart.createBufferedImage(imgWidth,
                                                 imgHeight,
                                                 imgWidth / 2,
                                                 imgHeight / 2,
                                                 null);
    }

    /**
     * Keeps the first 20 datasets in comparator order as bars and counts how many more tie with
     * the 20th.
     */
    @Override
    protected DefaultCategoryDataset buildDataSet(Map dsMap) {
        List datasets = new ArrayList<String>(dsMap.keySet());
        int i = 0;
        ProgramComparator pComparator = new ProgramComparator();
        // The comparator receives the counts map before sorting, so the order can use each
        // dataset's count.
        pComparator.setMapWithCounts(dsMap);

        Collections.sort(datasets, pComparator);

        int prag = 0;
        // Reset on every call, so the footer check in createSecondStackedBar reflects only this
        // dataset.
        countsSame = 0;

        boolean endOfBars = false;
        Integer nr;
        DefaultCategoryDataset ds = new DefaultCategoryDataset();
        String datasetName;

        for (Iterator iterator = datasets.iterator(); iterator.hasNext();) {

            datasetName = (String) iterator.next();

            nr = (Integer) dsMap.get(datasetName);
            // prag holds the value of the latest bar added, which is the 20th once i passes 19.
            if (i < 20) {
                ds.addValue(nr, datasetName, datasetName);
                prag = nr.intValue();
            } else {
                // Counts only an unbroken run of equal values after the 20th. For example, 5 at
                // the 20th followed by 5, 5, 4 gives countsSame = 2, and the first differing value
                // ends the run.
                if (!endOfBars) {
                    if (prag == nr.intValue()) {
                        countsSame++;
                    } else {
                        endOfBars = true;
                    }
                }
            }
            i++;
        }
        return ds;
    }

    @Override
    protected void customizeJasperPrint(JasperPrint print) {
        super.customizeJasperPrint(print);

        // Empty pages are removed only when the print exists and has at least one page.
        if (print != null) {
            List<JRPrintPage> pages = print.getPages();
            if (pages != null && pages.size() > 0) {
                ReportsUtils.removeEmptyPages(pages, "mainframe datasets vs jobs");
            }
        }
    }

    /**
     * Writes the report title block, then five column headers in the order of the rows written by
     * prepareReportData.
     */
    @Override
    protected void writeCSVHeader(CSVWriter csv) {
        if (csv != null) {
            super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));

            //table header
            csv.write(new String[] {
                Messages.getString(getClass(), "csv.header.dataset"),
                Messages.getString(getClass(), "csv.header.job"),
                Messages.getString(getClass(), "csv.header.accessedBy"),
                Messages.getString(getClass(), "csv.header.confirmed"),
                Messages.getString(getClass(), "csv.header.occurrences") });
        }
    }

}
