package com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords;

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

public class ProgramsVsIDMSRecordsJob extends EZReportJob {

	public static final String COPYRIGHT = 
			  "\n\nLicensed Materials - Property of Example Corp\n"
			+ "5737-B16\n"
			+ "\u00a9 Copyright Example Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * Instantiates a new programs vs IDMS records job.
	 * 
	 * @param name
	 *            the name
	 * @param id
	 *            the resource unique id
	 */
	public ProgramsVsIDMSRecordsJob(String name, EZEntityID id) {

		super(name, id);

		graphInfo = new EZReportProgramsVsIDMSRecordsGI(this.id);
		graphInfo.setCloseHook(this);
		initialize(this.id);

		initialComponent = new JLabel(Messages.getString(ProgramsVsIDMSRecordsJob.class, "report.label"));
	}

	public ProgramsVsIDMSRecordsJob(EZEntityID id) {

		this(Messages.getString(ProgramsVsIDMSRecordsJob.class, "jobName"), id);
	}

	/**
	 * Graphical information of the report tab.
	 */
	class EZReportProgramsVsIDMSRecordsGI extends ReportInfoAdapter {

		/**
		 * Instantiates a new report info adapter.
		 * 
		 * @param id
		 *            the id
		 */
		public EZReportProgramsVsIDMSRecordsGI(EZEntityID id) {
			super(id);
		}

		/**
		 * Gets the image.
		 * 
		 * @return the image
		 */
		public Image getImage() {
			if (image == null) {
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}
			return image;
		}

		/**
		 * Gets the text.
		 * 
		 * @return the text
		 */
		public String getText() {
			String txt = Messages.getString(ProgramsVsIDMSRecordsJob.class, "report.tab.title", new String[] { ProgramsVsIDMSRecordsJob.this.viewTabLabel });
			return txt;
		}

		/**
		 * Creates the CSV export action.
		 * 
		 * @param reportViewer
		 *            the report viewer
		 * @return the CSV export action
		 */
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}

	/**
	 * Gets the builder.
	 * 
	 * @return the builder
	 */
	@Override
	protected AbstractBuilder getBuilder() {
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

}
