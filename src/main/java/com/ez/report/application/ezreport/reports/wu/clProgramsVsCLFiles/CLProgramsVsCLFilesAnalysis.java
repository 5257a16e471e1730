/*
 * Sets up the report that selects programs and compares them with files: it builds the input
 * wizard and supplies the analysis type and the job that runs the report. The wizard has one page.
 * Its list of available programs comes from a fixed SQL query run through a ProgramsCollector.
 * getJob gets the job from the workspace once and reuses it. On each call it passes the current
 * parameters and this analysis to that job.
 */
package com.ez.report.application.ezreport.reports.wu.clProgramsVsCLFiles;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.wu.WUAbstractAnalysis;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.collectors.ProgramsCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Analysis for CL Programs vs CL Files report
 * 
 */
public class CLProgramsVsCLFilesAnalysis extends WUAbstractAnalysis {

	/**
	 * COPYRIGHT STATEMENT
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5737-B16\n\u00a9 Copyright Northwind Systems 2003, 2023.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Systems.\n\n"; 

	/**
	 * Returns each program's alias name as ProgramName, together with its type id. It keeps only
	 * aliases with AliasType 0 and programs with a nonzero OccurID and ProgramTypeId 7, sorted by
	 * alias name. Each fragment begins with a space, so the joined clauses stay apart.
	 */
	private String programsQuery = "SELECT ProgramAliases.AliasName AS ProgramName, ProgramTypeID " + 
		"FROM programs INNER JOIN ProgramAliases" +
		" \t\tON ProgramAliases.ProgramId = Programs.ProgramID" + 
		" \t\tAND ProgramAliases.AliasType = 0 WHERE Programs.OccurID<>0" +
		" \t\tAND Programs.ProgramTypeId=7 ORDER BY ProgramAliases.AliasName";

	/**
	 * Default constructor
	 */
	public CLProgramsVsCLFilesAnalysis() {
		// Passes a null model, so no report settings are supplied through this constructor.
		this(null);
	}

	/**
	 * Constructor with a report model
	 * 
	 * @param model report model object containing the report settings
	 */
	public CLProgramsVsCLFilesAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	public PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard();
		// The window title is looked up under this class with the key "wizzard.title", spelled as
		// it is.
		String wizardName = Messages.getString(CLProgramsVsCLFilesAnalysis.class, "wizzard.title");
		wizard.setWindowTitle(wizardName);

		/* selet programs page */
		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page", true);
		// The left label heads the available programs and the right label heads the selected ones;
		// both texts come from this class's messages.
		selectProgramsPage.setLeftGroupLabel(Messages.getString(CLProgramsVsCLFilesAnalysis.class, "av.objectType.CLPrograms"));
		selectProgramsPage.setRightGroupLabel(Messages.getString(CLProgramsVsCLFilesAnalysis.class, "sel.objectType.CLPrograms"));
		ProgramsCollector pc = new ProgramsCollector();
		// Gives the collector this query, so the page lists only the programs the query returns.
		pc.setProgramsQuery(programsQuery);
		selectProgramsPage.setResourcesCollector((ResourcesCollector)pc);
		
		wizard.addPage(selectProgramsPage);

		return wizard;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_CL_PROGRAMS_VS_CL_FILES_ANALYSIS;
	}

	/**
	 * The job is created once and kept in the inherited field. Parameters and the analysis
	 * back-reference are reset on every call, so a reused job runs with the latest params.
	 */
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob)wk.getJob(id, CLProgramsVsCLFilesJob.class);
		}
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

}
