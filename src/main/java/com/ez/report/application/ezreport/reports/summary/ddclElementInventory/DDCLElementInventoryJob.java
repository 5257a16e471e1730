/*
 * Runs the DDCL element inventory report as a workspace job: it builds the report through a
 * ReportBuilder bound to the current project and shows it in a tab described by an inner
 * ReportInfoAdapter. The constructor wires up that adapter, registers the job as its close hook,
 * initializes the job and sets a text label as the initial component.
 */
package com.ez.report.application.ezreport.reports.summary.ddclElementInventory;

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

public class DDCLElementInventoryJob extends EZReportJob {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n© Copyright Northwind Software Inc. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Software Inc.\n\n";

	public DDCLElementInventoryJob(String name, EZEntityID id) {
        super(name, id);
		// Uses this.id, which the super call has already set, so the adapter must be created after
		// that call.
		graphInfo = new EZReportDDCLElementInventoryGI(this.id);
		graphInfo.setCloseHook(this);
		initialize(this.id);
		initialComponent = new JLabel(Messages.getString(DDCLElementInventoryJob.class, "report.label"));
	}
	public DDCLElementInventoryJob(EZEntityID id) {
		this(Messages.getString(DDCLElementInventoryJob.class, "jobName"), id);
	}

	@Override
	protected AbstractBuilder getBuilder() {
		// A fresh builder is made on every call with null settings; only the project name is
		// passed on to it.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
	
	class EZReportDDCLElementInventoryGI extends ReportInfoAdapter {
		public EZReportDDCLElementInventoryGI(EZEntityID id) {
			super(id);
		}

		@Override
		public Image getImage() {
			// The image is created once and cached in the inherited image field.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/DDCLElementsInventory.png").createImage();
			}
			return image;
		}

		@Override
		public String getText() {
			// The tab title is filled in with the outer job's viewTabLabel.
			String txt = Messages.getString(DDCLElementInventoryJob.class, "report.tab.title",
					new String[]{DDCLElementInventoryJob.this.viewTabLabel});
			return txt;
		}

		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}
	
}
