/*
 * Prepares a dependency report over AAuto networks. setInputs either hands project inputs to the
 * superclass or turns network inputs into AAutoNetwork selections, which it stores in params and
 * in context values. It also records in isNtwkInput whether the network path was taken. getWizard
 * reads that flag to choose its page and checkInputs reads it to accept the inputs, so setInputs
 * must run before both. getJob passes params to a cached NetwDependencyJob, and parametersEquals
 * extends the superclass comparison with direction and depth limit.
 */
package com.ez.report.application.ezreport.reports.aauto.networkdependency;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceAAUTONetworkInputType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AAutoNetwork;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.AAutoNetworkCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.AAUTONetworkIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * AAuto network dependency analysis.
 */

public class AAutoNetworkDependencyAnalysis extends EZReportAnalysis {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor" + "\n5737-B16" + "\n© Copyright Example Vendor 2003, 2016." + "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
			+ "\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * Keys into params for the traversal direction and the level limit; parametersEquals compares
	 * both of them.
	 */
	public static final String DIRECTION = "direction";
	public static final String LIMIT = "limitLevel";
	public static final int NO_LIMIT = -1;

	/**
	 * Set to true by the network branch of setInputs for each element it visits; getWizard and
	 * checkInputs read it.
	 */
	boolean isNtwkInput = false;
	
	public AAutoNetworkDependencyAnalysis() {
		this(null);
	}

	public AAutoNetworkDependencyAnalysis(AbstractReport model) {
		super(model);
	}

	/**
	 * Only the first element chooses the path: a list that starts with a project input goes to the
	 * superclass unchanged, and any other list, including an empty one, takes the network path. A
	 * null list leaves all state untouched.
	 */
	@SuppressWarnings("unchecked")
	public void setInputs(@SuppressWarnings("rawtypes") List inputs) {		
		if (inputs != null) {
			if ((inputs.size() > 0)  && (inputs.get(0) instanceof EZSourceProjectInputType)) {
				super.setInputs(inputs);
			} else {
				List list = new ArrayList();
				// params is replaced with a fresh map, so earlier selections are discarded even if
				// no network input follows.
				params = new HashMap<String, Object>();
				List<AAutoNetwork> sel = new ArrayList<AAutoNetwork>();
				Set<String> inputNames = new HashSet<String>();
				for (Object inpObj : inputs) {
					if (inpObj instanceof EZSourceAAUTONetworkInputType) {
						EZObjectType inpObj_tmp = (EZObjectType)inpObj;
						EZEntityID entity = inpObj_tmp.getEntID();

						list.add(entity);

						EZSourceProjectIDSg prjSg = entity.getSegment(EZSourceProjectIDSg.class);
						if (prjSg != null) {
							// Project details are refreshed only when the input's project differs
							// from projectName, so several networks from one project convert the
							// project info once. Inputs without a project segment add only their
							// entity to list.
							if (!prjSg.getProjectName().equals(projectName)) {
								setPrjName(prjSg.getProjectName());
								addContextValue("input_project_names", prjSg.getProjectName());
								ProjectInfo pInfo = prjSg.getProjectInfo();
								com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
								projectDatabasebEngine = prjInfo.getDbEngine().getValue();
							}
							AAUTONetworkIDSg networkIDSg = entity.getSegment(AAUTONetworkIDSg.class);
							String name = networkIDSg.getResourceName();
							String expandedNetworkName = networkIDSg.getExpandedNetworkName();
							sel.add(new AAutoNetwork(networkIDSg.getNetworkId(), name, expandedNetworkName));
							inputNames.add(name);
						}
					}
					// This runs for every element the loop visits, not only for network inputs.
					isNtwkInput = true;
				}

				// With no usable network, params stays empty and no context values are added.
				if (sel.isEmpty() == false) {
					params.put("selected resources", sel);
					params.put("show summary only", Boolean.FALSE);
					addContextValue("input_list", list);
					addContextValue("inputs name string", inputNames); //use this to generate name of report
				}
			}
		}
	}

