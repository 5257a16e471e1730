package com.ez.mainframe.reports.gui.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer
{
	//Copyright Statement
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	@Override
	public void initializeDefaultPreferences()
	{
		//get preference store
		IPreferenceStore store = PreferenceUtils.getPreferenceStore();
		
		//set preference for generate reports path
		store.setDefault(PreferenceConstants.P_REPORTS_PATH, 
				(String)PreferenceUtils.getDefaultValue("reportsPathPreference"));
		
		//set preference for documentation path
		store.setDefault(PreferenceConstants.P_DOCUMENTATION_PATH, 
				(String)PreferenceUtils.getDefaultValue("documentationPathPreference"));
		
		//set preference for project name
		store.setDefault(PreferenceConstants.P_USE_CURRENT_PROJECT_NAME, PreferenceConstants.CURRENT_PROJECT_NAME_VALUE);
		
		//set preference for export to pdf
		store.setDefault(PreferenceConstants.P_EXPORT_TO_PDF, Boolean.TRUE.booleanValue());
		
		//set preference for show appendix
		store.setDefault(PreferenceConstants.P_SHOW_APPENDIX, PreferenceConstants.DEFAULT_SHOW_APPENDIX.booleanValue());
		
		//set the preference for show inputs details
		store.setDefault(PreferenceConstants.P_SHOW_INPUT_DETAILS, PreferenceConstants.DEFAULT_SHOW_INPUT_DETAILS.booleanValue());
	}
}
