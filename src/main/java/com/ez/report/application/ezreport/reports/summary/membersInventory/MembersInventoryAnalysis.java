/*
 * Drives the members inventory report: it builds the wizard in which the user picks mainframe
 * libraries, and it supplies the job that runs the report. The wizard has one page that fills its
 * available list through an MFLibraryCollector, with both group labels taken from the message
 * bundle. getJob fetches the MembersInventoryJob from the workspace once. It then hands the job
 * the current parameters and this analysis on each call, and getAnalysisType names the analysis
 * type.
 */
package com.ez.report.application.ezreport.reports.summary.membersInventory;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

/**
 * Class used in producing a Members_Inventory report.
 */
public class MembersInventoryAnalysis extends EZReportAnalysis {

	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\u00a9 Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	/**
	 * Constructor
	 */
	public MembersInventoryAnalysis() {
		this(null);
	}

	/**
	 * Constructor
	 * @param model
	 */
	public MembersInventoryAnalysis(AbstractReport model) {		
		super(model);
	}

	@Override
	protected PrepareReportWizard getWizard(){
		PrepareReportWizard wizard=new PrepareReportWizard();
		String wizardName=Messages.getString(MembersInventoryAnalysis.class,"wizzard.title");
		wizard.setWindowTitle(wizardName);

		// add inputs page
		GenericSelectInputPage4Report<MFLibraryInput> page = new GenericSelectInputPage4Report<MFLibraryInput>("mfLibraries name page", true, true);
		page.setLeftGroupLabel(Messages.getString(MembersInventoryAnalysis.class,"av.objectType.mfLibs"));
		page.setRightGroupLabel(Messages.getString(MembersInventoryAnalysis.class,"sel.objectType.mfLibs"));
		// A new collector is made for each wizard, so its image list belongs to this page only.
		MFLibraryCollector mlc = new MFLibraryCollector();
		page.setResourcesCollector(mlc);
		wizard.addPage(page);

		return wizard;
	}

	@Override
	protected AbstractAnalysisJob getJob(EZEntityID entityId) {
		// The job is cached after the first lookup. Params and the analysis link are set again on
		// every call, so a reused job runs with the latest parameters.
		if(job==null) {
			EZWorkspace wk=EZWorkspace.getInstance();			
			job=(EZReportJob)wk.getJob(id,MembersInventoryJob.class);
		}		
		((EZReportJob)job).setParameters(params);
		job.setAnalysis(this);
		return job;
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_MEMBERSINVENTORY_ANALYSIS;
	}
}
