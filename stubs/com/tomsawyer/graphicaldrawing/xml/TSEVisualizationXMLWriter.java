// Plain stand-in for the Tom Sawyer class TSEVisualizationXMLWriter (commercial library, not available): writes nothing.
package com.tomsawyer.graphicaldrawing.xml;

import java.io.File;
import java.io.FileNotFoundException;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.interactive.service.TSEAllOptionsServiceInputData;

/**
 * XML writer stand-in: checks that the target directory exists, but {@link #write()} writes nothing (there is no
 * graph model to serialise).
 */
public class TSEVisualizationXMLWriter {

	private TSEGraphManager graphManager;

	private TSEAllOptionsServiceInputData serviceInputData;

	/**
	 * @throws FileNotFoundException when the file's directory does not exist
	 */
	public TSEVisualizationXMLWriter(File file) throws FileNotFoundException {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir == null || !dir.isDirectory()) {
			throw new FileNotFoundException(file.getPath());
		}
	}

	public void setGraphManager(TSEGraphManager graphManager) {
		this.graphManager = graphManager;
	}

	public void setServiceInputData(TSEAllOptionsServiceInputData serviceInputData) {
		this.serviceInputData = serviceInputData;
	}

	/** Does nothing. */
	public void write() {
		// no graph model to write
	}
}
