// Stand-in for the host's Rational Developer for z (RDz) hook: the stand-in has no RDz remote systems, so no path is
// an RDz remote path and no remote content can be read.
package com.ez.mainframe.gui.rdz;

import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

public class HookUtils {

	private HookUtils() {
	}

	/**
	 * @return whether the path is a file of an RDz remote system; never, without RDz
	 */
	public static boolean isValitRemotePath(String path) {
		return false;
	}

	/**
	 * @throws IOException always: there is no RDz remote system to read the file from
	 */
	public static StringBuilder getContent(IProgressMonitor monitor, String project, String path) throws IOException {
		throw new IOException("no RDz remote system for " + path + " of project " + project);
	}
}
