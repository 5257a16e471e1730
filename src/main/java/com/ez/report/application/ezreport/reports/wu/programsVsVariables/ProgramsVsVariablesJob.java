/*
 * Runs and shows the programs-versus-variables report. The constructor attaches a report info
 * object that supplies the tab icon, the tab title and the CSV export action, then initializes the
 * job and sets a Swing label as its initial component. getBuilder creates the ReportBuilder that
 * produces the report for the job's report name and project.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsVariables;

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

public class ProgramsVsVariablesJob extends EZReportJob {

    public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
        "Licensed Materials - Property of Example Holdings\n" + //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "© Copyright Example Holdings 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with Example Holdings.\n\n"; //$NON-NLS-1$

    public ProgramsVsVariablesJob(String jobName, EZEntityID entityId) {
        super(jobName, entityId);

        // The info object is built from the job id, and this job is set as its close hook before
        // initialize runs.
        graphInfo = new EZReportProgramsVsVariablesGI(id);
        graphInfo.setCloseHook(this);

        initialize(id);

        // The initial component is a Swing JLabel showing the localized "report.label" text.
        initialComponent = new JLabel(Messages.getString(ProgramsVsVariablesJob.class, "report.label"));
    }

    public ProgramsVsVariablesJob(EZEntityID entityId) {
        // Takes its job name from the localized "jobName" message.
        this(Messages.getString(ProgramsVsVariablesJob.class, "jobName"), entityId);
    }

    /**
     * Getting information about the graphic (Report) that is to be shown (displayed in a view).
     */
    class EZReportProgramsVsVariablesGI extends ReportInfoAdapter {

        public EZReportProgramsVsVariablesGI(EZEntityID id) {
            super(id);
        }

        @Override
        public Image getImage() {
            // The SWT image is created on the first call and kept in the inherited field, so later
            // calls return the same instance.
            if (image == null) {
                image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
            }

            return image;
        }

        @Override
        public String getText() {
            // Fills the "report.tab.title" message with the outer job's viewTabLabel, which is
            // read anew on each call.
            String txt = Messages.getString(ProgramsVsVariablesJob.class, "report.tab.title", new String[] {
                ProgramsVsVariablesJob.this.viewTabLabel
            });
            return txt;
        }

        @Override
        protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
            // The CSV export uses the pre-generated export action for this viewer.
            return new PreGeneratedCSVExportAction(reportViewer);
        }

    }

    @Override
    @SuppressWarnings("rawtypes")
    protected AbstractBuilder getBuilder() {
        // A new raw-typed ReportBuilder is made on each call from reportName with a null second
        // argument, and it is given the project name before it is returned.
        @SuppressWarnings("unchecked") AbstractBuilder builder = new ReportBuilder(reportName, null);
        builder.setProject(projectName);
        return builder;
    }

}
