package com.ez.report.application.ezreport.reports.wu.programsVsLogicalFiles;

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
 * The job that will run the Programs/LogicalFiles report 
 */
public class ProgramsVsLogicalFilesJob extends EZReportJob
{

    /**
     * The copyright notice
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

    /**
     * 
     * @param jobName
     * @param entityId
     */
    public ProgramsVsLogicalFilesJob(String jobName, EZEntityID entityId)
    {
        super(jobName, entityId);
        
        //set the info used to generate the report entity
        graphInfo = new EZReportProgramsVsLogicalFilesGI(id);
        graphInfo.setCloseHook(this);

        //set information needed for the Analytical Information report tab 
        initialize(id);
        
        // the top component at the moment the tab is open
        initialComponent = new JLabel(Messages.getString(ProgramsVsLogicalFilesJob.class, "report.label"));
    }

    /**
     * @param entityId
     */
    public ProgramsVsLogicalFilesJob(EZEntityID entityId)
    {
        this(Messages.getString(ProgramsVsLogicalFilesJob.class, "jobName"), entityId);
    }

    /**
     * A REPORT ENTITY extension that will be used mostly as base for the AnalyticalInformationModel.
     * Define the info for report tab.
     */
    class EZReportProgramsVsLogicalFilesGI extends ReportInfoAdapter
    {
        /**
         * Creates a new info
         * @param id
         */
        public EZReportProgramsVsLogicalFilesGI(EZEntityID id)
        {
            super(id);
        }

        /**
         * method implemented needed for report tree  
         */
        public Image getImage()
        {
            if (image == null)
            {
                image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
            }

            return image;
        }

        /** 
         * method implemented needed for report tree
         */
        public String getText()
        {
            String txt = Messages.getString(ProgramsVsLogicalFilesJob.class, "report.tab.title", new String[] {viewTabLabel});
            
            return txt;
        }

        /*
         * Initialize the action that will be used for exporting data.
         */
        @Override
        protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
        {
            PreGeneratedCSVExportAction csvAction = new PreGeneratedCSVExportAction(reportViewer);
            
            return csvAction;
        }
    }
    
    /**
     * Initialize the Builder object that will be used to collect the data for the report and 
     * generate the CSV and JASPER outputs.
     */
    @Override
    protected AbstractBuilder getBuilder()
    {
        AbstractBuilder builder = new ReportBuilder(reportName, null);
        builder.setProject(projectName);
        return builder;
    }

}
