/*
 * Produces the data, parameters and CSV header for the "DDCL using Record Groups" report by
 * overriding hooks of the records report builder. It supplies its own count query, stored
 * procedure names, report model and data source, queries the database with the selected ids as
 * integers, and adds localized title and summary labels before the CSV header is written.
 */
package com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecordGroups;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Builder of the "DDCL using Record Groups" report.
 * 
 *
 */
public class ReportBuilder extends com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecords.ReportBuilder {
  
  /**
   * Counts the same non-local elements of type id 29 that the analysis wizard lists, without the
   * join to DDCLDdsType.
   */
  static final String countInputsQuery = "select Count(DDCLElement.id) from DDCLElement where DDCLElement.isLocal='false' and DDCLElement.DdsTypeId in (29) ";
  
  /**
   * Constructor
   * @param reportName
   * @param settings
   */
  public ReportBuilder(String reportName, String settings) {
    super(reportName, settings);
  }
  
  /**
   * Instantiates the desired model for this report. From now on, the algorithm is
   * the desired implementation for this report
   */
  @Override
  protected void instantiateModel() {
    // Creates this package's ReportModel, passing the project and the selection flag taken from
    // the inputs.
    report = new ReportModel(project, getSelectionFlagFromInputs());
  }
  
  /**
   * @return the {@link #countInputsQuery}
   */
  @Override
  protected String getCountInputsQuery() {
    return countInputsQuery;
  }
  
  /**
   * Instantiate/build the Report DataSource object.
   */
  protected AbstractReportDataSource buildReportDS() {
    // The property is cast to Boolean and unboxed, so it must be present; a null value throws
    // NullPointerException.
    boolean hideImages = (Boolean)getReportModel().getProperty("hide images");
    AbstractReportDataSource dataSource = new Datasource(resultList, allPrgMap, hideImages);
    return dataSource;
  }

  @Override
  protected String[][] extractDBData(IProgressMonitor pmonitor) {
    // Only the data matrix of the query result is kept; any other content of the result is
    // dropped.
    SingleQueryResult queryResult = queryForData(pmonitor, EZSourceDataType.Integer, filterSelectedIDs());
    String[][] results = queryResult.data;
    return results;
  }
  
  /**
   * Stored procedure name handed to the inherited builder through getProcedure().
   */
  private static final String EZREP_DDCLELEMENTS_VS_RECORDGROUPS = "EZReports_DDCLUsingRecordGroups";
  
  /**
   * @return the {@link #EZREP_DDCLELEMENTS_VS_RECORDGROUPS}
   */
  @Override
  protected String getProcedure() {
    return EZREP_DDCLELEMENTS_VS_RECORDGROUPS;
  }

  /**
   * Selective counterpart handed over through getSelectiveProcedure().
   */
  private static final String EZREP_DDCLELEMENTS_VS_RECORDGROUPS_SELECTIVE = "EZReports_DDCLUsingRecordGroups_Selective";
  
  /**
   * @return the {@link #EZREP_DDCLELEMENTS_VS_RECORDGROUPS_SELECTIVE }
   */
  @Override
  protected String getSelectiveProcedure() {
    return EZREP_DDCLELEMENTS_VS_RECORDGROUPS_SELECTIVE;
  }
  
  /**
   * Adds the externalized property values in <code>params</code>
   */
  @Override
  protected void putExternalizedParameters(Map params) {
    // The parent's parameters go in first, so any of the four keys below that it already set are
    // overwritten with this report's texts.
    super.putExternalizedParameters(params);
    
    String externalized = Messages.getString(ReportBuilder.class, "report.title");
    params.put("report.title", externalized); 
    externalized = Messages.getString(ReportBuilder.class, "file.column.name");
    params.put("file.column.name", externalized);
    externalized = Messages.getString(ReportBuilder.class, "sum2");
    params.put("sum2", externalized);
    externalized = Messages.getString(ReportBuilder.class, "sum3");
    params.put("sum3", externalized);
  }
  
  /**
   * Writes the HEADER line into the CSV file
   */
  @Override
  protected void writeCSVHeader(CSVWriter csv)
  {
    // With a null writer nothing is written.
    if (csv != null)
    {
      super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
      // Column order after the title line: DDCL element, record group, property, occurrences.
      csv.write(new String[]{ Messages.getString(getClass(), "csv.header.ddcl"),
                              Messages.getString(getClass(), "csv.header.recordGroup"),
                              Messages.getString(getClass(), "csv.header.property"),
                              Messages.getString(getClass(), "csv.header.occurrences")});
    }
  }

}
