// Stand-in for the host's GUI helpers: display names and icons of resource types, the project's applications,
// versions of project files.
package com.ez.mainframe.gui.utils;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.PathMapping;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ApplicationInputNoGUI;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.report.application.model.ApplicationInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import com.ez.mainframe.editors.SourceWindowEditor;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.slf4j.LoggerFactory;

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
	 * @return the applications of the open project, by name (listable application inputs)
	 */
	@SuppressWarnings("unchecked")
	public static <T extends ApplicationInputNoGUI> List<T> getAvailableApplications(EZSourceConnection bridge) {
		List<ApplicationInputNoGUI> apps = new ArrayList<ApplicationInputNoGUI>();
		String[][] rows = bridge.executeSQL("SELECT ApplicationName, ApplicationID FROM Applications ORDER BY ApplicationName");
		if (rows != null) {
			for (String[] row : rows) {
				apps.add(new ApplicationInput(row[0], Integer.valueOf(row[1])));
			}
		}
		return (List<T>) apps;
	}

	/**
	 * Runs the version query of a go-to-source service on the project and stores each file's version (rows: path,
	 * version) as property "version" of the files it knows.
	 */
	public static void getFilesVersion(String project, final String query, final Map<String, Properties> files) {
		IMFConnectionService service = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = service.getProjectHandler(project, null);
		try {
			ph.executeWithLock(ph, new IMFRunnable() {
				public void run(EZSourceConnection conn, IProgressMonitor monitor) {
					String[][] rows = conn.executeSQL(query);
					for (int i = 0; rows != null && i < rows.length; i++) {
						Properties props = files.get(rows[i][0]);
						if (props != null && rows[i].length > 1 && rows[i][1] != null) {
							props.setProperty("version", rows[i][1]);
						}
					}
				}
			}, LockType.Shared, new NullProgressMonitor());
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the versions of the files of " + project, e);
		}
	}

	/**
	 * Opens the source file in the editor stand-in at the first of the lines.
	 */
	public static void openEditor(String path, int[] lines, String editorId, String projectName) {
		try {
			SourceWindowEditor editor = SourceWindowEditor.open(Display.getDefault().getActiveShell(),
					new FileStoreEditorInput(EFS.getLocalFileSystem().getStore(new java.io.File(PathMapping.convertToMapped(path)).toURI())), editorId);
			if (lines != null && lines.length > 0) {
				editor.showLine(lines[0]);
			}
		} catch (PartInitException e) {
			LoggerFactory.getLogger(Utils.class).error("cannot open {} of project {}", path, projectName, e);
		}
	}
}
