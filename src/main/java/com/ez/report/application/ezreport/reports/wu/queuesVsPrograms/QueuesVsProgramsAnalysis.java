/*
 * Defines the "message queues versus programs" report analysis: it builds the input-selection
 * wizard and hands the chosen parameters to a report job. getWizard offers message queue names as
 * the selectable inputs. getJob fetches or reuses a QueuesVsProgramsJob from the workspace and
 * pushes the current parameters into it before each run. getAnalysisType tags the analysis so the
 * framework can tell this report apart.
 */
package com.ez.report.application.ezreport.reports.wu.queuesVsPrograms;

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
 * report : mqueues vs programs
 */
public class QueuesVsProgramsAnalysis extends WUAbstractAnalysis
{
	public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
	"Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
	"5737-B16\n" + //$NON-NLS-1$
	"\u00A9 Copyright Example Vendor Ltd. 2003, 2016.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" +  //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n"; //$NON-NLS-1$
	
	public QueuesVsProgramsAnalysis()
	{
		// A null model is passed on, so the superclass starts without a report model.
		this(null);
	}

	public QueuesVsProgramsAnalysis(AbstractReport model)
	{
		super(model);
	}
	
	/**
	 * Builds a one-page wizard where the user moves queues from an available list to a selected
	 * list.
	 */
	public PrepareReportWizard getWizard() 
	{
		PrepareReportWizard wizard = new PrepareReportWizard();
		String wizardName = Messages.getString(QueuesVsProgramsAnalysis.class, "wizzard.title");
		wizard.setWindowTitle(wizardName);

		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage = new GenericSelectInputPage4Report<ProgramInput>("programs page");//$NON-NLS-1$
		selectProgramsPage.setLeftGroupLabel(Messages.getString(QueuesVsProgramsAnalysis.class, "av.objectType.Files"));  //$NON-NLS-1$
		selectProgramsPage.setRightGroupLabel(Messages.getString(QueuesVsProgramsAnalysis.class, "sel.objectType.Files"));  //$NON-NLS-1$
		// The list comes from queue names, not programs, although a programs collector is reused
		// to run it. The same query serves both the whole-project list and the per-application
		// list, so choosing an application does not narrow the queues offered.
		String filesQuery = "SELECT QueueName FROM MQQueues ORDER BY QueueName";  //$NON-NLS-1$
		ProgramsCollector pc = new ProgramsCollector();
		pc.setProgramsQuery(filesQuery);
		pc.setProgramsForAppQuery(filesQuery);
		selectProgramsPage.setResourcesCollector((ResourcesCollector) pc);
		wizard.addPage(selectProgramsPage);

		return wizard;
	}
	
	protected AnalysisType getAnalysisType()
	{
		return AnalysisType.EZSOURCE_EZREPORT_MQUEUES_VS_PROGRAMS_ANALYSIS;
	}
	
	/**
	 * @param id an EZEntityID
	 * @return an instance of EZReportJob
	 */
	protected AbstractAnalysisJob getJob(EZEntityID id)
	{
		// The job is looked up only once and then cached in the inherited field. The parameters
		// and the back-reference to this analysis are reset on every call, so later runs see the
		// current selection.
		if (job == null)
		{
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, QueuesVsProgramsJob.class);
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

}
