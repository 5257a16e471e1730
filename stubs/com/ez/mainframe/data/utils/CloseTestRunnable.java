// Stand-in for the host's cancel test run between the steps of a repository query: stops the query when the
// user cancels the monitor.
package com.ez.mainframe.data.utils;

import org.eclipse.core.runtime.IProgressMonitor;

public class CloseTestRunnable implements Runnable {
	private final IProgressMonitor monitor;

	public CloseTestRunnable(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	public IProgressMonitor getMonitor() {
		return monitor;
	}

	public void run() {
		if (monitor != null && monitor.isCanceled()) {
			throw new CanceledException("query canceled");
		}
	}
}
