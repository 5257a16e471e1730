/*
 * Offers the wizard and the job for a report that relates DAL resources to the programs using
 * them. getWizard builds a one-page wizard whose selection list is filled by DALCollector. getJob
 * looks up the matching DALVsProgramsJob in the workspace and hands it this analysis and its
 * current parameters.
 */
package com.ez.report.application.ezreport.reports.wu.dalVsPrograms;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Analysis class for "Used DAL" report
 */
public class DALVsProgramsAnalysis extends WUAbstractAnalysis {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Software Ltd\n" +
  	"5737-B16\n" +
  	"© Copyright Sample Software Ltd 2003, 2016.\n" +
  	"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
  	"restricted by GSA ADP Schedule Contract with Sample Software Ltd.\n\n";

  /**
   * Starts without a report model; the superclass receives null.
   */
  public DALVsProgramsAnalysis() {
    this(null);
  }

  public DALVsProgramsAnalysis(final AbstractReport model) {
    super(model);
  }

  @Override
  public PrepareReportWizard getWizard() {

    final PrepareReportWizard wizard = new PrepareReportWizard();
    final String wizardName = Messages.getString(DALVsProgramsAnalysis.class, "wizzard.title");
    wizard.setWindowTitle(wizardName);

    GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page");
    selectProgramsPage.setLeftGroupLabel(Messages.getString(DALVsProgramsAnalysis.class, "av.objectType.label"));
    selectProgramsPage.setRightGroupLabel(Messages.getString(DALVsProgramsAnalysis.class, "sel.objectType.label"));
    // The collector supplies the resource names listed on this single selection page.
    DALCollector pc = new DALCollector();
    selectProgramsPage.setResourcesCollector(pc);
    wizard.addPage(selectProgramsPage);

    return wizard;
  }

  class DALCollector extends ProgramsCollector {

    /**
     * Lists each resource name once. It keeps only resources referenced by statements of resource
     * type 189 whose OccurID is not -1.
     */
    private static final String DAL_RESOURCES_QUERY = 
    "SELECT DISTINCT Resources.Name FROM Resources " +
    "INNER JOIN StatementReference ON Resources.ResourceID =StatementReference.ResourceID " +
    "WHERE StatementReference.ResourceType = 189 AND Resources.OccurID<>-1 ";
    
    /**
     * Sets both the application-filtered query and the general query to the same text.
     */
    public DALCollector() {
      setProgramsForAppQuery(DAL_RESOURCES_QUERY);
      setProgramsQuery(DAL_RESOURCES_QUERY);
    }
  }
  
  @Override
  protected AnalysisType getAnalysisType() {
    return AnalysisType.EZSOURCE_EZREPORT_DAL_VS_PROGRAMS_ANALYSIS;
  }

  @Override
  protected AbstractAnalysisJob getJob(final EZEntityID id) {
    // The job is looked up only once and cached in the inherited field, so later calls reuse it.
    if(null==job) {      
      EZWorkspace wk = EZWorkspace.getInstance();
      job = wk.getJob(id,DALVsProgramsJob.class);
    }
    ((EZReportJob) job).setParameters(params);
    job.setAnalysis(this);
    return job;
  }

}
