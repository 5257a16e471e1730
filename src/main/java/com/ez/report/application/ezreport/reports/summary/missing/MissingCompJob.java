/*
 * Defines the analysis job for the missing components report. The constructor wires an inner
 * report-info object to the job and shows a placeholder label, and getBuilder supplies the builder
 * that generates the report for the job's project. The inner class supplies the tab icon, the tab
 * title and the CSV export action shown with the report.
 */
package com.ez.report.application.ezreport.reports.summary.missing;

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
 * Analysis job for <code>missing components</code> report
 * 
 */
public class MissingCompJob extends EZReportJob {
	/** The copyright. */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + "5737-B16\n" + "© Copyright IBM Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

	/**
	 * Constructor.
	 * 
	 * @param jobName
	 * @param entityId
	 */
	public MissingCompJob(String jobName, EZEntityID entityId) {
		super(jobName, entityId);
		// The graph info is created, with this job as its close hook, before initialize is called,
		// so it already exists during initialization.
		graphInfo = new EZReportMissingCompGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		// A Swing label holding the localized report label serves as the initial component.
		initialComponent = new JLabel(Messages.getString(MissingCompJob.class, "report.label"));
	}

	public MissingCompJob(EZEntityID entityId) {
		// Looks up the localized job name and passes it to the main constructor.
		this(Messages.getString(MissingCompJob.class, "jobName"), entityId);
	}

	/**
	 * Creates the builder used to generate the report.
	 * 
	 * @return an instance of the builder.
	 */
	@Override
	protected AbstractBuilder getBuilder() {
		// The builder gets the inherited report name and null as its second argument, and its
		// project is then set from projectName.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

	/**
	 * The graph info for the opening job scenario with the <code>missing components</code> report;
	 * 
	 * 
	 */
	class EZReportMissingCompGI extends ReportInfoAdapter {

		public EZReportMissingCompGI(EZEntityID id) {
			super(id);
		}

		public Image getImage() {
			// The image is created on the first call and cached in the inherited image field, so
			// later calls return the same instance.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/missing.gif").createImage();
			}
			return image;
		}

		public String getText() {
			// The localized title template is filled with the outer job's viewTabLabel as its only
			// argument.
			String txt = Messages.getString(MissingCompJob.class, "report.tab.title", new String[] { MissingCompJob.this.viewTabLabel });
			return txt;
		}

		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer viewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}
}
