// Stand-in for the host's analysis job: an Eclipse job that knows its analysis and builds the contents of
// the tab the host's display view gives it.
package com.ez.workspace.analysis.job;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.AbstractSharedAnalysis;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractAnalysisJob extends Job {
	protected EZEntityID id;
	protected AbstractSharedAnalysis analysis;

	public AbstractAnalysisJob(String name, EZEntityID id) {
		super(name);
		this.id = id;
	}

	public void setAnalysis(AbstractSharedAnalysis analysis) {
		this.analysis = analysis;
	}

	public AbstractSharedAnalysis getAnalysis() {
		return analysis;
	}

	/** Called by the host's display view with the composite of the job's tab. */
	public void buildComponents(Composite composite) {
	}

	/** Called by the host's display view when the job's tab is closed. */
	public void closing() {
	}

	/** Title of the job's tab in the host's display view. */
	public String getTabText(String defaultText) {
		return defaultText;
	}

	/** Image of the job's tab in the host's display view, or null. */
	public Image getTabImage() {
		return null;
	}
}
