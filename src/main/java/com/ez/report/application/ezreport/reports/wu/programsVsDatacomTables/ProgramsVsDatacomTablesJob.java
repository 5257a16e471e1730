/*
 * Runs this report and describes its tab. The constructor creates the tab info object, registers
 * the job as its close hook, initializes for the entity ID and sets a text label as the initial
 * component. The inner info class supplies the tab icon, the tab title built from the job's
 * viewTabLabel and the CSV export action. getBuilder returns the ReportBuilder that collects the
 * data, with the project name set on it.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDatacomTables;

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

public class ProgramsVsDatacomTablesJob extends EZReportJob {

	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n"
		+ "\u00a9 Copyright IBM Corp. 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

	public ProgramsVsDatacomTablesJob(String jobName, EZEntityID entityId) {
		super(jobName, entityId);
		
		this.graphInfo = new EZReportProgramsVsDatacomTablesGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		this.initialComponent = new JLabel(Messages.getString(ProgramsVsDatacomTablesJob.class, "report.label"));
	}

	public ProgramsVsDatacomTablesJob(EZEntityID entityId) {
		// Convenience constructor that reads the job name from the message bundle.
		this(Messages.getString(ProgramsVsDatacomTablesJob.class, "jobName"), entityId);
	}

	/**
	 * An inner, non-static class, so getText can read the enclosing job's viewTabLabel into the
	 * tab title.
	 */
	class EZReportProgramsVsDatacomTablesGI extends ReportInfoAdapter {
		public EZReportProgramsVsDatacomTablesGI(EZEntityID id) {
			super(id);
		}

		public Image getImage() {
			// The SWT image is created on the first call and cached in the image field, so later
			// calls return the same image.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}
			return image;
		}

		public String getText() {
			String txt = Messages.getString(ProgramsVsDatacomTablesJob.class, "report.tab.title",
					new String[] { ProgramsVsDatacomTablesJob.this.viewTabLabel });
			return txt;
		}
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}

	@Override
	protected AbstractBuilder getBuilder() {
		// A fresh builder is made on each call, with the job's project name set on it.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
}
