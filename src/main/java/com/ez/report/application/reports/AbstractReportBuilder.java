package com.ez.report.application.reports;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.model.LogMessage;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezdao.api.ParameterInfo;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.computation.ProgramsVsCollector;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.data.utils.CloseTestRunnable;
import com.ez.mainframe.model.ApplicationInputNoGUI;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.ReportsUtils;
import com.ez.report.generation.common.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the report builders. {@link #execute(IProgressMonitor)} loads the template, computes the parameters,
 * collects the data into the report's data source and fills the report; subclasses supply the template, the model,
 * the parameters and the data through the hooks.
 */
public abstract class AbstractReportBuilder extends AbstractBuilder {
	private static final Logger L = LoggerFactory.getLogger(AbstractReportBuilder.class);
	private static final String PLUGIN_ID = "com.ez.mainframe.reports.gui";

	protected Map<String, Object> parameters = new HashMap<String, Object>();
	protected com.ez.ezsource.connection.ProjectInfo pInfo;
	protected JasperReport jasperReport;
	protected AbstractReportDataSource ds;
	protected Runnable stopCode;
	protected boolean mustWrite;
	protected File csvFile;
	protected String applicationsName = "";
	/** false for the reports on several projects (compare, cross-application): no single project on the cover */
	protected boolean singleProject = true;
	/** ids of the selected resources, for the builders that keep them */
	@SuppressWarnings("rawtypes")
	protected Collection selectedIds;
	/** the selected applications, by name */
	protected Map<String, Object> apps = new HashMap<String, Object>();
	/** set when the generation was canceled */
	protected boolean canceled;
	private FinishListener finishListener;

	public void setFinishListener(FinishListener listener) {
		finishListener = listener;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor) {
		initStopCode(monitor);
		IStatus status;
		try {
			pInfo = readProjectInfo();
			getReportModel();
			status = build(monitor);
			if (status.isOK()) {
				postBuild(monitor);
			}
		} catch (CanceledException e) {
			displayCancelMessage();
			status = Status.CANCEL_STATUS;
		} catch (Throwable t) {
			L.error("error at building report", t);
			messages.add(new LogMessage(Messages.getString(AbstractReportBuilder.class, "build.error", new Object[] { t.getMessage() }),
					IStatus.ERROR, PLUGIN_ID, t));
			status = new Status(IStatus.ERROR, PLUGIN_ID, t.getMessage(), t);
		}
		if (finishListener != null) {
			status = finishListener.reportFinished(getReportModel(), getReportDocument(), mustWrite, status);
		}
		return status;
	}

	private com.ez.ezsource.connection.ProjectInfo readProjectInfo() {
		final com.ez.ezsource.connection.ProjectInfo[] info = new com.ez.ezsource.connection.ProjectInfo[1];
		runWithLock(new IMFRunnable() {
			public void run(EZSourceConnection conn, IProgressMonitor monitor) {
				info[0] = conn.getProjectInfo();
			}
		}, null);
		return info[0];
	}

	/**
	 * Builds the report: template, parameters, data source, fill.
	 */
	public IStatus build(IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		AbstractReport model = getReportModel();
		if (model.print == null) {
			mustWrite = true;
			initialize(monitor.newChild(5));
			checkStop();
			prepareReport(monitor.newChild(10));
			checkStop();
			parameters = getReportParameters(monitor.newChild(10));
			putGenericParams(parameters);
			checkStop();
			try {
				ds = getDataSource(monitor.newChild(50));
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
			checkStop();
			IStatus status = Status.OK_STATUS;
			JasperPrint print = prepareDocument(jasperReport, parameters, ds, monitor.newChild(30), status);
			if (ds != null) {
				ds.closeDatasource();
			}
			customizeJasperPrint(print);
			moveTableOfContents(print);
			getReportModel().print = print;
		}
		return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
	}

	protected void postBuild(IProgressMonitor pmonitor) {
	}

	/**
	 * Hook run before the template is loaded: reads what the builder needs from its inputs into the report model.
	 */
	protected void initialize(IProgressMonitor monitor) {
	}

	/**
	 * Loads the compiled template.
	 */
	protected void prepareReport(IProgressMonitor monitor) {
		InputStream in = getReportStream(monitor);
		if (in == null) {
			throw new IllegalStateException("report template not found: " + getReportTemplatePath());
		}
		try {
			jasperReport = (JasperReport) JRLoader.loadObject(in);
		} catch (JRException e) {
			throw new IllegalStateException("cannot load report template " + getReportTemplatePath(), e);
		}
	}

	public InputStream getReportStream(IProgressMonitor pmonitor) {
		return Utils.getResourceStreamFromPlugin(getReportTemplatePath(), PLUGIN_ID);
	}

	protected String getReportTemplatePath() {
		return null;
	}

	public Map<String, Object> getReportParameters(IProgressMonitor pmonitor) {
		addLocaleParameter(parameters);
		putExternalizedParameters(parameters);
		return parameters;
	}

	protected void putExternalizedParameters(Map<String, Object> params) {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void addLocaleParameter(Map params) {
		params.put(JRParameter.REPORT_LOCALE, Locale.getDefault());
	}

	/**
	 * Parameters every template may read: appendix and input-details options, the project for the cover page and
	 * the section labels.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void putGenericParams(Map params) {
		AbstractReport model = getReportModel();
		params.put("showAppendix", Boolean.TRUE.equals(model.getProperty("show appendix")));
		params.put("showInputs", Boolean.TRUE.equals(model.getProperty("showInputDetails")));
		Object coverProject = inputs.get("project_name_for_cover_page");
		params.put("project_name", !singleProject ? null : coverProject != null ? coverProject : project);
		if (!params.containsKey("report.summary")) {
			params.put("report.summary", Messages.getString(AbstractReportBuilder.class, "report.summary"));
		}
		if (!params.containsKey("report.details")) {
			params.put("report.details", Messages.getString(AbstractReportBuilder.class, "report.details"));
		}
		params.put("title.appFieldValues", applicationsName);
	}

	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) throws Exception {
		return null;
	}

	@SuppressWarnings("rawtypes")
	protected JasperPrint prepareDocument(JasperReport jReport, Map params, JRDataSource ds, IProgressMonitor monitor, IStatus status) {
		try {
			return JasperFillManager.fillReport(jReport, params, ds);
		} catch (JRException e) {
			throw new IllegalStateException("cannot fill report " + getReportTemplatePath(), e);
		}
	}

	protected void customizeJasperPrint(JasperPrint print) {
	}

	protected void moveTableOfContents(JasperPrint jasperPrint) {
		ReportsUtils.moveTableOfContents(jasperPrint, true);
	}

	@Override
	public JasperPrint getReportDocument() {
		return report != null ? report.print : null;
	}

	protected void putSubreportStream(String path, String paramName) {
		Utils.putSubreportStream(path, paramName, parameters);
	}

	/**
	 * Keeps the appendix and input-details options of the inputs on the model.
	 */
	protected void addAppendixProperties(AbstractReport model) {
		model.addProperty("show appendix", inputs.get("show appendix"));
		model.addProperty("showInputDetails", inputs.get("showInputDetails"));
	}

	/**
	 * Reads the applications the report is restricted to: each with the selected programs that belong to it.
	 */
	@SuppressWarnings("rawtypes")
	protected void setOwnerInfos(Map<String, Object> inputs) {
		Collection selectedApps = (Collection) inputs.get("selected applications names");
		apps.clear();
		List<String> names = new ArrayList<String>();
		if (selectedApps != null) {
			Collection selected = (Collection) inputs.get("selected resources");
			for (Object app : selectedApps) {
				ApplicationInputNoGUI application = new ApplicationInputNoGUI(app.toString(), (Integer) null);
				for (Object input : selected != null ? selected : Collections.emptyList()) {
					if (input instanceof ProgramInputNoGUI && ((ProgramInputNoGUI) input).getApplications() != null
							&& ((ProgramInputNoGUI) input).getApplications().contains(app.toString())) {
						application.getPrograms().add((ProgramInputNoGUI) input);
					}
				}
				apps.put(app.toString(), application);
				names.add(app.toString());
			}
		}
		Collections.sort(names);
		applicationsName = String.join(", ", names);
	}

	/**
	 * @return true when the report runs on all the resources of the project
	 */
	protected boolean getSelectionFlagFromInputs() {
		return Boolean.TRUE.equals(inputs.get("all resources selected"));
	}

	@SuppressWarnings("rawtypes")
	protected Collection getSelected() {
		return (Collection) getReportModel().getProperty("inputs");
	}

	/**
	 * @return the repository ids of the selected resources
	 */
	@SuppressWarnings("rawtypes")
	protected Collection filterSelectedIDs() {
		Set<Integer> ids = new LinkedHashSet<Integer>();
		Collection selected = getSelected();
		if (selected != null) {
			for (Object input : selected) {
				if (input instanceof BaseResourceInput && ((BaseResourceInput) input).getResourceID() != null) {
					ids.add(((BaseResourceInput) input).getResourceID());
				} else if (input instanceof Integer) {
					ids.add((Integer) input);
				} else if (input instanceof String && ((String) input).matches("\\d+")) {
					ids.add(Integer.valueOf((String) input));
				}
			}
		}
		return ids;
	}

	/**
	 * Keeps the ids of the selected resources in {@link #selectedIds}.
	 */
	@SuppressWarnings("rawtypes")
	protected Collection filterSelectedIDs(IProgressMonitor monitor) {
		selectedIds = filterSelectedIDs();
		return selectedIds;
	}

	protected void buildInputs4Appendix(Set<? extends BaseResourceInput> prgList) {
		parameters.put("inputResources", prepareAppendixResrsList(prgList));
		collectData4AppendixonMultiApp(prgList);
	}

	/**
	 * Groups the selected programs by the applications they belong to, for the appendix.
	 */
	protected void collectData4AppendixonMultiApp(Set<? extends BaseResourceInput> inptList) {
		apps.clear();
		for (BaseResourceInput input : inptList) {
			Set<String> owners = input instanceof ProgramInputNoGUI ? ((ProgramInputNoGUI) input).getApplications() : null;
			for (String app : owners != null ? owners : Collections.<String> emptySet()) {
				ApplicationInputNoGUI group = (ApplicationInputNoGUI) apps.get(app);
				if (group == null) {
					group = new ApplicationInputNoGUI(app, (Integer) null);
					apps.put(app, group);
				}
				group.addProgram(input.getListableName());
			}
		}
	}

	/**
	 * Puts all the selected resources in one appendix group.
	 */
	protected void collectData4AppendixWhenNoApp(Set<? extends BaseResourceInput> inptList, String groupName) {
		ApplicationInputNoGUI group = new ApplicationInputNoGUI(groupName, (Integer) null);
		for (BaseResourceInput input : inptList) {
			group.addProgram(input.getListableName());
		}
		apps.put(groupName, group);
	}

	/**
	 * Keeps the names of the applications the report is restricted to, for the title.
	 */
	protected void setApplicationName(Set<String> names) {
		List<String> sorted = new ArrayList<String>(names);
		Collections.sort(sorted);
		applicationsName = String.join(", ", sorted);
	}

	/**
	 * @return true when the report is restricted to applications
	 */
	protected boolean isMultiApp() {
		return !apps.isEmpty();
	}

	/**
	 * Runs a host collector on the given ids with the project's connection.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected String[][] runCollector(final ProgramsVsCollector collector, final Collection ids, IProgressMonitor pmonitor) {
		final String[][][] result = new String[1][][];
		runWithLock(new IMFRunnable() {
			public void run(EZSourceConnection conn, IProgressMonitor monitor) {
				result[0] = collector.compute(monitor, ids, conn);
			}
		}, pmonitor);
		return result[0];
	}

	/**
	 * @return the names of the resources, sorted and separated by commas
	 */
	@SuppressWarnings("rawtypes")
	protected String prepareAppendixResrsList(Set prgList) {
		List<String> names = new ArrayList<String>();
		if (prgList != null) {
			for (Object input : prgList) {
				names.add(input instanceof BaseResourceInput ? ((BaseResourceInput) input).getListableName() : String.valueOf(input));
			}
		}
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		return String.join(", ", names);
	}

	protected String getProcedure() {
		return null;
	}

	protected String getSelectiveProcedure() {
		return null;
	}

	protected int countAvailableProjectPrograms(EZSourceConnection conn) {
		return 0;
	}

	protected String getQuery4CountEntries() {
		return null;
	}

	/**
	 * Runs the report's procedure ({@link #getProcedure()} on all resources, else {@link #getSelectiveProcedure()})
	 * with the ids or names as its input list.
	 */
	@SuppressWarnings("rawtypes")
	protected void queryForData(Object[] procParam, EZSourceDataType paramType, Collection selected, SingleQueryResult queryResult,
			EZSourceConnection conn) {
		queryForData(procParam, null, paramType, selected, queryResult, conn);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void queryForData(Object[] procParam, ParameterInfo[] pInfo, EZSourceDataType paramType, Collection selected,
			SingleQueryResult queryResult, EZSourceConnection conn) {
		String proc = getReportModel().useAllResources() ? getProcedure() : getSelectiveProcedure();
		List values = selected != null ? new ArrayList(selected) : new ArrayList();
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[values.size()]);
		Collections.fill(types, paramType);
		queryResult.resourcesCount = values.size();
		queryResult.data = conn.execNonTransactionalStoredProc(proc, procParam, types, values);
	}

	/**
	 * Runs the report's procedure on the ids of the selected resources, or on their names when they have no ids
	 * (resources known by name only, e.g. queues, screens, tables).
	 */
	@SuppressWarnings("rawtypes")
	protected SingleQueryResult queryForData(IProgressMonitor pmonitor) {
		Collection selected = getSelected();
		if (filterSelectedIDs().isEmpty() && selected != null && !selected.isEmpty()) {
			return queryForData(pmonitor, EZSourceDataType.String);
		}
		return queryForData(pmonitor, EZSourceDataType.Integer);
	}

	protected SingleQueryResult queryForData(IProgressMonitor pmonitor, EZSourceDataType paramType) {
		return queryForData(pmonitor, paramType, paramType == EZSourceDataType.Integer ? filterSelectedIDs() : getSelected());
	}

	@SuppressWarnings("rawtypes")
	protected SingleQueryResult queryForData(IProgressMonitor pmonitor, final EZSourceDataType paramType, final Collection selected) {
		final SingleQueryResult result = new SingleQueryResult();
		runWithLock(new IMFRunnable() {
			public void run(EZSourceConnection conn, IProgressMonitor monitor) {
				queryForData(new String[0], paramType, selected, result, conn);
			}
		}, pmonitor);
		return result;
	}

	/**
	 * Runs the builder's procedure with scalar parameters (typed by {@code paramInfo}) and the selected ids, testing
	 * for a cancel before and after.
	 */
	@SuppressWarnings("rawtypes")
	protected SingleQueryResult queryForData(final CloseTestRunnable closeTest, final Object[] procParam, final ParameterInfo[] paramInfo,
			final EZSourceDataType paramType, final Collection selected) {
		closeTest.run();
		final SingleQueryResult result = new SingleQueryResult();
		runWithLock(new IMFRunnable() {
			public void run(EZSourceConnection conn, IProgressMonitor monitor) {
				queryForData(procParam, paramInfo, paramType, selected, result, conn);
			}
		}, closeTest.getMonitor());
		closeTest.run();
		return result;
	}

	@SuppressWarnings("rawtypes")
	protected SingleQueryResult queryForData(CloseTestRunnable closeTest, String[] procParam, EZSourceDataType paramType, Collection selected) {
		return queryForData(closeTest, procParam, null, paramType, selected);
	}

	/**
	 * Runs an SQL query on the project's repository.
	 */
	protected SingleQueryResult querySQLForData(final String sql, IProgressMonitor pmonitor) {
		final SingleQueryResult result = new SingleQueryResult();
		runWithLock(new IMFRunnable() {
			public void run(EZSourceConnection conn, IProgressMonitor monitor) {
				result.data = conn.executeSQL(sql);
			}
		}, pmonitor);
		return result;
	}

	/**
	 * Runs the report's own query: {@link #getSQLQuery()} for all the resources, else {@link #getSQLQuerySelective()}
	 * with the selected ids in #numeric_param_temp (#string_param_temp for names), between
	 * {@link #beforeExecSQLHook} and {@link #finallyExecSQLHook}.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected SingleQueryResult querySQLForData(final EZSourceDataType paramType, final Collection selected, IProgressMonitor pmonitor) {
		final SingleQueryResult result = new SingleQueryResult();
		runWithLock(new IMFRunnable() {
			public void run(EZSourceConnection conn, IProgressMonitor monitor) {
				List values = selected != null ? new ArrayList(selected) : new ArrayList();
				result.resourcesCount = values.size();
				try {
					beforeExecSQLHook(conn, monitor);
					if (getReportModel().useAllResources()) {
						result.data = conn.executeSQL(getSQLQuery());
					} else {
						List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[values.size()]);
						Collections.fill(types, paramType);
						result.data = conn.executeSQL(getSQLQuerySelective(), types, values);
					}
				} finally {
					finallyExecSQLHook(conn, monitor);
				}
			}
		}, pmonitor);
		return result;
	}

	protected String getSQLQuery() {
		return null;
	}

	protected String getSQLQuerySelective() {
		return getSQLQuery();
	}

	protected void beforeExecSQLHook(EZSourceConnection conn, IProgressMonitor monitor) {
	}

	protected void finallyExecSQLHook(EZSourceConnection conn, IProgressMonitor monitor) {
	}

	/**
	 * @return the text without the characters that XML (and so the report) cannot hold
	 */
	protected String stripNonValidXMLCharacters(String text) {
		return ReportsUtils.stripNonValidXMLCharacters(text, false);
	}

	private void runWithLock(IMFRunnable runnable, IProgressMonitor monitor) {
		IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = connService.getProjectHandler(project, null);
		try {
			ph.executeWithLock(ph, runnable, LockType.Shared, monitor);
		} catch (InterruptedException e) {
			throw new CanceledException("connection interrupted");
		} catch (ExecutionException e) {
			ErrorUtils.handleExecutionException(e);
		}
	}

	protected File createTempCSVFile() {
		try {
			File file = File.createTempFile("report", ".csv");
			file.deleteOnExit();
			return file;
		} catch (IOException e) {
			L.error("cannot create the CSV file", e);
			return null;
		}
	}

	public CSVWriter initTempCSVFile() {
		try {
			return csvFile != null ? new CSVWriter(csvFile) : null;
		} catch (IOException e) {
			L.error("cannot write the CSV file {}", csvFile, e);
			return null;
		}
	}

	protected void writeCSVHeader(CSVWriter csv) {
	}

	/**
	 * Writes the report title, the project and the date before the CSV rows.
	 */
	protected void writeCSVHeader(CSVWriter csv, String reportTitle) {
		csv.writeLine(reportTitle == null ? "" : reportTitle);
		csv.writeLine(Messages.getString(AbstractReportBuilder.class, "csv.header.project", new Object[] { project }));
		csv.writeLine(Messages.getString(AbstractReportBuilder.class, "csv.header.date",
				new Object[] { new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) }));
	}

	protected void initStopCode(final IProgressMonitor monitor) {
		stopCode = new Runnable() {
			public void run() {
				if (monitor != null && monitor.isCanceled()) {
					throw new CanceledException("report generation canceled");
				}
			}
		};
	}

	protected void checkStop() {
		if (stopCode != null) {
			stopCode.run();
		}
	}

	protected void displayCancelMessage() {
		L.info("generation of report {} canceled", report != null ? report.name : project);
	}

	@Override
	public void cleanMemory() {
		parameters = new HashMap<String, Object>();
		ds = null;
		jasperReport = null;
	}

	/**
	 * @return the date the report is generated at (yyyyMMddHHmmssSSS), kept on the model
	 */
	protected String getGenDate(AbstractReport model) {
		Object date = model.getProperty("generation date");
		if (date == null) {
			date = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
			model.addProperty("generation date", date);
		}
		return (String) date;
	}

	/**
	 * Creates a new file in the folder {@code relativePath} of the plug-in's data folder.
	 *
	 * @return the file, or null if it cannot be created
	 */
	protected File createTempFile(String relativePath, String prefix, String suffix) {
		File dir = new File(com.ez.report.application.utils.Utils.USER_APP_DIR, relativePath);
		String name = prefix == null ? "report" : prefix.replaceAll("[^A-Za-z0-9_-]", "_");
		try {
			dir.mkdirs();
			File file = File.createTempFile(name.length() < 3 ? name + "___" : name, suffix, dir);
			file.deleteOnExit();
			return file;
		} catch (IOException e) {
			L.error("cannot create a file in {}", dir, e);
			return null;
		}
	}

	/** true for the builders that draw graphs with Tom Sawyer */
	protected boolean needsTS = false;

	/**
	 * @return the file name without its extension (the text after the last '.' of the name)
	 */
	protected String removeExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf(File.separatorChar));
		return dot > sep ? fileName.substring(0, dot) : fileName;
	}

	/**
	 * @return the name with the characters that file names cannot hold replaced by '_'
	 */
	protected String getLegalFileNameFor(String name) {
		return name == null ? "" : name.trim().replaceAll("[\\\\/:*?\"<>|\\s]", "_");
	}
}
