/*
 * Defines the job that produces the programs-vs-DBI report and the tab information shown for it.
 * The constructor creates a report-info object whose close hook is this job, initializes the job
 * for its entity and sets a text label as the initial component. getBuilder hands the data work to
 * this package's ReportBuilder.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDBI;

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
 * EZReport for Programs to DBI Tables job.
 */

public class ProgramsVsDBIJob extends EZReportJob {
    
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" + "5737-B16\n" + "\u00a9 Copyright Examplesoft Ltd. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n"; //$NON-NLS-1$

    /**
     * Constructor.
     * 
     * @param name
     *            - job name
     * @param entityId
     *            - entity ID
     */
    public ProgramsVsDBIJob(String name, EZEntityID entityId) {
		super(name, entityId);
		graphInfo = new EZReportProgramsVsDBIGI(id);
		// The info object gets this job as its close hook before initialize is called with the
		// inherited id.
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(ProgramsVsDBIJob.class, "report.label")); //$NON-NLS-1$
	}

    
    /**
     * Constructor.
     * 
     * @param entityId
     *            : EZEntityID id for the job
     */
    public ProgramsVsDBIJob(EZEntityID entityId) {
        // Falls back to the localized job name when no name is given.
        this(Messages.getString(ProgramsVsDBIJob.class, "jobName"), entityId); //$NON-NLS-1$
    }

    /**
     * Inner class which specifies Graphical Info required for job.
     * 
     */
    class EZReportProgramsVsDBIGI extends ReportInfoAdapter {
        public EZReportProgramsVsDBIGI(EZEntityID id) {
            super(id);
        }

        /**
         * Creates the SWT image only once and keeps it in the inherited image field, so repeated
         * calls return the same instance.
         */
        public Image getImage() {
            if (image == null) {
                image = Activator.getImageDescriptor("icons/whereused.gif").createImage(); //$NON-NLS-1$
            }
            return image;
        }

        public String getText() {
            // Fills the localized tab title with the inherited viewTabLabel as its only argument.
            String txt = Messages.getString(ProgramsVsDBIJob.class, "report.tab.title", new String[] {viewTabLabel});

            return txt;
        }

        // exports report as CSV
        protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
            return new PreGeneratedCSVExportAction(reportViewer);
        }
    }

    /**
     * Each call builds a new ReportBuilder for the current report name, with null settings, and
     * attaches the job's project name.
     */
    @Override
    protected AbstractBuilder getBuilder() {
        AbstractBuilder builder = new ReportBuilder(reportName, null);
        builder.setProject(projectName);
        return builder;
    }
}
