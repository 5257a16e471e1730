// Stand-in for the host's Adabas helpers: the name under which an Adabas file is listed.
package com.ez.mainframe.data.utils;

public class AdabasUtils {

	/**
	 * @return the file name followed by its database in parentheses (the file name alone without a database)
	 */
	public static String getListableName(String fileName, String dbName) {
		return dbName == null || dbName.isEmpty() ? fileName : fileName + " (" + dbName + ")";
	}
}
