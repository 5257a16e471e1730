/*
 * Turns the user's inputs into the parameter map and context values for the VSAM file report, and
 * supplies the wizard and job that run it. Project-level inputs go to the base class unchanged.
 * Dataset inputs become MultipleVSAMInput selections, and their project name, database engine and
 * project segment are recorded as context values. getJob hands params to a VSAMFileJob found in
 * the workspace, which reads the "selected resources" and "PROJECT_LIST" values set here. The
 * wizard lists datasets from a UNION query whose temporary-dataset filter follows a preference.
 */
package com.ez.report.application.ezreport.reports.documentation.vsamfile;

import com.ez.common.ui.listselection.Listable;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZSourceDataset;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.model.dataset.MultipleVSAMInput;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.InputsCollector;
import com.ez.report.application.ui.collectors.MultipleVSAMCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZSourceDatasetIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Analysis for VSAM File documentation report.
 * <p>
 * 
 */
public class VSAMFileAnalysis extends EZReportAnalysis {

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Acme Software" + "\n" + "5737-B16" + "\n"
			+ "© Copyright Acme Software 2003, 2018." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
			+ "restricted by GSA ADP Schedule Contract with Acme Software." + "\n\n";

	/**
	 * Constructor.
	 */
	public VSAMFileAnalysis() {
		this(null);
	}

	/**
	 * Sets the report model.
	 * 
	 * @param model
	 *          the report model
	 */
	public VSAMFileAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setInputs(List inputs) {
		if (inputs != null) {
			// project inputs are handled by the base analysis
			if (inputs.size() > 0 && inputs.get(0) instanceof EZSourceProjectInputType) {
				super.setInputs(inputs);
			} else {
				// dataset inputs: build the selected resources from the dataset segments

				List list = new ArrayList();
				EZEntityID entity;
				// A fresh map on each dataset call, so selections from an earlier call are
				// dropped.
				params = new HashMap<>();

				List sel = new ArrayList();
				for (Object inpObj : inputs) {
					// Elements that are not datasets are skipped without notice.
					if (inpObj instanceof EZSourceDataset) {
						entity = ((EZSourceDataset) inpObj).getEntID();
						list.add(entity);
						EZSourceProjectIDSg prjSg = entity.getSegment(EZSourceProjectIDSg.class);
						// A dataset without a project segment is left out of the selection,
						// although its entity was already added to list above.
						if (prjSg != null) {
							// set the project name if it is changed
							if (!prjSg.getProjectName().equals(projectName)) {
								// Runs only when the name differs from the current one. With
								// datasets from projects P1 then P2, projectName ends as P2, and
								// that value later goes into project_name.
								setPrjName(prjSg.getProjectName());
								addContextValue("input_project_names", prjSg.getProjectName());
								ProjectInfo pInfo = prjSg.getProjectInfo();
								// Converts the model project info into the connection ProjectInfo
								// so the database engine value can be read.
								com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
								projectDatabasebEngine = prjInfo.getDbEngine().getValue();

							}
							EZSourceDatasetIDSg datasetSg = entity.getSegment(EZSourceDatasetIDSg.class);
							String name = datasetSg.getDatasetName();
							MultipleVSAMInput mvsami = new MultipleVSAMInput(name, datasetSg.getDatasetMemberName(),
									datasetSg.getDatasetId(), datasetSg.getGenerationNumber());
							mvsami.setIncomplete(datasetSg.isIncompleteSegment());
							sel.add(mvsami);
							addContextValue("input_project_names", prjSg.getProjectName());
							List<EZSourceProjectIDSg> tmp = new ArrayList<>();
							tmp.add(prjSg);
							// Each qualifying dataset adds a one-element list holding its project
							// segment; VSAMFileJob.setParameters later takes the first element of
							// PROJECT_LIST as the project info.
							addContextValue("PROJECT_LIST", tmp);
						}
					}
				}
				// If no dataset qualified, params stays empty and input_list is not set.
				if (!sel.isEmpty()) {
					params.put("project_name", projectName);
					params.put("selected resources", sel);
					params.put("show summary only", Boolean.FALSE);
					// Both flags are read from the preference store at the time the inputs are
					// set.
					params.put("show appendix", PreferenceUtils.getPreferenceStore().getBoolean("showAppendix"));
					params.put("showInputDetails", PreferenceUtils.getPreferenceStore().getBoolean("showInputDetails"));

					addContextValue("input_list", list);
				}
			}
		}
	}

	@Override
	protected PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard();
		String wizardName = Messages.getString(VSAMFileAnalysis.class, "wizard.title");
		wizard.setWindowTitle(wizardName);

		GenericSelectInputPage4Report<Listable> selectProgramsPage = new GenericSelectInputPage4Report<Listable>(
				"programs page");
		selectProgramsPage.setLeftGroupLabel(Messages.getString(VSAMFileAnalysis.class, "av.object.type"));
		selectProgramsPage.setRightGroupLabel(Messages.getString(VSAMFileAnalysis.class, "sel.object.type"));
		// Reads the mainframe GUI preference store, which is a different PreferenceUtils class
		// from the one imported for setInputs.
		boolean showTemporaryDatasets = com.ez.mainframe.gui.preferences.PreferenceUtils.getPreferenceStore()
				.getBoolean("displayTemporaryDatasets");
		InputsCollector ic = new MultipleVSAMCollector();
		// The first branch lists CICS file datasets matched to Files by DD name, with NULL id,
		// generation and member. The UNION then adds JCL physical datasets that are not in-stream.
		String query = "SELECT cast(NULL as integer) AS DataSetID, mf.DSName AS DataSetName, cast(NULL as integer) AS GenerationNumber, \n"
										+"\t\tcast(NULL as varchar(50)) AS MemberName \n"
										+"\t\tFROM MFCICSFile mf \n"
										+"\t\tINNER JOIN Files f on mf.DDName = f.LogicalName and f.TypeCode IS NULL AND (mf.DSName IS NOT NULL AND mf.DSName <> '')" 
										+ " \n UNION \n";
		// When displayTemporaryDatasets is false, the extra Istemp<>1 condition hides temporary
		// datasets; both branches end with the same ORDER BY.
		query = query.concat(showTemporaryDatasets
										? "SELECT DISTINCT JCLPhysicalDataSet.DataSetID, DataSetName, GenerationNumber, jclddref.MemberName\n" +
										"FROM JCLPhysicalDataSet left join jclddref on jclddref.DataSetID = JCLPhysicalDataSet.DataSetID " +
										"WHERE JCLPhysicalDataSet.IsInstream<>1 ORDER BY DataSetName,GenerationNumber, MemberName"
										: "SELECT DISTINCT JCLPhysicalDataSet.DataSetID, DataSetName, GenerationNumber, jclddref.MemberName\n" +		
										"FROM JCLPhysicalDataSet left join jclddref on jclddref.DataSetID = JCLPhysicalDataSet.DataSetID " +
										"WHERE JCLPhysicalDataSet.IsInstream<>1 AND JCLPhysicalDataSet.Istemp<>1 ORDER BY DataSetName,GenerationNumber, MemberName");
		
		ic.setResourcesQuery(query);
		// The collector object must also implement ResourcesCollector, or this cast fails at run
		// time.
		selectProgramsPage.setResourcesCollector((ResourcesCollector) ic);
		wizard.addPage(selectProgramsPage);
		return wizard;
	}

	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The job is found once and cached. Later calls still refresh its parameters and analysis
		// link, so the params from the latest setInputs reach it.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, VSAMFileJob.class);
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_VSAMFILE_ANALYSIS; 
	}

}
