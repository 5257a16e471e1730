package com.ez.mainframe.reports.gui.preferences;

import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.model.Constants;

import java.io.File;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for managing preferences.
 */
public class PreferenceUtils
{
	//Copyright Statement
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	//logger 
	private final static Logger L = LoggerFactory.getLogger(PreferenceUtils.class);
	
	/**
	 * Add a new IProperty listener
	 * @param propertyListener listener to add
	 */
	public static void addPropertyChangeListener(IPropertyChangeListener propertyListener)
	{
		//only if plugin is actived
		Activator activator = Activator.getDefault();
		if(activator != null)
		{
			IPreferenceStore store = activator.getPreferenceStore();
			store.addPropertyChangeListener(propertyListener);
		}
	}
	/**
	 * Remove a IProperty listener
	 * @param propertyListener listener to remove
	 */
	public static void removePropertyChangeListener(IPropertyChangeListener propertyListener)
	{
		//only if the plugin is actived
		Activator activator = Activator.getDefault();
		if(activator != null)
		{
			IPreferenceStore store = activator.getPreferenceStore();
			store.removePropertyChangeListener(propertyListener);
		}
	}
	
	/**
	 * Returns the default value of a path preference.
	 * @param preferenceName the preference key
	 * @return the default path, or null for an unknown or null key
	 */
	public static final Object getDefaultValue(String preferenceName)
	{
		if(preferenceName != null)
		{
			//for generated reports path 
			if(preferenceName.equalsIgnoreCase("reportsPathPreference"))
			{
				return getDefaultGeneratedReportsPath();
			}
			else
			{
				//for documentation reports path
				if(preferenceName.equalsIgnoreCase("documentationPathPreference"))
				{
					return getDefaultDocumentationReportsPath();
				}
			}
		}
		return null;
	}
	
	/**
	 * Default generated reports path = [user_home]/generated (where is
	 * user_home is ez-dis app data user home folder) 
	 * @return the generated path 
	 */
	private static Object getDefaultGeneratedReportsPath()
	{
		String path = Utils.USER_APP_DIR;
		path = path.concat(Constants.PATH_SEPARATOR).concat("generated");
		//open the directory file
		File generatedDir = new File(path);
		//if is not exists yet the generated dir
		if(!generatedDir.exists())
		{
			// create a directory
			generatedDir.mkdir();
			L.debug("mkdir for generated dir");
		}
		return path;
	}
	
	/**
	 * 	Default documentation reports path = [user_home]/documentation (where is
	 * user_home is the local user home folder) 
	 * @return the documentation path
	 */
	private static Object getDefaultDocumentationReportsPath()
	{
		String path = System.getProperty("user.home");
		path = path.concat(Constants.PATH_SEPARATOR).concat("documentation");
		//open the directory file
		File docDir = new File(path);
		//if is not exists yet the documentation dir
		if(!docDir.exists())
		{
			//create a directory
			docDir.mkdir();
			L.debug("mkdir for documentation dir");
		}
		return path;
	}
	
	/**
	 * Return the preference store for this plugin.
	 * @return the preference store.
	 */
	public static IPreferenceStore getPreferenceStore()
	{
		IPreferenceStore ret = null;
		//only if pluging is actived
		Activator activator = Activator.getDefault();
		if(activator != null)
		{
			//get the preference store
			ret = activator.getPreferenceStore();
		}
		return ret;
	}
}
