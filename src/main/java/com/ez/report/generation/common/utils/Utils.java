package com.ez.report.generation.common.utils;

import com.ez.report.generation.common.datasource.SubreportDataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers of the report runtime: compiled templates from the plug-in's class path, reflective creation,
 * extra files of an export.
 * <p>
 * Template paths are class-path paths such as {@code "reports/summaryReport.jasper"}; a leading '/' is
 * ignored. Loaded templates are cached: a {@link JasperReport} can be shared by any number of fills.
 */
public final class Utils {

	private static final Logger L = LoggerFactory.getLogger(Utils.class);

	/** path of the generic list template, the fallback of the sub-list templates */
	public static final String DEFAULT_SUBREPORT_TEMPLATE = "reports/subCols1.jasper";

	private static final Map<String, JasperReport> TEMPLATES = new ConcurrentHashMap<String, JasperReport>();
	private static final Map<String, Boolean> MISSING = new ConcurrentHashMap<String, Boolean>();

	private Utils() {
	}

	/**
	 * Loads the compiled template {@code path} and puts it, as a {@link JasperReport}, under
	 * {@code paramName} in {@code params}; the template declares the parameter with class
	 * {@code net.sf.jasperreports.engine.JasperReport} and uses it as the subreport expression. Nothing is
	 * put if the template cannot be loaded.
	 *
	 * @param path class-path path of the compiled template, e.g. {@code "/reports/subBase.jasper"}
	 * @param paramName the parameter name
	 * @param params the report parameters
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void putSubreportStream(String path, String paramName, Map params) {
		JasperReport report = getCompiledReport(path);
		if (report != null) {
			params.put(paramName, report);
		} else {
			L.warn("sub-template {} not found for parameter {}", path, paramName);
		}
	}

	/**
	 * @param path class-path path of a resource of the plug-in (a leading '/' is ignored)
	 * @param bundleId the bundle holding the resource; null (or any value) means this plug-in
	 * @return a new stream over the resource, or null if there is no such resource
	 */
	public static InputStream getResourceStreamFromPlugin(String path, String bundleId) {
		if (path == null) {
			return null;
		}
		String p = stripSlash(path);
		InputStream in = null;
		ClassLoader loader = Utils.class.getClassLoader();
		if (loader != null) {
			in = loader.getResourceAsStream(p);
		}
		if (in == null) {
			ClassLoader ctx = Thread.currentThread().getContextClassLoader();
			if (ctx != null && ctx != loader) {
				in = ctx.getResourceAsStream(p);
			}
		}
		if (in == null) {
			L.debug("resource {} not found (bundle {})", p, bundleId);
		}
		return in;
	}

	/**
	 * @param path class-path path of a compiled template (a leading '/' is ignored)
	 * @param fallbacks paths tried in turn when {@code path} does not exist
	 * @return the template (cached), or null if none of the paths can be loaded; for a missing
	 *         {@code x-layout<L>.jasper} the base template {@code x.jasper} is tried before the fallbacks
	 */
	public static JasperReport getCompiledReport(String path, String... fallbacks) {
		JasperReport report = null;
		if (path != null) {
			report = load(path);
			if (report == null) {
				String base = stripSlash(path).replaceFirst("-layout\\d+\\.jasper$", ".jasper");
				if (!base.equals(stripSlash(path))) {
					report = load(base);
				}
			}
		}
		for (int i = 0; report == null && fallbacks != null && i < fallbacks.length; i++) {
			report = load(fallbacks[i]);
		}
		return report;
	}

