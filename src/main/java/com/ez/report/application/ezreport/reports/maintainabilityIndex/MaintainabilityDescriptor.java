/*
 * Describes the maintainability analysis for the settings framework: it names its analysis folder
 * after the maintainability analysis type and builds the matching settings dialog, giving it that
 * same folder name.
 */
package com.ez.report.application.ezreport.reports.maintainabilityIndex;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.internal.analysis.AnalysisType;
import com.ez.report.application.ezreport.reports.SettingsDescriptor;
import com.ez.report.application.properties.MaintainabilityIdxSettingsDialog;
import com.ez.report.application.properties.ReportSettingsDialog;
import com.ez.workspace.analysis.EZAnalysisType;

import org.eclipse.swt.widgets.Shell;

/**
 * Action descriptor for Maintainability Analysis
 * 
 * 
 */
public class MaintainabilityDescriptor extends SettingsDescriptor {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n"; //$NON-NLS-1$
	
	/**
	 * Built from a concrete analysis instance; MaintainabilityDescriptorFactory uses this form.
	 */
	public MaintainabilityDescriptor(MaintainabilityAnalysis an) {
		super(an);
	}
	/**
	 * Built from an analysis type alone, with no analysis instance behind it.
	 */
	public MaintainabilityDescriptor(EZAnalysisType at) {
		super(at);
	}
	
	@Override
	protected String getAnalysisFolder() {
		return AnalysisType.EZSOURCE_EZREPORT_MAINTAINABILITY_ANALYSIS.toString();
	}
	@Override
	protected ReportSettingsDialog getDialog(Shell shell, ProjectInfo pInfo) {
		// The dialog is told the folder from getAnalysisFolder, so the descriptor and its dialog
		// always use the same folder name.
		ReportSettingsDialog dialog = new MaintainabilityIdxSettingsDialog(shell, pInfo);
		dialog.setAnalysisFolder(getAnalysisFolder());
		return dialog;
	}
}
