/*
 * Builds the Jasper report of the include files each selected program uses, with a per-include
 * statement count, a CSV copy of the same rows and two charts. getDataSource drives a run: it
 * opens the CSV writer, calls data to turn the collector's rows into Obj4ProgramsVSIncludesReport
 * rows, sorts them and wraps them in a data source. data fills the inherited parameters map with
 * summary counts and chart images, and fills programUsingInclude, which buildDataSet ranks for the
 * bar chart. data reads this.report before it calls getReportModel, so the report model must
 * already exist when getDataSource runs.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIncludes;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.computation.ProgramVsIncludesCollector;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.ReportsUtils;
import com.ez.report.generation.common.utils.Utils;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder class for Include files used by programs report.
 *
 */
@SuppressWarnings({ "deprecation", "rawtypes" })
public class ProgramsVSIncludesReportBuilder extends WUReportBuilder
{
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n\u00a9 Copyright Example Vendor 2003, 2018.\nAll Rights Reserved.\n\n";
  private static final Logger L = LoggerFactory.getLogger(ProgramsVSIncludesReportBuilder.class);
  // Per-program tally keyed by the name before the first colon. allInclude counts rows. includes
  // gathers upper-cased include names while that program's rows are being read. differentInclude
  // keeps the size of that set once the program's rows end.
  private Map<String, ItemCount> programUsingInclude = null;

  public ProgramsVSIncludesReportBuilder(String reportName, String settings)
  {
    super();
    // Left null so getReportModel builds the model lazily on first use.
    this.report = null;
    this.programUsingInclude = new HashMap<String, ItemCount>();
    this.resultList = new ArrayList<>();
    this.inputWasResource = false;
  }

