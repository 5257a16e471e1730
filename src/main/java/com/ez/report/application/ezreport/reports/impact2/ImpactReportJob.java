/*
 * Defines the Impact report job. The constructors install a report-info adapter that supplies the
 * tab icon, the tab title and the CSV export action, then initialize the job with its id.
 * getBuilder copies the analysis context values chosen in the wizard into an input map and hands
 * it, together with the REPORT_INFO map, to an ImpactReportBuilder. In the constructor, the
 * adapter is created and hooked before initialize(id) runs.
 */
package com.ez.report.application.ezreport.reports.impact2;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.EzReportInfoAdapter;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.generation.common.ui.AbstractExportCSVAction;
import com.ez.report.generation.common.ui.PreGeneratedCSVExportAction;
import com.jasperassistant.designer.viewer.ReportViewer;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;

/**
 * Impact2 report job
 * 
 * 
 */
public class ImpactReportJob extends EZReportJob {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n© Copyright Example Vendor 2003, 2017.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * Constructor
	 * 
	 * @param jobName
	 *            name of the job
	 * @param entityId
	 *            EZEntityID
	 */
	public ImpactReportJob(final String jobName, final EZEntityID entityId) {
		super(jobName, entityId);
		// id is the inherited field, read here after the superclass constructor has run.
		graphInfo = new ImpactReportGI(id);
		// Registers this job as the adapter's close hook.
		graphInfo.setCloseHook(this);
		initialize(id);
		// A label read from the message bundle serves as the job's initial component.
		initialComponent = new JLabel(Messages.getString(ImpactReportJob.class, "report.label"));
	}

	/**
	 * Constructor
	 * 
	 * @param entityId
	 *            EZEntityID
	 */
	public ImpactReportJob(final EZEntityID entityId) {
		// The job name comes from the message bundle under the key jobName.
		this(Messages.getString(ImpactReportJob.class, "jobName"), entityId);
	}

	/** {@inheritDoc} */
	@Override
	protected AbstractBuilder getBuilder() {
		// Each key is copied under the same name, except the context value "dataset", which is
		// stored as "datasetNames". A context value that is absent is stored as whatever
		// getContextValue returns for it.
		Map<String, Object> inputs = new HashMap<String, Object>();
		inputs.put("forward", analysis.getContextValue("forward"));
		inputs.put("max cycles", analysis.getContextValue("max cycles"));
		inputs.put("res_type", analysis.getContextValue("res_type"));
		inputs.put("input_list", analysis.getContextValue("input_list"));
		inputs.put("variableName", analysis.getContextValue("variableName"));
		inputs.put("selectionOnPrograms", analysis.getContextValue("selectionOnPrograms"));
		inputs.put("program", analysis.getContextValue("program"));
		inputs.put("include", analysis.getContextValue("include"));
		inputs.put("datasetNames", analysis.getContextValue("dataset"));
		inputs.put("sqlField", analysis.getContextValue("sqlField"));
		inputs.put("partialData", analysis.getContextValue("partialData"));
		inputs.put("excludedResources", analysis.getContextValue("excludedResources"));

		// REPORT_INFO is cast to a raw Map, so a context value of any other type fails here with a
		// ClassCastException.
		ImpactReportBuilder builder = new ImpactReportBuilder(reportName, (Map) analysis.getContextValue("REPORT_INFO"), inputs);
		builder.setProject(projectName);
		return builder;

	}

	/** Overwrites get image for the base report job */
	class ImpactReportGI extends EzReportInfoAdapter {

		/**
		 * Constructor
		 * 
		 * @param id
		 *            report id
		 */
		public ImpactReportGI(final EZEntityID id) {
			super(id);
		}

		/** {@inheritDoc} */
		public Image getImage() {
			// The icon is created on the first call and kept in the inherited image field, so
			// later calls return the same Image.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/impact.gif").createImage();
			}
			return image;
		}

		/** {@inheritDoc} */
		public String getText() {
			// viewTabLabel is passed as the only argument to the report.tab.title message.
			return Messages.getString(ImpactReportJob.class, "report.tab.title", new String[] { viewTabLabel });
		}

		/** {@inheritDoc} */
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer) {
			// CSV export uses the pre-generated export action for this report viewer.
			return new PreGeneratedCSVExportAction(reportViewer);
		}
	}
}
