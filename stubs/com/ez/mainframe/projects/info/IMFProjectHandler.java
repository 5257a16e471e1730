// Stand-in for the host product's IMFProjectHandler: runs work on a connection to one project under a project
// lock.
package com.ez.mainframe.projects.info;

import java.util.concurrent.ExecutionException;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ez.ezsource.connection.LockType;

public interface IMFProjectHandler {

	/**
	 * Opens a connection on this handler's project, runs the runnable on it and releases the connection.
	 *
	 * @param handler the handler whose project is used (the callers pass the handler itself)
	 * @param runnable the work
	 * @param lockType the lock to take
	 * @param monitor progress monitor passed to the runnable (may be null)
	 * @throws InterruptedException when the monitor is cancelled before the work starts
	 * @throws ExecutionException wrapping an exception thrown by the runnable
	 */
	void executeWithLock(IMFProjectHandler handler, IMFRunnable runnable, LockType lockType, IProgressMonitor monitor)
			throws InterruptedException, ExecutionException;
}
