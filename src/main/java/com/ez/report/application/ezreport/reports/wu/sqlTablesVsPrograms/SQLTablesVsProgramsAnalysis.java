/*
 * Defines the SQL tables versus programs report analysis. getWizard builds a one-page wizard where
 * the user picks SQL tables, and getAnalysisType reports the fixed analysis type. getJob hands the
 * wizard parameters to a SQLTablesVsProgramsJob fetched from the workspace and links it back to
 * this analysis.
 */
package com.ez.report.application.ezreport.reports.wu.sqlTablesVsPrograms;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.collectors.SqlTablesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

public class SQLTablesVsProgramsAnalysis extends WUAbstractAnalysis
{
  /** This is the constructor of the class */
  public SQLTablesVsProgramsAnalysis()
  {
    // The no-argument form passes a null model to the other constructor.
    this(null);
  }

  /** This is the constructor of the class */
  public SQLTablesVsProgramsAnalysis(AbstractReport model)
  {
    super(model);
  }

  //-------------------------------------------------------------------------------------------
  // METHOD USED TO SETUP THE WIZARD
  //-------------------------------------------------------------------------------------------
  @Override
  public PrepareReportWizard getWizard()
  {
    // The wizard has a single selection page, with its window title and both group labels read
    // from this class's message bundle.
    PrepareReportWizard wizard = new PrepareReportWizard();
    String wizardName = Messages.getString(SQLTablesVsProgramsAnalysis.class, "wizzard.title");
    wizard.setWindowTitle(wizardName);

    GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page");
    selectProgramsPage.setLeftGroupLabel(Messages.getString(SQLTablesVsProgramsAnalysis.class, "av.objectType.SQLTables"));
    selectProgramsPage.setRightGroupLabel(Messages.getString(SQLTablesVsProgramsAnalysis.class, "sel.objectType.SQLTables"));

    // The collector supplies the SQL tables shown in the page's available list, so the selectable
    // items come from SQL tables.
    SqlTablesCollector collector = new SqlTablesCollector(); // get all SQLTables
    selectProgramsPage.setResourcesCollector((ResourcesCollector) collector);
    wizard.addPage(selectProgramsPage);
    return wizard;
  }

  //-------------------------------------------------------------------------------------------
  // METHOD USED TO RETURN THE TYPE OF THIS ANALYSIS
  //-------------------------------------------------------------------------------------------
  protected AnalysisType getAnalysisType()
  {
    return AnalysisType.EZSOURCE_EZREPORT_SQLTABLES_VS_PROGRAMS_ANALYSIS;
  }

  //-------------------------------------------------------------------------------------------
  // METHOD USED TO RETURN THE RENDER JOB FOR CURRENT ANALYSIS TYPE
  //-------------------------------------------------------------------------------------------
  protected AbstractAnalysisJob getJob(EZEntityID id)
  {
    // The job is looked up only when none is cached, so later calls reuse the same job and ignore
    // the id they are given.
    if (job == null)
    {
      // here we have the connection between the wizard definition and runner
      EZWorkspace wk = EZWorkspace.getInstance();
      // The workspace resolves the job for this entity by its class, which is what ties this
      // analysis to SQLTablesVsProgramsJob.
      job = wk.getJob(id, SQLTablesVsProgramsJob.class);
    }
    // transmit the current parameters
    ((EZReportJob) job).setParameters(params);
    // then return the job
    job.setAnalysis(this);
    return job;
  }

  final public static String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
}
