/*
 * Defines the job that runs the records versus DDCL elements report and plugs it into the
 * workspace view. The constructor creates a graph-info adapter from the inherited id and registers
 * the job as that adapter's close hook. It then initializes the job and shows a localized label
 * until the report output is ready. The nested adapter supplies the tab icon, the tab title and
 * the CSV export action. getBuilder creates the builder that produces the report for the job's
 * report name and project.
 */
package com.ez.report.application.ezreport.reports.wu.recordsVsDDCLElements;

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
 * Account states Job that updates/displays the EZReport Job due completion and plug it in the workspace.
 * It define the what and the where info to be displayed on job completion.
 */
public class RecordsVsDDCLElementsJob extends EZReportJob {	
	
	public RecordsVsDDCLElementsJob(String name, EZEntityID entityId) {
		super(name, entityId);
		// The adapter is built after the super call, so the inherited id that the parent set is
		// available here.
		graphInfo = new EZReportRecordsVsDDCLElementsGI(id);
		graphInfo.setCloseHook(this);		
		initialize(id);
		initialComponent = new JLabel(Messages.getString(RecordsVsDDCLElementsJob.class, "report.label"));
	}
	
	public RecordsVsDDCLElementsJob(EZEntityID entityId) {
		// Uses the localized "jobName" string as the job name and then runs the same setup as the
		// two-argument constructor.
		this(Messages.getString(RecordsVsDDCLElementsJob.class, "jobName"), entityId); 
	}

	/* Plugin to workspace Graph/Doc view GraphInfo adapter for this EZReport doc
	 */
	class EZReportRecordsVsDDCLElementsGI extends ReportInfoAdapter {

		public EZReportRecordsVsDDCLElementsGI (EZEntityID id) {
			super(id);
		}
				
		public Image getImage() {
			// The image is created on the first call and cached in the field, so each adapter
			// creates it only once.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}
			return image;
		}
		
		public String getText() { 
            // The job's viewTabLabel fills the placeholder in the localized "report.tab.title"
            // pattern.
            String txt = Messages.getString(RecordsVsDDCLElementsJob.class, "report.tab.title", 
                    new String[]{RecordsVsDDCLElementsJob.this.viewTabLabel});
			return txt;
		}
		
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			// CSV export uses the pre-generated export action rather than the default one.
			return new PreGeneratedCSVExportAction(reportViewer);
		}		
	}
	
    @Override
    protected AbstractBuilder getBuilder() {
        AbstractBuilder builder;
        builder = new Builder(reportName, null);
        // The builder gets the job's project name so the report runs against that project.
        builder.setProject(projectName);
        return builder;
    }
}
