/*
 * Links an impact analysis report to its background job and decides when two such analyses are
 * equal. getJob fetches an ImpactReportJob from the workspace once, then on each call refreshes
 * the job's parameters with the project names held in context and points the job back at this
 * analysis. setInputs copies the prepared parameters and the input list into the analysis context.
 * Equality depends on the byte hash key stored in that context.
 */
package com.ez.report.application.ezreport.reports.impact2;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used to create report
 * 
 */
public class ImpactReportAnalysis extends EZReportAnalysis {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n© Copyright Example Vendor 2003, 2017.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ImpactReportAnalysis.class);

	/**
	 * Constructor
	 */
	public ImpactReportAnalysis() {
		this(null);
	}

	/**
	 * Constructor
	 * 
	 * @param model
	 */
	public ImpactReportAnalysis(AbstractReport model) {
		super(model);
	}

	/** {@inheritDoc} */
	protected PrepareReportWizard getWizard() {
		return null;
	}

	/** {@inheritDoc} */
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is looked up only while the inherited field is null; later calls reuse the
		// cached instance.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, ImpactReportJob.class);
		}
		// This runs on every call, cached job or not, so the job always receives the current
		// project names from context.
		params.put("project_name", getContextValue("input_project_names"));
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;

	}

	/**
	 * Set all the inputs params needed by this analysis.
	 * 
	 * @param inputs
	 */
	@SuppressWarnings("unchecked")
	public void setInputs(List inputs) {
		// setParams runs before the params are copied into context, and the input list is added
		// last.
		setParams();
		addAllContextValues(params);
		addContextValue("input_list", inputs);
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_GRAPHDB_IMPACT_ANALYSIS;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected boolean checkInputs(List inputs) {
		
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so the null check below is always passed.
		boolean ret = (obj instanceof ImpactReportAnalysis);
		if (ret) {
			EZReportAnalysis other = (EZReportAnalysis) obj;
			if (other != null) {
				byte[] otherHashKey = (byte[]) other.getContextValue("analysis_hash_key");
				byte[] hashKey = (byte[]) getContextValue("analysis_hash_key");
				// Arrays.equals treats two null keys as equal, so two instances with no stored key
				// compare equal.
				boolean isEqual = Arrays.equals(hashKey, otherHashKey);
				if (isEqual) {
					ret = true;
				} else {
					ret = false;
				}
			}
		}
		return ret;
	}
}
