/*
 * Supplies the settings entry for the Halstead analysis and can be built from either an analysis
 * instance or an analysis type. Its settings folder is named after the Halstead analysis type. The
 * dialog it opens is the Halstead-specific one, which is given that same folder name.
 */
package com.ez.report.application.ezreport.reports.halstead;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.internal.analysis.AnalysisType;
import com.ez.report.application.ezreport.reports.SettingsDescriptor;
import com.ez.report.application.properties.HalsteadSettingsDialog;
import com.ez.report.application.properties.ReportSettingsDialog;
import com.ez.workspace.analysis.EZAnalysisType;

import org.eclipse.swt.widgets.Shell;

public class HalsteadDescriptor extends SettingsDescriptor
{
public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n" +
		"5737-B16\n" +
		"© Copyright Example Corp. 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";		

public HalsteadDescriptor(HalsteadAnalysis an)
	{
	super(an);
	}

public HalsteadDescriptor(EZAnalysisType at)
	{
	super(at);
	}

@Override
protected String getAnalysisFolder()
	{
	return AnalysisType.EZSOURCE_EZREPORT_HALSTEAD_ANALYSIS.toString();
	}

@Override
protected ReportSettingsDialog getDialog(Shell shell, ProjectInfo pInfo)
	{
	ReportSettingsDialog dialog = new HalsteadSettingsDialog(shell, pInfo);
	// Keeps the dialog on the same folder that getAnalysisFolder reports.
	dialog.setAnalysisFolder(getAnalysisFolder());
	return dialog;
	}
}
