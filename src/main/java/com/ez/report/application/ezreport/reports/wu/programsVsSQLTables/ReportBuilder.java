/*
 * Builds the data and charts for the report of which programs use which SQL tables. getDataSource
 * opens the CSV writer and lets data run the collector, turning each result row into an Obj4Report
 * that goes both into resultList and into the CSV file. It then closes the writer and sorts the
 * rows. While filling rows, data sums statement counts per program and statement type in allPrgMap
 * and counts distinct tables per program in usedProgram. These counts feed a pie chart of programs
 * using versus not using tables and a stacked bar, both stored as image parameters. data reads the
 * report field directly when it creates the collector, so the model must already exist by then.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsSQLTables;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.computation.ProgramVsSqlTablesCollector;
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

/**
 * Used SQL Tables report builder.
 * 
 * 
 */
public class ReportBuilder extends WUReportBuilder {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor Ltd.\n5737-B16\n"
      + "© Copyright Sample Vendor Ltd. 2003, 2018.\n"
      + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
      + "restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";

  /** Logger */
  private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

  /**
   * Maps each listable program name to a map from statement type to the summed count of that type
   * across all its tables; it is passed to ReportDataSource together with the sorted rows.
   */
  Map allPrgMap = null;

  // keep programs that use at least one SQL table
  // key = program name
  // value = Set containing each table file name used by the program,
  // replaced by the number of those tables once the program is processed
  private Map usedProgram = null;

  /**
   * Constructor.
   * 
   * @param reportName
   * @param settings
   */
  public ReportBuilder(String reportName, String settings) {
    report = null;
    usedProgram = new HashMap();
    allPrgMap = new HashMap();
    resultList = new ArrayList();
    inputWasResource = false;
  }

  @Override
  public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {

    // The whole budget of 100 goes to data through a single child, so all progress reporting
    // happens inside data.
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

    CSVWriter csvWriter = doCSVInitOperations();

    try {
      data(monitor.newChild(100), csvWriter);
    } finally {
      // Closing in finally releases the CSV file even when data throws; doCSVInitOperations may
      // return null, hence the check.
      if (csvWriter != null) {
        csvWriter.close();
      }
    }

    // Uses Obj4Report.compareTo, so rows end up ordered by program, table, statement type and
    // count whatever order the collector returned them in.
    Collections.sort(resultList);

    AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap);

    return dataSource;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ez.report.application.reports.AbstractBuilder#getReportModel()
   */

  @Override
  public AbstractReport getReportModel() {
    // Built once and cached; later calls return the same model. The "filtered by app" property is
    // true whenever any application selection is present in the inputs.
    if (report == null) {
      report = new ReportModel(project, getSelectionFlagFromInputs());
      report.setInput(inputs.get("selected resources"));
      Object selectedApps = inputs.get("selected applications");
      report.addProperty("filtered by app", selectedApps != null);

      addAppendixProperties(report);
      setOwnerInfos(inputs);
    }
    return report;
  }

