package com.ez.report.application.ezreport.reports.cyclomatic;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.internal.analysis.AnalysisType;
import com.ez.report.application.ezreport.reports.SettingsDescriptor;
import com.ez.report.application.properties.CyclomaticSettingsDialog;
import com.ez.report.application.properties.ReportSettingsDialog;
import com.ez.workspace.analysis.EZAnalysisType;

import org.eclipse.swt.widgets.Shell;

/**
 * A CyclomaticDescriptor must be MANDATORY associated to each analysis action. This class provides basic explanation to
 * the analysis in order to check the rights and capacities to perform it
 * 
 * 
 */
public class CyclomaticDescriptor extends SettingsDescriptor
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n"
		+ "5737-B16\n" + "\u00A9 Copyright Example Vendor 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * creates an instance based on an analysis
	 * 
	 * @param an
	 */
	public CyclomaticDescriptor(CyclomaticAnalysis an)
	{
		super(an);
	}

	/**
	 * creates an instance based on an analysis type
	 * 
	 * @param at
	 */
	public CyclomaticDescriptor(EZAnalysisType at)
	{
		super(at);
	}

	/*
	 * @see com.ez.report.application.ezreport.reports.SettingsDescriptor#getAnalysisFolder()
	 */
	@Override
	protected String getAnalysisFolder()
	{
		return AnalysisType.EZSOURCE_EZREPORT_CYCLOMATIC_ANALYSIS.toString();
	}

	/*
	 * @see com.ez.report.application.ezreport.reports.SettingsDescriptor#getDialog(org.eclipse.swt.widgets.Shell,
	 * com.ez.ezsource.connection.ProjectInfo)
	 */
	@Override
	protected ReportSettingsDialog getDialog(Shell shell, ProjectInfo pInfo)
	{
		ReportSettingsDialog dialog = new CyclomaticSettingsDialog(shell, pInfo);
		dialog.setAnalysisFolder(getAnalysisFolder());
		return dialog;
	}

}
