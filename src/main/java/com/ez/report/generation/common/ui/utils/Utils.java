package com.ez.report.generation.common.ui.utils;

import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;

import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.RGB;

/**
 * Helpers of the report runtime's user interface.
 */
public class Utils {

	/**
	 * Adds the appendix and input-details preferences to the inputs, without replacing
	 * what the wizard chose.
	 */
	public static void addParametersFromPreferences(Map<String, Object> inputs) {
		IPreferenceStore store = PreferenceUtils.getPreferenceStore();
		inputs.putIfAbsent("show appendix", store.getBoolean("showAppendix"));
		inputs.putIfAbsent("showInputDetails", store.getBoolean("showInputDetails"));
	}

	/**
	 * @return the colour as the settings files keep it: "red,green,blue"
	 */
	public static String rgbToString(RGB rgb) {
		return rgb.red + "," + rgb.green + "," + rgb.blue;
	}
}
