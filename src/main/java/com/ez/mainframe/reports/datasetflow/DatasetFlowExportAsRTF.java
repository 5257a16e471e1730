/*
 * Exports the dataset flow report to RTF through the inherited exporter, changing only where graph
 * image files are looked up.
 */
package com.ez.mainframe.reports.datasetflow;

import com.ez.mainframe.reports.gui.EZReportExportAsRtf;
import com.ez.report.generation.common.utils.Utils;
import com.jasperassistant.designer.viewer.IReportViewer;

import java.io.File;

public class DatasetFlowExportAsRTF extends EZReportExportAsRtf {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	public DatasetFlowExportAsRTF(IReportViewer viewer) {
		super(viewer);
	}

	/**
	 * Builds the image path as the shared graphs directory, a platform separator, then the file
	 * name; for example, flow.png becomes the graphs directory followed by /flow.png on Unix.
	 */
	@Override
	protected String getGraphPath(String fileName) {
		return Utils.getGraphsDirectory().concat(File.separator).concat(fileName);
	}

}
