/*
 * Builds the data and charts for the DAL-versus-programs report. getDataSource opens the CSV
 * writer and calls data. data runs the report query, turns each row into an Obj4Report and writes
 * the row to the CSV. It also fills three maps: statement-type totals per DAL resource, totals per
 * statement type, and program counts per DAL resource. The last two maps become the two bar charts
 * stored in the Jasper parameters, and the first goes with the row list into ReportDataSource.
 */
package com.ez.report.application.ezreport.reports.wu.dalVsPrograms;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.ezreport.reports.wu.programsVsDAL.Obj4Report;
import com.ez.report.application.ezreport.reports.wu.programsVsDAL.ReportDataSource;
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
 * Report builder class for "Used DAL" report
 */
public class ReportBuilder extends WUReportBuilder {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Software Ltd\n" +
  	"5737-B16\n" +
  	"© Copyright Sample Software Ltd 2003, 2016.\n" +
  	"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
  	"restricted by GSA ADP Schedule Contract with Sample Software Ltd.\n\n";

  private static final Logger LOG = LoggerFactory.getLogger(ReportBuilder.class);

  /**
   * Procedure names are built by adding suffixes; the selective UCMDB variant, for example, is
   * EZReports_DALVsPrograms_UCMDB_Selective.
   */
  private static final String STORED_PROCEDURE = "EZReports_DALVsPrograms";
  private static final String STORED_PROCEDURE_SEL = STORED_PROCEDURE + "_Selective";
  private static final String STORED_PROCEDURE_UCMDB = STORED_PROCEDURE + "_UCMDB";
  private static final String STORED_PROCEDURE_SEL_UCMDB = STORED_PROCEDURE_UCMDB + "_Selective";

  /**
   * Maps each DAL resource name to a map from statement type to summed count; for example, rows
   * (A, READ, 3) and (A, READ, 2) give A -> {READ: 5}.
   */
  private Map allPrgMap = null;
  /**
   * Maps each DAL resource name to the number of distinct programs found for it; used by the
   * second chart.
   */
  private Map usedDal = null;
  /**
   * Maps each statement type to its count summed over every row; used by the first chart.
   */
  private Map stmtCountMap = null;

  /**
   * Both arguments are ignored. report starts as null so that getReportModel builds the model on
   * its first call.
   */
  public ReportBuilder(String reportName, String settings) {
    report = null;
    resultList = new ArrayList<Obj4Report>();
    allPrgMap = new HashMap();
    usedDal = new HashMap<String, Integer>();
    stmtCountMap = new HashMap<String, Integer>();
  }

  public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {

    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

    CSVWriter csvWriter = doCSVInitOperations();

    AbstractReportDataSource dataSource = null;
    // The writer is closed even when data throws; the exception then propagates and no data source
    // is returned.
    try {
      data(monitor.newChild(100), csvWriter);
      dataSource = new ReportDataSource(resultList, allPrgMap);
    }
    finally {
      if(csvWriter != null)
        csvWriter.close();
    }

    return dataSource;    
  }

  @Override
  public AbstractReport getReportModel() {
    if (report == null) {
  
      report = new ReportModel(project, getSelectionFlagFromInputs());
      Collection selected = (Collection<ProgramInputNoGUI>) inputs.get("selected resources");
      report.setInput((Collection)selected);
  	
      //inputs with applications?
      Object selectedApps = inputs.get("selected applications");
      // The filter flag is true whenever a selected-applications entry exists, even an empty one.
      report.addProperty("filtered by app", selectedApps != null);
      report.addProperty("selected app", selectedApps);
      // Every selected program gets the same application names, and prepareAppendixResrsList later
      // reads them from the first program that has any.
      if(selectedApps != null) {
        Collection<String> appNames = (Collection<String>)inputs.get("selected applications names");
        Iterator iterator = selected.iterator();
        while (iterator.hasNext()) {
          ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
          prg.setApplicationsName((Set<String>)appNames);
        }
      }   
 
        
      addAppendixProperties(report);
      setOwnerInfos(inputs);
    }
    
    return report; 
  }

