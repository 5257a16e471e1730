/*
 * Wires the "Printer Files vs. Programs" report into the report framework. getWizard builds a
 * one-page wizard whose selectable entries come from a ProgramsCollector that runs a query over
 * printer file names. getAnalysisType names the analysis. getJob fetches the job for an entity
 * from the workspace once, then hands it the current parameters and this analysis on every call.
 */
package com.ez.report.application.ezreport.reports.wu.printerFilesVsPrograms;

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
 * The "Analysis" class of "Send to report" functionality for "Printer Files vs. Programs" AO type<br>
 *
*/
public class PrinterFilesVsProgramsAnalysis extends WUAbstractAnalysis
{
	/**
	 * Constructor without a report model.
	 */
	public PrinterFilesVsProgramsAnalysis()
	{
		this(null);
	}

	/**
	 * Passes the model unchanged to WUAbstractAnalysis; the no-argument constructor supplies null
	 * here.
	 */
	public PrinterFilesVsProgramsAnalysis(AbstractReport model)
	{
		super(model);
	}

	@Override
	public PrepareReportWizard getWizard()
	{
		PrepareReportWizard wizard = new PrepareReportWizard();

		//set the window title
		String wizardName = Messages.getString(PrinterFilesVsProgramsAnalysis.class, "wizzard.title");
		wizard.setWindowTitle(wizardName);

		//add the first page to wizard
		@SuppressWarnings("restriction")
		GenericSelectInputPage4Report<ProgramInput> selectProgramsPage =
				new GenericSelectInputPage4Report<>("programs page");

		// Both group labels come from this class's message bundle; the page shows the collector's
		// entries between these two groups.
		selectProgramsPage.setLeftGroupLabel(Messages.getString(PrinterFilesVsProgramsAnalysis.class, "av.objectType.PrinterFiles"));
		selectProgramsPage.setRightGroupLabel(Messages.getString(PrinterFilesVsProgramsAnalysis.class, "sel.objectType.PrinterFiles"));

		// Returns printer file names in sorted order. The same query is used for the plain listing
		// and the per-application listing, so picking an application does not narrow the list.
		String printerFilesQuery  = "select PrinterFileName FROM PrinterFileDDS ORDER BY PrinterFileName";

		ProgramsCollector pc = new ProgramsCollector();
		pc.setProgramsQuery(printerFilesQuery);
		pc.setProgramsForAppQuery(printerFilesQuery);

		// The page receives the collector through an explicit cast to ResourcesCollector and uses
		// it as the source of the entries it lists.
		selectProgramsPage.setResourcesCollector((ResourcesCollector) pc);

		wizard.addPage(selectProgramsPage);

		return wizard;
	}

	@Override
	protected AnalysisType getAnalysisType()
	{
		return AnalysisType.EZSOURCE_EZREPORT_PRINTERFILES_VS_PROGRAMS_ANALYSIS;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id)
	{
		// The job is looked up only on the first call and reused afterwards. Parameters and the
		// analysis link are set on every call, so the job always carries the latest params.
		if (job == null)
		{
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, PrinterFilesVsProgramsJob.class);
		}

		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}
}
