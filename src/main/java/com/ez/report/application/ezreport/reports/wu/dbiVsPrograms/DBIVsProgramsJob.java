/*
 * Defines the report job for the DBI-versus-programs analysis. The constructor attaches a tab
 * descriptor (DBIVsProgramsGI) with this job as its close hook, initializes the job for the entity
 * and sets a localized label as the initial component. getBuilder supplies the ReportBuilder for
 * the job's current report and project names.
 */
package com.ez.report.application.ezreport.reports.wu.dbiVsPrograms;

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

@SuppressWarnings("nls")
public class DBIVsProgramsJob extends EZReportJob
{
	public static final String COPYRIGHT = 
		    "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	
	public DBIVsProgramsJob(String name, EZEntityID entityId)
	{
		super(name, entityId);
		
		graphInfo = new DBIVsProgramsGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(DBIVsProgramsJob.class, "report.label"));
	}

	public DBIVsProgramsJob(EZEntityID entityId)
	{
		this(Messages.getString(DBIVsProgramsJob.class, "jobName"), entityId);
	}

	/**
	 * Supplies the report tab's icon, title and CSV export. The icon is created on first request
	 * and cached in image, and the title inserts viewTabLabel into the localized pattern.
	 */
	class DBIVsProgramsGI extends ReportInfoAdapter
	{
		public DBIVsProgramsGI(EZEntityID id)
		{
			super(id);
		}
		
		@Override
		public Image getImage()
		{	
			if (image == null)
			{
				image = Activator.getImageDescriptor("icons/whereused.gif").createImage();
			}
			
			return image;
		}
		
		@Override
		public String getText()
		{
			String txt = Messages.getString(DBIVsProgramsJob.class, "report.tab.title", new String[] {viewTabLabel});
			return txt;
		}
		
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
		{
			// CSV export uses PreGeneratedCSVExportAction; ReportBuilder writes its CSV rows while
			// reading query results in getDBData.
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}


	@Override
	protected AbstractBuilder getBuilder()
	{
		// A new builder with no settings is created on each call, bound to the job's current
		// reportName and projectName.
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}
}
