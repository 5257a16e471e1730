/*
 * Contract for running a report generation under a progress monitor and then exposing its outcome,
 * close handlers and finish listeners.
 */
package com.ez.report.generation.common;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Runs a report generation: inputs, builder, output.
 */
public interface ReportExecutorInterface {
	void generateReport(IProgressMonitor monitor);

	GenerationStatus getFinishStatus();

	List<Runnable> getCloseHandlers();

	void addFinishListener(ExecutorFinishListener listener);

	boolean isOkToContinue();
}
