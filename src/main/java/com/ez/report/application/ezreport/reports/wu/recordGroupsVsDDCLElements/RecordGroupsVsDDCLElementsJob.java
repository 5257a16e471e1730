/*
 * Runs the record-groups report as a workspace job. The constructor installs a report-info adapter
 * that supplies the tab icon, the tab text and the CSV export action, and shows a placeholder
 * label until output exists. getBuilder creates this package's Builder for the job's report and
 * project.
 */
package com.ez.report.application.ezreport.reports.wu.recordGroupsVsDDCLElements;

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

public class RecordGroupsVsDDCLElementsJob extends EZReportJob
{
    /** Copyright information **/
    public static final String COPYRIGHT =
        "\n\nLicensed Materials - Property of IBM\n"
        + "5737-B16\n"
        + "\u00a9 Copyright IBM Corp. 2003, 2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
        + "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    public RecordGroupsVsDDCLElementsJob(String jobName, EZEntityID entityId)
    {
        super(jobName, entityId);
        // The inner adapter is non-static, so getText can read the outer job's viewTabLabel. It is
        // registered with the job as its close hook.
        this.graphInfo = new EZReportRecordGroupsVsDDCLElementsGI(this.id);
        this.graphInfo.setCloseHook(this);
        initialize(this.id);

        // Placeholder component shown in place of the report, with text from the message bundle.
        this.initialComponent = new JLabel(Messages.getString(RecordGroupsVsDDCLElementsJob.class, "report.label"));
    }

    public RecordGroupsVsDDCLElementsJob(EZEntityID entityId)
    {
        // The job name comes from the "jobName" message.
        this(Messages.getString(RecordGroupsVsDDCLElementsJob.class, "jobName"), entityId);
    }

    @Override
    protected AbstractBuilder getBuilder()
    {
        // No settings file is passed, and the project is set after construction, before the
        // builder is returned to the caller.
        AbstractBuilder builder = new Builder(this.reportName, null);
        builder.setProject(this.projectName);
        return builder;
    }

    class EZReportRecordGroupsVsDDCLElementsGI extends ReportInfoAdapter
    {
        public EZReportRecordGroupsVsDDCLElementsGI(EZEntityID id)
        {
            super(id);
        }

        public Image getImage()
        {
            // The image is created lazily and cached in the adapter, so later calls return the
            // same Image.
            if (this.image == null)
            {
                this.image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
            }
            return this.image;
        }

        public String getText()
        {
            // The tab label of the outer job is substituted as the message's single argument.
            String txt =
                Messages.getString(RecordGroupsVsDDCLElementsJob.class,
                    "report.tab.title",
                    new String[] {RecordGroupsVsDDCLElementsJob.this.viewTabLabel});
            return txt;
        }

        /** {@inheritDoc} */
        @Override
        protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
        {
            // Uses a PreGeneratedCSVExportAction in place of the adapter's default export action.
            return new PreGeneratedCSVExportAction(reportViewer);
        }
    }
}
