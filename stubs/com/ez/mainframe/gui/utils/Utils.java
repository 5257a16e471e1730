// Stand-in for the host's GUI helpers: display names and icons of resource types.
package com.ez.mainframe.gui.utils;

import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;

public class Utils {
	private static final ResourceBundle TYPES = ResourceBundle.getBundle("com.ez.mainframe.gui.utils.types");

	public static String getExternalizedType4IMS(int type) {
		String key = "ims." + type;
		return TYPES.containsKey(key) ? TYPES.getString(key) : TYPES.getString("ims.other");
	}

	/**
	 * @return the icon of a resource type; the stand-in has no type icons (null: the lists show the text only)
	 */
	public static ImageDescriptor getImageDescType(int type) {
		return null;
	}

	public static ImageDescriptor getImageDescType(int type, boolean forWizard) {
		return getImageDescType(type);
	}

	/**
	 * @return the resource type code of an IMS database of the given access type (all are shown as IMS databases)
	 */
	public static int getMappedType4IMSDatabase(Integer accessType) {
		return 18;
	}

	public static String getExternalizedType4IMSDatabase(Integer type) {
		return getExternalizedType4IMS(type == null ? 0 : type);
	}

	public static ImageDescriptor getImageDescType4IMSDatabase(Integer type) {
		return getImageDescType(type == null ? 0 : type);
	}
}
