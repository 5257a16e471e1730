package com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecords;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.computation.ProgramsVsCollector;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.summary.ddclElementInventory.ElementsUsingRecordsCollector;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords.Obj4Report;
import com.ez.report.application.ezreport.utils.Utils;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.Collection;
import java.util.Map;

/**
 * Builder of the "DDCL using Records" report.
 * 
 *
 */
public class ReportBuilder extends com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords.ReportBuilder {
  
  static final String countInputsQuery = "select Count(DDCLElement.id) from DDCLElement where DDCLElement.isLocal='false' and DDCLElement.DdsTypeId in (11,12,16,27,28,29) ";
  
  /**
   * Constructor
   * @param reportName
   * @param settings
   */
  public ReportBuilder(String reportName, String settings) {
    super(reportName, settings);
    inputWasResource=true;
  }
  
  /**
   * Instantiates the desired model for this report. From now on, the algorithm is
   * the desired implementation for this report
   */
  @Override
  protected void instantiateModel() {
    report = new ReportModel(project, getSelectionFlagFromInputs());
  }
  
  /**
   * Instantiate/build the Report DataSource object.
   */
  @Override
  protected AbstractReportDataSource instantiateDataSource(boolean hideImages) {
    AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap, hideImages);
    return dataSource;
  }
  
  /**
   * Creates a new {@link ElementsUsingRecordsCollector} object
   */
  @Override
  protected ProgramsVsCollector instantiateCollector() {
    ElementsUsingRecordsCollector collector = new ElementsUsingRecordsCollector(!report.useAllResources());
    return collector;
  }
  
  /**
   * Retrieves the unique name for the report line corresponding to <code>lineFromResults</code>,
   * containing the results for this particular program. 
   */
  @Override
  protected String getUniqueKeyofLine(String[] lineFromResults) {
    return lineFromResults[0];
  }
  
  /**
   * Returns the set of all selected IDs for the type of object which is selected to be 
   * reported on. The selected encapsulates both automatic and manual selection.
   */
  @Override
  protected Collection filterSelectedIDs() {
    if (selectedIds == null) {
      selectedIds = Utils.getIDs(getSelected());
    }
    return selectedIds;
  }
  
  /**
   * Counts all the available objects of the type which is the current input in the database,
   * using the query from {@link #getCountInputsQuery()}
   * 
   * @param conn - the connection to database
   * @return the number of available input objects in database
   */
  @Override
  protected int countAvailableProjectPrograms(EZSourceConnection conn) {
    return com.ez.report.application.utils.Utils.countAvailablePrograms(getCountInputsQuery(), conn);
  }
  
  /**
   * @return the {@link #countInputsQuery}
   */
  protected String getCountInputsQuery() {
    return countInputsQuery;
  }
  
  /**
   * Adds the externalized property values in <code>params</code>
   */
  @Override
  protected void putExternalizedParameters(Map params) {
    super.putExternalizedParameters(params);
    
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
  protected Obj4Report buildReportRow(String[] resultsRow, CSVWriter csvWriter) {
      Obj4Report obj = super.buildReportRow(resultsRow, null);
      
      // the element name is shown together with its externalized DDCL type
      Integer elemTypeId = new Integer(Integer.parseInt( resultsRow[4] ));
      String textType = com.ez.mainframe.data.utils.Utils.getExternalizedType4DDCLComponent(elemTypeId);
      obj.setPrgWithApp(obj.getProgramName() + " (" + textType.toLowerCase() + ")");
      
      if (csvWriter != null) {
          csvWriter.write(new String[] { obj.getProgramName() + " (" + textType.toLowerCase() + ")"
                                        , obj.getIDMSRecordName(), obj.getStmtType(), obj.getCount().toString() });
      }
      return obj;
  }
  
  @Override
  protected void writeCSVHeader(CSVWriter csv)
  {
    if (csv != null)
    {
      super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
      csv.write(new String[]{ Messages.getString(getClass(), "csv.header.ddcl"),
                              Messages.getString(getClass(), "csv.header.record"),
                              Messages.getString(getClass(), "csv.header.property"),
                              Messages.getString(getClass(), "csv.header.occurrences")});
    }
  }
  

}
