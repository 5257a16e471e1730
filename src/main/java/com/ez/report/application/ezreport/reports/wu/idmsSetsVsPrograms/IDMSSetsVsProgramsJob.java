/*
 * Runs the IDMS sets versus programs report in the viewer. The constructor creates the report-info
 * object that supplies the tab icon, tab title and CSV export action, and registers the job as
 * that object's close hook. It then initializes the state for the entity id and sets a placeholder
 * label. getBuilder later supplies a new ReportBuilder for the current report and project.
 */
package com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms;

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

public class IDMSSetsVsProgramsJob extends EZReportJob {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";
	
	/**
     * Constructor
     * 
     * @param jobName job name
     * @param entityId entity id
     */
    public IDMSSetsVsProgramsJob(String jobName, EZEntityID entityId) {
    	
    	super(jobName, entityId);
    	
        graphInfo = new EZReportIDMSSetsVsProgramsGI(id);
        graphInfo.setCloseHook(this);

        // Initialize the internal state 
        initialize(id);

        // The placeholder component the job holds, a Swing label whose text is the localized
        // "report.label" string.
        initialComponent = new JLabel(Messages.getString(IDMSSetsVsProgramsJob.class,"report.label"));
    }

    /**
     * Constructor - uses default job name.
     * 
     * @param entityId entity id
     */
    public IDMSSetsVsProgramsJob(EZEntityID entityId) {
        // The default job name comes from the "jobName" message key.
        this(Messages.getString(IDMSSetsVsProgramsJob.class,"jobName"), entityId);
    }

    // ===============================================
    // SECTION - INNER CLASS
    // ===============================================

    /**
     * Report info for this job.
     */
    class EZReportIDMSSetsVsProgramsGI extends ReportInfoAdapter {

        /**
         * Constructor.
         * 
         * @param id entity id
         */
        public EZReportIDMSSetsVsProgramsGI(EZEntityID id) {
            super(id);
        }

        /**
         * Get the image.
         * 
         * @return the image
         */
        public Image getImage() {
            // The image is created on the first request and cached in the inherited field, so
            // later calls return the same instance.
            if (image == null) {
                image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
            }
            return image;
        }

        /**
         * Get the text.
         * 
         * @return the text
         */
        public String getText() {
            // The enclosing job's viewTabLabel fills the single parameter of the localized tab
            // title.
            String txt = Messages.getString(IDMSSetsVsProgramsJob.class,"report.tab.title", new String[] { IDMSSetsVsProgramsJob.this.viewTabLabel });
            return txt;
        }

        /**
         * The viewer's CSV export for this report uses the pre-generated export action.
         */
        protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
        	return new PreGeneratedCSVExportAction(reportViewer);
        }
    }

    @Override
    protected AbstractBuilder getBuilder() {
   	    // Creates a new builder on each call, with null settings. Only the project is set after
   	    // construction.
   	    AbstractBuilder builder = new ReportBuilder(reportName, null);
        builder.setProject(projectName);
        
        return builder;
    }
    
}
