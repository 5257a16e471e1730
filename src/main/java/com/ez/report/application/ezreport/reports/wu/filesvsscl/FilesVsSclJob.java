/*
 * Report job for the files-versus-SCL analysis. The constructor attaches a tab descriptor with the
 * job as its close hook, initializes the job and shows a label until the report exists. getBuilder
 * supplies a builder for the job's report and project. The nested descriptor gives the tab its
 * icon, a title built from the job's view tab label and a CSV export based on pre-generated data.
 */
package com.ez.report.application.ezreport.reports.wu.filesvsscl;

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

public class FilesVsSclJob extends EZReportJob {
	/**
	 * <p>Constructor.</p>
	 *  
	 * @param name -- The job's name.
	 * @param entityId -- The job's id.
	 */
	public FilesVsSclJob(String name, EZEntityID entityId) {
		super(name, entityId);
		graphInfo = new EZReportFilesVsSclGI(id);
		graphInfo.setCloseHook(this);
		
		//calling initialize() method, needed for some analysis operations
		initialize(id);
		
		initialComponent = new JLabel(Messages.getString(FilesVsSclJob.class, "report.label"));
	}

	/**
	 * <p>Constructor.</p>
	 */
	public FilesVsSclJob(EZEntityID entityId) {
		this(Messages.getString(FilesVsSclJob.class, "jobName"), entityId);
	}

	class EZReportFilesVsSclGI extends ReportInfoAdapter {
		
		public EZReportFilesVsSclGI(EZEntityID id) {
			super(id);
		}

		@Override
		public Image getImage() {
			// The icon is created on first request and cached in the image field, so later calls
			// return the same Image.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/whereused.gif")
						.createImage();
			}
			return image;
		}
		
		public String getText() {
			// The enclosing job's viewTabLabel is read on each call, so the title follows later
			// changes to it.
			String txt = Messages.getString(FilesVsSclJob.class, "report.tab.title",
					new String[] { FilesVsSclJob.this.viewTabLabel });

			return txt;
		}
		
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}

	}

	@Override
	protected AbstractBuilder getBuilder() {
		// Uses the report name and project name as they stand when getBuilder runs.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
	
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Acme Software\n" +
		"5737-B16\n" +
		"© Copyright Acme Software 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
}
