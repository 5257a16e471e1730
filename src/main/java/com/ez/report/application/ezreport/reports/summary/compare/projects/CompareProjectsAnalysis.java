/*
 * Report analysis that compares two projects. filterInputs turns exactly two selected project
 * inputs into the parameter map. getJob binds those parameters to a CompareProjectsJob obtained
 * from the workspace. parametersEquals also weighs the target project and the output-editor flag
 * when deciding whether two runs match. No wizard is offered.
 */
package com.ez.report.application.ezreport.reports.summary.compare.projects;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EZReport analysis to compare projects
 *
 */
public class CompareProjectsAnalysis extends EZReportAnalysis
{
	/** Copyright */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"\u00A9 Copyright Examplesoft 2003, 2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Examplesoft.\n\n"; //$NON-NLS-1$


	/** * Constructor */
	public CompareProjectsAnalysis() {
		this(null);
	}

	/**
	 * constructor
	 */
	public CompareProjectsAnalysis(AbstractReport model)
	{
		super(model);
	}

	@Override
	protected PrepareReportWizard getWizard()
	{
		return null;//no wizard for this!!!
	}
	
	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id)
	{
		// The job is looked up once by the analysis's own id field rather than the argument, while
		// parameters and the analysis link are reapplied on every call.
		if (job == null)
		{
			EZWorkspace wk = EZWorkspace.getInstance();
			job = wk.getJob(this.id, CompareProjectsJob.class);
		}
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_COMPAREPROJECTS_ANALYSIS;
	}

	@Override
	public boolean filterInputs()
	{
		boolean ret = true; 
		@SuppressWarnings("unchecked")
		List<EZSourceProjectInputType> inputs = 
				(List<EZSourceProjectInputType>)getContextListValue("ANALYSIS_TYPE_INPUTS"); //$NON-NLS-1$
		// Any input count other than two leaves params untouched and returns true. With two
		// inputs, the first is the source project, the second the target, and false is returned.
		if (inputs != null && inputs.size() == 2)
		{
			projectName = inputs.get(0).getName();
			params = new HashMap<String,Object>();
			params.put("project_name", projectName); //$NON-NLS-1$
			params.put("report_model", report); //$NON-NLS-1$
			params.put("target project", inputs.get(1).getName()); //$NON-NLS-1$
			ret = false;
			// Both names are stored sorted under "inputs name string", which CompareProjectsJob
			// joins into its tab label, so picking A then B or B then A gives the same label.
			List<String> inputNames = new ArrayList<String>();
			inputNames.add(projectName);
			inputNames.add(inputs.get(1).getName());
			Collections.sort(inputNames);
			addContextValue("inputs name string",inputNames);
		}
		return ret;
	}
	
	@Override
	protected boolean parametersEquals(Map<String, Object> params1,
			Map<String, Object> params2) {
		boolean ret = super.parametersEquals(params1, params2);
		if (ret) {
			//should be equal here, let's check 2nd project
			String target1 = (String)params1.get("target project"); //$NON-NLS-1$
			String target2 = (String)params2.get("target project");
			if (target1 != null) {
				ret = target1.equals(target2);
			} else {
				ret = (target2 == null);
			}
			if (ret) {
				Boolean editor1 = (Boolean)params1.get("target output editor"); //$NON-NLS-1$
				Boolean editor2 = (Boolean)params2.get("target output editor");
				if (editor1 != null) {
					ret = editor1.equals(editor2);
				} else {
					ret = (editor2 == null);
				}
			}
		}
		return ret;
	}
}