  public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor)
  {
    // All 100 units go to data, which splits them again for its own steps.
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ProgramsVSIncludesReportBuilder.class, "collectingData.taskName"));
    CSVWriter csvWriter = this.doCSVInitOperations();
    try
    {
      this.data(monitor.newChild(100), csvWriter);
      // Sorted after collection, so the data source receives the rows in their natural order
      // rather than the collector's order.
      Collections.sort(this.resultList);
    }
    finally
    {
      // Closed in finally so the CSV file is released even if collection throws; rows already
      // written stay in it.
      if (csvWriter != null)
        csvWriter.close();
    }

    AbstractReportDataSource dataSource = new ProgramsVSIncludesDataSource(this.resultList);
    return dataSource;
  }

  @Override
  public AbstractReport getReportModel()
  {
    if (this.report == null)
    {
      // Built once and then reused by every later call, so inputs changed after this point are not
      // picked up.
      this.report = new com.ez.report.application.ezreport.reports.wu.programsVsIncludes.ProgramsVSIncludesReport(this.project, this.getSelectionFlagFromInputs());
      this.report.setInput(this.inputs.get("selected resources"));
      Object selectedApps = this.inputs.get("selected applications");
      // The flag depends only on whether the "selected applications" key is present, not on its
      // contents.
      if (selectedApps != null)
        this.report.addProperty("filtered by app", true);
      else
        this.report.addProperty("filtered by app", false);
      this.addAppendixProperties(this.report);
      this.setOwnerInfos(this.inputs);
    }

    return this.report;
  }

  @Override
  protected void putExternalizedParameters(Map params)
  {
    String externalized = Messages.getString(ProgramsVSIncludesReportBuilder.class, "report.title");
    params.put("report.title", externalized);
    externalized = Messages.getString(ProgramsVSIncludesReportBuilder.class, "report.sum1");
    params.put("report.sum1.lbl", externalized);
    externalized = Messages.getString(ProgramsVSIncludesReportBuilder.class, "report.sum2");
    params.put("report.sum2.lbl", externalized);
    externalized = Messages.getString(ProgramsVSIncludesReportBuilder.class, "report.sum3");
    params.put("report.sum3.lbl", externalized);
    externalized = Messages.getString(ProgramsVSIncludesReportBuilder.class, "report.sum4");
    params.put("report.sum4.lbl", externalized);
    externalized = Messages.getString(ProgramsVSIncludesReportBuilder.class, "report.sum5");
    params.put("report.sum5.lbl", externalized);
    externalized = Messages.getString(ProgramsVSIncludesReportBuilder.class, "program.group.name");
    params.put("group1.name", externalized);
    externalized = Messages.getString(ProgramsVSIncludesReportBuilder.class, "file.column.name");
    params.put("file.column.name", externalized);
    externalized = Messages.getString(ProgramsVSIncludesReportBuilder.class, "count.column.name");
    params.put("count.column.name", externalized);
    externalized = Messages.getString(ProgramsVSIncludesReportBuilder.class, "program.summary");
    params.put("group1.summary", externalized);
    externalized = Messages.getString(ProgramsVSIncludesReportBuilder.class, "sum1");
    params.put("group.sum1", externalized);
    externalized = Messages.getString(ProgramsVSIncludesReportBuilder.class, "sum2");
    params.put("group.sum2", externalized);
  }

  @Override
  protected void putGenericParams(Map parameters)
  {
    super.putGenericParams(parameters);
    // Registers the compiled headings subreport under the parameter name the main template uses.
    Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate", this.parameters);
  }

  private void clearForJasperReport()
  {
    // Charts are only built under some conditions, so their entries are reset to null so that
    // images from a previous run can't show up.
    this.programUsingInclude.clear();
    this.parameters.put("usagePie", null);
    this.parameters.put("progrVSFilesPie", null);
  }

  @Override
  protected String getReportTemplatePath()
  {
    // Compiled template for this report; the parameter names set in this class must match the
    // names it reads.
    return "reports/usedIncludes.jasper";
  }

  protected String getProcedure()
  {
    return "EZReports_ListingOfAllIncludeFilesUsedInProgram";
  }

  protected String getSelectiveProcedure()
  {
    return "EZReports_ListingOfAllIncludeFilesUsedInProgram_Selective";
  }

  // Returns the collector's array, but every row is nulled once it has been turned into a report
  // row.
  private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter)
  {
    this.clearForJasperReport();
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ProgramsVSIncludesReportBuilder.class, "compute.taskName"));
    // Reads this.report directly, so getReportModel must already have run once before data is
    // called.
    ProgramVsIncludesCollector collector = new ProgramVsIncludesCollector(!this.report.useAllResources(), true);
    Collection prgIDs = this.filterSelectedIDs();
    String[][] results = this.runCollector(collector, prgIDs, pmonitor);
    // Counts every selected program, including programs with no includes; the pie chart's "not
    // using" slice is derived from this number.
    int allPrgNo = this.getSelected().size();
    this.parameters.put("report.sum1", String.valueOf(allPrgNo));
    Set prgList = (Set) this.getReportModel().getProperty("inputs");
    Map<Integer, String> prgsByID = new HashMap();
    if (prgList != null)
    {
      this.buildInputs4Appendix(prgList);

      ProgramInputNoGUI prg;
      // The for-update puts each program's resource ID and listable name into the map, after the
      // loop body has cast the current element.
      for (Iterator it = prgList.iterator(); it.hasNext(); prgsByID.put(prg.getResourceID(), prg.getListableName()))
      {
        prg = (ProgramInputNoGUI) it.next();
      }
    }

    this.parameters.put("title.appFieldValues", this.applicationsName);
    int prgNo = 0;
    if (results != null)
    {
      Set<String> programs = new HashSet();
      L.debug("ProgramVSInclude results:");
      String currentProgram = null;
      Obj4ProgramsVSIncludesReport obj = null;
      Set<String> allIncl = new HashSet();
      String currentGr = null;
      Set<String> currentInclList = new HashSet();
      for (int i = 0; i < results.length; ++i)
      {
        // Row layout: program name, include name and statement count come first; the program ID is
        // second to last; a possibly null group number is last.
        String includeName = results[i][1];
        Integer stmtCount = new Integer(Integer.parseInt(results[i][2]));
        int ssize = results[i].length - 1;
        String prgName = results[i][0];
        Integer prgID = new Integer(Integer.parseInt(results[i][ssize - 1]));
        Integer grNo = null;
        if (results[i][ssize] != null)
          grNo = new Integer(Integer.parseInt(results[i][ssize]));

        // For a qualified name such as "PAYROLL:ENTRY1", ancestorName becomes "PAYROLL". A colon
        // at position 0, or no colon, leaves the name whole.
        prgName = this.detectListableName(prgList, prgID, prgName);
        String ancestorName = prgName;
        int pos = ancestorName.indexOf(":");
        if (pos > 0)
          ancestorName = ancestorName.substring(0, pos);

        // allIncl keeps the exact case, whereas the per-program set upper-cases names, so sum2 and
        // the distinct counts can differ for mixed-case names.
        allIncl.add(includeName);
        programs.add(ancestorName);
        ItemCount itm;
        // A new ancestor closes the previous one. Its distinct count is stored, its set is
        // cleared, and the count goes onto its last row only; if a qualified group was open, that
        // group's own count is used instead.
        if ((currentProgram != null) && (!currentProgram.equalsIgnoreCase(ancestorName)))
        {
          itm = programUsingInclude.get(currentProgram);
          itm.differentInclude = itm.includes.size();
          itm.includes.clear();
          if (obj != null)
          {
            if (currentGr == null)
              obj.setDistinctPrgCount(itm.differentInclude);
            else
              obj.setDistinctPrgCount(currentInclList.size());

          }

          currentGr = null;
          currentInclList.clear();
        }

        currentProgram = ancestorName;
        // Rows for a qualified entry are counted as a group within the ancestor. When the entry
        // name changes, the previous row, which is the group's last row, gets that group's
        // distinct count.
        if (!prgName.equals(ancestorName))
        {
          if (currentGr != null)
          {
            if (!currentGr.equals(prgName))
            {
              obj.setDistinctPrgCount(currentInclList.size());
              currentGr = null;
              currentInclList.clear();
            }
          }

          currentInclList.add(includeName);
          currentGr = prgName;
        }

        ItemCount item = (ItemCount) this.programUsingInclude.get(ancestorName);
        if (item == null)
        {
          item = new ItemCount(0, 0);
          item.includes = new HashSet();
          this.programUsingInclude.put(ancestorName, item);
        }
        else if (item.includes.isEmpty())
        {
          L.warn("a non-Assembler program with the same name/ancestorName (" + ancestorName + ") it was previously found");
        }

        item.includes.add(includeName.toUpperCase());
        ++item.allInclude;
        L.debug("program: {}", results[i][0]);
        L.debug("include: {}", results[i][1]);
        L.debug("count: {}", results[i][2]);
        L.debug("\n");
        obj = new Obj4ProgramsVSIncludesReport();
        obj.setProgramName(prgName);
        obj.setIncludeName(includeName);
        obj.setCount(stmtCount);
        if (csvWriter != null)
          csvWriter.write(new String[] { prgName, includeName, stmtCount.toString() });

        this.resultList.add(obj);
        // Frees each processed row, which limits memory for large results.
        results[i] = null;
      }

      // Closes the final program, which the loop never reaches because no later ancestor follows
      // it.
      if (currentProgram != null)
      {
        ItemCount itm = programUsingInclude.get(currentProgram);
        itm.differentInclude = itm.includes.size();
        itm.includes = null;
        if (obj != null)
          if (currentGr == null)
          {
            obj.setDistinctPrgCount(itm.differentInclude);
          }
          else
          {
            obj.setDistinctPrgCount(currentInclList.size());
            currentInclList.clear();
            currentInclList = null;
            currentGr = null;
          }

      }
      else
      {
        L.warn("no current program?!");
      }

      // sum2 is the number of distinct include names across all rows.
      this.parameters.put("report.sum2", String.valueOf(allIncl.size()));
      allIncl.clear();
      allIncl = null;
      // prgNo counts distinct ancestor names, so qualified entries of one program count once.
      prgNo = programs.size();
      programs.clear();
      programs = null;
    }
    else
    {
      L.warn("no results for ProgramVSInclude report");
      this.parameters.put("report.sum2", String.valueOf(0));
    }

    DefaultPieDataset dataset;
    String usedCategory;
    String unusedCategory;
    String not_using_category_lbl;
    String using_category_lbl;
    Map<String, Object> formatsMap;
    String pieTitle;
    List<Color> colors;
    // No charts are built when nothing is selected, and the nulls set by clearForJasperReport
    // remain.
    if (allPrgNo != 0)
    {
      dataset = new DefaultPieDataset();
      usedCategory = Messages.getString4ChartLegend(ProgramsVSIncludesReportBuilder.class, "used.category.lbl");
      unusedCategory = Messages.getString4ChartLegend(ProgramsVSIncludesReportBuilder.class, "unused.category.lbl");
      not_using_category_lbl = Messages.getString(ProgramsVSIncludesReportBuilder.class, "notUsing.lbl");
      using_category_lbl = Messages.getString(ProgramsVSIncludesReportBuilder.class, "using.lbl");
      // Example: 50 selected programs, 30 of which have includes, give slices of 20 and 30.
      dataset.setValue(not_using_category_lbl, new Double(allPrgNo - prgNo));
      dataset.setValue(using_category_lbl, new Double(prgNo));
      formatsMap = new HashMap();
      formatsMap.put(not_using_category_lbl, unusedCategory);
      formatsMap.put(using_category_lbl, usedCategory);
      pieTitle = Messages.getString(ProgramsVSIncludesReportBuilder.class, "pie1.title");
      colors = new ArrayList();
      colors.add(0, PIE_PINK_COLOR);
      colors.add(1, PIE_YELLOW_COLOR);
      this.parameters.put("usagePie", this.createPieChartImage(dataset, formatsMap, pieTitle, 880, 540, colors));
      // buildDataSet also stores report.sum5, so that average is set only when at least one
      // program is selected.
      DefaultCategoryDataset ds = this.buildDataSet();
      if (this.programUsingInclude.size() > 0)
      {
        String subtitle = null;
        String titleStr = Messages.getString(ProgramsVSIncludesReportBuilder.class, "pie2.title");
        String[] msgParams;
        // With 20 or more programs, only the top 20 get bars and the title says so. If programs
        // past the 20th tie with it, an asterisk and a subtitle give how many were cut off.
        if (this.programUsingInclude.keySet().size() >= 20)
        {
          msgParams = new String[] { String.valueOf(20) };
          titleStr = titleStr.concat(" ").concat(Messages.getString(ProgramsVSIncludesReportBuilder.class, "bar.title", msgParams));
          if (countsSame != 0)
          {
            msgParams = new String[] { String.valueOf(countsSame) };
            titleStr = titleStr.concat("*");
            subtitle = Messages.getString(ProgramsVSIncludesReportBuilder.class, "bar.subtitle", msgParams);
          }
        }

        String xAxis = Messages.getString(ProgramsVSIncludesReportBuilder.class, "bar.category.axis");
        String yAxis = Messages.getString(ProgramsVSIncludesReportBuilder.class, "bar.value.axis");
        this.parameters.put("progrVSFilesPie", this.createSecondStackedBar(ds, titleStr, xAxis, yAxis, 880, 640, BLUE_COLOR, subtitle));
      }
    }

    this.parameters.put("breakPrgGroup", new Boolean(true));
    monitor.setWorkRemaining(0);
    return results;
  }

  private DefaultCategoryDataset buildDataSet()
  {
    // Ranks programs with ItemComparator over programUsingInclude and charts their distinct
    // include counts.
    DefaultCategoryDataset ds = new DefaultCategoryDataset();
    List prgrList = new ArrayList(this.programUsingInclude.keySet());
    ItemComparator pComparator = new ItemComparator();
    pComparator.setMapWithCounts(this.programUsingInclude);
    Collections.sort(prgrList, pComparator);
    int i = 0;
    int prag = 0;
    boolean endOfBars = false;
    int sum = 0;

    java.util.Iterator iterator;
    for (iterator = prgrList.iterator(); iterator.hasNext(); ++i)
    {
      String prg = (String) iterator.next();
      ItemCount nr = programUsingInclude.get(prg);
      // Only the first 20 ranked programs become bars; prag ends up holding the 20th program's
      // count.
      if (i < 20)
      {
        ds.addValue(nr.differentInclude, Messages.getString(ProgramsVSIncludesReportBuilder.class, "distinct.barCategory"), prg);
        prag = nr.differentInclude;
      }
      else if (!endOfBars)
      {
        // Programs after the 20th that tie with it are added to countsSame until the first
        // different count stops the check.
        if (prag == nr.differentInclude)
        {
          ++this.countsSame;
        }
        else
        {
          endOfBars = true;
        }
      }

      // The sum covers every program, not only the charted ones, so the average uses all of them.
      sum += nr.differentInclude;
    }

    double average;
    if (i > 0)
    {
      // Divides to 2 decimals with rounding mode 6, which is half-even. Example: sum 7 over 3
      // programs gives 2.33.
      average = new BigDecimal(sum).divide(new BigDecimal(i), 2, 6).doubleValue();
      L.debug("average: {} --- for sum={} of {} programs", new Object[] { average, sum, i });
      this.parameters.put("report.sum5", String.valueOf(average));
    }
    else
    {
      L.debug("no programs in this project!!! (i={}, sum={})", i, sum);
      this.parameters.put("report.sum5", String.valueOf(0));
    }

    return ds;
  }

  protected int countAvailableProjectPrograms(EZSourceConnection conn)
  {
    // Counts programs that have a nonzero OccurID and whose type ID is not in the excluded list.
    return com.ez.report.application.utils.Utils.countAvailablePrograms("SELECT Count(ProgramName) FROM Programs where OccurID <> 0 and ProgramTypeID not in (9, 13, 14, 15, 16) ", conn);
  }

  @Override
  public void cleanMemory()
  {
    if (this.programUsingInclude != null)
    {
      this.programUsingInclude.clear();
      // After this, data can't run again, because clearForJasperReport dereferences the map.
      this.programUsingInclude = null;
    }

    super.cleanMemory();
  }

  @Override
  protected void customizeJasperPrint(JasperPrint print)
  {
    super.customizeJasperPrint(print);
    if (print != null)
    {
      List<JRPrintPage> pages = print.getPages();
      // Drops pages that are empty in the filled report before it is shown.
      if ((pages != null) && (pages.size() > 0))
        ReportsUtils.removeEmptyPages(pages, "mainframe programs vs include", true);

    }
  }

  @Override
  protected void writeCSVHeader(CSVWriter csv)
  {
    if (csv != null)
    {
      super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
      // These three column headings match the program, include and count values that data writes
      // for each row.
      csv.write(new String[] { Messages.getString(this.getClass(), "csv.header.program"), Messages.getString(this.getClass(), "csv.header.include"), Messages.getString(this.getClass(), "csv.header.occurrences") });
    }
  }
}
