package com.ez.report.application.ezreport.reports.wu.sclvsfiles;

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
 * Account states {@link SclVsFilesJob} that updates/displays the EZReport {@link SclVsFilesJob} due completion and plug it in the workspace.
 * It define the what and the where info to be displayed on job completion.
 */
public class SclVsFilesJob extends EZReportJob {		
	
	/**
	 * Constructor for the Job.
	 */
	public SclVsFilesJob(String name, EZEntityID entityId) {
		super(name, entityId);
		graphInfo = new EZReportSclVsFilesGI(id);
		graphInfo.setCloseHook(this);		
		initialize(id);
		initialComponent = new JLabel(Messages.getString(SclVsFilesJob.class, "report.label"));
	}
	
	public SclVsFilesJob(EZEntityID entityId) {
		this(Messages.getString(SclVsFilesJob.class, "jobName"), entityId);
	}

	/* Plugin to workspace Graph/Doc view GraphInfo adapter for this EZReport doc
	 */
	class EZReportSclVsFilesGI extends ReportInfoAdapter {

		public EZReportSclVsFilesGI (EZEntityID id) {
			super(id);
		}
				
		public Image getImage() {
			if (image == null) {
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}
			return image;
		}
		
		public String getText() { 
            String txt = Messages.getString(SclVsFilesJob.class, "report.tab.title", 
                    new String[]{SclVsFilesJob.this.viewTabLabel});
			return txt;
		}
		
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}		
	}
	
    @Override
    protected AbstractBuilder getBuilder() {
        AbstractBuilder builder;
        builder = new ReportBuilder(reportName, null);
        builder.setProject(projectName);
        return builder;
    }
}
