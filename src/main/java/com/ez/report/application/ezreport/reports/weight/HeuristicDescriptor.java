/*
 * Describes the settings for the weight analysis. It takes the analysis type either from a
 * HeuristicAnalysis or directly, and fixes the settings folder to the weight analysis type name.
 * It opens a weight settings dialog that is told that folder.
 */
package com.ez.report.application.ezreport.reports.weight;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.internal.analysis.AnalysisType;
import com.ez.report.application.ezreport.reports.SettingsDescriptor;
import com.ez.report.application.properties.ReportSettingsDialog;
import com.ez.report.application.properties.WeightSettingsDialog;
import com.ez.workspace.analysis.EZAnalysisType;

import org.eclipse.swt.widgets.Shell;

public class HeuristicDescriptor extends SettingsDescriptor
{
	  public static final String COPYRIGHT =
		      "\n\nLicensed Materials - Property of Examplesoft\n" +
		      "5737-B16\n" +
		      "© Copyright Examplesoft Ltd. 2003, 2016.\n" +
		      "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		      "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

  public HeuristicDescriptor(HeuristicAnalysis an) {
    // Only the analysis's type is kept and the analysis object itself is not stored.
    super(an.getType());
  }

  public HeuristicDescriptor(EZAnalysisType at) {
    super(at);
  }
  
  @Override
  protected String getAnalysisFolder() {
    // The folder name is fixed regardless of which constructor was used.
    return AnalysisType.EZSOURCE_EZREPORT_WEIGHT_ANALYSIS.toString();
  }
  
  @Override
  protected ReportSettingsDialog  getDialog(Shell shell, ProjectInfo pInfo) {
	  ReportSettingsDialog dialog = new WeightSettingsDialog(shell, pInfo); 
	  // The dialog must receive the same folder name as the descriptor, so that the settings it
	  // edits live where this analysis expects them.
	  dialog.setAnalysisFolder(getAnalysisFolder());
	  return dialog;
  }  
}
