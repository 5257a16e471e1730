// Stand-in for the host's go-to-source service: a contributor (e.g. a source control extension) that opens the
// sources of the repository files.
package com.ez.workspace.gotosource;

import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IGoToSourceService {

	/**
	 * @param files the repository paths of the files, each with its properties
	 * @return whether this service can open these files
	 */
	boolean isEnableGoToSource(Map<String, Properties> files);

	/**
	 * @return the query that reads the versions of the files, or null
	 */
	String getQueryForVersion();

	/**
	 * Opens the sources; the callback receives each file's content.
	 */
	void openSource(ReceiveContentCallback callback, IProgressMonitor monitor);
}
