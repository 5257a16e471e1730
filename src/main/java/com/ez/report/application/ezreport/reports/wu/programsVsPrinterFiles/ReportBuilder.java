/*
 * Collects the rows for the programs-versus-printer-files report and prepares the charts for the
 * Jasper template. getDataSource drives one run: it opens the CSV writer, calls data to run the
 * stored procedure, and wraps the resulting rows and per-program statement totals in a
 * ReportDataSource. data walks the rows once. It turns each row into an Obj4Report, writes it to
 * CSV, sums occurrences per program and statement type in allPrgMap, and counts distinct printer
 * files per program in usedProgram. Those counts then feed a using-versus-not-using pie and a bar
 * chart stored in parameters.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsPrinterFiles;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends WUReportBuilder {

static final public String COPYRIGHT = 
"\n\nLicensed Materials - Property of Example\n5737-B16\n© Copyright Example Corp. 2003, 2016.\n" + 
"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";  

  private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
  
  // program name -> (statement type -> occurrences)
  Map allPrgMap = new HashMap();
  // program name -> number of distinct printer files used
  private Map usedProgram = new HashMap();
  
  /**
   * report starts as null so that getReportModel builds the model on its first call.
   */
  public ReportBuilder(String reportName, String settings) {
    super();
    report = null;
    inputWasResource = false;
  }
  
  /**
   * The whole progress budget of 100 goes to data. The CSV writer may be null, in which case
   * nothing is written, and it is closed in finally even if the query or a row fails.
   */
  public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));
        
    CSVWriter csvWriter = doCSVInitOperations();

    try {
      data(monitor.newChild(100), csvWriter);
    } finally {
      if (csvWriter != null)
        csvWriter.close();
    }
    
    // resultList holds the Obj4Report rows added by data, in query order.
    AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap);
    return dataSource;
  }

  
  @Override
  public AbstractReport getReportModel() {    
    // The model is built only once per builder and later calls return the same object, so inputs
    // must be filled before the first call.
    if (report == null){ 
      report = new ReportModel(project, getSelectionFlagFromInputs());        
      report.setInput(inputs.get("selected resources"));
      Object selectedApps = inputs.get("selected applications");
      // The property is true whenever any value is stored under selected applications, whatever
      // that value holds.
      report.addProperty("filtered by app", selectedApps != null);
      addAppendixProperties(report);
      
      setOwnerInfos(inputs);
    }
    return report;
  }
  
  /**
   * Copies the localized column titles and summary texts into params under the same keys they are
   * looked up with, for the template to read.
   */
  protected void putExternalizedParameters(Map params) {
    String externalized;
    
    externalized = Messages.getString(ReportBuilder.class, "report.title");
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

  protected String getReportTemplatePath() {
    return "reports/usedFiles.jasper";
  }
  
  /**
   * Resets the per-run file counts and chart images before data fills them again, so a chart from
   * an earlier run is not shown when this run reports no programs.
   */
  private void clearForJasperReport() {
    usedProgram.clear();
    parameters.put("usagePie", null);
    parameters.put("progrVSFilesPie", null);
  }

  @Override
  protected String getProcedure() {
    return "EZReports_ProgramsVsPrinterFiles";
  }
  
  @Override
  protected String getSelectiveProcedure() {
    return "EZReports_ProgramsVsPrinterFiles_Selective";
  }
  
  /**
   * Columns of results are read by position: program, printer file, statement type and occurrence
   * count. The raw rows are returned.
   */
  private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
    clearForJasperReport();
    String[][]results;
    Obj4Report obj;

    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));
    
    SingleQueryResult queryResult = queryForData(pmonitor);
    results = queryResult.data;
    // resourcesCount is the total from which programs that use printer files are subtracted for
    // the pie.
    int allPrgNo = queryResult.resourcesCount;
    
    // When the model has an inputs set, the appendix is built from it and the selected
    // applications' names go into title.appFieldValues.
    Set prgList = (Set) getReportModel().getProperty("inputs");
    if (prgList != null) {
      buildInputs4Appendix(prgList);
      parameters.put("title.appFieldValues", applicationsName);
    }

    if(results!= null){
        L.debug("UsedPrinterFiles results:");
        String currentProgram = null;
        String currentFile = null;
        int count = 0;
        for (int i = 0; i < results.length; i++) {
          String prgName = results[i][0];
          String fileName = results[i][1];
          String stmtType = results[i][2];
          // The count column is parsed before the null-name check, so every row needs a numeric
          // fourth column.
          Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));
          
          // Rows with no program or file name are skipped entirely: they are not counted, not
          // written to CSV and not added to the report.
          if (Utils.filterNullValue(fileName) == null || Utils.filterNullValue(prgName) == null){
            L.warn("VT_NULL values!!!");
            continue;  
          }          
          
          // count distinct printer files per program
          if(currentProgram == null){
            // The distinct-file count compares each kept row only with the previous kept row,
            // case-insensitively, so it relies on rows arriving grouped by program and then by
            // file. For rows (A,F1),(A,F1),(A,F2),(B,F3) it stores A=2 and then B=1.
            currentProgram = prgName;
            currentFile = fileName;
            count ++;
          } else if(!currentProgram.equalsIgnoreCase(prgName)){
            // A change of program stores the finished program's count and restarts the count at 1.
            usedProgram.put(currentProgram, new Integer(count));
            currentProgram = prgName;
            currentFile = fileName;
            count = 1;
          } else if(!currentFile.equalsIgnoreCase(fileName)){
            currentFile = fileName;
            count ++;
          }
          // No change of program follows the last group, so its count is stored when the final
          // index is reached.
          if(i == results.length - 1){
            usedProgram.put(currentProgram, new Integer(count));
          }
          
          L.debug("program: {}", prgName);
          L.debug("printer file: {}", fileName);
          L.debug("stmt type: {}", stmtType);
          L.debug("count: {}", stmtCount);
          L.debug("\n");
          obj = new Obj4Report();
          obj.setProgramName(prgName);
          obj.setFileName(fileName);
          obj.setStmtType(stmtType);
          obj.setCount(stmtCount);

          if (csvWriter != null)
            csvWriter.write(new String [] {prgName, fileName, stmtType, stmtCount.toString()});
          
          
          // Occurrences are summed per program and statement type across all of that program's
          // files. Rows (A,F1,READ,3) and (A,F2,READ,2) give A -> {READ=5}.
          HashMap prgMap = (HashMap) allPrgMap.get(prgName);
          if(prgMap == null){
            prgMap = new HashMap();
            allPrgMap.put(prgName, prgMap);
          }
          Integer countValue = (Integer)prgMap.get(stmtType);
          if(countValue == null){
            countValue = stmtCount;
          } else {
            countValue = new Integer(countValue.intValue() + stmtCount.intValue());
          }
          prgMap.put(stmtType, countValue);
          resultList.add(obj);
        }
      } else {
        L.warn("no results for UsedPrinterFiles report");
      }
      
      // pie 
      
      if(allPrgNo != 0){
        // 1st pie
        DefaultPieDataset dataset = new DefaultPieDataset();
        // The pie is drawn only when the query reports a non-zero program total. Its slices are
        // the total minus the programs using printer files, and those programs: a total of 10 with
        // 4 using gives slices of 6 and 4.
        String usedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "used.category.lbl");
        String unusedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "unused.category.lbl");
        String not_using_category_lbl = Messages.getString(ReportBuilder.class, "notUsing.lbl");
        String using_category_lbl = Messages.getString(ReportBuilder.class, "using.lbl");
        dataset.setValue(not_using_category_lbl, new Double(allPrgNo - usedProgram.size()));
        dataset.setValue(using_category_lbl, new Double(usedProgram.size()));
        // formatsMap pairs each slice label with its chart-legend text for createPieChartImage,
        // which draws at 880 by 540.
        Map formatsMap = new HashMap();
        formatsMap.put(not_using_category_lbl, unusedCategory);
        formatsMap.put(using_category_lbl, usedCategory);            
        String titleStr = Messages.getString(ReportBuilder.class, "pie1.title");
        parameters.put("usagePie", createPieChartImage(dataset, formatsMap, titleStr, 880, 540, null));
        
        if(usedProgram.size() > 0){
          // stacked bar of printer files per used program
          String stackTitle = Messages.getString(ReportBuilder.class, "pie2.title");
          DefaultCategoryDataset ds = buildDataSet(usedProgram);
          String subtitle = null;
          // With 20 or more programs, the title gets the bar.title suffix with 20 as its argument.
          // When the inherited countsSame is non-zero after buildDataSet has run, an asterisk and
          // a subtitle carrying that number are added as well.
          if (usedProgram.keySet().size() >= 20) {
            String [] msgParams = new String [] {String.valueOf(20)};
            
            stackTitle = stackTitle.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams));
            if (countsSame != 0) {
              msgParams = new String [] {String.valueOf(countsSame)};
              stackTitle = stackTitle.concat("*");
              subtitle =  Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
            }
          }
          String xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis");
          String yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis");
    
          parameters.put("progrVSFilesPie", 
            createSecondStackedBar(ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle));
        }
      }   
      
      // Marks the compute step as finished on the progress monitor.
      monitor.setWorkRemaining(0);
      return results;
  }

    @Override
    protected void writeCSVHeader(CSVWriter csv) {
      if (csv != null) {  
        super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
      
        csv.write(new String [] {Messages.getString(getClass(), "csv.header.program"), 
                                 Messages.getString(getClass(), "csv.header.printerFile"),
                                 Messages.getString(getClass(), "csv.header.statement"), 
                                 Messages.getString(getClass(), "csv.header.occurrences")});      
      }
    }   
  
}
