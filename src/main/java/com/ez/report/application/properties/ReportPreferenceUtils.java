package com.ez.report.application.properties;

import com.ez.report.generation.common.utils.RGB;

/**
 * Default settings of the maintainability index report: the limits of hard and moderate maintainability (the index
 * may be negative) and the colours of the three levels.
 */
public class ReportPreferenceUtils {
	public static final Integer DEF_MAINTAINABILITY_DIFFICULT = 65;
	public static final Integer DEF_MAINTAINABILITY_MEDIUM = 85;
	public static final RGB DEF_MAINTAINABILITY_DIFFICULT_COLOR = new RGB(220, 0, 0);
	public static final RGB DEF_MAINTAINABILITY_MEDIUM_COLOR = new RGB(255, 160, 0);
	public static final RGB DEF_MAINTAINABILITY_EASY_COLOR = new RGB(0, 160, 0);
}