  @Override
  protected void putExternalizedParameters(Map params) {

    // Each localized label is stored under the same key it is looked up with, for the Jasper
    // template to read.
    String externalized = Messages.getString(ReportBuilder.class, "report.title");
    params.put("report.title", externalized);

    externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
    params.put("stmtType.column.name", externalized);

    externalized = Messages.getString(ReportBuilder.class, "file.column.name");
    params.put("file.column.name", externalized);

    externalized = Messages.getString(ReportBuilder.class, "count.column.name");
    params.put("count.column.name", externalized);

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
  protected String getReportTemplatePath() {
    return "reports/usedFiles.jasper";
  }

  /**
   * Resets the per-run totals and both chart parameters, so a chart whose map stays empty is left
   * null rather than keeping an earlier run's image.
   */
  private void clearForJasperReport() {
    usedDal.clear();
    stmtCountMap.clear();
    parameters.put("usagePie", null);
    parameters.put("progrVSFilesPie", null);
  }

  /**
   * getReportModel must already have set report. The UCMDB procedure is chosen when the model has
   * a non-empty set of selected applications; null and empty are treated alike.
   */
  protected String getProcedure() {
    return (report.getSelectedApplications() == null || report.getSelectedApplications().isEmpty()) 
                  ? STORED_PROCEDURE 
                  : STORED_PROCEDURE_UCMDB;
  }
  
  protected String getSelectiveProcedure() {
    return (report.getSelectedApplications() == null || report.getSelectedApplications().isEmpty()) 
                  ? STORED_PROCEDURE_SEL 
                  : STORED_PROCEDURE_SEL_UCMDB;
  }
  

  /**
   * Returns the raw query rows, or null when there are none. Each row holds the DAL resource,
   * program, statement type, count and program path, in that order.
   */
  private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
    clearForJasperReport();
    String[][] results;

    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));

    SingleQueryResult queryResult = queryForData(pmonitor);
    results = queryResult.data;
    getSelected().size();
    Set prgList = (Set)getReportModel().getProperty("inputs");
    buildInputs4Appendix(prgList);

    parameters.put("title.appFieldValues", applicationsName);

    if (results != null) {
      LOG.debug("DAL Vs Programs results:");

      String currentTbl = null;
      String currentPrg = null;

      int count = 0;
      for (int i = 0; i < results.length; i++) {
        String dalResName = results[i][0];
        String prgName = results[i][1];
        String stmtType = results[i][2];
        // The count column must be a decimal integer; otherwise parseInt throws
        // NumberFormatException, which ends the build.
        Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));
        
        String prgPath = results[i][4];
        // A non-empty path is appended; for example, PRG1 with path /src becomes "PRG1 (/src)".
        // The same name under two paths therefore counts as two programs.
        if(null!= prgPath&& !prgPath.isEmpty()) {
          prgName = prgName.concat(" (").concat(prgPath).concat(")");
        }       

        // number of programs per DAL resource, for the second chart
        if (currentTbl == null) {
          // Counts distinct programs per DAL resource by comparing consecutive rows, so rows must
          // arrive grouped by resource and, within a resource, by program; names compare
          // case-insensitively. Example: (A,p1),(A,p1),(A,p2),(B,p3) sets the count to 1, keeps it
          // at 1, raises it to 2, then stores A=2 and restarts at 1 for B.
          currentTbl = dalResName;
          currentPrg = prgName;
          count++;
        } 
        else if (!currentTbl.equalsIgnoreCase(dalResName)) {
          usedDal.put(currentTbl, new Integer(count));
          currentTbl = dalResName;
          currentPrg = prgName;
          count = 1;
        } 
        else if (!currentPrg.equalsIgnoreCase(prgName)) {
          currentPrg = prgName;
          count++;
        }

        // The loop stores a count only when the resource changes, so the last group is stored here
        // after its final row; this gives B=1 in the example above.
        if (i == results.length - 1) {
          usedDal.put(currentTbl, new Integer(count));
        }

        // second table data
        LOG.debug("DAL resource: {}", dalResName);   
        LOG.debug("program: {}", prgName);
        LOG.debug("stmt type: {}", stmtType);
        LOG.debug("count: {}", stmtCount);
        LOG.debug("\n");
        Obj4Report obj = new Obj4Report();
        // Reuses the programs-versus-DAL row type: the DAL resource goes in the program-name field
        // and the program goes in the file-name field.
        obj.setProgramName(dalResName);       
        obj.setFileName(prgName);
        obj.setStmtType(stmtType);

        obj.setCount(stmtCount);
        
        // The CSV columns follow the header order that writeCSVHeader writes.
        if(csvWriter != null)
          csvWriter.write(new String[]{dalResName, prgName, stmtType, stmtCount.toString()});
        // for the diagram <DALResource><statementType><count>
        Map prgMap = (HashMap) allPrgMap.get(dalResName);
        if (prgMap == null) {
          prgMap = new HashMap();
          allPrgMap.put(dalResName, prgMap);
        }

        Integer countValue = (Integer) prgMap.get(stmtType);
        if (countValue == null) {
          countValue = stmtCount;
        }
        else {
          countValue = new Integer(countValue.intValue() + stmtCount.intValue());
        }
        prgMap.put(stmtType, countValue);

        // datas for the first chart
        resultList.add(obj);
        if (!stmtCountMap.containsKey(stmtType)) {
          stmtCountMap.put(stmtType, stmtCount);
        }
        else {
          int temp = ((Integer)stmtCountMap.get(stmtType)).intValue();
          int currentCount = stmtCount.intValue();
          stmtCountMap.put(stmtType, new Integer(temp + currentCount));
        }
      }

    }
    else {
      LOG.warn("no results for UsedDAL report");
    }

    // get the first chart data set
    if (stmtCountMap.size() > 0) {
      DefaultCategoryDataset dataset = new DefaultCategoryDataset();
      // Statement types are sorted so the bars come out alphabetically; each type serves as both
      // the row key and the column key of its single value.
      List<String> stmtTypes = new ArrayList(stmtCountMap.keySet());
      Collections.sort(stmtTypes);
      for (Iterator it = stmtTypes.iterator(); it.hasNext();) {
        String stmtType = (String) it.next();
        dataset.addValue(((Integer) stmtCountMap.get(stmtType)), stmtType, stmtType);
      }

      String title = Messages.getString(ReportBuilder.class, "pie1.title");
      String xAxis = Messages.getString(ReportBuilder.class, "firstbar.category.axis");
      String yAxis = Messages.getString(ReportBuilder.class, "firstbar.value.axis");
      parameters.put("usagePie", createFirstStackedBar(dataset, title, xAxis, yAxis, 1000, 760));
    }


    // get the second bar chart data set
    if (usedDal.size() > 0) {
      String stackTitle = Messages.getString(ReportBuilder.class, "pie2.title");
      DefaultCategoryDataset ds = buildDataSet(usedDal);
      String subtitle = null;
      // With 20 or more DAL resources, the title gets the bar.title suffix filled with 20. A
      // nonzero countsSame from the superclass then adds an asterisk and a subtitle carrying that
      // number.
      if (usedDal.keySet().size() >= 20) {
        String msgParams[] = new String[]{String.valueOf(20)};
        stackTitle = stackTitle.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams));
        if(countsSame !=0) {
          msgParams = new String[]{String.valueOf(countsSame)};
          stackTitle = stackTitle.concat("*");
          subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
        }
      }
      
      String xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis");
      String yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis");
      parameters.put("progrVSFilesPie", createSecondStackedBar(ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle));
    }

    monitor.setWorkRemaining(0); 
    
    return results;
  }
  
  @Override
  protected String prepareAppendixResrsList(Set prgList) {
    // Starts with the set's string form. Only when the report is filtered by application and the
    // project is UCMDB does it append a line with the applications of the first program whose set
    // is non-empty. The project_isUCMDB input must be present, because it is unboxed to boolean.
    String ret = "";
    ret = ret.concat(prgList.toString());
    Object selectedApps = report.getProperty("filtered by app");  
    boolean projectIsUCMDB = (Boolean)inputs.get("project_isUCMDB");   
    if(selectedApps != null && ((Boolean)selectedApps) && projectIsUCMDB) {     
      Set<String> apps = null;
      Iterator iterator = prgList.iterator();
      while(iterator.hasNext() && apps == null) {
        ProgramInputNoGUI prg = (ProgramInputNoGUI)iterator.next();
        if(prg.getApplications() != null && !prg.getApplications().isEmpty())
          apps = prg.getApplications();
      };     
      if(apps != null && !apps.isEmpty()) {
        ret = ret.concat("\n");
        ret = ret.concat(Messages.getString(ReportBuilder.class, "appendix.applications.part").concat(apps.toString()));
        setApplicationName(apps);
      }    
    }
    return ret;
  }
  
  @Override
  public void cleanMemory() {
    // After the maps are dropped, clearForJasperReport would dereference null, so getDataSource
    // cannot run again on this builder.
    if (allPrgMap != null) {
      allPrgMap.clear();
      allPrgMap = null;
    }

    if (stmtCountMap != null) {
      stmtCountMap.clear();
      stmtCountMap = null;
    }

    if (usedDal != null) {
      usedDal.clear();
      usedDal = null;
    }    
    super.cleanMemory();
  }

  @Override
  protected void writeCSVHeader(CSVWriter csv) {
    // A null writer skips the header, just as data skips rows when the writer is null.
    if(csv != null) {
      super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
      csv.write(
                   new String[]{
                        Messages.getString(getClass(), "csv.header.dal"),
                        Messages.getString(getClass(), "csv.header.program"),
                        Messages.getString(getClass(), "csv.header.statement"),
                        Messages.getString(getClass(), "csv.header.occurrences")
                        }
                            );
    }
  }

}
