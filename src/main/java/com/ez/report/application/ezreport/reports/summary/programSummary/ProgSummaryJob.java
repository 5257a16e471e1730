/*
 * Defines the background job behind the programs inventory report tab. The constructor builds an
 * inner ReportInfoAdapter that supplies the tab's image, title and CSV export action, and
 * registers the job as that adapter's close hook before initialize(id) runs. getBuilder hands out
 * a fresh ReportBuilder bound to the job's project on every call.
 */
package com.ez.report.application.ezreport.reports.summary.programSummary;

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
 * Programs inventory report's job definition.
 *
 */
public class ProgSummaryJob extends EZReportJob {
	public static final String COPYRIGHT= "\n\nLicensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
												+ "5737-B16\n"  //$NON-NLS-1$
												+ "© Copyright Example Vendor 2003, 2016.\n" //$NON-NLS-1$
												+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
												+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$	
	
	/**
	 * graphInfo is created from the inherited id and given its close hook before initialize(id) is
	 * called; the initial component is a Swing label with the report label text.
	 */
	public ProgSummaryJob(String name, EZEntityID originatorID) {
		super(name, originatorID);
		graphInfo = new EZReportProgSummGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(ProgSummaryJob.class, "report.label"));
	}
	
	/**
	 * @param originatorID EZEntityID 
	 */
	public ProgSummaryJob(EZEntityID originatorID) {
		// The job name is read from the message bundle rather than passed in.
		this(Messages.getString(ProgSummaryJob.class, "jobName"), originatorID);
	}
		
	/** 
	 * Method getBuilder.
	 * @return AbstractBuilder
	 */
	@Override
	protected AbstractBuilder getBuilder() {
		// Each call creates a new builder with no settings string, bound to the job's current
		// projectName.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}	
	
	/**
	 * This is an inner, non-static class so that getText can read the enclosing job's
	 * viewTabLabel.
	 */
	class EZReportProgSummGI extends ReportInfoAdapter {

		public EZReportProgSummGI(EZEntityID id) {
			super(id);
		}

		/** 
		 * Retrieves the image for the report.
		 * 
		 * @return Image
		 */
		public Image getImage() {
			// The image is created on first use and then reused from the cached field.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/programsInventory.png").createImage();
			}
			return image;
		}
		
		/** Sets the text of the tabs.
		 * 
		 * @return String
		 */
		public String getText() {
			// The job's viewTabLabel is put into the report.tab.title message as its single
			// argument.
			String txt =  Messages.getString(ProgSummaryJob.class, "report.tab.title", new String[]{ProgSummaryJob.this.viewTabLabel});
			return txt;
		}
		
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}

	}
	
}
