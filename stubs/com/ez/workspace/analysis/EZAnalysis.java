// Stand-in for the host's analysis: its id, type and context values, the calls the host makes on it
// (inputs, filter, job) and the callbacks the job makes when it ends.
package com.ez.workspace.analysis;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class EZAnalysis {
	protected EZEntityID id;
	protected EZAnalysisType type;
	private final Map<String, Object> context = new HashMap<>();
	private volatile boolean finished;

	public EZEntityID getId() {
		return id;
	}

	public EZAnalysisType getType() {
		return type;
	}

	public void setType(EZAnalysisType type) {
		this.type = type;
	}

	@SuppressWarnings("rawtypes")
	public abstract void setInputs(List inputs);

	/** @return true when the analysis must not run (e.g. its wizard was canceled) */
	public abstract boolean filterInputs();

	protected abstract AbstractAnalysisJob getJob(EZEntityID entityId);

	/** The host's way to get the job of an analysis whose inputs were accepted. */
	public AbstractAnalysisJob getAnalysisJob() {
		return getJob(id);
	}

	public Object getContextValue(String key) {
		return context.get(key);
	}

	@SuppressWarnings("rawtypes")
	public List getContextListValue(String key) {
		return (List) context.get(key);
	}

	@SuppressWarnings("unchecked")
	public <T> Set<T> getContextSetValue(String key) {
		return (Set<T>) context.get(key);
	}

	public void addContextValue(String key, Object value) {
		context.put(key, value);
	}

	public void addAllContextValues(Map<String, ?> values) {
		context.putAll(values);
	}

	public void jobFinished(Object result) {
		notifyFinish();
	}

	public void cancellRequest(Object reason) {
		notifyFinish();
	}

	public void notifyFinish() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}
}
