package com.ez.report.application.utils;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.generation.common.utils.RGB;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers of the plug-in: its folders, resource type names and repository counts.
 */
public class Utils {
	private static final Logger L = LoggerFactory.getLogger(Utils.class);

	/** folder of the plug-in's files in the user's home */
	public static final String USER_APP_DIR = System.getProperty("user.home") + File.separator + ".ez-reports";

	/** default cyclomatic complexity limits of simple and moderate programs, and the colours of the three levels */
	public static final Integer DEF_CYCLOMATIC_EASY = 10;
	public static final Integer DEF_CYCLOMATIC_MEDIUM = 20;
	public static final RGB DEF_CYCLOMATIC_EASY_COLOR = new RGB(0, 160, 0);
	public static final RGB DEF_CYCLOMATIC_MEDIUM_COLOR = new RGB(255, 160, 0);
	public static final RGB DEF_CYCLOMATIC_DIFFICULT_COLOR = new RGB(220, 0, 0);
	/** default statement-weight limits of simple and medium programs, and the colours of the three levels */
	public static final Integer DEF_COMPLEXITY_SIMPLE = 50;
	public static final Integer DEF_COMPLEXITY_MEDIUM = 150;
	public static final RGB DEF_COMPLEXITY_SIMPLE_COLOR = new RGB(0, 160, 0);
	public static final RGB DEF_COMPLEXITY_MEDIUM_COLOR = new RGB(255, 160, 0);
	public static final RGB DEF_COMPLEXITY_COMPLEX_COLOR = new RGB(220, 0, 0);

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

	/**
	 * @return whether the name holds a character that a file name cannot hold
	 */
	public static boolean hasIlegalCharacter(String name) {
		return !name.matches("[^\\\\/:*?\"<>|]*");
	}
}
