/*
 * Runs the coding rules report as a workspace job. The constructor installs a graph info adapter
 * that supplies the tab icon and title and uses this job as its close hook. It then initializes
 * with the entity id and shows a placeholder label until output exists. getBuilder returns a fresh
 * ReportBuilder for the current project, which logs its summary as info once the report finishes.
 */
package com.ez.report.application.ezreport.reports.codingrules;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.reports.EzReportInfoAdapter;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractBuilder;
import com.ez.report.application.reports.BuilderFinishAdapter;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.generation.common.GenerationStatus;

import javax.swing.JLabel;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.swt.graphics.Image;

public class CodingRulesJob extends EZReportJob {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * Coding Rules job constructor.
	 */
	public CodingRulesJob(String jobName, EZEntityID entityId) {
		super(jobName, entityId);

		graphInfo = new EZReportCodingRulesGI(id);
		graphInfo.setCloseHook(this);
		initialize(id);
		initialComponent = new JLabel(Messages.getString(CodingRulesJob.class, "report.label"));
	}

	public CodingRulesJob(EZEntityID entityId) {
		// Uses the localized default job name.
		this(Messages.getString(CodingRulesJob.class, "job.name"), entityId);
	}

	@Override
	protected AbstractBuilder getBuilder() {
		ReportBuilder builder = new ReportBuilder(reportName, null);
		builder.setProject(projectName);
		
		builder.setFinishListener(new BuilderFinishAdapter() {
			@Override
			public void reportFinished(AbstractReport model, JasperPrint print, boolean mustWrite, GenerationStatus status) {
				// The summary is read from the captured builder only when the report finishes. A
				// null summary logs nothing.
				String summary = builder.getSummary();
				if (summary != null) {
					EZReportErrorLog.info(summary);
				}
			}
		});
		
		return builder;
	}

	/** Coding Rules Graph Info Adapter */
	class EZReportCodingRulesGI extends EzReportInfoAdapter {
		public EZReportCodingRulesGI(EZEntityID id) {
			super(id);
		}

		public Image getImage() {
			// The icon is created on the first call and cached, so every later call returns the
			// same Image instance.
			if (image == null) {
				image = Activator.getImageDescriptor("icons/codeStyle.gif").createImage();
			}

			return image;
		}

		public String getText() {
			// The localized tab title has the enclosing job's viewTabLabel substituted into it.
			String txt = Messages.getString(CodingRulesJob.class, "report.tab.title", new String[] { CodingRulesJob.this.viewTabLabel });
			return txt;
		}
	}
}
