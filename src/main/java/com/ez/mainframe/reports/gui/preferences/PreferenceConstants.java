package com.ez.mainframe.reports.gui.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants
{
	//Copyright Statement
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	//the generated dir prefence, default value is <ez-dis.user.dir>/generated
	public static final String P_REPORTS_PATH = "reportsPathPreference";
	
	//the project name
	public static final String P_PROJECT_NAME = "project_name";
	
	//project name source: CURRENT_PROJECT_NAME_VALUE or CUSTOM_PROJECT_NAME_VALUE
	public static final String P_USE_CURRENT_PROJECT_NAME = "use_current_project_name";
	
	public static final String CURRENT_PROJECT_NAME_VALUE = "currentProject";
	
	public static final String CUSTOM_PROJECT_NAME_VALUE = "customName";
	
	//bollean preference the export to rtf: true - active, false - dezactive
	public static final String P_EXPORT_TO_RTF = "export_to_rtf";
	
	//bollean preference the export to pdf: true - active, false - dezactive
	public static final String P_EXPORT_TO_PDF = "export_to_pdf";
	
	//bollean preference the export to xls: true - active, false - dezactive
	public static final String P_EXPORT_TO_XLS = "export_to_xls";
	
	//the documentation dir prefence, default value is [user_home]/documentation
	public static final String P_DOCUMENTATION_PATH = "documentationPathPreference";
	
	//show/hide the appendix
	public static final String P_SHOW_APPENDIX = "showAppendix";
	public static final Boolean DEFAULT_SHOW_APPENDIX = Boolean.TRUE;
	
	//show/hide the input list in appendix
	public static final String P_SHOW_INPUT_DETAILS = "showInputDetails";
	public static final Boolean DEFAULT_SHOW_INPUT_DETAILS = Boolean.FALSE;
}
