/*
 * Adds the DDCL project inventory report to the project inventory analysis it extends. It reuses
 * the parent's constructors and overrides only two things: how the job is obtained and which
 * analysis type is reported. The job is fetched once from the workspace as a
 * DDCLProjectInventoryJob. On every call it is then given the current parameters and this
 * analysis.
 */
package com.ez.report.application.ezreport.reports.summary.ddclProjectInventory;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.report.application.ezreport.reports.summary.projectInventory.ProjectInventoryAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Class used in producing a DDCL_Project_Inventory report.
 */
public class DDCLProjectInventoryAnalysis extends ProjectInventoryAnalysis {

	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\u00a9 Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	/**
	 * Constructor
	 */
	public DDCLProjectInventoryAnalysis() {
		this(null);
	}

	/**
	 * Constructor
	 * @param model
	 */
	public DDCLProjectInventoryAnalysis(AbstractReport model) {		
		super(model);
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID entityId) {
		// The job is looked up only on the first call and kept in the inherited field. Parameters
		// and the back reference are set again on each call, so a reused job runs with the latest
		// params.
		if(job==null) {
			EZWorkspace wk=EZWorkspace.getInstance();			
			job=(EZReportJob)wk.getJob(id,DDCLProjectInventoryJob.class);
		}
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_DDCL_PROJECT_INVENTORY_ANALYSIS;
	}
}
