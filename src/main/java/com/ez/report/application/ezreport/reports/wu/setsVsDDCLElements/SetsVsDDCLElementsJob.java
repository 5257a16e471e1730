/*
 * Runs this report as a workspace job. The constructor builds the tab-info object, registers the
 * job as its close hook, initializes with the entity id and shows a label until output exists. The
 * inner class supplies the tab's icon, a localized title that embeds viewTabLabel, and a
 * PreGeneratedCSVExportAction for CSV export. getBuilder returns a new Builder with null settings
 * on every call, bound to the job's project.
 */
package com.ez.report.application.ezreport.reports.wu.setsVsDDCLElements;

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
 * Report job for the 'Sets vs DDCL Elements' report; it uses its own builder.
 */
public class SetsVsDDCLElementsJob extends EZReportJob {
    public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$ 
	"Licensed Materials - Property of Examplesoft" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"5737-B16" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"\251 Copyright Examplesoft 2003, 2016." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"US Government Users Restricted Rights - Use, duplication or disclosure" + //$NON-NLS-1$
	"\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Examplesoft." + "\n\n"; //$NON-NLS-1$ //$NON-NLS-2$
    
    public SetsVsDDCLElementsJob(String jobName, EZEntityID entityId) {
	super(jobName, entityId);
	graphInfo = new EZReportSetsVsDDCLElementsGI(id);
	graphInfo.setCloseHook(this);
	initialize(id);
	initialComponent = new JLabel(Messages.getString(SetsVsDDCLElementsJob.class, "report.label"));
    }
    public SetsVsDDCLElementsJob(EZEntityID entityId) {
	// The job name comes from the "jobName" message.
	this(Messages.getString(SetsVsDDCLElementsJob.class, "jobName"), entityId); //$NON-NLS-1$
    }
    
    class EZReportSetsVsDDCLElementsGI extends ReportInfoAdapter {
	
	public EZReportSetsVsDDCLElementsGI (EZEntityID id) {
	    super(id);
	}
	public Image getImage() {
	    // The icon is created on the first call and cached in image for later calls.
	    if (image == null) {
		image = Activator.getImageDescriptor("icons/whereused.gif").createImage(); //$NON-NLS-1$
	    }
	    return image;
	}
	public String getText() {
	    // The tab title is the "report.tab.title" message with the enclosing job's viewTabLabel as
	    // its argument.
	    String txt = Messages.getString(SetsVsDDCLElementsJob.class, "report.tab.title", new String[] { SetsVsDDCLElementsJob.this.viewTabLabel });
	    return txt;
	}
	protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
		return new PreGeneratedCSVExportAction(reportViewer);
	}
    }
    @Override
    protected AbstractBuilder getBuilder() {
	// Each call creates a fresh builder, so no rows or totals carry over between runs.
	AbstractBuilder builder = new Builder(reportName, null);
	builder.setProject(projectName);
	return builder;
    }
}
