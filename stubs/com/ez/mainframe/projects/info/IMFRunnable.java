// Stand-in for the host product's IMFRunnable: work run by IMFProjectHandler.executeWithLock on a connection to
// the handler's project.
package com.ez.mainframe.projects.info;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ez.ezsource.connection.EZSourceConnection;

public interface IMFRunnable {

	void run(EZSourceConnection conn, IProgressMonitor monitor);
}
