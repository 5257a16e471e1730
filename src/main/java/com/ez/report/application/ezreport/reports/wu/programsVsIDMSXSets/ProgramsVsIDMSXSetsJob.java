/*
 * Defines the workspace job for the IDMSX-sets report. The constructor builds a tab descriptor
 * from the inner class and registers this job as its close hook. It then initializes the job for
 * the entity and sets a localized label as the initial component. getBuilder supplies the IDMSX
 * ReportBuilder bound to the job's report name and project.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSXSets;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.generation.common.ui.AbstractExportCSVAction;
import com.ez.report.generation.common.ui.PreGeneratedCSVExportAction;
import com.ez.report.generation.common.ui.ReportInfoAdapter;
import com.jasperassistant.designer.viewer.ReportViewer;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;

public class ProgramsVsIDMSXSetsJob extends EZReportJob {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	

	public ProgramsVsIDMSXSetsJob(String name, EZEntityID id) {
		super(name, id);
		// graphInfo must be assigned here because setCloseHook is called on it on the next line;
		// each job gets its own descriptor.
		graphInfo = new EZReportProgramsVsIDMSXSetsGI(id);
		this.graphInfo.setCloseHook(this);
		
	    this.initialize(id);
	    this.initialComponent = new JLabel(Messages.getString(ProgramsVsIDMSXSetsJob.class, "report.label"));    
	}
	
	public ProgramsVsIDMSXSetsJob(EZEntityID id) {
		// The job name is the localized jobName entry from the message bundle.
		this(Messages.getString(ProgramsVsIDMSXSetsJob.class, "jobName"), id);
	}

	/**
	 * Tab descriptor for the report view, supplying its icon, its localized title and its CSV
	 * export action.
	 */
	class EZReportProgramsVsIDMSXSetsGI extends ReportInfoAdapter {
		
		public EZReportProgramsVsIDMSXSetsGI(EZEntityID id) {
			super(id);
		}
		
		public Image getImage() {
			// The image is created on first request and reused on later calls.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}
			return image;
		}
		
		public String getText() {
			// The title is the bundle's report.tab.title pattern filled with the enclosing job's
			// viewTabLabel.
			String txt = Messages.getString(
					ProgramsVsIDMSXSetsJob.class,
					"report.tab.title", 
					new String[]{ProgramsVsIDMSXSetsJob.this.viewTabLabel});
			return txt;
		}
		
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			// CSV export goes through a PreGeneratedCSVExportAction wrapping the given viewer.
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}

	@Override
	protected AbstractBuilder getBuilder() {		
		// The settings argument is null, and the project is set afterwards from the job's
		// projectName.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
}
