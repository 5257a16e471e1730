/*
 * Runs and shows the programs-versus-SMART-tables report. The constructor creates the tab
 * descriptor, initializes the entity from id and sets a Swing label as the initial component.
 * getBuilder hands the report framework a ReportBuilder bound to this job's report and project
 * names. The inner descriptor supplies the tab icon and title and the CSV export action.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsSMARTTables;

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

public class ProgramsVsSMARTTablesJob extends EZReportJob {
	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of Acme Ltd." +
		"\n5737-B16" +
		"\n\u00a9 Copyright Acme Ltd. 2003, 2016." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
		"\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	public ProgramsVsSMARTTablesJob(String name, EZEntityID rootID) {
		super(name, rootID);

		// Created before initialize(id) and registered with this job as its close hook.
		graphInfo = new EZReportProgramsVsSMARTTablesGI(id);
		graphInfo.setCloseHook(this);
		
		// initialize entity with ID
		initialize(id);
		// The initial component is a label carrying the externalized "report.label" text.
		initialComponent = new JLabel(Messages.getString(
				ProgramsVsSMARTTablesJob.class, "report.label"));

	}

	public ProgramsVsSMARTTablesJob(EZEntityID rootID) {
		// The job name comes from the "jobName" message.
		this(Messages.getString(ProgramsVsSMARTTablesJob.class, "jobName"),
				rootID);
	}

	class EZReportProgramsVsSMARTTablesGI extends ReportInfoAdapter {
		
		public EZReportProgramsVsSMARTTablesGI(EZEntityID rootID) {
			super(rootID);		
		}

		public Image getImage() {
			// The icon is created on the first call and cached in the inherited image field, so
			// later calls return the same instance.
			if (image == null) {
				image = Activator
						.getImageDescriptor("icons/whereused.gif")
						.createImage();
			}
			return image;
		}

		public String getText() {
			// The title is formatted with the outer job's viewTabLabel as its only argument.
			String txt = Messages.getString(ProgramsVsSMARTTablesJob.class,
					"report.tab.title", new String[] { ProgramsVsSMARTTablesJob.this.viewTabLabel });
			return txt;
		}
		
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			// Export uses the pre-generated CSV action, matching the CSV file that ReportBuilder
			// writes while it collects data.
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}


	@Override
	protected AbstractBuilder getBuilder() {
		// The ReportBuilder constructor ignores both of its arguments, so the project is set
		// afterwards through setProject.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
}
