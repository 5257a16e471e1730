// Stand-in for the host's Adabas helper: the name under which an Adabas file is listed.
package com.ez.mainframe.data.utils;

public class AdabasUtils {

	private AdabasUtils() {
	}

	/**
	 * @return the file name followed by its database (name or DB id) in brackets, or the file name alone when the
	 *         database is not known
	 */
	public static String getListableName(String fileName, String dbName) {
		if (dbName == null || dbName.trim().isEmpty()) {
			return fileName;
		}
		return fileName + " (" + dbName.trim() + ")";
	}
}
