/*
 * Runs the Halstead report by setting up a tab descriptor with the Halstead icon and title, taking
 * the properties file path from the run settings, and handing the report name, that path and the
 * project to a Halstead builder. setParameters must run before getBuilder, since the builder
 * receives whatever propFile holds at that moment, which is null if no such setting was given.
 */
package com.ez.report.application.ezreport.reports.halstead;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.generation.common.ui.AbstractExportCSVAction;
import com.ez.report.generation.common.ui.PreGeneratedCSVExportAction;
import com.ez.report.generation.common.ui.ReportInfoAdapter;
import com.jasperassistant.designer.viewer.ReportViewer;

import java.util.Map;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HalsteadAnalysisJob extends EZReportJob
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n" +
			"5737-B16\n" +
			"© Copyright Example Corp. 2003, 2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
			"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final Logger L=LoggerFactory.getLogger(HalsteadAnalysisJob.class);
	private String propFile; 
	
	public HalsteadAnalysisJob(String jobName, EZEntityID id)
		{
		super(jobName, id);
		// The tab descriptor is created and given this job as its close hook before initialize
		// runs with the same id.
		graphInfo = new EZReportHalsteadGI(id);
		graphInfo.setCloseHook(this);		
		initialize(id);
		initialComponent=new JLabel(Messages.getString(HalsteadAnalysisJob.class, "report.label"));
		}
	
	public HalsteadAnalysisJob(EZEntityID entityId)
		{
			this(com.ez.mainframe.reports.gui.internal.Messages.getString(HalsteadAnalysisJob.class, "jobname"), entityId);
		}
	
	@Override
	protected AbstractBuilder getBuilder()
		{
			    AbstractBuilder builder = new HalsteadReportBuilder(reportName, propFile);
				
		    builder.setProject(projectName);
		    return builder;			
		}

	@Override
	public void setParameters(Map<String, Object> settings)
		{
			super.setParameters(settings);
			// Kept for getBuilder; a missing key leaves it null.
			propFile = (String)settings.get("properties_file");
		}

	class EZReportHalsteadGI extends ReportInfoAdapter
		{
			public EZReportHalsteadGI(EZEntityID id)
				{
					super(id);
				}
	
			@Override
	    	public Image getImage()
				{
				// The icon image is created on the first request and cached in the inherited field
				// for later calls.
				if (image == null)
					{
						image = Activator.getImageDescriptor("icons/halstead.gif").createImage();
					}
				return image;
				}
	
			@Override
			public String getText()
				{
					// The tab title message is filled with the outer job's view tab label.
					String txt = Messages.getString(HalsteadAnalysisJob.class, "report.tab.title", new String[]{HalsteadAnalysisJob.this.viewTabLabel});
					return txt;
				}
	
			/**
			 * User might change this in different extension to use a custom action
			 */
			@Override
			protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer viewer)
				{
					return new PreGeneratedCSVExportAction(reportViewer);		
				}
		}
	    
	}
