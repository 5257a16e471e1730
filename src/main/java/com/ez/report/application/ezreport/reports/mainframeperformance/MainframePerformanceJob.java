/*
 * Defines the job for the mainframe performance report. The constructors create a report-info
 * adapter that supplies the tab icon and tab title, register the job as the adapter's close hook,
 * initialize the job with its id and set a label as the initial component. getBuilder returns a
 * ReportBuilder bound to the report name and the project.
 */
package com.ez.report.application.ezreport.reports.mainframeperformance;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.generation.common.ui.ReportInfoAdapter;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;

/**
 * This is the main job for the Mainframe Performance Report
 * 
 * 
 */
public class MainframePerformanceJob extends EZReportJob {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n© Copyright Example Vendor 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
/**
	 * Constructor
	 * 
	 * @param jobName
	 *            name of the job
	 * @param entityId
	 *            EZEntityID
	 */
	public MainframePerformanceJob(final String jobName, final EZEntityID entityId) {
		super(jobName, entityId);
		// The adapter is created from the inherited id and hooked before initialize(id) is called.
		graphInfo = new EZReportMainframePerformanceGI(id);
		graphInfo.setCloseHook(this);

		initialize(id);

		// This label is the job's initial component, read from the message bundle.
		initialComponent = new JLabel(Messages.getString(MainframePerformanceJob.class, "report.label"));
	}

	/**
	 * Constructor
	 * 
	 * @param entityId
	 *            EZEntityID
	 */
	public MainframePerformanceJob(final EZEntityID entityId) {
		// The job name comes from the message key jobName of this class.
		this(Messages.getString(MainframePerformanceJob.class, "jobName"), entityId);
	}

	/**
	 * Overwrites get image for the mainframe performance report job
	 */
	class EZReportMainframePerformanceGI extends ReportInfoAdapter {

		/**
		 * Constructor
		 * 
		 * @param id
		 *            report id
		 */
		public EZReportMainframePerformanceGI(final EZEntityID id) {
			super(id);
		}

		/**
		 * 
		 * @return Image
		 */
		public Image getImage() {
			// The image is created from the icon descriptor only on the first call and cached in
			// the inherited image field.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/deadcode.gif").createImage();
			}
			return image;
		}

		/** {@inheritDoc} */
		public String getText() {
			// viewTabLabel fills the placeholder of the report.tab.title message.
			String txt = Messages.getString(MainframePerformanceJob.class, "report.tab.title", new String[] { viewTabLabel });
			return txt;
		}

	}

	@Override
	protected AbstractBuilder getBuilder() {
		// The builder gets the report name and null as its second argument, and its project is set
		// before it is returned.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

}
