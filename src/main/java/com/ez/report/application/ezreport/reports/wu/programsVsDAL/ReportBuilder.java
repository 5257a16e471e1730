/*
 * Builds the programs-versus-DAL report. getDataSource opens the CSV export, runs data, sorts the
 * collected rows and wraps them, together with the per-program statement totals, in a
 * ReportDataSource. data runs the collector on the selected program IDs and turns each result row
 * into an Obj4Report and a CSV line. It also sums statement counts per program into allPrgMap,
 * counts distinct files per program in usedProgram and stores two chart images in parameters.
 * getReportModel must create the model before data runs, because data reads report directly;
 * cleanMemory drops both maps at the end.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDAL;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.computation.ProgramVsDALCollector;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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

public class ReportBuilder extends WUReportBuilder
{
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software" + "\n5737-B16" + "\n"
            + "\u00a9 Copyright Northwind Software 2003, 2016." + "\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
            + "restricted by GSA ADP Schedule Contract with Northwind Software." + "\n\n";

    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

    /**
     * Maps each program name to a map from statement type to the total count across all files of
     * that program; it is handed to ReportDataSource.
     */
    Map allPrgMap = null;
    /**
     * Maps each program name to the Set of its distinct upper-cased file names while its rows are
     * read. Once that program's rows end, the set is replaced by its Integer size.
     */
    private Map usedProgram = null;

    public ReportBuilder(String reportName, String settings)
    {
        super();
        // report starts as null, so getReportModel builds it on the first call.
        report = null;
        usedProgram = new HashMap();
        allPrgMap = new HashMap();
        resultList = new ArrayList();
        inputWasResource = false;
    }

    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor)
    {
        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

        CSVWriter csvWriter = doCSVInitOperations();
        try
        {
            data(monitor.newChild(100), csvWriter);
            // Sorting after data uses Obj4Report.compareTo, so the data source sees rows ordered
            // by program, file, statement type and count.
            Collections.sort(resultList);
        }
        finally
        {
            // The writer is closed even when data throws. A null writer means no CSV export, and
            // then nothing is written or closed.
            if (csvWriter != null)
            {
                csvWriter.close();
            }
        }

        AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap);

        return dataSource;
    }

    @Override
    public AbstractReport getReportModel()
    {
        // The model is built only once; later calls return the same model with its input,
        // filtered-by-app flag and appendix properties already set.
        if (report == null)
        {
            report = new ReportModel(project, getSelectionFlagFromInputs());
            report.setInput(inputs.get("selected resources"));
            Object selectedApps = inputs.get("selected applications");
            // The flag is true whenever a non-null selected-applications input is present.
            report.addProperty("filtered by app", (selectedApps != null));

            addAppendixProperties(report);

            setOwnerInfos(inputs);
        }

        return report;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void putExternalizedParameters(Map parameters)
    {
        // Each localized string is stored under the same key as its message key, so the template
        // reads the column names and the four summary lines by those names.
        String externalized = Messages.getString(ReportBuilder.class, "report.title");
        parameters.put("report.title", externalized);
        externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
        parameters.put("stmtType.column.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "file.column.name");
        parameters.put("file.column.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "count.column.name");
        parameters.put("count.column.name", externalized);

        externalized = Messages.getString(ReportBuilder.class, "summary");
        parameters.put("summary", externalized);

        externalized = Messages.getString(ReportBuilder.class, "sum1");
        parameters.put("sum1", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum2");
        parameters.put("sum2", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum3");
        parameters.put("sum3", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum4");
        parameters.put("sum4", externalized);
    }

    @Override
    protected void putGenericParams(Map params)
    {
        // The inherited generic parameters are set first, then the framed headings subreport is
        // added under headingsTemplate.
        super.putGenericParams(params);

        // header + external frame
        Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate", parameters);
    }

    @Override
    protected String getReportTemplatePath()
    {
        return "reports/usedFiles.jasper";
    }

    @SuppressWarnings("unchecked")
    private void clearForJasperReport()
    {
        // Both chart parameters are reset to null so that images from an earlier run do not remain
        // when this run draws no chart, for example when allPrgNo is 0.
        usedProgram.clear();

        parameters.put("usagePie", null);
        parameters.put("progrVSFilesPie", null);
    }

    private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter)
    {
        clearForJasperReport();

        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));

        // The collector receives the inverse of useAllResources, so report must already exist at
        // this point.
        ProgramVsDALCollector collector = new ProgramVsDALCollector(!report.useAllResources());

        Collection prgIDs = filterSelectedIDs();
        // run the collector

        String[][] results = runCollector(collector, prgIDs, pmonitor);

        // allPrgNo is the size of getSelected(), taken independently of the collector rows; it is
        // the total that the first pie splits.
        int allPrgNo = getSelected().size();
        Set prgList = (Set) getReportModel().getProperty("inputs");
        Map prgsByID = new HashMap();
        // When input programs are present, the display names in prgsByID, looked up by program ID,
        // replace the names in the result rows.
        if (prgList != null)
        {
            buildInputs4Appendix(prgList);
            parameters.put("title.appFieldValues", applicationsName);

            Iterator it = prgList.iterator();
            while (it.hasNext())
            {
                ProgramInputNoGUI prg = (ProgramInputNoGUI) it.next();
                prgsByID.put(prg.getProgramID(), prg.getListableName());
            }
        }

        String currentKey = null; // program whose distinct files are being counted

        if (results != null)
        {
            L.debug("UsedDAL results:");
            for (int i = 0; i < results.length; i++)
            {
                // Each row holds program name, file, statement type, count and program ID, in that
                // order. A non-numeric count or ID makes parseInt throw NumberFormatException.
                String prgName = results[i][0];
                String fileName = results[i][1];
                String stmtType = results[i][2];
                Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));
                Integer prgID = new Integer(Integer.parseInt(results[i][4]));

                prgName = (prgsByID.get(prgID) != null) ? (String) prgsByID.get(prgID) : prgName;

                String key = prgName;

                // Rows of one program are expected to be consecutive: when the name changes, the
                // finished program's file set is replaced by its size. For example, rows for A
                // with files f1, F1 and f2 build the set {F1, F2}, and on the first row of B the
                // entry for A becomes 2.
                if (currentKey != null && !key.equalsIgnoreCase(currentKey))
                {
                    Set files = (Set) usedProgram.get(currentKey);
                    int count = 0;
                    if (files == null)
                        L.warn("program without files?! {}", currentKey);
                    else
                        count = files.size();

                    usedProgram.put(currentKey, count);

                    currentKey = key;

                }
                else if (i == 0)
                    currentKey = key;

                // collect the distinct files used by the program
                Set files = (Set) usedProgram.get(key);
                // File names are upper-cased before they are added, so names that differ only in
                // case count once.
                if (files == null)
                {
                    files = new HashSet();
                    usedProgram.put(key, files);
                }
                files.add(fileName.toUpperCase());

                L.debug("program: {}", prgName);
                L.debug("DAL resource: {}", fileName);
                L.debug("stmt type: {}", stmtType);
                L.debug("count: {}", stmtCount);
                L.debug("\n");
                // prepare for display
                Obj4Report obj = new Obj4Report();
                obj.setProgramName(prgName);
                obj.setFileName(fileName);
                obj.setStmtType(stmtType);
                obj.setCount(stmtCount);

                // The CSV columns follow the header from writeCSVHeader: program, file, statement
                // type, count.
                if (csvWriter != null)
                {
                    csvWriter.write(new String[] { prgName, fileName, stmtType, stmtCount.toString() });
                }

                // add to the map which keeps the number of a specified statement found for a specified program
                Map prgMap = (HashMap) allPrgMap.get(prgName);
                if (prgMap == null)
                {
                    prgMap = new HashMap();
                    allPrgMap.put(prgName, prgMap);
                }
                // Counts for the same statement type add up across files; rows (A, f1, READ, 2)
                // and (A, f2, READ, 3) leave READ mapped to 5 for A.
                Integer countValue = (Integer) prgMap.get(stmtType);
                if (countValue == null)
                    countValue = stmtCount;
                else
                    countValue = new Integer(countValue.intValue() + stmtCount.intValue());
                prgMap.put(stmtType, countValue);
                resultList.add(obj);
            }

            // The last program has no following name change, so its file set is converted to a
            // count here.
            if (currentKey != null)
            {
                Set files = (Set) usedProgram.get(currentKey);
                int count = 0;
                if (files == null)
                    L.warn("last program without files?! {}", currentKey);
                else
                    count = files.size();

                usedProgram.put(currentKey, count);
            }

        }
        else
        {
            L.warn("no results for UsedDAL report");
        }

        // first subreport
        if (allPrgNo != 0)
        {
            // The first pie splits the selected programs into those with collector rows and those
            // without; with 10 selected and 3 in usedProgram it shows 7 not using and 3 using.
            DefaultPieDataset dataset = new DefaultPieDataset();
            String used_category_lbl = Messages.getString4ChartLegend(ReportBuilder.class, "used.category.lbl");
            String unused_category_lbl = Messages.getString4ChartLegend(ReportBuilder.class, "unused.category.lbl");
            String not_using_category_lbl = Messages.getString(ReportBuilder.class, "notUsing.lbl");
            String using_category_lbl = Messages.getString(ReportBuilder.class, "using.lbl");
            dataset.setValue(not_using_category_lbl, new Double(allPrgNo - usedProgram.size()));
            dataset.setValue(using_category_lbl, new Double(usedProgram.size()));

            // formatsMap pairs each category label with the chart-legend label passed to
            // createPieChartImage.
            Map formatsMap = new HashMap();
            formatsMap.put(not_using_category_lbl, unused_category_lbl);
            formatsMap.put(using_category_lbl, used_category_lbl);

            String titleStr = Messages.getString(ReportBuilder.class, "pie1.title");
            parameters.put("usagePie", createPieChartImage(dataset, formatsMap, titleStr, 880, 540, null));

            // end first subreport

            // second subreport
            if (usedProgram.size() > 0)
            {
                String stackTitle = Messages.getString(ReportBuilder.class, "pie2.title");

                // The second chart is built from the per-program file counts and is drawn only
                // when at least one program has rows.
                DefaultCategoryDataset ds = buildDataSet(usedProgram);

                String subtitle = null;
                // With 20 or more programs, the title gets the bar.title suffix with 20 as its
                // argument; a nonzero countsSame then adds an asterisk and a subtitle carrying
                // that number.
                if (usedProgram.keySet().size() >= 20)
                {
                    String[] msgParams = new String[] { String.valueOf(20) };
                    stackTitle = stackTitle.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams));
                    if (countsSame != 0)
                    {
                        msgParams = new String[] { String.valueOf(countsSame) };
                        stackTitle = stackTitle.concat("*");
                        subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
                    }
                }
                String xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis");
                String yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis");
                parameters.put("progrVSFilesPie", createSecondStackedBar(ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle));
            }
        }

        monitor.setWorkRemaining(0);

        return results;
    }

    protected String getProcedure()
    {
        return "EZReports_ProgramsVsDAL";
    }

    protected String getSelectiveProcedure()
    {
        return "EZReports_ProgramsVsDAL_Selective";
    }

    /*
     * (non-Javadoc)
     * @see com.ez.report.generation.common.builder.AbstractReportBuilder#cleanMemory()
     */
    @SuppressWarnings("unchecked")
    @Override
    public void cleanMemory()
    {
        // Both maps are cleared and set to null before the inherited cleanup, so data and
        // getDataSource must not run on this builder afterwards.
        if (allPrgMap != null)
        {
            allPrgMap.clear();
            allPrgMap = null;
        }

        if (usedProgram != null)
        {
            usedProgram.clear();
            usedProgram = null;
        }

        super.cleanMemory();
    }

    @Override
    protected void writeCSVHeader(CSVWriter csv)
    {
        if (csv != null)
        {
            // The inherited title header goes first, then one column row in the same order as the
            // rows written in data.
            super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));

            csv.write(new String[] { Messages.getString(this.getClass(), "csv.header.program"),
                    Messages.getString(this.getClass(), "csv.header.dal"), Messages.getString(this.getClass(), "csv.header.statement"),
                    Messages.getString(this.getClass(), "csv.header.occurrences") });
        }
    }
}
