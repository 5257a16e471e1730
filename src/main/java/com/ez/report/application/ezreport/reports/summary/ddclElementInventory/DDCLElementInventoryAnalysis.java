/*
 * Defines the DDCL element inventory analysis: a one-page wizard where the user picks DDCL
 * elements, and a job looked up from the workspace that runs the report. The wizard's candidate
 * list comes from a SQL query handed to a DDCLElementCollector. The job is reused across calls,
 * with its parameters and owning analysis refreshed each time.
 */
package com.ez.report.application.ezreport.reports.summary.ddclElementInventory;

import com.ez.common.ui.listselection.Listable;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.wizard.GenericSelectInputPage4Report;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.collectors.DDCLElementCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.viewer.execution.EZReportAnalysis;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.EZWorkspace;

public class DDCLElementInventoryAnalysis extends EZReportAnalysis {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n© Copyright Northwind Software Inc. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Software Inc.\n\n";

	public DDCLElementInventoryAnalysis() {
		this(null);
	}
	public DDCLElementInventoryAnalysis(AbstractReport model) {
		super(model);
	}

	@Override
	protected PrepareReportWizard getWizard() {
		PrepareReportWizard wizard = new PrepareReportWizard();

		String wizardName = Messages.getString(DDCLElementInventoryAnalysis.class, "wizard.title");
		wizard.setWindowTitle(wizardName);
		
		/* generate programs page - (EntityList page) */
		GenericSelectInputPage4Report<Listable> selectProgramsPage = new GenericSelectInputPage4Report<Listable>("programs page", true, true);
		
		selectProgramsPage.setLeftGroupLabel(Messages.getString(DDCLElementInventoryAnalysis.class, "av.wizard.objectType"));
		selectProgramsPage.setRightGroupLabel(Messages.getString(DDCLElementInventoryAnalysis.class, "sel.wizard.objectType"));
		
        // Only non-local elements whose DdsTypeId is in the fixed list are offered, sorted by name
        // and then by type id, so elements that share a name stay grouped together.
        String filesQuery = "select DDCLElement.id, DDCLElement.Name, DDCLElement.DdsTypeId from DDCLElement join DDCLDdsType" +
    	" on DDCLElement.DdsTypeId=DDCLDdsType.id" +
    	" where DDCLElement.isLocal='false' and DDCLElement.DdsTypeId in (11,16,24,25,26,27,28) order by DDCLElement.Name, DDCLElement.DdsTypeId";
        DDCLElementCollector pc = new DDCLElementCollector();
        pc.setResourcesQuery(filesQuery);
        selectProgramsPage.setResourcesCollector((ResourcesCollector)pc);
        wizard.addPage(selectProgramsPage);
		
		return wizard;
	}
	
	@Override
	protected AbstractAnalysisJob getJob(EZEntityID id) {
		// The workspace job is fetched once, keyed by this analysis's id field, and cached in job.
		if (job == null) {
			EZWorkspace wk = EZWorkspace.getInstance();
			job = (EZReportJob) wk.getJob(this.id, DDCLElementInventoryJob.class);
		}
		((EZReportJob) job).setParameters(params);
		// The job is re-bound to this analysis on every call, after its parameters have been
		// refreshed from params.
		job.setAnalysis(this);
		return job;
	}

	@Override
	protected AnalysisType getAnalysisType() {
		return AnalysisType.EZSOURCE_EZREPORT_DDCL_ELEMENT_INVENTORY_ANALYSIS;
	}

}
