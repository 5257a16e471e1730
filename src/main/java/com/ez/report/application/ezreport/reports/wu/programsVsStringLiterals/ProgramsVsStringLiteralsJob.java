package com.ez.report.application.ezreport.reports.wu.programsVsStringLiterals;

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
 * Job running the Programs vs String Literals report.
 */
public class ProgramsVsStringLiteralsJob extends EZReportJob {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Vendor\n5737-B16\n\u00a9 Copyright Acme Vendor Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Vendor Ltd.\n\n";

    /**
     * Creates AnalyticsJob for ProgramsVsStringLiterals report.
     * 
     * @param jobName job name
     * @param modelId model ID
     */
    public ProgramsVsStringLiteralsJob(String jobName, EZEntityID modelId) {
        super(jobName, modelId);

        // set report meta data
        graphInfo = new EZReportProgramsVsStringLiteralsGI(id);
        graphInfo.setCloseHook(this);

        initialize(id);

        initialComponent = new JLabel(Messages.getString(ProgramsVsStringLiteralsJob.class, "report.label")); //$NON-NLS-1$
    }

    /**
     * Creates AnalyticsJob for ProgramsVsStringLiteralsJob report.
     * 
     * @param modelId model ID
     */
    public ProgramsVsStringLiteralsJob(EZEntityID modelId) {
        this(Messages.getString(ProgramsVsStringLiteralsJob.class, "jobName"), modelId); //$NON-NLS-1$
    }

    /**
     * Simple inner class for providing meta data about jrxml report.
     */
    class EZReportProgramsVsStringLiteralsGI extends ReportInfoAdapter {
        /**
         * Creates ReportInfoAdapter using supplied modelID.
         * 
         * @param id model ID
         */
        public EZReportProgramsVsStringLiteralsGI(EZEntityID id) {
            super(id);
        }

        /**
         * Main icon for the report.
         */
        @Override
        public Image getImage() {
            if (image == null) {
                image = Activator.getImageDescriptor("icons/whereused.gif").createImage(); //$NON-NLS-1$
            }
            return image;
        }

        /**
         * Build report title from the I18N string and the view tab label.
         * 
         * @return report title
         */
        @Override
        public String getText() {
            final String txt = Messages.getString(ProgramsVsStringLiteralsJob.class, "report.tab.title", //$NON-NLS-1$
                    new String[] { ProgramsVsStringLiteralsJob.this.viewTabLabel });
            return txt;
        }

        @Override
        protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
            return new PreGeneratedCSVExportAction(reportViewer);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected AbstractBuilder getBuilder() {
        final AbstractBuilder builder = new ReportBuilder(reportName, null);
        builder.setProject(projectName);
        return builder;
    }
}
