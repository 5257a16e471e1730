/*
 * Supplies maintainability-index texts, thresholds and colors to ThresholdAbstractSettingsDialog
 * through overridden hooks, with defaults taken from ReportPreferenceUtils constants. Unlike the
 * cyclomatic dialog, the first slot gets the DIFFICULT defaults and the third gets the EASY ones,
 * so the slots run from difficult to easy. The constructor also turns on two inherited
 * negative-value flags, and labels are looked up under this class's own resource keys.
 */
package com.ez.report.application.properties;

import com.ez.ezsource.connection.ProjectInfo;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.threshold.ThresholdAbstractSettingsDialog;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maintainability preferences and general settings
 * 
 *
 */
public class MaintainabilityIdxSettingsDialog extends ThresholdAbstractSettingsDialog {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Software\n5737-B16\n© Copyright Example Software Ltd. 2003, 2018."
			+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
			+ "\nrestricted by GSA ADP Schedule Contract with Example Software Ltd.\n\n";

	private static final Logger L = LoggerFactory.getLogger(MaintainabilityIdxSettingsDialog.class);

	public MaintainabilityIdxSettingsDialog(Shell shell, ProjectInfo pInfo) {
		super(shell, pInfo);
		// The flags are set only after super returns, so anything the superclass constructor does
		// sees their earlier values. Only the simple and medium flags are changed here.
		this.simpleAcceptNegativeValues=true;
		this.mediumAcceptNegativeValues=true;
	}

	@Override
	public RGB getFirstDefaultColor() {
		// The first slot takes the DIFFICULT color, turned into an SWT RGB by copying its three
		// channels.
		com.ez.report.generation.common.utils.RGB color=ReportPreferenceUtils.DEF_MAINTAINABILITY_DIFFICULT_COLOR;
		return new RGB(color.red, color.green, color.blue);
	}

	@Override
	public Integer getFirstDefaultThreshold() {
		return ReportPreferenceUtils.DEF_MAINTAINABILITY_DIFFICULT;
	}

	@Override
	public RGB getSecondDefaultColor() {
		com.ez.report.generation.common.utils.RGB color=ReportPreferenceUtils.DEF_MAINTAINABILITY_MEDIUM_COLOR;
		return new RGB(color.red, color.green, color.blue);
	}

	@Override
	public Integer getSecondDefaultThreshold() {
		return ReportPreferenceUtils.DEF_MAINTAINABILITY_MEDIUM;
	}

	@Override
	public RGB getThirdDefaultColor() {
		// The third slot takes the EASY color; this class overrides no third default threshold.
		com.ez.report.generation.common.utils.RGB color=ReportPreferenceUtils.DEF_MAINTAINABILITY_EASY_COLOR;
		return new RGB(color.red, color.green, color.blue);
	}

	@Override
	public String getThresholdTypeString() {
		return Messages.getString(MaintainabilityIdxSettingsDialog.class, "threshold.tab.description");
	}

	@Override
	public String getFirstThresholdTypeString() {
		return Messages.getString(MaintainabilityIdxSettingsDialog.class, "first.prag");
	}

	@Override
	public String getThirdThresholdTypeString() {
		return Messages.getString(MaintainabilityIdxSettingsDialog.class, "second.prag");
	}

}
