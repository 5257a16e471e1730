package com.ez.report.application.ezreport.reports.wu.programsVsDAL;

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

public class ProgramsVsDALJob extends EZReportJob
{
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software" + "\n5737-B16" + "\n"
            + "\u00a9 Copyright Northwind Software 2003, 2016." + "\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
            + "restricted by GSA ADP Schedule Contract with Northwind Software." + "\n\n";
    /**
     * 
     * Constructor
     * 
     * @param name
     * @param entityId
     */
    public ProgramsVsDALJob(String name, EZEntityID entityId)
    {
        super(name, entityId);
        // create the gi
        graphInfo = new EZReportProgramsVsDALGI(id);
        graphInfo.setCloseHook(this);
        // initialize the report settings
        initialize(id);
        // put a default label in the places that we don't have the component for the moment
        initialComponent = new JLabel(Messages.getString(ProgramsVsDALJob.class, "report.label"));
    }

    /**
     * Constructor with default name
     * 
     * @param entityId
     */
    public ProgramsVsDALJob(EZEntityID entityId)
    {
        this(Messages.getString(ProgramsVsDALJob.class, "jobName"), entityId);
    }

    /**
     * 
     * Graph info for this report project view sets the tree image and the viewer tab title
     * 
     */
    class EZReportProgramsVsDALGI extends ReportInfoAdapter
    {

        /**
         * Constructor
         * 
         * @param id
         */
        public EZReportProgramsVsDALGI(EZEntityID id)
        {
            super(id);
        }

        /**
         * Get generic tree image
         * 
         * @see com.ez.internal.graphic.AbstractGraphInfo#getImage()
         */
        public Image getImage()
        {
            if (image == null)
                image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
            return image;
        }

        /**
         * get text for viewer tab
         * 
         * @see com.ez.internal.graphic.AbstractGraphInfo#getText()
         */
        public String getText()
        {
            String txt = Messages.getString(ProgramsVsDALJob.class, "report.tab.title",
                    new String[] { ProgramsVsDALJob.this.viewTabLabel });
            return txt;
        }

        protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
        {
            return new PreGeneratedCSVExportAction(reportViewer);
        }
    }

    @Override
    protected AbstractBuilder getBuilder()
    {
        AbstractBuilder builder = new ReportBuilder(reportName, null);
        builder.setProject(projectName);
        return builder;
    }
}
