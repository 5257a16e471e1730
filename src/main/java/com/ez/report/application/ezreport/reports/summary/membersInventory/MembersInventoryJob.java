/*
 * Runs the members inventory report in the report viewer framework. The constructor builds the
 * graphic-info object that supplies the tab icon, the title and CSV export, and registers this job
 * as its close hook. It then initializes with the inherited id and shows a label until the report
 * is ready. getBuilder gives the framework a ReportBuilder from this package for the job's report
 * name and project.
 */
package com.ez.report.application.ezreport.reports.summary.membersInventory;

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
 * Job for generated Members_Inventory report.
 */
public class MembersInventoryJob extends EZReportJob {
	
	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\u00a9 Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	/**
	 * Constructor
	 * @param name
	 * @param entityId
	 */
	public MembersInventoryJob(String name, EZEntityID entityId) {
		super(name, entityId);
		graphInfo=new EZReportMembersInventoryGI(id);
		// The job registers itself as the close hook of its own graphic info.
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent=new JLabel(Messages.getString(MembersInventoryJob.class, "report.label"));
	}

	/**
	 * Constructor
	 * @param entityId
	 */
	public MembersInventoryJob(EZEntityID entityId){
		this(Messages.getString(MembersInventoryJob.class,"jobName"),entityId);
	}

	@Override
	protected AbstractBuilder getBuilder() {
		// A new builder is made on each call, with null settings and the project taken from the
		// job's projectName field.
		ReportBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

	/*##################################################################*/
	/**
	 * Graphic information for current report
	 */
	class EZReportMembersInventoryGI extends ReportInfoAdapter {
		
		/**
		 * Constructor
		 * @param id
		 */
		public EZReportMembersInventoryGI(EZEntityID id) {
			super(id);
		}

		/**
		 * Gets related image
		 * @return image for this report
		 */
		public Image getImage() {
			// The icon is created on first request and kept in the inherited image field.
			if(image==null) {
				image=Activator.getImageDescriptor("icons/membersInventory.png").createImage();
			}
			return image;
		}

		/**
		 * Gets Display name
		 * @return display name
		 */
		public String getText() {
			// The tab title is a message template filled with the enclosing job's viewTabLabel.
			String txt=Messages.getString(MembersInventoryJob.class,"report.tab.title",new String[]{MembersInventoryJob.this.viewTabLabel});
			return txt;
		}

		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer viewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}
}
