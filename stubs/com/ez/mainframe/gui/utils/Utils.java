// Stand-in for the host's GUI helpers: display names and icons of resource types.
package com.ez.mainframe.gui.utils;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.mainframe.model.ApplicationInputNoGUI;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;

public class Utils {
	private static final org.slf4j.Logger L = org.slf4j.LoggerFactory.getLogger(Utils.class);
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
	 * Opens a source at a line; the stand-in has no editors and logs what would be opened.
	 */
	public static void openEditor(String path, int[] lines, String editorId, String projectName) {
		L.info("open {} at line(s) {} with editor {} (project {})", path, java.util.Arrays.toString(lines), editorId, projectName);
	}

	/**
	 * @return the applications of the project, by name
	 */
	public static List<ApplicationInputNoGUI> getAvailableApplications(EZSourceConnection conn) {
		List<ApplicationInputNoGUI> apps = new ArrayList<ApplicationInputNoGUI>();
		String[][] rows = conn.executeSQL("SELECT ApplicationName, ApplicationID FROM Applications ORDER BY ApplicationName");
		for (String[] row : rows) {
			apps.add(new ApplicationInputNoGUI(row[0], Integer.valueOf(row[1])));
		}
		return apps;
	}
}
