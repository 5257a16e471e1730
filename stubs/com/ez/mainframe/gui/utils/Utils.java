// Stand-in for the host's GUI helpers: display names of resource types.
package com.ez.mainframe.gui.utils;

import java.util.ResourceBundle;

public class Utils {
	private static final ResourceBundle TYPES = ResourceBundle.getBundle("com.ez.mainframe.gui.utils.types");

	public static String getExternalizedType4IMS(int type) {
		String key = "ims." + type;
		return TYPES.containsKey(key) ? TYPES.getString(key) : TYPES.getString("ims.other");
	}
}
