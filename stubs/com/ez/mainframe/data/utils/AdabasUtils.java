// Stand-in for the host's Adabas helpers: the listable name of an Adabas file.
package com.ez.mainframe.data.utils;

public class AdabasUtils {

	public static String getListableName(String name, String qualifier) {
		if (qualifier == null || qualifier.isEmpty() || "null".equalsIgnoreCase(qualifier)) {
			return name;
		}
		return name + " (" + qualifier + ")";
	}
}