  @Override
  protected void putExternalizedParameters(Map params) {
    // Each localized string is stored in params under a key identical to its message key.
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
    Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate",
        parameters);
  }

  @Override
  protected String getReportTemplatePath() {
    return "reports/usedFiles.jasper";
  }

  /**
   * clear some internal structures
   */
  private void clearForJasperReport() {
    // Resets state from an earlier run: table counts are cleared and both chart parameters are set
    // to null, so an early return for zero selected programs leaves no stale charts.
    usedProgram.clear();
    parameters.put("usagePie", null);
    parameters.put("progrVSFilesPie", null);
  }

  /**
   * Runs the collector, fills the report rows and the CSV file, and builds the chart images.
   */
  private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
    clearForJasperReport();

    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));

    // The first flag is the negation of useAllResources, so it is true when only a selection of
    // resources is reported.
    ProgramVsSqlTablesCollector collector =
        new ProgramVsSqlTablesCollector(!report.useAllResources(), true);

    Collection prgIDs = filterSelectedIDs();

    String[][] results = runCollector(collector, prgIDs, pmonitor);

    // Number of selected programs; it is the total for the usage pie and the trigger for the early
    // return below.
    int allPrgNo = getSelected().size();

    Set prgList = (Set) getReportModel().getProperty("inputs");
    Map<Integer, String> prgsByID = new HashMap();
    if (prgList != null) {
      // for the appendix show the program names
      buildInputs4Appendix(prgList);
      parameters.put("title.appFieldValues", applicationsName);

      Iterator it = prgList.iterator();
      while (it.hasNext()) {
        ProgramInputNoGUI prg = (ProgramInputNoGUI) it.next();
        prgsByID.put(prg.getProgramID(), prg.getListableName());
      }
    }

    if (results != null) {
      L.debug("UsedSQLTables results:");

      String currentKey = null;
      String prgName, fileName, stmtType;
      Integer stmtCount;

      for (int i = 0; i < results.length; i++) {

        // Row layout: 0 program name, 1 table file name, 2 statement type, 3 count, 5 program ID,
        // 6 optional statement type ID; column 4 is not read. Non-numeric text in columns 3, 5 or
        // 6 makes parseInt throw NumberFormatException.
        prgName = results[i][0];
        fileName = results[i][1];
        stmtType = results[i][2];
        stmtCount = new Integer(Integer.parseInt(results[i][3]));
        Integer prgID = new Integer(Integer.parseInt(results[i][5]));
        Integer idStmtType = null;

        if (results[i][6] != null) {
          idStmtType = new Integer(Integer.parseInt(results[i][6]));
        }

        String listableName = detectListableName(prgList, prgID, prgName);
        String key = listableName;

        // Relies on rows of one program arriving consecutively: when the key changes, the finished
        // program's table set is replaced by its size. For example, rows A/T1, A/T2, A/t1, B/T3
        // give A the set {T1, T2}, and when B arrives A's entry becomes 2.
        if (currentKey == null || key.equalsIgnoreCase(currentKey)) {
          // Only the first row sets currentKey here; later rows of the same program keep the
          // existing key.
          currentKey = (i == 0) ? key : currentKey;
        } else {
          Set<String> files = (Set) usedProgram.get(currentKey);
          int count = 0;
          if (files == null) {
            L.warn("program without files?! {}", currentKey);
          } else {
            count = files.size();
          }
          usedProgram.put(currentKey, count);
          currentKey = key;
        }

        // A program seen for the first time gets an empty set, which the following add fills.
        Set<String> files = (Set) usedProgram.get(key);
        if (files == null) {
          files = new HashSet();
          usedProgram.put(key, files);
        }

        // Uppercased so that the same table written in different case is counted once.
        files.add(fileName.toUpperCase());

        L.debug("program: {}", listableName);
        L.debug("table: {}", fileName);
        L.debug("stmt type: {}", stmtType);
        L.debug("count: {}", stmtCount);
        L.debug("\n");

        Obj4Report obj = new Obj4Report();

        obj.setProgramName(listableName);
        obj.setFileName(fileName);
        obj.setStmtType(stmtType);
        obj.setCount(stmtCount);

        // The CSV columns follow the header order written by writeCSVHeader; a null writer skips
        // CSV output entirely.
        if (csvWriter != null) {
          csvWriter.write(new String[] { listableName, fileName, stmtType, stmtCount.toString() });
        }

        Map prgMap = (HashMap) allPrgMap.get(listableName);

        if (prgMap == null) {
          prgMap = new HashMap();
          allPrgMap.put(listableName, prgMap);
        }

        // Counts for the same statement type on different tables are added up. For example, SELECT
        // 3 on T1 and SELECT 2 on T2 give SELECT 5 for the program.
        Integer count = (Integer) prgMap.get(stmtType);
        if (count == null) {
          count = stmtCount;
        } else {
          count = new Integer(count.intValue() + stmtCount.intValue());
        }

        prgMap.put(stmtType, count);

        resultList.add(obj);

      }

      // The loop converts a program's set only when the next program starts, so the last program's
      // set is converted here.
      if (currentKey != null) {
        Set<String> files = (Set) usedProgram.get(currentKey);
        int count = 0;
        if (files == null) {
          L.warn("last program without files?! {}", currentKey);
        } else {
          count = files.size();
        }
        usedProgram.put(currentKey, count);
      }

    } else {
      L.warn("no results for UsedSQLTables report");
    }

    // With no selected programs no charts are built, and both chart parameters stay null from
    // clearForJasperReport.
    if (allPrgNo == 0) {
      monitor.setWorkRemaining(0);
      return results;
    }

    DefaultPieDataset dataset = new DefaultPieDataset();
    String usedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "used.category.lbl");
    String unusedCategory =
        Messages.getString4ChartLegend(ReportBuilder.class, "unused.category.lbl");
    String not_using_category_lbl = Messages.getString(ReportBuilder.class, "notUsing.lbl");
    String using_category_lbl = Messages.getString(ReportBuilder.class, "using.lbl");
    // After conversion, usedProgram holds one entry per program with at least one table. For
    // example, 10 selected programs with 4 using tables give slices of 6 and 4.
    dataset.setValue(not_using_category_lbl, new Double(allPrgNo - usedProgram.size()));

    dataset.setValue(using_category_lbl, new Double(usedProgram.size()));

    // Maps each slice label to its legend string; it is passed to createPieChartImage together
    // with the dataset.
    Map formatsMap = new HashMap();
    formatsMap.put(not_using_category_lbl, unusedCategory);
    formatsMap.put(using_category_lbl, usedCategory);

    String titleStr = Messages.getString(ReportBuilder.class, "pie1.title");

    // images
    parameters.put(
        "usagePie",
        createPieChartImage(dataset, formatsMap, titleStr, 880, 540, null));

    // The stacked bar is built only when at least one program uses a table; otherwise its
    // parameter stays null.
    if (usedProgram.size() > 0) {
      String stackTitle = Messages.getString(ReportBuilder.class, "pie2.title");

      DefaultCategoryDataset ds = buildDataSet(usedProgram);

      // second title part depends of number of PRG
      // displayed on this stacked bar
      String subtitle = null;
      // At 20 or more programs the title gets the bar.title message filled with 20. If the
      // inherited countsSame is nonzero after buildDataSet, a star and a subtitle carrying that
      // value are added as well.
      if (usedProgram.keySet().size() >= 20) {
        String[] msgParams = { String.valueOf(20) };
        stackTitle =
            stackTitle.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams));
        if (countsSame != 0) {
          msgParams = new String[] { String.valueOf(countsSame) };
          stackTitle = stackTitle.concat("*"); // add star after second title part
          subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
        }
      }

      String xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis");
      String yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis");

      parameters.put("progrVSFilesPie",
          createSecondStackedBar(ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle));
    }

    // Marks the rest of the progress budget as done on the normal path, matching the early return
    // above.
    monitor.setWorkRemaining(0);
    return results;
  }

  @Override
  protected String getProcedure() {
    return "EZReports_ProgramsVsSQLTables";
  }

  @Override
  protected String getSelectiveProcedure() {
    return "EZReports_ProgramsVsSQLTables_Selective";
  }

  @Override
  public void cleanMemory() {
    // After this both maps are null, so a later call to data would fail on usedProgram.clear; the
    // builder cannot serve another getDataSource call.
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
  protected void writeCSVHeader(CSVWriter csv) {
    // The title block comes first, followed by the four column names in the same order as the rows
    // written in data.
    if (csv != null) {
      super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
      csv.write(new String[] { Messages.getString(getClass(), "csv.header.program"),
          Messages.getString(getClass(), "csv.header.sqlTable"),
          Messages.getString(getClass(), "csv.header.statement"),
          Messages.getString(getClass(), "csv.header.occurrences")
      });
    }
  }

}
