package com.ez.report.application.utils;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.ezsource.connection.ProjectInfo;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.utils.RGB;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers of the plug-in: its folders, resource type names and repository counts.
 */
public class Utils {
	private static final Logger L = LoggerFactory.getLogger(Utils.class);

	/** folder of the plug-in's files in the user's home */
	public static final String USER_APP_DIR = System.getProperty("user.home") + File.separator + ".ez-reports";

	/** resource type of an impact started on a program */
	public static final String RESOURCE_TYPE_PROGRAM = "Program";
	/** resource type of an impact started on an include */
	public static final String RESOURCE_TYPE_INCLUDE = "Include";

	/**
	 * @return a filter that keeps the first element of each distinct key
	 */
	public static <T> Predicate<T> distinctByKeys(Function<? super T, ?> key) {
		Set<Object> seen = new HashSet<Object>();
		return t -> seen.add(key.apply(t));
	}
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
	 * Puts the project (the cover-page name where one is set) and, for a UCMDB project, the applications chosen in the
	 * wizard into the title parameters.
	 */
	@SuppressWarnings("rawtypes")
	public static void setParamsForTitle(Map<String, Object> params, String project, boolean isUCMDB, Map<String, Object> inputs) {
		Object cover = inputs != null ? inputs.get("project_name_for_cover_page") : null;
		params.put("title.projName", cover != null ? cover : project);
		Collection apps = isUCMDB && inputs != null ? (Collection) inputs.get("selected applications names") : null;
		if (apps != null && !apps.isEmpty()) {
			List<String> names = new ArrayList<String>();
			for (Object app : apps) {
				names.add(String.valueOf(app));
			}
			Collections.sort(names);
			params.put("title.appFieldValues", String.join(", ", names));
		}
	}

	/**
	 * @return whether a search pattern is a special expression: a name between '?' marks, such as {@code ?ip?},
	 *         {@code ?ip(10.1.x.x)?} or {@code ?mac(:)?}, which the reports turn into their own conditions
	 */
	public static boolean isSpecialExpression(String pattern) {
		return pattern != null && pattern.length() >= 2 && pattern.charAt(0) == '?' && pattern.charAt(pattern.length() - 1) == '?';
	}

