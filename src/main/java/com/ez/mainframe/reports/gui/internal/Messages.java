/*
 * Resolves localized report GUI strings by handing each lookup to the inherited
 * ReportMessages.getString, along with one shared builder that loads bundles through the standard
 * ResourceBundle.getBundle lookup for the default locale.
 */
package com.ez.mainframe.reports.gui.internal;

import com.ez.mu.utils.ExternalizeMessages;
import com.ez.report.application.utils.ReportMessages;

import java.util.ResourceBundle;

public class Messages extends ReportMessages
{
	static ExternalizeMessages.ResourceBundleBuilder builder = new ExternalizeMessages.ResourceBundleBuilder()
	{
		public ResourceBundle getBundle(String bundlePath)
		{
			return ResourceBundle.getBundle(bundlePath);
		}
	};

	/**
	 * Private, so the class is used only through its static lookup methods.
	 */
	private Messages()
	{
	}

	public static String getString(Class resourceClass, String key)
	{
		return getString(resourceClass, key, null, builder);
	}

	public static String getString(Class resourceClass, String key, Object[] messageArguments)
	{
		return getString(resourceClass, key, messageArguments, builder);
	}

	/**
	 * @return the text of a chart legend: a message format whose {0} is the section, {1} its value, {2} its percentage
	 */
	public static String getString4ChartLegend(Class resourceClass, String key)
	{
		return getString(resourceClass, key);
	}
}
