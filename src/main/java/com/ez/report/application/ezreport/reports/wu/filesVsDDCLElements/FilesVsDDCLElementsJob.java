/*
 * Runs and displays the files-versus-DDCL-elements report. The constructor creates the report-info
 * object and registers this job as its close hook before calling initialize, then sets a text
 * label as the initial component. getBuilder creates the ReportBuilder of this package with the
 * job's report name and project, and that builder produces the report data. The inner report-info
 * class caches the tab icon, formats the tab title with the enclosing job's viewTabLabel and
 * creates the CSV export action for a viewer.
 */
package com.ez.report.application.ezreport.reports.wu.filesVsDDCLElements;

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
 * Report 'Files vs DDCL Elements'.<br>
 * 
 * <p><b>Title:</b> Files vs DDCL Elements Job<br>
 */
public class FilesVsDDCLElementsJob extends EZReportJob {

    /**
     * Constructor from base class
     * 
     * @param name the job name
     * @param entityId the job ID
     */
    public FilesVsDDCLElementsJob(String name, EZEntityID entityId) {
        super(name, entityId);
        // The report info and its close hook are set before initialize(id) is called.
        this.graphInfo = new EZReportFilesVsDDCLElementsGI(id);
        this.graphInfo.setCloseHook(this);
        initialize(id);

        // The label text comes from the report.label message of this class.
        initialComponent = new JLabel(Messages.getString(FilesVsDDCLElementsJob.class, "report.label"));
    }

    /**
     * Constructor using the default job name
     * 
     * @param entityId the job ID
     */
    public FilesVsDDCLElementsJob(EZEntityID entityId) {
        // The default job name is read from the jobName message.
        this(Messages.getString(FilesVsDDCLElementsJob.class, "jobName"), entityId);
    }

    @Override
    protected AbstractBuilder getBuilder() {
        // The builder is created with null settings, and the project is set afterwards.
        AbstractBuilder builder = new ReportBuilder(reportName, null);
        builder.setProject(projectName);
        return builder;
    }

    /**
     * The ReportInfo for EZ-Report
     */
    class EZReportFilesVsDDCLElementsGI extends ReportInfoAdapter {

        public EZReportFilesVsDDCLElementsGI(EZEntityID id) {
            super(id);
        }

        public Image getImage() {
            if (this.image == null) {
                // Created lazily on the first call and cached, so later calls return the same
                // Image.
                this.image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
            }
            return this.image;
        }

        public String getText() {
            // The report.tab.title message is formatted with the outer job's viewTabLabel as its
            // single argument.
            String txt =
                Messages.getString(FilesVsDDCLElementsJob.class, "report.tab.title",
                    new String[] { FilesVsDDCLElementsJob.this.viewTabLabel });
            return txt;
        }

        protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
            // Each call creates a new export action for the given viewer.
            return new PreGeneratedCSVExportAction(reportViewer);
        }

    }
}
