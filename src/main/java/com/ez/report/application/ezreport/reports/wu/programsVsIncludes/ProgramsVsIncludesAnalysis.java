/*
 * Starts the programs-versus-includes report from the workspace. getWizard builds a one-page
 * wizard in which the user picks programs, either from the project list or from the chosen
 * applications. getJob then supplies the job that runs the report, reusing one job per analysis
 * instance and refreshing its parameters each time.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIncludes;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.Utils;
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
 * Generic Action for implementation of Programs vs include files report.
 *
 */
public class ProgramsVsIncludesAnalysis extends WUAbstractAnalysis
{
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n\u00a9 Copyright Example Vendor 2003, 2016.\nAll Rights Reserved.\n\n";
  
  public ProgramsVsIncludesAnalysis()
  {
    this(null);
  }
  
  public ProgramsVsIncludesAnalysis(AbstractReport report)
  {
    super(report);
  }
  
  @Override
  public PrepareReportWizard getWizard()
  {
    PrepareReportWizard wizard = new PrepareReportWizard();
    String wizardName = Messages.getString(ProgramsVsIncludesAnalysis.class, "wizzard.title");
    wizard.setWindowTitle(wizardName);
    // The page lists ProgramInput entries and gets its candidates from the collector set up below.
    GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page", true);    
    ProgramsCollector pc = new ProgramsCollector();
    // The per-application query takes the chosen application IDs from a temporary parameter table,
    // leaves out the listed program type IDs and sorts the results by program name.
    pc.setProgramsForAppQuery("SELECT Programs.ProgramName AS ComponentName,  Programs.ProgramTypeID, Applications.ApplicationName, Programs.ProgramID FROM (Components INNER JOIN Programs ON Components.ResourceID = Programs.ProgramID) INNER JOIN \t\t(Applications \t\tINNER JOIN AppToComponents \t\t\tON Applications.ApplicationID = AppToComponents.ApplicationID\t\t) \t\tON Components.ComponentID = AppToComponents.ComponentID WHERE (((Components.ResourceType)=5)) \tand (Programs.OccurID <> 0) \tand (Applications.ApplicationID IN (select * from  #numeric_param_temp)) \tand Programs.ProgramTypeID not in (9, 13, 14, 15, 16,19) ORDER BY Programs.ProgramName;");   
    pc.setProgramsQuery(Utils.AVAILABLE_PROGRAMS_4FUJITSU_QUERY);
    selectProgramsPage.setResourcesCollector(pc);
    wizard.addPage(selectProgramsPage);    
    
    return wizard;
  }
  
  protected AnalysisType getAnalysisType()
  {
    return AnalysisType.EZSOURCE_EZREPORT_PROGRAMS_VS_INCLUDES_ANALYSIS;
  }

  /**
   * The job is fetched from the workspace by entity ID and class only once. Every call still
   * pushes the current params and sets the back-reference, so a reused job runs with the latest
   * settings.
   */
  protected AbstractAnalysisJob getJob(EZEntityID id)
  {
    if (this.job == null)
    { 
      EZWorkspace wk = EZWorkspace.getInstance();      
      this.job = (EZReportJob) (Object) wk.getJob(id, ProgramsVsIncludesJob.class);     
    } 
    
    ((EZReportJob)this.job).setParameters(this.params);
    this.job.setAnalysis(this);
         
    return this.job;
  }

}
