/*
 * Defines a weight-report analysis on top of the threshold analysis. It adds a "showWeights"
 * option to the wizard page and reports the weight analysis type. It lazily gets its report job
 * from the workspace and pushes the current parameters and itself into that job on every call. Two
 * parameter maps match only when the inherited comparison and the "showWeights" values both agree.
 */
package com.ez.report.application.ezreport.reports.weight;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.mainframe.reports.gui.wizard.ReportInputPage;
import com.ez.report.application.ezreport.reports.threshold.ThresholdAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.Map;

public class HeuristicAnalysis extends ThresholdAnalysis
{
  public static final String COPYRIGHT =
    "\n\nLicensed Materials - Property of Examplesoft\n" +
    "5737-B16\n" +
    "© Copyright Examplesoft Ltd. 2003, 2016.\n" +
    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
    "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

  public HeuristicAnalysis() {

    // Delegates with a null model, leaving the model unset for the superclass constructor.
    this(null);
  }

  public HeuristicAnalysis(AbstractReport model) {
    super(model);
  }

  @Override
  protected GenericSelectInputPage4Report instantiateWizardPage() {
    // The "showWeights" key set here is the same key that parametersEquals compares, so both must
    // be renamed together.
    return new ReportInputPage<>(
        "programs page",true, true, "showWeights",
        Messages.getString(HeuristicAnalysis.class, "wizard.page.weights.option"));
  }

  protected String getWizardTitle() {
    return Messages.getString(HeuristicAnalysis.class, "wizard.title");
  }

  protected AnalysisType getAnalysisType() {
    return AnalysisType.EZSOURCE_EZREPORT_WEIGHT_ANALYSIS;
  }

  protected AbstractAnalysisJob getJob(EZEntityID id) {

    // The job is looked up once and cached in the inherited field, but parameters and the owning
    // analysis are reapplied on every call, so a reused job always carries the latest params.
    if (job == null) {
      EZWorkspace wk = EZWorkspace.getInstance();
      job = (EZReportJob)wk.getJob(id, HeuristicAnalysisJob.class);
    }
    ((EZReportJob)job).setParameters(params);
    job.setAnalysis(this);
    return job;
  }

  @Override
  protected boolean parametersEquals(Map<String, Object> params1, Map<String, Object> params2) {
    boolean ret = super.parametersEquals(params1, params2);
    if (ret) {  // inherited parameters match, so compare the showWeights option too
      Boolean v1 = (Boolean)params1.get("showWeights");
      Boolean v2 = (Boolean)params2.get("showWeights");
      // This is a null-aware comparison: two nulls match, while null against FALSE does not, so an
      // unset option differs from an explicitly cleared one.
      if (v1 != null) {
        ret = v1.equals(v2);
      } else {
        ret = (v2 == null);
      }
    }
    return ret;
  }
}
