/*
 * Workspace job that runs a project comparison and shows the result in a report viewer tab.
 * getBuilder creates a CompareActionBuilder for the current project, and computeTabName derives
 * the tab label from the analysis context. The inner adapter supplies that label, an icon and a
 * CSV export action to the viewer. closing keeps the analysis reference in place after the base
 * class closes.
 */
package com.ez.report.application.ezreport.reports.summary.compare.projects;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.summary.compare.AbstractCompareBuilder;
import com.ez.report.application.ezreport.reports.summary.compare.AbstractCompareJob;
import com.ez.report.generation.common.ui.AbstractExportCSVAction;
import com.ez.report.generation.common.ui.PreGeneratedCSVExportAction;
import com.ez.report.generation.common.ui.ReportInfoAdapter;
import com.ez.workspace.analysis.AbstractSharedAnalysis;
import com.jasperassistant.designer.viewer.ReportViewer;

import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

import org.eclipse.swt.graphics.Image;

/**
 * EzReport compare projects job
 *
 */
public class CompareProjectsJob extends AbstractCompareJob {

	/** Copyright */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"\u00A9 Copyright Examplesoft 2003, 2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Examplesoft.\n\n"; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	public CompareProjectsJob(String name, EZEntityID id) {
		super(name, id);
		initialComponent = new JLabel(Messages.getString(CompareProjectsJob.class, "report.label")); //$NON-NLS-1$
	}

	/**
	 * Constructor
	 */
	public CompareProjectsJob(EZEntityID id) {
		this(Messages.getString(CompareProjectsJob.class, "jobName"),id); //$NON-NLS-1$
	}

	@Override
	protected AbstractCompareBuilder getBuilder() {
		// Settings are null, and the second project reaches the builder through the inputs map
		// rather than here.
		AbstractCompareBuilder builder = new CompareActionBuilder(reportName, null, this);
		builder.setProject(projectName);
		return builder;
	}

	@Override
	protected ReportInfoAdapter instantiateInfoAdapter(EZEntityID id) {
		return new EZReportComparePjsGI(id);
	}

	@Override
	protected void computeTabName() {
		// Computed once, so a label already set is kept. Names come from "inputs name string" when
		// present, otherwise from "input_list", joined by ", ": for example [A, B] gives "A, B".
		// With neither value, the label is empty.
		if (viewTabLabel == null || viewTabLabel.isEmpty()) {
			StringBuffer buf = new StringBuffer();
			@SuppressWarnings("unchecked")
			List<String> inputs = (List<String>)analysis.getContextValue("inputs name string");
			if (inputs != null) {
				Iterator<String> it = inputs.iterator();
				while (it.hasNext()) {
					buf.append(it.next());
					if (it.hasNext()) {
						buf.append(", ");
					}
				}
			} else {
				List<EZObjectType> inputsObjs = analysis.getContextListValue("input_list"); //$NON-NLS-1$
				if( inputsObjs != null ){
					Iterator<EZObjectType> it = inputsObjs.iterator();
					while( it.hasNext() ){
						EZObjectType obj = it.next();
						buf.append( obj.getName() );
						if( it.hasNext() ){
							buf.append( ", " );
						}
					}
				}				
			}
			viewTabLabel = buf.toString();
		}
	}

	@Override
	public void closing() {
		// keep the analysis across super.closing()
		AbstractSharedAnalysis an = analysis;
		super.closing();
		analysis = an;
	}

	/**
	 * Inner class to define this analysis job viewer properties.
	 */
	class EZReportComparePjsGI extends ReportInfoAdapter {

		public EZReportComparePjsGI(EZEntityID id) {
			super( id );
		}

		/**
		 * The icon is created on first request and then cached in image.
		 */
		@Override
		public Image getImage() {
			if (image == null)
			{
				image = Activator.getImageDescriptor("icons/compareProjects.png").createImage(); //$NON-NLS-1$ 
			}
			return image;
		}

		@Override
		public String getText() {
			// The title embeds viewTabLabel, so it reflects computeTabName only after that method
			// has run.
			String txt = Messages.getString(CompareProjectsJob.class, "report.tab.title", new String[] { viewTabLabel }); //$NON-NLS-1$
			return txt;
		}
		@Override
		protected AbstractExportCSVAction instantiateCSVExportAction(ReportViewer reportViewer)
		{
			return new PreGeneratedCSVExportAction( reportViewer );
		}
	}

}
