package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.EzReportInfoAdapter;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.generation.common.ui.AbstractExportCSVAction;
import com.ez.report.generation.common.ui.PreGeneratedCSVExportAction;
import com.jasperassistant.designer.viewer.ReportViewer;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;

public class FieldExpansionJob extends EZReportJob {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor Ltd.\n"
		    + "5737-B16\n"
		    + "© Copyright Example Vendor Ltd. 2003, 2016.\n"
		    + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		    + "restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	
	
	/**
	 * Create the report job
	 * @param name - the name of the job to be executed
	 * @param entityId - identification for this job
	 */
	public FieldExpansionJob(String name, EZEntityID entityId) {
		super(name, entityId);
		graphInfo = new EZReportFieldExpansionGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(FieldExpansionJob.class, "report.label"));
	}

	/**
	 * Create the report job with the default job name
	 * @param entityId - identification for this job
	 */
	public FieldExpansionJob(EZEntityID entityId) {
		this(Messages.getString(FieldExpansionJob.class, "jobName"), entityId);
	}

	/**
	 * provides information to be displayed with this editor
	 *
	 */
	class EZReportFieldExpansionGI extends EzReportInfoAdapter {

		public EZReportFieldExpansionGI(EZEntityID id) {
			super(id);
		}
		
		public Image getImage() {
		    if (this.image == null) {
		      this.image = Activator.getImageDescriptor("icons/impact.gif").createImage();
		    }
		    return this.image;
		}
		
	    public String getText() {
	    	return FieldExpansionJob.this.getText4InfoAdapter();
	    }

	    protected AbstractExportCSVAction instantiateCSVExportAction
	    	(ReportViewer reportViewer) {
	    	return new PreGeneratedCSVExportAction(reportViewer);
	    }
	}

	/**
	 * Get the builder in charge to supply datasource, main template and parameters
	 * @return the builder
	 */
	@Override
	protected AbstractBuilder getBuilder() {
		AbstractBuilder builder = new FieldExpansionBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

	/**
	 * get text to be displayed by the info adapter
	 * @return the text
	 */
	protected String getText4InfoAdapter() {
		String txt = Messages.getString(FieldExpansionJob.class, "report.tab.title", 
				new String[] {viewTabLabel} );
		return txt;
	}

}
