/*
 * Runs a report that starts from AAuto job inputs. processSpecificInput collects each input's
 * entity ID, records the parent project's name and database engine, and turns each job segment
 * into an AAutoJob selection. getWizard builds a one-page wizard that lists AAuto jobs, and
 * getWizardDialog wraps it in an AAutoWizardDialog. getJob fetches a JobVsNetworkJob from the
 * workspace once, then reuses it, passing it the current parameters and this analysis on each
 * call.
 */
package com.ez.report.application.ezreport.reports.aauto.jobVsNet;

import com.ez.common.ui.listselection.Listable;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.ezreport.reports.aauto.AAutoReportWizard;
import com.ez.report.application.ezreport.reports.aauto.AAutoWizardDialog;
import com.ez.report.application.model.AAutoJob;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.AAutoJobCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZSourceAAUTOJobIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;

public class JobVsNetworkAnalysis extends EZReportAnalysis {

	/** The COPYRIGHT statement */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5737-B16\n© Copyright Northwind Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";

	/**
	 * Name given to the job selection page; AAutoReportWizard.canFinish compares the current
	 * page's name with this value.
	 */
	public static String JOBS_PAGE_NAME = "aauto.job.page.name";

	/**
	 * Constructor
	 */
	public JobVsNetworkAnalysis() {
		// Delegates with a null report model.
		this(null);
	}
	/**
	 * Constructor
	 * @param model	the report model
	 */
	public JobVsNetworkAnalysis(AbstractReport model) {
		super(model);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.viewer.execution.EZReportAnalysis#processSpecificInput(
	 * com.ez.internal.analysis.config.inputs.EZObjectType, java.util.List, java.util.List, java.util.Set)
	 */
	@Override
	protected void processSpecificInput(EZObjectType objType, 
										List<EZEntityID> list, 
										List<BaseMainframeResourceInput> sel, 
										Set<String> inputNames) 
	{
		// Every input's entity ID is added to the list, even when it has no project segment.
		EZEntityID entity = objType.getEntID();
		list.add(entity);

		// Save the name of the parent project
		EZSourceProjectIDSg prjSg = (EZSourceProjectIDSg) entity.getSegment(EZSourceProjectIDSg.class);
		// An input without a project segment adds nothing to the selection or the input names.
		if (prjSg != null) {
			// Project details are refreshed only when the name differs from the current
			// projectName, so repeated inputs from one project convert its info once.
			if (!prjSg.getProjectName().equals(projectName)) {
				setPrjName(prjSg.getProjectName());
				addContextValue("input_project_names", prjSg.getProjectName());
				ProjectInfo pInfo = prjSg.getProjectInfo();
				com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
				// The engine value comes from the converted connection ProjectInfo, not from the
				// mainframe one.
				projectDatabasebEngine = prjInfo.getDbEngine().getValue();
			}

			// The job segment is read from the same entity ID as the project segment.
			EZSourceAAUTOJobIDSg jobIDSg = (EZSourceAAUTOJobIDSg) objType.getEntID().getSegment(EZSourceAAUTOJobIDSg.class);

			if (jobIDSg != null) {
				String name = jobIDSg.getResourceName();
				// Each job segment adds an AAutoJob built from its job id and resource name;
				// inputNames is a Set, so a repeated name is kept once.
				sel.add(new AAutoJob(jobIDSg.getJobId(), name));
				inputNames.add(name);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.viewer.execution.EZReportAnalysis#getWizard()
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected PrepareReportWizard getWizard() 
	{
		PrepareReportWizard wizard = new AAutoReportWizard();
		String wizardName = Messages.getString(JobVsNetworkAnalysis.class, "wizard.title");
		wizard.setWindowTitle(wizardName);

		//first page of the wizard
		GenericSelectInputPage4Report<Listable> selectPage = new GenericSelectInputPage4Report<Listable>(JOBS_PAGE_NAME);

		//collect the AAuto jobs
		ResourcesCollector<AAutoJob> collector = (ResourcesCollector) new AAutoJobCollector();
		selectPage.setResourcesCollector(collector);

		//properties from the selection
		selectPage.setSelectedPropName("selected resources");

		selectPage.setLeftGroupLabel(Messages.getString(JobVsNetworkAnalysis.class, "av.resourceType.name"));
		selectPage.setRightGroupLabel(Messages.getString(JobVsNetworkAnalysis.class, "sel.resourceType.name"));

		wizard.addPage(selectPage);

		return wizard;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.viewer.execution.EZReportAnalysis#getJob(com.ez.internal.id.EZEntityID)
	 */
	protected AbstractAnalysisJob getJob(EZEntityID id) 
	{
		// Only the first call looks up the job by id and class; later calls return the same job
		// and ignore the id argument.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, JobVsNetworkJob.class);
		}

		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);

		return job;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.viewer.execution.EZReportAnalysis#getWizardDialog(
	 * com.ez.report.application.ui.wizard.PrepareReportWizard, org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected ReportWizardDialog getWizardDialog(PrepareReportWizard wiz, Shell shell) 
	{
		AAutoWizardDialog dialog = new AAutoWizardDialog(shell, wiz);
		return dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.internal.analysis.Analysis#getAnalysisType()
	 */
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_JOBVSNETWORK_REPORT_ANALYSIS;
	}
}
