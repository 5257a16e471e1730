/*
 * Variant of the project comparison whose parameters add "target output editor" set to true, so
 * parametersEquals keeps its runs apart from plain comparisons. It does not store the sorted input
 * names, so the job's tab label falls back to the "input_list" context value.
 */
package com.ez.report.application.ezreport.reports.summary.compare.projects;

import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.report.application.model.AbstractReport;

import java.util.HashMap;
import java.util.List;

/**
 * EZReport analysis to compare projects and display output in report editor
 *
 */
public class CompareProjectsInEditorAnalysis extends CompareProjectsAnalysis {

	/** Copyright */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"\u00A9 Copyright Examplesoft 2003, 2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Examplesoft.\n\n"; //$NON-NLS-1$

	public CompareProjectsInEditorAnalysis() {
		this(null);
		// Clears the "JOB_BELONGS_TO" context value for analyses created through the constructor
		// without a model.
		addContextValue("JOB_BELONGS_TO", null); //$NON-NLS-1$
	}

	/**
	 * @param model report model
	 */
	public CompareProjectsInEditorAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	public boolean filterInputs()
	{
		boolean ret = true; 
		@SuppressWarnings("unchecked")
		List<EZSourceProjectInputType> inputs = 
				(List<EZSourceProjectInputType>)getContextListValue("ANALYSIS_TYPE_INPUTS"); //$NON-NLS-1$
		// Same rule as the parent: a count other than two leaves params as they were and returns
		// true.
		if (inputs != null && inputs.size() == 2)
		{
			projectName = inputs.get(0).getName();
			params = new HashMap<String,Object>();
			params.put("project_name", projectName); //$NON-NLS-1$
			params.put("report_model", report); //$NON-NLS-1$
			params.put("target project", inputs.get(1).getName()); //$NON-NLS-1$
			params.put("target output editor", true); //$NON-NLS-1$
			ret = false;
		}
		return ret;
	}

}
