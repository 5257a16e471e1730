/*
 * Concrete jobs-versus-SQL-tables analysis: it supplies the wizard title and the analysis type,
 * and gets the workspace job that runs the report.
 */
package com.ez.report.application.ezreport.reports.wu.jobsVsSQLTables;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.jobsVsResource.JobsVsResourceAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

public class JobsVsSQLTablesAnalysis extends JobsVsResourceAnalysis
{
   public JobsVsSQLTablesAnalysis()
   {
      this(null);
   }

   public JobsVsSQLTablesAnalysis(AbstractReport model)
   {
      super(model);
   }

   @Override
   protected String getWizardTitle()
   {
      return Messages.getString(JobsVsSQLTablesAnalysis.class, "wizard.title");
   }

   @Override
   protected AnalysisType getAnalysisType()
   {
      return AnalysisType.EZSOURCE_EZREPORT_JOBS_VS_SQLTABLES_ANALYSIS;
   }

   /**
    * The job is looked up once and cached in the job field. Every call refreshes its parameters
    * and its back-reference to this analysis, so the latest params map is used.
    */
   @Override
   protected AbstractAnalysisJob getJob(EZEntityID id)
   {
      if(job == null)
      {
         EZWorkspace wk = EZWorkspace.getInstance();
         job = (EZReportJob) wk.getJob(id, JobsVsSQLTablesJob.class);
      }
      ((EZReportJob) job).setParameters(params);
      job.setAnalysis(this);

      return job;
   }
}
