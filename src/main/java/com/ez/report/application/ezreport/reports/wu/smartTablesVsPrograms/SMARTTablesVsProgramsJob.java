/*
 * Runs the SMART tables versus programs report as an EZReportJob. The main constructor creates an
 * inner ReportInfoAdapter that supplies the tab icon, the tab title and the CSV export action,
 * registers this job as its close hook, and then calls initialize. It sets a JLabel with the
 * report label as the initial component. getBuilder hands the report name and the project name to
 * the ReportBuilder of this package.
 */
package com.ez.report.application.ezreport.reports.wu.smartTablesVsPrograms;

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
 * Jasper job for SMARTTables vs. Programs report
 */

public class SMARTTablesVsProgramsJob  extends EZReportJob
{

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * Constructs a new instance of a EZReportJob for the SMARTTables vs. Programs report.
     * 
     * @param name
     *            Name of the job
     */
    public SMARTTablesVsProgramsJob(String name, EZEntityID entityId)
    {
        super(name, entityId);
        // graphInfo is created and given this job as its close hook before initialize(id) runs, so
        // both are in place when initialization starts.
        graphInfo = new EZReportSMARTTablesVsProgramsGI(id);
        graphInfo.setCloseHook(this);
        initialize(id);
        initialComponent = new JLabel(Messages.getString(SMARTTablesVsProgramsJob.class, "report.label"));
    }

    public SMARTTablesVsProgramsJob(EZEntityID entityId)
    {
        // Uses the job name from the message bundle as the default name.
        this(Messages.getString(SMARTTablesVsProgramsJob.class, "jobName"), entityId);
    }

    // Graphs information
    class EZReportSMARTTablesVsProgramsGI extends ReportInfoAdapter
    {
        /**
         * Provides the tab's image, its title text and its CSV export action for this report's
         * view.
         */
        public EZReportSMARTTablesVsProgramsGI(EZEntityID id)
        {
            super(id);
        }

        public Image getImage()
        {
            // Creates the image on the first call and caches it in the inherited field, so later
            // calls return the same Image instance.
            if (image == null)
            {
                image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
            }
            return image;
        }

        public String getText()
        {
        	// Formats the tab title with the outer job's viewTabLabel as its only argument.
        	String txt = Messages.getString(SMARTTablesVsProgramsJob.class, "report.tab.title",
        			new String[] { SMARTTablesVsProgramsJob.this.viewTabLabel });
        	return txt;
        }
        
        protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
            // CSV export uses PreGeneratedCSVExportAction for this report.
            return new PreGeneratedCSVExportAction(reportViewer);
        }

    }

    @Override
    protected AbstractBuilder getBuilder()
    {
        // Passes null as the settings, so the builder gets only the report name and, on the next
        // line, the project.
        AbstractBuilder builder = new ReportBuilder(reportName, null);
        builder.setProject(projectName);
        return builder;
    }
    
}