	/**
	 * @return a search pattern as the user types it (* any text, ? any character) as an SQL LIKE pattern with
	 *         escape character '\': the LIKE wildcards and the escape character in the text match themselves
	 */
	public static String escapeText(String pattern) {
		StringBuilder out = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (c == '\\' || c == '%' || c == '_' || c == '[') {
				out.append('\\').append(c);
			} else if (c == '*') {
				out.append('%');
			} else if (c == '?') {
				out.append('_');
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * @return the search pattern as the user typed it, from its SQL LIKE form made by {@link #escapeText(String)}
	 */
	public static String unescapeText(String pattern) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '\\' && i + 1 < pattern.length()) {
				out.append(pattern.charAt(++i));
			} else if (c == '%') {
				out.append('*');
			} else if (c == '_') {
				out.append('?');
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * @return a search pattern for an Access repository, whose LIKE has the wildcards * and ? of the user's patterns:
	 *         only '[' and '#', special there, are put in brackets
	 */
	public static String transformExprForAccess(String pattern) {
		return pattern.replace("[", "[[]").replace("#", "[#]");
	}

	/** library types by code: the MFLibTypes values and the library kinds of the members inventory */
	private static final String[] LIBRARY_TYPES = { "UNDEFINED", "COBOL", "COPY", "JCL", "PROC", "ASM", "PLI", "LIBRARIAN",
			"NATURAL" };

	/**
	 * @param libType a library type value (MFLibTypes.TypeVal, "LIBRARIAN", "NATURAL"; "UNDEF"/"Undefined")
	 * @return its code, 0 for an undefined or unknown type
	 */
	public static Integer getIntegerLibType(String libType) {
		for (int i = 1; libType != null && i < LIBRARY_TYPES.length; i++) {
			if (LIBRARY_TYPES[i].equalsIgnoreCase(libType.trim())) {
				return Integer.valueOf(i);
			}
		}
		return Integer.valueOf(0);
	}

	/**
	 * @return the display name of a library type code ({@link #getIntegerLibType(String)})
	 */
	public static String getExternalizedType4Library(Integer libType) {
		int code = libType != null && libType.intValue() > 0 && libType.intValue() < LIBRARY_TYPES.length ? libType.intValue() : 0;
		return Messages.getString(Utils.class, "library.type." + LIBRARY_TYPES[code].toLowerCase());
	}

	/**
	 * Adds a "label value" entry to a summary list.
	 *
	 * @param key the key of the list the entry belongs to
	 * @return the new entry
	 */
	public static ObjectForSubreport makeGenericEntry(List<ObjectForSubreport> list, String label, Object value, String key) {
		ObjectForSubreport entry = new ObjectForSubreport();
		entry.setExp(label);
		entry.setExpVal(value == null ? null : String.valueOf(value));
		entry.setParent(key);
		list.add(entry);
		return entry;
	}

	/**
	 * @return the projects of the repository that group their programs in applications (the projects whose
	 *         applications can be compared)
	 */
	public static List<ProjectInfo> getUCMDBProjects(SubMonitor monitor, EZSourceConnection bridge) {
		List<ProjectInfo> projects = new ArrayList<ProjectInfo>();
		String[] names = bridge.getProjects();
		monitor.setWorkRemaining(names.length);
		IMFConnectionService service = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		for (String name : names) {
			final ProjectInfo[] info = new ProjectInfo[1];
			IMFProjectHandler ph = service.getProjectHandler(name, null);
			try {
				ph.executeWithLock(ph, new IMFRunnable() {
					public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
						String[][] count = conn.executeSQL("SELECT COUNT(*) FROM Applications");
						if (count.length > 0 && count[0][0] != null && Integer.parseInt(count[0][0]) > 0) {
							info[0] = conn.getProjectInfo();
						}
					}
				}, LockType.Shared, monitor.newChild(1));
			} catch (InterruptedException | ExecutionException e) {
				L.error("cannot read the applications of project {}", name, e);
			}
			if (info[0] != null) {
				projects.add(info[0]);
			}
		}
		return projects;
	}

	/**
	 * @return whether the name holds a character that a file name cannot hold
	 */
	public static boolean hasIlegalCharacter(String name) {
		return !name.matches("[^\\\\/:*?\"<>|]*");
	}
	/**
	 * @return the note on the chains cut at the level limit (their last element is marked with " *")
	 */
	public static String getLevelLimitNoteText(boolean markOnlyExpandable) {
		return Messages.getString(Utils.class, markOnlyExpandable ? "note.levelLimit.expandable" : "note.levelLimit");
	}

	/**
	 * @return the note on the elements left out by the name pattern (marked with " !")
	 */
	public static String getPatternNameLimitText() {
		return Messages.getString(Utils.class, "note.namePattern");
	}

	/**
	 * Writes the notes that apply to the rows (level limit, name pattern) before the CSV column headers.
	 */
	public static void writeNotePartInCSV(CSVWriter csv, boolean hasLimit, boolean markOnlyExpandable, boolean hasNamePattern) {
		if (hasLimit) {
			csv.writeLine("* " + getLevelLimitNoteText(markOnlyExpandable));
		}
		if (hasNamePattern) {
			csv.writeLine("! " + getPatternNameLimitText());
		}
	}

	/**
	 * @return the short display name of a DDCL element type (DDCLDdsType id), e.g. "Dialogue"
	 */
	public static String getExternalizedShortType4DDCLComponent(Integer ddsTypeId) {
		String type = com.ez.mainframe.data.utils.Utils.getExternalizedType4DDCLComponent(ddsTypeId);
		return type.startsWith("DDCL ") ? type.substring("DDCL ".length()) : type;
	}

	/**
	 * @return the last part of a path (after the last '/' or '\\')
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(sep + 1);
	}
}
