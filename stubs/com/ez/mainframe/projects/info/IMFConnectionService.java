// Stand-in for the host product's IMFConnectionService: OSGi service giving the project handler of a project
// (looked up with java.util.ServiceLoader by the stand-in ServiceUtils).
package com.ez.mainframe.projects.info;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IMFConnectionService {

	/**
	 * @param project the project name
	 * @param monitor progress monitor for opening the project (the callers pass null)
	 * @return the handler of the project
	 */
	IMFProjectHandler getProjectHandler(String project, IProgressMonitor monitor);
}
