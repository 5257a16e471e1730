package com.ez.report.application.ezreport.reports.calltree.ddcl.backward;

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
 * Job responsible for performing the calltree analysis
 * 
 */
public class DDCLBackwardChainsJob extends EZReportJob {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * Constructor
	 * 
	 * @param jobName
	 *            the job name
	 * @param id
	 *            The workspace entity ID for this job
	 */
	public DDCLBackwardChainsJob(String jobName, EZEntityID id) {
		super(jobName, id);

		graphInfo = new DDCLBackwardChainsGI(this.id);
		graphInfo.setCloseHook(this);
		initialize(this.id);
		initialComponent = new JLabel(Messages.getString(
				DDCLBackwardChainsJob.class, "report.label"));
	}

	/**
	 * Constructor
	 * 
	 * @param entityId
	 *            analysis entity ID
	 */
	public DDCLBackwardChainsJob(EZEntityID entityId) {
		this(
				Messages.getString(DDCLBackwardChainsJob.class, "jobname"), entityId);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// //
	// INNER CLASS FOR THE VIEW TAB GRAPHICAL INFORMATION
	// //
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * Defines the basic graphical info for the resulting view tab associated
	 * with the analysis
	 * 
	 */
	class DDCLBackwardChainsGI extends ReportInfoAdapter {

		/**
		 * Constructor
		 * 
		 * @param id
		 *            the calltree entity ID
		 */
		public DDCLBackwardChainsGI(EZEntityID id) {
			super(id);
		}

		/**
		 * Get the corresponding icon for the view tab
		 * 
		 * @return an Image
		 */
		public Image getImage() {
			if (image == null) {
				image = Activator.getImageDescriptor(
						"icons/chain_arrow_back.png").createImage();
			}
			return image;
		}

		/**
		 * Get the label for the view tab
		 * 
		 * @return a string
		 */
		public String getText() {
			String txt = Messages.getString(DDCLBackwardChainsJob.class,
					"report.tab.title", new String[] { DDCLBackwardChainsJob.this.viewTabLabel });
			return txt;
		}

		/**
		 * Creates the CSV export action
		 */
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(
				ReportViewer reportViewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}
		
	}

	@Override
	protected AbstractBuilder getBuilder() {
		AbstractBuilder builder = new DDCLBackwardReportBuilder(reportName);
		builder.setProject(projectName);
		return builder;
	}
}
