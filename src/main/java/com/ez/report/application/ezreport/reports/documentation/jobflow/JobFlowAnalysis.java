/*
 * Configures the job flow report analysis. setInputs turns job inputs into JobInputNoGUI
 * selections and a parameter map, and stores both as context values; project inputs are passed to
 * the superclass instead. getWizard builds a one-page wizard for choosing jobs. getJob fetches the
 * workspace's JobFlowJob for an entity, or reuses the one it already holds, and hands it the
 * current params. It should follow setInputs, since it reads params.
 */
package com.ez.report.application.ezreport.reports.documentation.jobflow;

import com.ez.common.ui.listselection.Listable;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZJobInputType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.JobInputNoGUI;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceConstants;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.JobsInputCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JobFlowAnalysis extends EZReportAnalysis {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" +
			  "5737-B16\n"  + 
			  "© Copyright IBM Corp. 2003, 2016.\n" + 
			  "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			  "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public JobFlowAnalysis() {
		this(null);
	}

	public JobFlowAnalysis(AbstractReport model) {
		super(model);
	}

	/**
	 * Set inputs
	 * 
	 * @param inputs
	 *            expect List<EZJobInputType>
	 */
	@Override
	public void setInputs(List inputs) {
		if (inputs != null) {
			// Only the first element decides the path: an empty list, or one whose first item is
			// not a project input, is handled as jobs here.
			if (inputs.size() <= 0 || !(inputs.get(0) instanceof EZSourceProjectInputType)) {
				List list = new ArrayList();
				params = new HashMap();
				List<JobInputNoGUI> sel = new ArrayList<JobInputNoGUI>();
				Set<String> inputNames = new HashSet<String>();
				// Items that are not EZJobInputType are skipped. An entity with no project segment
				// is still added to the input list, but not to the selection.
				for (Object inpObj : inputs) {
					if (inpObj instanceof EZJobInputType) {
						EZEntityID entity = ((EZJobInputType) inpObj).getEntID();
						list.add(entity);
						EZSourceProjectIDSg prjSg = (EZSourceProjectIDSg) entity.getSegment(EZSourceProjectIDSg.class);
						if (prjSg != null) {
	                        // The project name, its context value and the database engine are set
	                        // again only when the segment's project differs from the current one,
	                        // so the engine comes from the converted project info.
	                        if (!prjSg.getProjectName().equals(projectName)) {
	                            setPrjName(prjSg.getProjectName());
	    						addContextValue("input_project_names", prjSg.getProjectName());
	                               ProjectInfo pInfo = prjSg.getProjectInfo();
	                               com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
	                               projectDatabasebEngine = prjInfo.getDbEngine().getValue();
	                         }
							// The job segment's name, member name and id make up each
							// JobInputNoGUI that the data source reads later.
							EZSourceJobIDSg sg = (EZSourceJobIDSg) entity.getSegment(EZSourceJobIDSg.class);
							String name = sg.getJobName();
							String memberName = sg.getMemberName();
							sel.add(new JobInputNoGUI(name, memberName, String.valueOf(sg.getJobId())));
							// Because inputNames is a Set, the same job name appears in it only
							// once.
							inputNames.add(name);
							addContextValue("input_project_names", prjSg.getProjectName());
						}
					}
				}
				// params is filled only when at least one job was collected; otherwise it stays
				// the empty map created above.
				if (!sel.isEmpty()) {
					params = new HashMap();
					params.put("project_name", projectName);
					params.put("report_model", report);
					params.put("selected resources", sel);
					params.put("show summary only", false);
					params.put("show appendix", PreferenceConstants.DEFAULT_SHOW_APPENDIX);
					params.put("showInputDetails", PreferenceConstants.DEFAULT_SHOW_INPUT_DETAILS);
					params.put("all resources selected", false);
					addAllContextValues(params);
					addContextValue("input_list", list);
					addContextValue("inputs name string", inputNames);
				}
			} else {
				super.setInputs(inputs);
			}
		}
	}

	@Override
	public PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard();
		String wizardName = Messages.getString(JobFlowAnalysis.class, "wizard.title");
		wizard.setWindowTitle(wizardName);
		GenericSelectInputPage4Report<Listable> selectProgramsPage = new GenericSelectInputPage4Report<Listable>("programs page");
		selectProgramsPage.setLeftGroupLabel(Messages.getString(JobFlowAnalysis.class, "av.object.type"));
		selectProgramsPage.setRightGroupLabel(Messages.getString(JobFlowAnalysis.class, "sel.object.type"));
		JobsInputCollector jc = new JobsInputCollector();
		selectProgramsPage.setResourcesCollector(jc);
		wizard.addPage(selectProgramsPage);

		return wizard;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_JOBFLOW_ANALYSIS;
	}

	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is looked up once and then reused, but its parameters and its analysis are reset
		// on every call.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, JobFlowJob.class);
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

}
