package com.ez.report.application.utils;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers of the plug-in: its folders, resource type names and repository counts.
 */
public class Utils {
	private static final Logger L = LoggerFactory.getLogger(Utils.class);

	/** folder of the plug-in's files in the user's home */
	public static final String USER_APP_DIR = System.getProperty("user.home") + File.separator + ".ez-reports";

	/** resource type of an impact started on a program */
	public static final String RESOURCE_TYPE_PROGRAM = "Program";
	/** resource type of an impact started on an include */
	public static final String RESOURCE_TYPE_INCLUDE = "Include";

	/**
	 * @return a filter that keeps the first element of each distinct key
	 */
	public static <T> Predicate<T> distinctByKeys(Function<? super T, ?> key) {
		Set<Object> seen = new HashSet<Object>();
		return t -> seen.add(key.apply(t));
	}

	/**
	 * @return the folder where the reports write their graphs, with a trailing separator
	 */
	public static String getGraphsDirectory() {
		File dir = new File(PreferenceUtils.getPreferenceStore().getString("reportsPathPreference"), "graphs");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Copies a file the report refers to into the folder of the exported document.
	 */
	public static void exportFile(String file, File exported) throws IOException {
		com.ez.report.generation.common.utils.Utils.exportFile(file, exported);
	}

	/**
	 * @return the display name of a project file type
	 */
	public static String getResourceExternalizedType(Integer fileType) {
		return com.ez.mainframe.data.utils.Utils.getExternalizedType(fileType);
	}

	/**
	 * @return true when the connection is open on a project
	 */
	public static boolean lockProject(EZSourceConnection conn) {
		return conn.getOpenedProject() != null;
	}

	/**
	 * @return the number the count query returns, or -1 when it fails
	 */
	public static int countAvailablePrograms(String countQuery, EZSourceConnection conn) {
		try {
			String[][] res = conn.executeSQL(countQuery);
			return res.length > 0 && res[0][0] != null ? Integer.parseInt(res[0][0]) : 0;
		} catch (RuntimeException e) {
			L.error("cannot count the available programs", e);
			return -1;
		}
	}
}