	/**
	 * @param ds a sub-list
	 * @return its compiled template (cached per data-source class and template name): the one of
	 *         {@link SubreportDataSource#getReportTemplate()}, else {@link #getCompiledReport(String, String...)}
	 *         of its name with {@link #DEFAULT_SUBREPORT_TEMPLATE} as fallback
	 */
	public static JasperReport getCompiledReport(SubreportDataSource ds) {
		if (ds == null) {
			return null;
		}
		String name = ds.getReportName();
		String key = ds.getClass().getName() + "|" + name;
		JasperReport report = TEMPLATES.get(key);
		if (report == null && !MISSING.containsKey(key)) {
			try (InputStream in = ds.getReportTemplate()) {
				if (in != null) {
					report = (JasperReport) JRLoader.loadObject(in);
				}
			} catch (JRException | IOException | ClassCastException e) {
				L.warn("cannot load the template of {}", ds.getClass().getName(), e);
			}
			if (report != null) {
				TEMPLATES.put(key, report);
			} else {
				MISSING.put(key, Boolean.TRUE);
			}
		}
		if (report == null) {
			report = getCompiledReport(name, DEFAULT_SUBREPORT_TEMPLATE);
		}
		return report;
	}

	private static JasperReport load(String path) {
		String p = stripSlash(path);
		JasperReport report = TEMPLATES.get(p);
		if (report != null || MISSING.containsKey(p)) {
			return report;
		}
		try (InputStream in = getResourceStreamFromPlugin(p, null)) {
			if (in != null) {
				report = (JasperReport) JRLoader.loadObject(in);
			}
		} catch (JRException | IOException | ClassCastException e) {
			L.warn("cannot load template {}", p, e);
		}
		if (report != null) {
			TEMPLATES.put(p, report);
		} else {
			L.debug("template {} not found", p);
			MISSING.put(p, Boolean.TRUE);
		}
		return report;
	}

	private static String stripSlash(String path) {
		String p = path.replace('\\', '/');
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		return p;
	}

	/**
	 * @return the directory of the graph files that reports link to with relative links ({@code ./x.svg}),
	 *         with a trailing separator; created if missing
	 */
	public static String getGraphsDirectory() {
		return com.ez.report.application.utils.Utils.getGraphsDirectory();
	}

	/**
	 * Copies an extra file of a report (a graph, a CSV file) beside an exported document, keeping its name
	 * and replacing an existing file.
	 *
	 * @param sourcePath the file to copy
	 * @param exportedDocument the exported document; the copy goes to its directory
	 * @throws IOException if the copy fails
	 */
	public static void exportFile(String sourcePath, File exportedDocument) throws IOException {
		exportFile(sourcePath, exportedDocument, null, true);
	}

	/**
	 * Copies an extra file of a report (a graph, a CSV file) beside an exported document. A missing source
	 * file is skipped (with a warning).
	 *
	 * @param sourcePath the file to copy
	 * @param exportedDocument the exported document; the copy goes to its directory
	 * @param targetName the name of the copy; null keeps the source's name
	 * @param overwrite whether an existing file of that name is replaced (otherwise it is kept)
	 * @throws IOException if the copy fails
	 */
	public static void exportFile(String sourcePath, File exportedDocument, String targetName, boolean overwrite) throws IOException {
		if (sourcePath == null || exportedDocument == null) {
			return;
		}
		File source = new File(sourcePath);
		if (!source.isFile()) {
			L.warn("extra file {} does not exist, not exported", sourcePath);
			return;
		}
		File dir = exportedDocument.getAbsoluteFile().getParentFile();
		File target = new File(dir, targetName != null ? targetName : source.getName());
		if (target.getAbsoluteFile().equals(source.getAbsoluteFile())) {
			return;
		}
		if (target.exists() && !overwrite) {
			L.debug("{} exists, kept", target);
			return;
		}
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Creates an object through one of its public constructors, with the plug-in's class loader.
	 *
	 * @param className the class
	 * @param paramTypes the constructor's parameter types (null or empty: the no-argument constructor)
	 * @param args the constructor arguments
	 * @return the new object, or null if it cannot be created (the error is logged)
	 */
	public static Object instantiate(String className, Class<?>[] paramTypes, Object[] args) {
		if (className == null) {
			return null;
		}
		try {
			Class<?> c = Class.forName(className, true, Utils.class.getClassLoader());
			Constructor<?> constructor = c.getConstructor(paramTypes != null ? paramTypes : new Class<?>[0]);
			return constructor.newInstance(args != null ? args : new Object[0]);
		} catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
			L.error("cannot instantiate {}", className, e);
			return null;
		}
	}
}