	/**
	 * Handles one input the way the network branch of setInputs does, but appends into lists
	 * supplied by the caller. The network segment comes from the "mainframe resource id sg"
	 * property first and from the entity only as a fallback. An input with neither, or with no
	 * project segment, adds only its entity.
	 */
	protected void processSpecificInput(EZObjectType objType, List<EZEntityID> list, List<BaseMainframeResourceInput> sel, Set<String> inputNames) {
		EZEntityID entity = objType.getEntID();
		list.add(entity);

		EZSourceProjectIDSg prjSg = entity.getSegment(EZSourceProjectIDSg.class);
		if (prjSg != null) {
			if (!prjSg.getProjectName().equals(projectName)) {
				setPrjName(prjSg.getProjectName());
				addContextValue("input_project_names", prjSg.getProjectName());
				ProjectInfo pInfo = prjSg.getProjectInfo();
				com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo());
				projectDatabasebEngine = prjInfo.getDbEngine().getValue();
			}

			AAUTONetworkIDSg networkIDSg = (AAUTONetworkIDSg) objType.getProperty("mainframe resource id sg");
			if (networkIDSg == null) {
				networkIDSg = entity.getSegment(AAUTONetworkIDSg.class);
			}

			if (networkIDSg != null) {
				String name = networkIDSg.getResourceName();
				String expandedNetworkName = networkIDSg.getExpandedNetworkName();
				sel.add(new AAutoNetwork(networkIDSg.getNetworkId(), name, expandedNetworkName));
				inputNames.add(name);
			}
		}
	}

	/**
	 * Network inputs already carry the selection, so only an options page is shown. Otherwise a
	 * page lists the networks from AAutoNetworkCollector and lets the user pick inputs and
	 * options.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected PrepareReportWizard getWizard() {		
		PrepareReportWizard wizard = new PrepareReportWizard();
		String wizardName = Messages.getString(AAutoNetworkDependencyAnalysis.class, "wizard.title");
		wizard.setWindowTitle(wizardName);
		String pageTitle = Messages.getString(AAutoNetworkDependencyAnalysis.class, "wizardpage.title");
		
		if(isNtwkInput){
			SelectOptionsForNetwPage pg = new SelectOptionsForNetwPage("programs page");
			pg.setTitle(pageTitle);
			pg.setDescription(Messages.getString(AAutoNetworkDependencyAnalysis.class, "wizardpage.options.description"));
			wizard.addPage(pg);
			
		}else{
			SelectNetworkDepsInputsPage<AAutoNetwork> pg = new SelectNetworkDepsInputsPage<AAutoNetwork>("programs page");
			ResourcesCollector<AAutoNetwork> collector = (ResourcesCollector) new AAutoNetworkCollector();
			pg.setResourcesCollector(collector);
			pg.setLeftGroupLabel(Messages.getString(AAutoNetworkDependencyAnalysis.class, "av.resourceType.name"));
			pg.setRightGroupLabel(Messages.getString(AAutoNetworkDependencyAnalysis.class, "sel.resourceType.name"));
			pg.setTitle(pageTitle);
			pg.setDescription(Messages.getString(AAutoNetworkDependencyAnalysis.class,"wizardpage.inputsAndoptions.description"));
			wizard.addPage(pg);
		}
		return wizard;
	}

	/**
	 * allow only one mainframe input
	 */
		
	@SuppressWarnings("unchecked")
	protected boolean checkInputs(@SuppressWarnings("rawtypes") List inputs) {
		// True for exactly one project input, or for any list once isNtwkInput is set; for
		// example, two project inputs with the flag false give false.
		if((inputs.size() == 1 && (inputs.get(0) instanceof EZSourceProjectInputType)) || 
				isNtwkInput){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * The job is looked up once and cached in job. params and this analysis are reapplied on every
	 * call, so the job sees the latest selection.
	 */
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(id, NetwDependencyJob.class);
		}
		((EZReportJob) job).setParameters(params);
		job.setAnalysis(this);

		return job;
	}

	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_AAUTO_REPORT_ANALYSIS;
	}

	@Override
	protected boolean parametersEquals(Map<String, Object> params1, Map<String, Object> params2) {
		// Equal only if the superclass check, the direction and the limit all match, and a key
		// missing from both maps counts as a match. For example, limit 3 against an absent limit
		// gives false, while absent against absent gives true.
		boolean ret = super.parametersEquals(params1, params2);
		if (ret == true) {
			Direction v1 = (Direction) params1.get(DIRECTION);
			Direction v2 = (Direction) params2.get(DIRECTION);

			if (v1 != null) {
				ret = v1.equals(v2);
			} else {
				ret = v2 == null ? true : false;
			}

			if (ret == true) {
				Object limit1 = params1.get(LIMIT);
				Object limit2 = params2.get(LIMIT);
				if (limit1 != null) {
					if (limit2 != null) {
						ret = limit1.equals(limit2);
					} else {
						ret = false;
					}
				} else {
					ret = limit2 == null ? true : false;
				}
			}
		}

		return ret;
	}

}
