// Stand-in for the host's GUI helpers: display names and icons of resource types, the project's applications.
package com.ez.mainframe.gui.utils;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.mainframe.model.ApplicationInputNoGUI;

import java.util.ArrayList;
import java.util.List;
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

	/**
	 * @return the applications of the open project, by name
	 */
	public static List<ApplicationInputNoGUI> getAvailableApplications(EZSourceConnection bridge) {
		List<ApplicationInputNoGUI> apps = new ArrayList<ApplicationInputNoGUI>();
		String[][] rows = bridge.executeSQL("SELECT ApplicationName, ApplicationID FROM Applications ORDER BY ApplicationName");
		if (rows != null) {
			for (String[] row : rows) {
				apps.add(new ApplicationInputNoGUI(row[0], Integer.valueOf(row[1])));
			}
		}
		return apps;
	}
}
