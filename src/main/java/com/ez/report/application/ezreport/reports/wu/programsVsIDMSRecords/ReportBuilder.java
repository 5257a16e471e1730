package com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.computation.ProgramVsIDMSRecordsAndSetsCollector;
import com.ez.mainframe.computation.ProgramsVsCollector;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;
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
 * The builder for the IDMS Record - Programs (usage list) report.
 *
 */
public class ReportBuilder extends WUReportBuilder {
  
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" +
  "5737-B16\n" + 
  "© Copyright IBM Corp. 2003, 2018.\n" +
  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
  "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  
  /** The logger instance */
  private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
  
  /** Map for building the stacked bar chart */
  protected Map allPrgMap = null;

  /** Helper structure for building the pie chart */
  private Map usedProgram = null;
  
  /**
   * The ReportBuilder constructor. 
   */
  public ReportBuilder(String reportName, String settings) {
    super();
    report = null;
    resultList = new ArrayList();
    allPrgMap = new HashMap();
    usedProgram = new HashMap();
    inputWasResource = false;
  }
  
  
  public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(this.getClass(), "collectingData.taskName"));
    
    CSVWriter csvWriter = doCSVInitOperations();
    
    try{
    
      // data collector
  		data(monitor.newChild(100), csvWriter);
    
      // sort the collected data
  		Collections.sort(resultList);
      
    } finally {
      if(csvWriter != null) {csvWriter.close();}
    }
	  
    boolean hideImages= ((Boolean)getReportModel().getProperty("hide images")).booleanValue();
    // return the data source
    return instantiateDataSource(hideImages);
  }
  
  protected AbstractReportDataSource instantiateDataSource(boolean hideImages) {
    AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap, hideImages);
    return dataSource;
  }
  
  /**
   * @return the report model
   */
  public AbstractReport getReportModel() {
    if(report == null) {
  		// instantiate the report model
      instantiateModel();
  		// set the inputs
  		report.setInput(inputs.get("selected resources"));
      Boolean value = ((Boolean)inputs.get("hide images"));
      report.addProperty("hide images", value != null ?  // hide images
                         value.booleanValue() : true);
      Object selectedApps = inputs.get("selected applications"); // selected applications
      report.addProperty("filtered by app", selectedApps != null);
      this.addAppendixProperties(report);
      this.setOwnerInfos(inputs);
    }
    return report;
  }	
  
  protected void instantiateModel() {
    report = new ReportModel(project, getSelectionFlagFromInputs());
  }
	
	/**
   * Adds some externalized parameters to Map <code>parameters</code>.
   */
	protected void putExternalizedParameters(java.util.Map params) {
		
    String externalized = Messages.getString(this.getClass(), "report.title");
    params.put("report.title", externalized);
    
    externalized = Messages.getString(this.getClass(), "stmtType.column.name");
    params.put("stmtType.column.name", externalized);
    
    externalized = Messages.getString(this.getClass(), "file.column.name");
    params.put("file.column.name", externalized);
    
    externalized = Messages.getString(this.getClass(), "count.column.name");
    params.put("count.column.name", externalized);
    
		externalized = Messages.getString(this.getClass(), "summary");
		params.put("summary", externalized);
		
		externalized = Messages.getString(this.getClass(), "sum1");
		params.put("sum1", externalized);
		
		externalized = Messages.getString(this.getClass(), "sum2");
		params.put("sum2", externalized);
		
		externalized = Messages.getString(this.getClass(), "sum3");
		params.put("sum3", externalized);
		
		externalized = Messages.getString(this.getClass(), "sum4");
		params.put("sum4", externalized);
  }
  
  /**
	 * Adds some parameters to be used within this report only.
	 */
	protected void putGenericParams(java.util.Map params) {
    super.putGenericParams(params);
    /*
     * put the report headings
     */
    Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", 
                             "headingsTemplate", parameters);
  }
  
  /**
   * @return the InputStream of the generated report
   */
  public InputStream getReportStream(IProgressMonitor monitor) {
    	return super.getReportStream(monitor);
  }
  
  private void clearForJasperReport() {
    usedProgram.clear();
    parameters.put("usagePie", null);
    parameters.put("progrVSFilesPie", null);
  }
  
  protected String getProcedure() {
    return "EZReports_ProgramsVsIdmsRecordsUsage";
  }
  
  protected String getSelectiveProcedure() {
    return "EZReports_ProgramsVsIdmsRecordsUsage_Selective";
  }
  

  /**
   * Collects the data needed by the report.
   * @param pmonitor : the progress monitor
   * @param csvWriter 
   * @return an array containing IDMS Record - Programs usage data (names, programs, statement types etc.)
   */
  private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
    clearForJasperReport();
    
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));
    String[][] results = extractDBData(pmonitor);

    int allPrgNo = getSelected().size();

    Set prgList = (Set)getReportModel().getProperty("inputs");

    Map<Integer,String> prgsByID = new HashMap<Integer, String>();
    if(prgList != null) {
      // used applications, for appendix
      buildInputs4Appendix(prgList);
      // the appFieldValues parameter will be displayed on appendix
      parameters.put("title.appFieldValues", applicationsName);

      // if used Programs set is not null, it is first transformed in this Map, indexed by program ID
      Iterator it = prgList.iterator();
      while(it.hasNext()) {
        ProgramInputNoGUI prg = (ProgramInputNoGUI)it.next();
        prgsByID.put(prg.getProgramID(), prg.getListableName());
      }
    }
    
    if(results != null) {  
      L.debug("UsedIDMSRecords results:");  
      
      String currentKey = null;
      for(int i=0 ; i<results.length; i++) {

        String prgName = results[i][0];
        String fileName = results[i][1];
        String stmtType = results[i][2];
        Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));

        int resL = results[i].length;
        Integer prgID = new Integer(Integer.parseInt(results[i][resL-2]));  // the PROGRAM.ID column
        Integer parentID = results[i][resL-1] != null ?   // the PARENT_PROGRAM_ID column
            new Integer(Integer.parseInt(results[i][resL-1])) : null;

        // if inputs s(include set) is not null and if the prgID exists in that set (as ID) then 
        // the name from that set is used, since this has a listable format 
        prgName = detectListableName(prgList, prgID, prgName);
        // if the program has the parent then the program name should be the parent name as long as we group by parent; if the parent
        // is not in input set get the name from database ...
        String key = parentID != null && prgsByID.get(parentID) != null ? prgsByID.get(parentID) : prgName;

        if(currentKey != null && !key.equalsIgnoreCase(currentKey)) {
          // compute the used IDMS Record count for prev Program
          Set<String> files = (Set<String>) usedProgram.get(currentKey);
          int count = 0;
          if(files == null) {
            L.warn("program without IDMS Records?! {}", currentKey); 
          } else {
            count = files.size();
          }
          usedProgram.put(currentKey, count);
          currentKey = key;
        } else {
          currentKey = i == 0 ? key : currentKey; 
        }
        
        Set<String> files = (Set<String>)usedProgram.get(key);
        if(files == null) {
          files = new HashSet<String>();
          usedProgram.put(key, files);
        }
        files.add(fileName.toUpperCase());
        
        String prgDetails[] = new String[]{prgName, fileName, stmtType, results[i][3], results[i][4]};
        Obj4Report obj = buildReportRow(prgDetails, csvWriter);

        // put the program and the IDMS Record; programs with used IDMS Record(s)
        Map prgMap = (HashMap)allPrgMap.get(prgName);
        if(prgMap == null) {
          prgMap = new HashMap();
          allPrgMap.put(prgName, prgMap);
        }
        
        // put the IDMS Record(s) accessed by the program
        Integer countValue = (Integer)prgMap.get(stmtType);
        if(countValue == null) {
          countValue = stmtCount;
        } else {
          countValue = new Integer(countValue.intValue()+stmtCount.intValue());
        }
        prgMap.put(stmtType, countValue);
        
        resultList.add(obj);
      }
      
      // compute the used IDMS Record count for last Program
      if(currentKey != null) { // means at least one row was added
        Set<String> files = (Set<String>) usedProgram.get(currentKey);
        int count = 0;
        if(files == null) {
          L.warn("last program without IDMS Records?! {}", currentKey); 
        } else {
          count = files.size();
        }
        usedProgram.put(currentKey, count);
      }
    }
    else {
      L.warn("no results for UsedIDMSRecords report");
    }
    
    /*
     * compute the number of Programs NOT using IDMS Records
     */
    if(allPrgNo != 0) {
      DefaultPieDataset dataset = new DefaultPieDataset();
      
      // labels for the pie chart + labels for HTML legend
      String usedCategory = Messages.getString4ChartLegend(this.getClass(), "used.category.lbl");
      String unusedCategory = Messages.getString4ChartLegend(this.getClass(), "unused.category.lbl");

      String not_using_category_lbl = Messages.getString(ReportBuilder.class, "notUsing.lbl");
      String using_category_lbl = Messages.getString(ReportBuilder.class, "using.lbl");
      dataset.setValue(not_using_category_lbl, new Double(allPrgNo-usedProgram.size()));
      dataset.setValue(using_category_lbl, new Double(usedProgram.size()));
      
      // key = pie chart slice label, value = HTML legend label 
      Map formatsMap = new HashMap();
      formatsMap.put(not_using_category_lbl, unusedCategory);
      formatsMap.put(using_category_lbl, usedCategory);
      String pieTitle = Messages.getString(this.getClass(),"pie1.title");
      parameters.put("usagePie", createPieChartImage(dataset, formatsMap, pieTitle, 880, 540, 
                                                     null));
      
      // build data for "FILEs - Programs Usage" chart
      DefaultCategoryDataset ds = buildDataSet(usedProgram);
      
      // chart title
      String subtitle = null;
      if(usedProgram.size()>0) {
        String titleStr = Messages.getString(this.getClass(),"pie2.title");
        if(usedProgram.keySet().size() >= 20) {
          String[] msgParams = new String[] {String.valueOf(20)};
          titleStr = titleStr.concat(" ").concat(Messages.getString(this.getClass(),"bar.title",msgParams));
          if(countsSame != 0) {
            msgParams = new String[] {String.valueOf(countsSame)};
            titleStr = titleStr.concat("*");
            subtitle = Messages.getString(this.getClass(),"bar.subtitle",msgParams);
          }
        }
        String xAxis = Messages.getString(this.getClass(),"bar.category.axis");
        String yAxis = Messages.getString(this.getClass(),"bar.value.axis");
        parameters.put("progrVSFilesPie", createSecondStackedBar(ds, titleStr, xAxis, yAxis, 
                                                       880, 540, null, subtitle));
      }
    }
    
    monitor.setWorkRemaining(0);
    
    return results;
  }

  /**
   * Provides access to DB to get the IDMSRecords used by all programs/specified programs.
   * @param pmonitor
   * @return a bi-dimensional array with the results (the rows)
   */
  protected String[][] extractDBData(IProgressMonitor pmonitor) {
    ProgramsVsCollector collector = instantiateCollector(); 
    Collection prgIDs = filterSelectedIDs();
    String[][] results = runCollector(collector, prgIDs, pmonitor);
    return results;
  }

  /**
   * Instantiates the proper computation object.
   * @return the proper computation object
   */
  protected ProgramsVsCollector instantiateCollector() {
    ProgramVsIDMSRecordsAndSetsCollector collector = new ProgramVsIDMSRecordsAndSetsCollector(!report.useAllResources(), true, 0);
    return collector;
  }
  
  /**
   * Builds the object that will be added to list of objects used for filling in the report. 
   * @param resultsRow
   * @param csvWriter
   * @return a new Obj4Report instance
   */
  protected Obj4Report buildReportRow(String[] resultsRow, CSVWriter csvWriter) {
    String prgName = resultsRow[0];
    String fileName = resultsRow[1];
    String stmtType = resultsRow[2];
    Integer stmtCount = new Integer(Integer.parseInt(resultsRow[3]));
    L.debug("program: {}", prgName);
    L.debug("IDMSRecord: {}", fileName);
    L.debug("stmt type: {}", stmtType);
    L.debug("count: {}", stmtCount);
    L.debug("\n");
    
    Obj4Report obj = new Obj4Report();
    obj.setProgramName(prgName);
    obj.setIDMSRecordName(fileName);
    obj.setStmtType(stmtType);
    obj.setCount(stmtCount);
   
    // put the info in CSV file
    if(csvWriter != null) {
      csvWriter.write(new String[] {prgName,
                                     fileName,
                                     stmtType,
                                     stmtCount.toString()});
    }
    return obj;
  }

  protected int countAvailableProjectPrograms(EZSourceConnection conn) {
    	String sql="SELECT Count(ProgramName) FROM Programs where OccurID <> 0 and ProgramTypeID not in (9, 13, 14, 15, 16) ";
    	return com.ez.report.application.utils.Utils.countAvailablePrograms(sql, conn);
  }
  

  /*
   * (non-Javadoc)
   * @see com.ez.report.application.ezreport.reports.wu.WUReportBuilder#cleanMemory()
   */
  public void cleanMemory() {
    if(allPrgMap != null) {allPrgMap.clear();allPrgMap = null;}
    if(usedProgram != null) {usedProgram.clear(); usedProgram = null;}
    if(resultList != null) {resultList.clear(); resultList = null;}
    super.cleanMemory();
  }
  

  /* (non-Javadoc)
   * @see com.ez.report.application.ezreport.reports.wu.WUReportBuilder#writeCSVHeader(com.ez.internal.utils.CSVWriter)
   */
  protected void writeCSVHeader(CSVWriter csv) {
    if(csv != null) {
      super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
      csv.write(new String[] {Messages.getString(this.getClass(), "csv.header.program"),
                              Messages.getString(this.getClass(), "csv.header.idmsRecord"),
                              Messages.getString(this.getClass(), "csv.header.statement"),
                              Messages.getString(this.getClass(), "csv.header.occurrences")});
    }
  }

}
