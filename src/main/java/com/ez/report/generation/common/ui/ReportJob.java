package com.ez.report.generation.common.ui;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Job of a report analysis: generates the report and shows it in the tab given by the host.
 */
public abstract class ReportJob extends AbstractAnalysisJob {
	public ReportInfoAdapter graphInfo;
	protected JasperPrint print;
	protected long jobStartTime;
	protected String viewTabLabel = "";

	public ReportJob(String name, EZEntityID id) {
		super(name, id);
	}

	protected void initialize(EZEntityID id) {
	}

	@Override
	public void buildComponents(Composite composite) {
		completeInfoAdapter(composite);
	}

	/**
	 * Builds the report tab's contents in the composite, once; from any thread.
	 */
	protected void completeInfoAdapter(Composite composite) {
		if (graphInfo != null && graphInfo.getControl() == null) {
			Display.getDefault().syncExec(() -> graphInfo.createControl(composite));
		}
	}

	/**
	 * The report tab was closed: the job lets go of its analysis and the tab of its report.
	 */
	@Override
	public void closing() {
		analysis = null;
		if (graphInfo != null) {
			graphInfo.close();
		}
	}

	@Override
	public String getTabText(String defaultText) {
		String text = graphInfo != null ? graphInfo.getText() : null;
		return text != null && !text.isEmpty() ? text : defaultText;
	}

	@Override
	public Image getTabImage() {
		return graphInfo != null ? graphInfo.getImage() : null;
	}
}
