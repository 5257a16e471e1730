// Stand-in for the host's Adabas helpers: the name under which an Adabas file is listed.
package com.ez.mainframe.data.utils;

public class AdabasUtils {

	/**
	 * @return the file name qualified by its database (or file number): "name [qualifier]"
	 */
	public static String getListableName(String name, String qualifier) {
		if (qualifier == null || qualifier.trim().isEmpty()) {
			return name;
		}
		return name + " [" + qualifier.trim() + "]";
	}
}
