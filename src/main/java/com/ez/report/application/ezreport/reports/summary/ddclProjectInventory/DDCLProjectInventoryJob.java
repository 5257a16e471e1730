/*
 * Runs the DDCL project inventory report inside the report viewer framework. The constructor
 * builds the graphic-info object that supplies the tab icon, the title and CSV export, and
 * registers this job as its close hook. It then initializes with the inherited id and sets a label
 * that is shown before the report is produced. getBuilder hands the framework a ReportBuilder from
 * this package, bound to the job's report name and project; that builder queries and groups the
 * DDCL elements.
 */
package com.ez.report.application.ezreport.reports.summary.ddclProjectInventory;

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

/**
 * Job for generated DDCL inventory report.
 */
public class DDCLProjectInventoryJob extends EZReportJob {
	
	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\u00a9 Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	/**
	 * Constructor
	 * @param name
	 * @param entityId
	 */
	public DDCLProjectInventoryJob(String name, EZEntityID entityId) {
		super(name, entityId);
		graphInfo=new EZReportDDCLProjectInventoryGI(id);
		// The job registers itself as the close hook of its own graphic info, so closing the view
		// is reported back to this job.
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent=new JLabel(Messages.getString(DDCLProjectInventoryJob.class, "report.label"));
	}

	/**
	 * Constructor
	 * @param entityId
	 */
	public DDCLProjectInventoryJob(EZEntityID entityId){
		this(Messages.getString(DDCLProjectInventoryJob.class,"jobName"),entityId);
	}

	@Override
	protected AbstractBuilder getBuilder() {

		// A new builder is made on every call, with null passed as the settings argument and the
		// project taken from the job's projectName field.
		ReportBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		
		return builder;
	}

	/*##################################################################*/
	/**
	 * Graphic information for current report
	 */
	class EZReportDDCLProjectInventoryGI extends ReportInfoAdapter {
		
		/**
		 * Constructor
		 * @param id
		 */
		public EZReportDDCLProjectInventoryGI(EZEntityID id) {
			super(id);
		}

		/**
		 * Gets related image
		 * @return image for this report
		 */
		public Image getImage() {
			// The icon is created on first request and then reused from the inherited image field.
			if(image==null) {
				image=Activator.getImageDescriptor("icons/DDCLProjectInventory.png").createImage();
			}
			return image;
		}

		/**
		 * Gets Display name
		 * @return display name
		 */
		public String getText() {
			// The tab title is a message template filled with the enclosing job's viewTabLabel.
			String txt=Messages.getString(DDCLProjectInventoryJob.class,"report.tab.title",new String[]{DDCLProjectInventoryJob.this.viewTabLabel});
			return txt;
		}

		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			// CSV export goes through a PreGeneratedCSVExportAction bound to the given viewer.
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}
}
