/*
 * Runs the report of SMART screens against programs as an EZReportJob. The constructor installs an
 * inner report-info adapter as the job's graph info, registers the job as that adapter's close
 * hook, initializes with the entity id, and sets a localized label as the initial component. The
 * adapter supplies a cached icon, a tab title built from the job's view tab label, and a
 * pre-generated CSV export action. getBuilder passes the job's report name and project name into a
 * new ReportBuilder.
 */
package com.ez.report.application.ezreport.reports.wu.smartScreensVsPrograms;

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

public class SMARTScreensVsProgramsJob extends EZReportJob
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
    public SMARTScreensVsProgramsJob(String name, EZEntityID entityId)
    {
        super(name, entityId);        
        // The adapter gets the inherited id field, not the entityId parameter, so the superclass
        // constructor must already have set it.
        graphInfo = new EZReportSMARTScreensVsProgramsGI(id);
        graphInfo.setCloseHook(this);
        initialize(id);
        
        initialComponent = new JLabel(Messages.getString(SMARTScreensVsProgramsJob.class, "report.label"));
    }
    
    /**
     * Convenience constructor that takes the job name from the localized "jobName" message.
     */
    public SMARTScreensVsProgramsJob(EZEntityID entityId)
    {
        this(Messages.getString(SMARTScreensVsProgramsJob.class, "jobName"), entityId);
    }

    /**
     * A non-static inner class, so getText can read the enclosing job's viewTabLabel at call time.
     */
    class EZReportSMARTScreensVsProgramsGI extends ReportInfoAdapter
    {
        public EZReportSMARTScreensVsProgramsGI(EZEntityID id)
        {
            super(id);
        }
    
        /**
         * Creates the icon on the first call and caches it in the inherited image field, so later
         * calls return the same Image instance.
         */
        public Image getImage()
        {
            if (image == null)
            	image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
            
            return image;
        }

        public String getText()
        {
            // The title is rebuilt on each call, with the current view tab label as the only
            // message argument.
            String txt = Messages.getString(SMARTScreensVsProgramsJob.class, "report.tab.title", 
            		new String[] { SMARTScreensVsProgramsJob.this.viewTabLabel});
    
            return txt;
        }
        /**
         * Replaces the default CSV export with PreGeneratedCSVExportAction over the given viewer.
         */
        protected AbstractExportCSVAction instantiateCSVExportAction(
        		ReportViewer reportViewer) 
        { 
        	return new PreGeneratedCSVExportAction(reportViewer); 
        } 
    }

    @Override
	protected AbstractBuilder getBuilder()
	{
        // The settings argument is null, and the project is set on the builder after construction.
        AbstractBuilder builder = new ReportBuilder(reportName, null);
        builder.setProject(projectName);        
        return builder;
	}
}
