package com.ez.mainframe.reports.gui.internal;

import com.ez.internal.utils.LogUtil;

import org.eclipse.core.runtime.Status;

public class EZReportErrorLog
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	//list of logging levels 
	public static boolean DEBUG = true;
	public static boolean OK = true;
	public static boolean INFO = true;
	
	/**
	 * Function for creating a log entry.
	 * @param severity - determines the severity
	 * @param code - determines the code
	 * @param message - determines the error message
	 * @param e - the exception to log, may be null
	 */
	public static void log(int severity, int code, String message, Throwable e)
	{
		LogUtil.displayErrorMessage(new Status(severity, "com.ez.mainframe.reports.gui", code, message, e),
		                            false);
	}

	//helper methods
	public static void ok(String message)
		{ if(OK) log(Status.OK, 0, message, null); }
	
	public static void debug(String message)
		{ if(DEBUG) log(Status.INFO, 1, message, null); }
	
	public static void info(String message)
		{ if(INFO) log(Status.INFO, 2, message, null); }
	
	public static void warn(String message, Throwable t)
		{ log(Status.WARNING, 3, message, t); }
	
	public static void err(String message, Throwable t)
		{ log(Status.ERROR, 4, message, t); }
}
