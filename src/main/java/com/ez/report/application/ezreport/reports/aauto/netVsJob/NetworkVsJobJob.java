/*
 * Runs the network-versus-job report as a workspace job. The constructor builds the tab
 * descriptor, initializes the job for the entity and shows a text label as the initial component.
 * getBuilder then hands a NetworkVsJobReportBuilder the project name. The inner EZReportAAutoGI
 * supplies the tab's icon, its title and its CSV export action.
 */
package com.ez.report.application.ezreport.reports.aauto.netVsJob;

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

public class NetworkVsJobJob extends EZReportJob {
	
	public NetworkVsJobJob(String name, EZEntityID entityId){
		super(name,entityId);
		graphInfo = new EZReportAAutoGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(NetworkVsJobJob.class, "report.label"));
	}
	
	public NetworkVsJobJob(EZEntityID entityId){
		// The short constructor takes the job name from the message bundle.
		this(Messages.getString(NetworkVsJobJob.class, "jobName"), entityId);
	}

	@Override
	protected AbstractBuilder getBuilder() {
		// A new builder is created on each call and gets the job's project name.
		AbstractBuilder builder = new NetworkVsJobReportBuilder(reportName);
		builder.setProject(projectName);
		return builder;
	}
	
	
	/*
	 *  The class that contains the GraphicalInfo
	 */
	class EZReportAAutoGI extends ReportInfoAdapter {
	    public EZReportAAutoGI(EZEntityID id) {
			super(id);
		}
		public Image getImage(){
			// The icon is created on the first call and cached in image, so later calls return the
			// same Image.
			if(image == null)
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			return image;		
		}
	
		public String getText(){
			// The tab title is the "report.tab.title" message filled in with viewTabLabel.
			String txt = Messages.getString(NetworkVsJobJob.class, "report.tab.title", new String[]{viewTabLabel});
			return txt;
		}
		
		/**
		 * Export uses PreGeneratedCSVExportAction; the builder writes its CSV file while it
		 * collects the report data.
		 */
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			return new PreGeneratedCSVExportAction(reportViewer);
		}
		
	}
	
}
