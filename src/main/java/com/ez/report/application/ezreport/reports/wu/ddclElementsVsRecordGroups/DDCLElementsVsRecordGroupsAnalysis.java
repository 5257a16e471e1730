/*
 * Configures the analysis behind the "DDCL using Record Groups" report by reusing the records
 * analysis and changing only what differs: the wizard input query, the wizard object label, the
 * analysis type and the job class. Because the parent builds its wizard collector from
 * getInputsQuery(), overriding that method is what narrows the selectable inputs.
 */
package com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecordGroups;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.ddclElementsVsRecords.DDCLElementsVsRecordsAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Analysis class for the "DDCL using Record Groups" report
 * 
 */

public class DDCLElementsVsRecordGroupsAnalysis extends DDCLElementsVsRecordsAnalysis {

  /**
   * Query used by the analysis wizard
   */
  static public final String inputsQuery = "select DDCLElement.id, " +
                                                  "DDCLElement.Name, " +
                                                  "DDCLElement.DdsTypeId " +
                                           "from DDCLElement " +
                                             "join DDCLDdsType " +
                                                 "on DDCLElement.DdsTypeId=DDCLDdsType.id " +
                                           "where DDCLElement.isLocal='false' " +
                                             "and DDCLElement.DdsTypeId in (29) " +
                                        "order by DDCLElement.Name, " +
                                                 "DDCLElement.DdsTypeId";
  
  /**
   * Delegates with a null report model.
   */
  public DDCLElementsVsRecordGroupsAnalysis() {
    this(null);
  }

  public DDCLElementsVsRecordGroupsAnalysis(AbstractReport model) {
    super(model);
    // Runs after the parent constructor, so this label replaces the one the records analysis sets.
    wizObjType = Messages.getString(DDCLElementsVsRecordGroupsAnalysis.class, "wizard.object.type");
  }

  @Override
  protected String getInputsQuery() {
    // Returns the query limited to type id 29; the parent's collector picks it up through this
    // override, not through its own hidden static field.
    return inputsQuery;
  }

  /**
   * @return {@link AnalysisType#EZSOURCE_EZREPORT_DDCL_ELEMENTS_VS_RECORD_GROUPS_ANALYSIS}
   */
  @Override
  protected AnalysisType getAnalysisType() {
    return AnalysisType.EZSOURCE_EZREPORT_DDCL_ELEMENTS_VS_RECORD_GROUPS_ANALYSIS;
  }
  
  @Override
  protected AbstractAnalysisJob getJob(EZEntityID id) {
    // The job is looked up only on the first call; later calls reuse the cached job, but
    // parameters and the analysis link are set again each time.
    if (job == null) {
      EZWorkspace wk = EZWorkspace.getInstance();
      job = (EZReportJob)wk.getJob(id, DDCLElementsVsRecordGroupsJob.class);
    }
    ((EZReportJob)job).setParameters(params);
    job.setAnalysis(this);
    return job;
  }

}
