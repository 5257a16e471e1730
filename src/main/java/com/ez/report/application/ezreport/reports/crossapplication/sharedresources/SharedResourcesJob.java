/*
 * Generates the shared resources report in the background and fills the tab information shown for
 * it. run builds an executor, runs it, hands its close handlers and any extra exported files to
 * the tab info object, releases the builder, and turns the finish status into an Eclipse IStatus.
 * The tab label is rebuilt from the analysis's "inputs name string" set. The inner adapter
 * supplies the tab's icon, its title built from that label, and a CSV export action over
 * pre-generated files.
 */
package com.ez.report.application.ezreport.reports.crossapplication.sharedresources;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.GenerationStatus;
import com.ez.report.generation.common.ReportExecutorInterface;
import com.ez.report.generation.common.ui.AbstractExportCSVAction;
import com.ez.report.generation.common.ui.PreGeneratedCSVExportAction;
import com.ez.report.generation.common.ui.ReportInfoAdapter;
import com.jasperassistant.designer.viewer.ReportViewer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;

/**
 * Job for shared resources report
 * 
 *
 */
public class SharedResourcesJob extends EZReportJob {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n"
		+ "© Copyright Sample Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";//$NON-NLS-1$

	
	/**
	 * The default constructor for the Shared Resources report job.
	 * 
	 * @param name -
	 *            the name of the report for this job.
	 * @param entityId -
	 *            the id of the report entity
	 */
	public SharedResourcesJob(String name, EZEntityID entityId) {
		super(name, entityId);

		// The tab info object is created and given this job as its close hook before initialize
		// runs.
		graphInfo = new EZReportSharedResGI(id);
		graphInfo.setCloseHook(this);
		
		initialize(id);
		
		initialComponent = new JLabel(Messages.getString(SharedResourcesJob.class, "report.label"));
	}
	
	/**
	 * The default constructor for the Shared Resources report job.
	 * 
	 * @param entityId -
	 *            the id of the report entity
	 */
	public SharedResourcesJob(EZEntityID entityId) {
		this(Messages.getString(SharedResourcesJob.class, "jobName"), entityId);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		IStatus st = Status.OK_STATUS;

		ReportExecutorInterface executor = buildExecutor();
		executor.generateReport(monitor);
		if (graphInfo != null) {
			graphInfo.setCloseHandlers(executor.getCloseHandlers());
			// The extra files are read before cleanMemory below, which releases the builder's
			// data.
			Map<ExtraFileType, List<String>> files = builder.getExtraFilesToExport();
			if (null != files && !files.isEmpty()) {
				graphInfo.addExportedFiles(files);
			}
		}
		
		builder.cleanMemory();
		builder = null;
		
		GenerationStatus status = executor.getFinishStatus();
		callFinishListeners(status);
		
		// Cancel is checked before error, so a canceled run reports CANCEL_STATUS even if it also
		// errored; any other status gives OK.
		if (status.isCanceled()) {
			st = Status.CANCEL_STATUS;
		} else if (status.isError()) {
			st = new Status(IStatus.ERROR, "com.ez.mainframe.reports.gui", Messages.getString(SharedResourcesJob.class,
					"status.error.message"));
		}
		
		// computeTabName reads the analysis context, so it is skipped when no analysis is linked.
		if(analysis != null) {
			computeTabName();
		}
		
		return st;
	}

	class EZReportSharedResGI extends ReportInfoAdapter {

		public EZReportSharedResGI(EZEntityID id) {
			super(id);
		}

		public Image getImage() {
			// The image is created on first use and then reused from the field.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/shared.png").createImage();
			}
			return image;
		}

		public String getText() {
			// viewTabLabel is the value computeTabName builds from the input names.
			String txt = Messages.getString(SharedResourcesJob.class, "report.tab.title", new String[] { SharedResourcesJob.this.viewTabLabel });
			return txt;
		}

		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			AbstractExportCSVAction action = new PreGeneratedCSVExportAction(reportViewer);
			return action;
		}

	}

	@Override
	protected AbstractBuilder getBuilder() {
		AbstractBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		return builder;
	}

	@Override
	protected void computeTabName() {
		StringBuffer buf = new StringBuffer();
		// Joins the names with ", " and no trailing separator, so {A, B} gives "A, B" in the set's
		// iteration order; a null set gives an empty label. In application mode this key holds
		// application names.
		Set<String> inputs = analysis.getContextSetValue("inputs name string");
		if(inputs != null) {
			Iterator<String> it = inputs.iterator();
			while(it.hasNext()) {
				buf.append(it.next());
				if(it.hasNext()) {
					buf.append(", ");
				}
			}
		}
		viewTabLabel = buf.toString();
	}
}
