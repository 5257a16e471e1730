/*
 * Supplies the cyclomatic-complexity texts and defaults that ThresholdAbstractSettingsDialog asks
 * for through its overridden hooks. The class keeps no state of its own and passes its constructor
 * arguments straight to the superclass. Labels come from Messages resources looked up by this
 * class, default thresholds come from Utils constants, and default colors are built from Utils RGB
 * constants.
 */
package com.ez.report.application.properties;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.threshold.ThresholdAbstractSettingsDialog;
import com.ez.report.application.utils.Utils;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cyclomatic complexity preferences and general settings
 * 
 *
 */
public class CyclomaticSettingsDialog extends ThresholdAbstractSettingsDialog {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Software\n5737-B16\n© Copyright Example Software Ltd. 2003, 2018."
			+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
			+ "\nrestricted by GSA ADP Schedule Contract with Example Software Ltd.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(CyclomaticSettingsDialog.class);

	public CyclomaticSettingsDialog(Shell shell, ProjectInfo pInfo) {
		super(shell, pInfo);
	}

	@Override
	public String getThresholdTypeString(){
		// Resource keys are resolved against this class, so the same key names can carry different
		// text for other subclasses.
		return Messages.getString(CyclomaticSettingsDialog.class, "threshold.tab.description");
	}
	
	@Override
	public String getFirstThresholdTypeString() {
		return Messages.getString(CyclomaticSettingsDialog.class, "first.prag");
	}

	@Override
	public String getThirdThresholdTypeString() {
		// The third label reads the key second.prag, and no key for a middle label is looked up
		// here.
		return Messages.getString(CyclomaticSettingsDialog.class, "second.prag");
	}
	
	@Override
	public RGB getFirstDefaultColor() {
		com.ez.report.generation.common.utils.RGB color=Utils.DEF_CYCLOMATIC_EASY_COLOR;
		// Converts the project's own RGB type into an SWT RGB by copying its red, green and blue
		// fields, so a new SWT RGB is made on each call.
		return new RGB(color.red, color.green, color.blue);
	}

	@Override
	public Integer getFirstDefaultThreshold() {
		return Utils.DEF_CYCLOMATIC_EASY;
	}

	@Override
	public RGB getSecondDefaultColor() {
		com.ez.report.generation.common.utils.RGB color=Utils.DEF_CYCLOMATIC_MEDIUM_COLOR;
		return new RGB(color.red, color.green, color.blue);
	}

	@Override
	public Integer getSecondDefaultThreshold() {
		return Utils.DEF_CYCLOMATIC_MEDIUM;
	}

	@Override
	public RGB getThirdDefaultColor() {
		com.ez.report.generation.common.utils.RGB color=Utils.DEF_CYCLOMATIC_DIFFICULT_COLOR;
		return new RGB(color.red, color.green, color.blue);
	}
	
	
}
