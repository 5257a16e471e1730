// Stand-in for the host's callback of the go-to-source services: receives the content of the files they open.
package com.ez.workspace.gotosource;

import org.eclipse.core.resources.IFile;

public interface ReceiveContentCallback {

	/**
	 * @param pathStr the repository path of the file
	 * @param file the local copy of the file
	 * @param content its content, when read
	 */
	void receiveContent(String pathStr, IFile file, StringBuilder content);

	void onErrorOrCancel();
}
