/*
 * Sets up the compare applications analysis for exactly two selected projects. The first project
 * is the source and the second is the target. getWizard reads both names into params and builds
 * the wizard page. getJob fetches the workspace's CompareApplicationsJob and hands it those
 * params. parametersEquals decides whether two parameter sets describe the same comparison.
 * getWizard must run before getJob so that the job receives the current project names.
 */
package com.ez.report.application.ezreport.reports.summary.compare.app;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("restriction")
public class CompareApplicationsAnalysis extends EZReportAnalysis {

   /**
    * Delegates with a null model.
    */
   public CompareApplicationsAnalysis() {
      this(null);
   }

   public CompareApplicationsAnalysis(AbstractReport model) {
      super(model);
   }

   /**
    * Accepts only a list of exactly two inputs where both are EZSourceProjectInputType; one
    * project, three projects or a non-project input gives false.
    */
   @Override
   protected boolean checkInputs(List inputs) {
      if ((inputs.size() == 2) && (inputs.get(0) instanceof EZSourceProjectInputType) && (inputs.get(1) instanceof EZSourceProjectInputType)) {
         return true;
      }
      return false;
   }

   /**
    * Expects the "input_list" context value to hold at least two projects, with the source at
    * index 0 and the target at index 1. params is replaced with a fresh map on each call, so
    * values from an earlier run do not carry over.
    */
   @Override
   protected PrepareReportWizard getWizard() {
      List<EZSourceProjectInputType> inputs = getContextListValue("input_list"); //$NON-NLS-1$
      projectName = inputs.get(0).getName();
      String targetProject = inputs.get(1).getName();
      // initialize params & populate with project names for query
      params = new HashMap<>();
      params.put("project_name", projectName); //$NON-NLS-1$
      // The same "target project" key is read by CompareActionBuilder and compared in
      // parametersEquals.
      params.put("target project", targetProject); //$NON-NLS-1$

      PrepareReportWizard wizard = new PrepareReportWizard();
      String wizardName = Messages.getString(CompareApplicationsAnalysis.class, "wizzard.title"); //$NON-NLS-1$
      CompareApplicationsWizardPage cpwp = new CompareApplicationsWizardPage("compare applications", wizard); //$NON-NLS-1$
      cpwp.setProject(projectName);
      cpwp.setTargetProject(targetProject);
      wizard.addPage(cpwp);
      wizard.setWindowTitle(wizardName);
      return wizard;
   }

   /**
    * The job is looked up in the workspace only while the field is null, using this.id. After that
    * the cached job is reused.
    */
   @Override
   protected AbstractAnalysisJob getJob(EZEntityID id) {
      if (job == null) {
         EZWorkspace wk = EZWorkspace.getInstance();
         job = (EZReportJob) wk.getJob(this.id, CompareApplicationsJob.class);
      }

      ((EZReportJob) job).setParameters(params);
      job.setAnalysis(this);

      return job;
   }

   @Override
   protected AnalysisType getAnalysisType() {
      return AnalysisType.EZSOURCE_EZREPORT_COMPAREAPPLICATIONS_ANALYSIS;
   }

   /**
    * Extends the parent check with three string keys, tested in order: "target project", "source
    * application", "target application". Each key is compared only if every earlier one matched.
    * Two nulls count as equal, and null against a value does not. For example, a target of "B" on
    * one side and a missing target on the other gives false.
    */
   @Override
   protected boolean parametersEquals(Map<String, Object> params1, Map<String, Object> params2) {
      boolean ret = super.parametersEquals(params1, params2);
      if (ret) { // super checked the project name inside parameters

         String p1 = (String) params1.get("target project");//$NON-NLS-1$
         String p2 = (String) params2.get("target project");//$NON-NLS-1$
         if (p1 != null) {
            ret = p1.equals(p2);
         } else {
            ret = (p2 == null);
         }
         if (ret) {
            p1 = (String) params1.get("source application");//$NON-NLS-1$
            p2 = (String) params2.get("source application");//$NON-NLS-1$
            if (p1 != null) {
               ret = p1.equals(p2);
            } else {
               ret = (p2 == null);
            }
            if (ret) {
               p1 = (String) params1.get("target application");//$NON-NLS-1$
               p2 = (String) params2.get("target application");//$NON-NLS-1$
               if (p1 != null) {
                  ret = p1.equals(p2);
               } else {
                  ret = (p2 == null);
               }
            }

         }
         
      }

      return ret;
   }

}
