/*
 * Drives the report that pairs networks with the jobs that use them. Its wizard shows one
 * selection page filled by a network collector, and each chosen entry then passes through
 * processSpecificInput. That method adds the entry's entity id to the inputs and, when the entry
 * belongs to a different project, switches the project name and database engine. It also turns the
 * entry's network segment into an AAutoNetwork premise and adds its name to the input names.
 * getJob fetches a NetworkVsJobJob from the workspace only while the inherited job field is empty,
 * so later calls reuse the same job.
 */
package com.ez.report.application.ezreport.reports.aauto.netVsJob;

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
import com.ez.report.application.model.AAutoNetwork;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.AAutoNetworkCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.ProjectInfoConverter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.AAUTONetworkIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;

/**
 * This class holds the implementation for the AAuto Networks vs Jobs Report.
 */
public class NetworkVsJobAnalysis extends EZReportAnalysis {
	
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Example Corp\n" +
		"5737-B16\n" +
		"\u00A9 Copyright Example Corp. 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/** The name of a page where the networks are selected */
	public static String NETWORKS_PAGE_NAME = "aauto.network.page.name";
	
	/**
	 * Constructor.
	 */
	public NetworkVsJobAnalysis() {
		// Creates the analysis with no report model.
		this(null);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param model the report model
	 */
	public NetworkVsJobAnalysis(AbstractReport model) {
		super(model);
	}


	@Override
	protected void processSpecificInput(EZObjectType objType, List<EZEntityID> inputs, List<BaseMainframeResourceInput> premise, Set<String> inputNames) {
		// The entity id is added before any segment is checked, so an entry with no project
		// segment still counts as an input, although it adds no premise or name.
		EZEntityID entity = objType.getEntID();
		inputs.add(entity);
		
		EZSourceProjectIDSg prjSg = entity.getSegment(EZSourceProjectIDSg.class);
		if (prjSg != null) {
			// When projectName is still null, equals returns false, so the first entry that has a
			// project segment always sets the project; later entries from the same project skip
			// the lookup.
			if (!prjSg.getProjectName().equals(projectName)) {
				//first we set the project which is handled by the base class..then we set the project name
				setPrjName(prjSg.getProjectName());
				addContextValue("input_project_names", prjSg.getProjectName());
				
				ProjectInfo pInfo = prjSg.getProjectInfo(); //new ProjectInfo
				// The segment's project info is converted to the connection-level ProjectInfo
				// because the database engine value is read from that type.
				com.ez.ezsource.connection.ProjectInfo prjInfo = ProjectInfoConverter.convert(pInfo.getInfo()); //old ProjectInfo
				projectDatabasebEngine = prjInfo.getDbEngine().getValue();
			}			

			// The network segment is looked for first under the "mainframe resource id sg"
			// property and then among the entity's own segments; the cast expects that property to
			// hold an AAUTONetworkIDSg.
			AAUTONetworkIDSg networkIDSg = (AAUTONetworkIDSg)objType.getProperty("mainframe resource id sg");
			if (networkIDSg == null) {
				networkIDSg = entity.getSegment(AAUTONetworkIDSg.class);
			}
			if (networkIDSg != null) {
				String name = networkIDSg.getResourceName();
				String expandedNetworkName = networkIDSg.getExpandedNetworkName();
				// The premise keeps the network id, the resource name and the expanded name, while
				// inputNames gets only the plain name; being a Set, it keeps one copy of a
				// repeated name.
				premise.add(new AAutoNetwork(networkIDSg.getNetworkId(), name, expandedNetworkName));
				inputNames.add(name);
			}
		}
		
	}
	
	@Override
	protected PrepareReportWizard getWizard() {
		// Builds the wizard with a single page named NETWORKS_PAGE_NAME that lists networks from
		// AAutoNetworkCollector. The page stores the user's choice under "selected resources", the
		// same key the report builder reads from its inputs.
		PrepareReportWizard wizard = new AAutoReportWizard();
		String wizardName = Messages.getString(NetworkVsJobAnalysis.class, "wizard.title");
		wizard.setWindowTitle(wizardName);
		GenericSelectInputPage4Report<Listable> selectPage
        	= new GenericSelectInputPage4Report<Listable>(NETWORKS_PAGE_NAME);
		// The raw cast lets the network collector be assigned to the generic ResourcesCollector
		// type the page expects.
		ResourcesCollector<AAutoNetwork> collector = (ResourcesCollector) new AAutoNetworkCollector();
		selectPage.setResourcesCollector(collector);
        selectPage.setSelectedPropName("selected resources");

        //left and right labels to be set
        selectPage.setLeftGroupLabel(Messages.getString(NetworkVsJobAnalysis.class, "av.resourceType.name"));
        selectPage.setRightGroupLabel(Messages.getString(NetworkVsJobAnalysis.class, "sel.resourceType.name"));
        wizard.addPage(selectPage);
		return wizard;
	}
	
	
	/**
	 * Only the first call looks the job up in the workspace, typed as NetworkVsJobJob for this
	 * entity id; later calls reuse the stored job.
	 */
	protected AbstractAnalysisJob getJob(EZEntityID id){
		if(job == null){
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob)wk.getJob(id, NetworkVsJobJob.class);
		}
		((EZReportJob)job).setParameters(params);
		
		job.setAnalysis(this);
		return job;
	}


	/**
	 * Identifies this analysis as the network-versus-job report type.
	 */
	protected AnalysisType getAnalysisType(){
		return AnalysisType.EZSOURCE_NETWORKVSJOB_REPORT_ANALYSIS;
	}

	
	 /**
	  * @return the wizard dialog. 
	  */
    @Override
	 protected ReportWizardDialog getWizardDialog(PrepareReportWizard wiz, Shell shell){
    	 // Pairs the AAuto wizard with the matching AAuto dialog class.
    	 AAutoWizardDialog dialog = new AAutoWizardDialog(shell, (PrepareReportWizard) wiz);
		 return dialog;
	 }
    
}
