/*
 * A report job that runs compare builders through a CompareReportExecutor. buildExecutor wires the
 * executor to the job's inputs, its output provider and the builder from the subclass, and uses
 * the analysis type as the report name. buildComponents records the composite, then adds the info
 * adapter unless output goes to an editor. addInfoAdapter creates the adapter only once, using the
 * subclass hook and the stored composite, and then passes it to the output provider.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import com.ez.internal.id.EZEntityID;
import com.ez.report.application.execution.BasicInputProvider;
import com.ez.report.application.viewer.execution.EZReportJob;
import com.ez.report.application.viewer.execution.ViewOutputProvider;
import com.ez.report.generation.common.ReportExecutorInterface;
import com.ez.report.generation.common.ui.ReportInfoAdapter;

import java.util.HashMap;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractCompareJob extends EZReportJob {

	public static final String COPYRIGHT =
			"\n\nLicensed Materials - Property of Example Vendor\n" +
					"5737-B16\n" +
					"© Copyright Example Vendor 2003, 2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
					"restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	protected CompareManager compareManager;

	protected Composite reportComposite;
	protected ViewOutputProvider outputProvider;

	public AbstractCompareJob(String name, EZEntityID entityId) {
		super(name, entityId);
		initialize(id);
	}

	@Override
	protected ReportExecutorInterface buildExecutor() {
		// The executor starts with an empty parameter map; the real values come from the input
		// provider over inputs.
		CompareReportExecutor executor = new CompareReportExecutor(new HashMap<String, Object>());
		executor.setInputProvider(new BasicInputProvider(inputs));

		// Replaces any provider set earlier through setOutputProvider with the one from
		// getOutputProvider.
		outputProvider = getOutputProvider();
		executor.setOutputProvider(outputProvider);
		builder = getBuilder();
		executor.setBuilder(builder);
		executor.setReportName(analysis.getType().toString());

		return executor;
	}

	@Override
	protected abstract AbstractCompareBuilder getBuilder();

	public void setInfoAdapter(ReportInfoAdapter adapter) {
		graphInfo = adapter;
	}

	@Override
	public void buildComponents(Composite composite) {
		// Stored first because addInfoAdapter uses it to finish the adapter.
		reportComposite = composite;
		// builds an infoadapter only if not editor
		Boolean isEditor = (Boolean) inputs.get("target output editor");
		if (isEditor == null || !isEditor.booleanValue()) {
			addInfoAdapter();
		}
		super.buildComponents(composite);
	}

	public void setOutputProvider(ViewOutputProvider outputProvider) {
		this.outputProvider = outputProvider;
	}

	public void addInfoAdapter() {
		// The guard keeps one adapter per job; repeated calls only link the existing adapter to
		// the output provider again.
		if (graphInfo == null) {
			graphInfo = instantiateInfoAdapter(id);
			graphInfo.setCloseHook(this);
			graphInfo.setCanvasComponent(initialComponent);
			completeInfoAdapter(reportComposite);
		}
		if (outputProvider != null) {
			outputProvider.setInfoAdapter(graphInfo);
		}
	}

	protected abstract ReportInfoAdapter instantiateInfoAdapter(EZEntityID id);
}
