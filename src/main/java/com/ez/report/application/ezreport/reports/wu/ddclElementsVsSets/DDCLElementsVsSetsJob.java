/*
 * Runs and displays the DDCL-elements-versus-sets report. The constructor creates the report-info
 * object, makes this job its close hook and only then calls initialize, and it shows a text label
 * as the initial component. getBuilder creates this package's ReportBuilder with the job's report
 * name and project. The inner report-info class lazily supplies the tab icon, builds the tab title
 * from the enclosing job's viewTabLabel and creates the CSV export action.
 */
package com.ez.report.application.ezreport.reports.wu.ddclElementsVsSets;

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
 * Report 'DDCL Elements vs Sets'.<br>
 * 
 * <p><b>Title:</b> DDCL Elements vs Sets Job<br>
 */
public class DDCLElementsVsSetsJob extends EZReportJob {

    /**
     * Constructor from base class
     * 
     * @param name the job name
     * @param entityId the job ID
     */
    public DDCLElementsVsSetsJob(String name, EZEntityID entityId) {
        super(name, entityId);
        // graphInfo and its close hook are in place before initialize(id) runs.
        this.graphInfo = new EZReportDDCLElementsVsSetsGI(id);
        this.graphInfo.setCloseHook(this);
        initialize(id);

        // The initial component is a plain label whose text comes from the report.label message.
        initialComponent = new JLabel(Messages.getString(DDCLElementsVsSetsJob.class, "report.label"));
    }

    /**
     * Constructor using the default job name
     * 
     * @param entityId the job ID
     */
    public DDCLElementsVsSetsJob(EZEntityID entityId) {
        // The job name is read from the jobName message of this class.
        this(Messages.getString(DDCLElementsVsSetsJob.class, "jobName"), entityId);
    }

    @Override
    protected AbstractBuilder getBuilder() {
        // Settings are passed as null, and the project is given to the builder afterwards through
        // setProject.
        AbstractBuilder builder = new ReportBuilder(reportName, null);
        builder.setProject(projectName);
        return builder;
    }

    /**
     * The ReportInfo for EZ-Report
     */
    class EZReportDDCLElementsVsSetsGI extends ReportInfoAdapter {

        public EZReportDDCLElementsVsSetsGI(EZEntityID id) {
            super(id);
        }

        public Image getImage() {
            // The image is created on the first request and cached in the inherited field, so
            // createImage runs once for each report-info instance.
            if (this.image == null) {
                this.image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
            }
            return this.image;
        }

        public String getText() {
            // The report.tab.title message takes the enclosing job's viewTabLabel as its only
            // argument.
            String txt =
                Messages.getString(DDCLElementsVsSetsJob.class, "report.tab.title",
                    new String[] { DDCLElementsVsSetsJob.this.viewTabLabel });
            return txt;
        }

        protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
            // Each call returns a new export action bound to the given viewer.
            return new PreGeneratedCSVExportAction(reportViewer);
        }

    }
}
