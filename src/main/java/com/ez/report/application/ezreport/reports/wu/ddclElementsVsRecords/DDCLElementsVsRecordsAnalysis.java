/*
 * Configures the analysis for the "DDCL using Records" report on top of the programs versus IDMS
 * records analysis. It builds a DDCL element collector for the wizard from getInputsQuery(),
 * switches off the inherited considerUcmdb flag, sets the wizard object label and analysis type,
 * and obtains a single cached DDCLElementsVsRecordsJob whose parameters are refreshed on each
 * request.
 */
package com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecords;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords.ProgramsVsIDMSRecordsAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.DDCLElementCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Analysis class for the "DDCL using Records" report
 * 
 */

public class DDCLElementsVsRecordsAnalysis extends ProgramsVsIDMSRecordsAnalysis {

  /**
   * Query used by the analysis wizard
   */
  static final String inputsQuery = "select DDCLElement.id, " +
                                            "DDCLElement.Name, " +
                                            "DDCLElement.DdsTypeId " +
                                      "from DDCLElement " +
                                      "join DDCLDdsType " +
                                          "on DDCLElement.DdsTypeId=DDCLDdsType.id " +
                                     "where DDCLElement.isLocal='false' " +
                                       "and DDCLElement.DdsTypeId in (" + 
                                                "11,12" +
                                           ",16" +
                                           ",27,28" +
                                           ",29" +
                                           ") " +
                                 "order by DDCLElement.Name, " +
                                     "DDCLElement.DdsTypeId";
  
  public DDCLElementsVsRecordsAnalysis() {
    this(null);
  }

  public DDCLElementsVsRecordsAnalysis(AbstractReport model) {
    super(model);
    wizObjType = Messages.getString(DDCLElementsVsRecordsAnalysis.class, "wizard.object.type");
    // Subclasses calling this constructor inherit this setting as well.
    considerUcmdb = false;
  }
  
  /**
   * @return the {@link DDCLElementCollector}
   */
  @Override
  protected ResourcesCollector getCollector4Wizard() {
    DDCLElementCollector pc = new DDCLElementCollector();
    // Reads the query through the overridable method, so a subclass that overrides getInputsQuery
    // changes the wizard's inputs without touching this method.
    pc.setResourcesQuery(getInputsQuery());
    return pc;
  }

  protected String getInputsQuery() {
    return inputsQuery;
  }

  /**
   * @return {@link AnalysisType#EZSOURCE_EZREPORT_DDCL_ELEMENTS_VS_RECORDS_ANALYSIS}
   */
  @Override
  protected AnalysisType getAnalysisType() {
    return AnalysisType.EZSOURCE_EZREPORT_DDCL_ELEMENTS_VS_RECORDS_ANALYSIS;
  }
  
  @Override
  protected AbstractAnalysisJob getJob(EZEntityID id) {
    // Only the first call looks up the job; parameters and the analysis link are reset every time.
    if (job == null) {
      EZWorkspace wk = EZWorkspace.getInstance();
      job = (EZReportJob)wk.getJob(id, DDCLElementsVsRecordsJob.class);
    }
    ((EZReportJob)job).setParameters(params);
    job.setAnalysis(this);
    return job;
  }

}
