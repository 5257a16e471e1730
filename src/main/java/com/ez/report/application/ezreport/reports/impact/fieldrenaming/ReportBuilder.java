/*
 * Builds the field-renaming impact report in three stages: it fills the report parameters with
 * three count summaries, builds the data source from three detail result sets, and afterwards
 * adjusts page numbers in the printed output. The summary and detail queries both run stored
 * procedures over the selected resources. Each picks a plain or DB-field variant from
 * isStartedOnDBField, and the detail queries also depend on the queryStep field, which data sets
 * before each queryForData call. getDataSource writes a temporary CSV alongside the data source.
 * The appendix of input resources is built from entries taken out of the shared parameters map.
 */
package com.ez.report.application.ezreport.reports.impact.fieldrenaming;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.LockType;
import com.ez.ezsource.connection.ServerType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.CSVImpactUtils;
import com.ez.report.application.ezreport.reports.impact.ImpactBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.application.reports.summary.StoredProcedureResults;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends ImpactBuilder {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Holdings\n" + //$NON-NLS-1$
	"5737-B16\n" + //$NON-NLS-1$
	"© Copyright Acme Holdings 2003, 2021.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Acme Holdings.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
	
	/**
	 * Details procedure names. Each kind has a plain and a DB-field variant, and getProcedure
	 * picks one by queryStep.
	 */
	private static final String EZREP_STATEMENT_DETAILS = "EZReports_FieldRenaming_Stmt_Details";
	private static final String EZREP_STATEMENT_DBFIELD_DETAILS = "EZReports_FieldRenaming_NoSql_Stmt_Details";
	private static final String EZREP_PROGRAM_DETAILS = "EZReports_FieldRenaming_Program_Details";
	private static final String EZREP_PROGRAM_DBFIELD_DETAILS = "EZReports_FieldRenaming_Program_NoSQL_Details";
	private static final String EZREP_SOURCE_DETAILS = "EZReports_FieldRenaming_SourceFile_Details";
	private static final String EZREP_SOURCE_DBFIELD_DETAILS = "EZReports_FieldRenaming_SourceFile_NoSQL_Details";
	/**
	 * Anchor names put in the summary parameters so that a nonzero count can link to its details
	 * section.
	 */
	static final String PROGRAMS_DETAILS_ANCHOR = "programs_details"; //$NON-NLS-1$
	static final String STATEMENTS_DETAILS_ANCHOR = "statements_details"; //$NON-NLS-1$
	static final String SOURCE_FILES_DETAILS_ANCHOR = "source_files_details"; //$NON-NLS-1$
	/**
	 * Summary procedure names, chosen in queryForSummary by summary type (0 statements, 1
	 * programs, 2 source files) and by the DB-field flag.
	 */
	private static final String EZREP_STATEMENTS_SUMMARY_SQL = "EZReports_FieldRenaming_Stmt_Summary_Sql";
	private static final String EZREP_STATEMENTS_DBFIELD_SUMMARY_SQL = "EZReports_FieldRenaming_Stmt_NoSQL_Summary_Sql";
	private static final String EZREP_PROGRAM_SUMMARY_SQL = "EZReports_FieldRenaming_Programs_Summary_Sql";
	private static final String EZREP_PROGRAM_DBFIELD_SUMMARY_SQL = "EZReports_FieldRenaming_Programs_NoSQL_Summary_Sql";
	private static final String EZREP_SOURCE_SUMMARY_SQL = "EZReports_FieldRenaming_Sources_Summary_Sql";
	private static final String EZREP_SOURCE_DBFIELD_SUMMARY_SQL = "EZReports_FieldRenaming_Sources_NoSQL_Summary_Sql";

	/**
	 * Current details step: 0 statements, 1 programs, 2 source files. Any other value makes
	 * getProcedure return null.
	 */
	private int queryStep = 0;

	/**
	 * Both arguments are ignored. report starts as null so that getReportModel builds the model on
	 * its first call.
	 */
	public ReportBuilder(String reportName, String settings) {
		report = null;
	}

	@Override
	protected void customizeJasperPrint(JasperPrint jasperPrint) {
	}
	
	/**
	 * Get the data source for the Field Usage
	 * 
	 * @return the AbstractReportDataSource data source
	 */
	@Override
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class,
			"collectingData.taskName"));
		// The CSV file is created before the data is queried, but its header is written only after
		// data has changed the parameters (appendixDS added, inputResources removed).
		csvFile = createTempCSVFile();
		CSVWriter csvWriter = initTempCSVFile();
		FieldRenamingDataSource dataSource = null;
		// Returns null when all three detail queries gave no data. Returns an empty result, not
		// null, when nothing is selected.
		StoredProcedureResults spr = data(monitor);
		if(csvWriter != null){
			addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
			CSVImpactUtils.writeCSVHeader(csvWriter, (Map) parameters, project);
		}
		try {
			// With no results no data source is made, null is returned and report.details is set
			// to null.
			if (spr != null) {
				dataSource = new FieldRenamingDataSource(csvWriter);
				dataSource.setData(spr);
			} else {
				parameters.put("report.details", null);
			}
		}
		finally {
			// The writer is closed here even if filling the data source throws.
			if(csvWriter != null){
				csvWriter.close();
			}
		}
		monitor.done();
		return dataSource;
	}

	/**
	 * marks the report as canceled and stops the generation when the monitor is cancelled
	 * @param pmonitor
	 */
	private final void closeTest(IProgressMonitor pmonitor) {
		// The canceled flag is set before throwing, so it stays set after the exception unwinds
		// the generation.
		if (pmonitor.isCanceled()) {
			canceled = true;
			throw new CanceledException("canceled or closed by OS");
		}
	}

	private StoredProcedureResults data(IProgressMonitor pmonitor) {
		clearForJasperReport();
		closeTest(pmonitor);
		SingleQueryResult queryResult = null;
		StoredProcedureResults spr = new StoredProcedureResults();
		int selectedPrgNo = 0;
		Collection selected = getSelected();
		if (selected != null) {
			selectedPrgNo = selected.size();
		}
		titleParameters(parameters);

		// The appendix is built before the selection check, so the input list is moved out of the
		// parameters even when nothing is selected.
		buildAppendix();

		// No selection means no query: the empty StoredProcedureResults is returned, and
		// getDataSource treats it as data because it is not null.
		if (selectedPrgNo == 0) {
			L.warn("no results for Field Usage Report");
			return spr;
		}
		else {
			L.debug("Field Usage results:");
		}

		// (1) get data source for Analysed Statements

		closeTest(pmonitor);
		// queryStep is set before each query because getProcedure reads it to pick the details
		// procedure for that step.
		queryStep = 0;
		queryResult = queryForData(pmonitor, EZSourceDataType.Integer);

		String[][] stmtDetailsResults = queryResult.data;
		if (stmtDetailsResults != null) {
			// Statement rows go into the PrgsVSInclude slot; program rows and source-file rows use
			// the PrgVSSQLTables and PrgsVSCLFile slots.
			spr.setResultsPrgsVSInclude(stmtDetailsResults);
		}
		closeTest(pmonitor);

		// (2) get data source for Programs

		queryStep = 1;
		queryResult = queryForData(pmonitor, EZSourceDataType.Integer);

		String[][] progsDetailsResults = queryResult.data;
		if (progsDetailsResults != null) {
			spr.setResultsPrgVSSQLTables(progsDetailsResults);
		}
		closeTest(pmonitor);

		// (3) get data source for Source Files

		queryStep = 2;
		queryResult = queryForData(pmonitor, EZSourceDataType.Integer);

		String[][] srcDetailsResults = queryResult.data;
		if (srcDetailsResults != null) {
			spr.setResultsPrgsVSCLFile(srcDetailsResults);
		}
		closeTest(pmonitor);

		// assemble the results
		if (stmtDetailsResults == null && progsDetailsResults == null && srcDetailsResults == null) {
			// The result becomes null only when all three steps returned null data; one non-null
			// set keeps it.
			spr = null;
		}

		return spr;
	}

	private void buildAppendix() {
		ElementGroupInfo appDS = new ElementGroupInfo(""); // title will be taken from the sub-dataSource
		DSFactory factory = new DSFactory();
		// The factory's type 3 data source is cast to SC1DataSource; with layout 6 it holds one
		// subreport entry, the inputs list.
		SC1DataSource dataSource = (SC1DataSource) factory.createDS(3);
		dataSource.setTitleDescription(Messages.getString(ReportBuilder.class, "appendix.inputs.title")); // main title for the subreport of inputs
		dataSource.setLayout(6);
		List<ObjectForSubreport> list = new ArrayList<ObjectForSubreport>();
		dataSource.setList(list);
		appDS.addDataSource(dataSource);
		// extract data lists from parameters and set them as subreports
		ObjectForSubreport obj = new ObjectForSubreport();
		// create the one ds subreport for Inputs
		SC1DataSource inptsDS = new SC1DataSource();
		inptsDS.setLayout(4); // always on one column
		obj.setSubreportDS(inptsDS);
		obj.setSubreportName("reports/subCols1-layout4.jasper");
		list.add(obj);
		// fill it
		parameters.remove("resourcesSummary"); //$NON-NLS-1$
		// inputResources is removed rather than read, so the list leaves the map as it is handed
		// to the subreport. resourcesSummary is dropped without being used.
		@SuppressWarnings("unchecked")
		List<ObjectForSubreport> inptsLst = (List<ObjectForSubreport>) parameters.remove("inputResources"); //$NON-NLS-1$
		inptsDS.setList(inptsLst);

		// The whole appendix group reaches the template under appendixDS.
		parameters.put("appendixDS", appDS);
	}

	protected void clearForJasperReport() {
	}

	/**
	 * get the Field Usage report model
	 */
	@Override
	public AbstractReport getReportModel() {
		// Built only once; later calls return the cached model even if inputs changes.
		if (report == null) {
			report = new ReportModel(project, false/* allResources */);
			// A true selectionOnPrograms gives the program resource type and false gives the
			// include type. A missing value sets no resource_type property.
			Boolean forPrograms = (Boolean)inputs.get("selectionOnPrograms");
			if(forPrograms != null) {
				if(Boolean.TRUE.equals(forPrograms)) {
					report.addProperty("resource_type", Utils.RESOURCE_TYPE_PROGRAM);
				}
				else {
					report.addProperty("resource_type", Utils.RESOURCE_TYPE_INCLUDE);
				}
			}
			// Copied as it is, so the property is null when inputs lacks the key.
			report.addProperty("selectionOnDBField", inputs.get("selectionOnDBField"));
			setOwnerInfos(inputs);
		}
		return report;
	}

	protected boolean getSelectionFlag() {
		return false;
	}

	@Override
	protected boolean getSelectionFlagFromInputs() {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> getReportParameters(IProgressMonitor pmonitor) {
		// Order: locale, then the externalized title, then the three summary counts. All are
		// written into the shared parameters map, which is also the returned map.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "computeParams.taskName"));
		addLocaleParameter(parameters);

		putExternalizedParameters(parameters);
		
		putSummaryParams(monitor);

		monitor.worked(100);
		return parameters;
	}

	private void putSummaryParams(SubMonitor monitor) {
		// summaryEmpty turns false as soon as one count is non-negative. queryForSummary returns 0
		// when it has no data, so a row is added for each type unless a procedure yields a
		// negative count.
		boolean summaryEmpty = true;
		long count = queryForSummary(0, monitor); // statements
		String msg = null;
		if (count >= 0) {
			msg = Messages.getString(ReportBuilder.class, "nrOfStatements.summary.label");
			parameters.put("report.sum1.lbl", msg);
			parameters.put("report.sum1", String.valueOf(count));
			// A zero count gets no anchor, so only nonzero rows link to details. For example, 5
			// statements give report.sum1 "5" and sum1.anchor statements_details.
			if (count != 0) {
				parameters.put("sum1.anchor", STATEMENTS_DETAILS_ANCHOR);
			}
            summaryEmpty = false;
		}

		count = queryForSummary(1, monitor); // programs
		if (count >= 0) {
			msg = Messages.getString(ReportBuilder.class, "nrOfPrograms.summary.label");
			parameters.put("report.sum2.lbl", msg);
			parameters.put("report.sum2", String.valueOf(count));
			if (count != 0) {
				parameters.put("sum2.anchor", PROGRAMS_DETAILS_ANCHOR);
			}
            summaryEmpty = false;
		}

		count = queryForSummary(2, monitor); // source files
		if (count >= 0) {
			msg = Messages.getString(ReportBuilder.class, "nrOfSourceFiles.summary.label");
			parameters.put("report.sum3.lbl", msg);
			parameters.put("report.sum3", String.valueOf(count));
			if (count != 0) {
				parameters.put("sum3.anchor", SOURCE_FILES_DETAILS_ANCHOR);
			}
            summaryEmpty = false;
		}
		
		// Column headers are set only if at least one summary row was added.
		if(!summaryEmpty) {
			// put summary table's header
			msg = Messages.getString(ReportBuilder.class, "summary.column1.label");
			parameters.put("report.sumary.col1.lbl", msg);
			msg = Messages.getString(ReportBuilder.class, "summary.column2.label");
			parameters.put("report.sumary.col2.lbl", msg);
			msg = Messages.getString(ReportBuilder.class, "summary.column3.label");
			parameters.put("report.sumary.col3.lbl", msg);
		}
	}

	/**
	 * Do query for summary<br>
	 * @param type
	 *            - summary type 
	 * @return the value returned<br>
	 */
	private long queryForSummary(final int type, SubMonitor monitor) {
		// Final holder so that the anonymous runnable can pass its result out.
		final SingleQueryResult queryResult = new SingleQueryResult();
		IMFConnectionService connService = ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = connService.getProjectHandler(project, null);
		try {
			// Runs under a shared project lock. When nothing is selected the runnable does
			// nothing, leaving data null and the count 0.
			ph.executeWithLock(ph, new IMFRunnable() {

				public void run(EZSourceConnection bridge, IProgressMonitor pmonitor) {
					Collection selected = getSelected();
					if (selected != null) {
						// No string parameters are passed; the selected resources go in as the
						// value list instead.
						final String[] procParam = new String[0];
						try {
							// Project info is fetched once and cached in pInfo for later calls.
							if (pInfo == null) {
								pInfo = bridge.getProjectInfo();
							}
							final int dbEngineInt = pInfo.getDbEngine().getValue();
							// One Integer type per selected resource; for example, three selected
							// give [Integer, Integer, Integer].
							final List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[selected.size()]);
							Collections.fill(types, EZSourceDataType.Integer);
							String selectiveProc = "";
							// Only the SqlServer, Db2Z and Db2 engine types get a procedure name.
							// For other engines a warning is logged and selectiveProc keeps its
							// initial value.
							switch (type) {
							case 0: // statements
								if (dbEngineInt == ServerType.SqlServer.getValue()
									|| dbEngineInt == ServerType.Db2Z.getValue()
									|| dbEngineInt == ServerType.Db2.getValue()) {
									selectiveProc = isStartedOnDBField() ? EZREP_STATEMENTS_DBFIELD_SUMMARY_SQL : EZREP_STATEMENTS_SUMMARY_SQL;
								}
								else {
									L.warn("Unhandled db engine type: " + pInfo.getDbEngine() + "!"); //$NON-NLS-1$
								}
								break;

							case 1: // programs
								if (dbEngineInt == ServerType.SqlServer.getValue()
									|| dbEngineInt == ServerType.Db2Z.getValue()
									|| dbEngineInt == ServerType.Db2.getValue()) {
									selectiveProc = isStartedOnDBField() ? EZREP_PROGRAM_DBFIELD_SUMMARY_SQL : EZREP_PROGRAM_SUMMARY_SQL;
								}
								else {
									L.warn("Unhandled db engine type: " + pInfo.getDbEngine() + "!"); //$NON-NLS-1$
								}
								break;

							case 2: // source files
								if (dbEngineInt == ServerType.SqlServer.getValue()
									|| dbEngineInt == ServerType.Db2Z.getValue()
									|| dbEngineInt == ServerType.Db2.getValue()) {
									selectiveProc = isStartedOnDBField() ? EZREP_SOURCE_DBFIELD_SUMMARY_SQL : EZREP_SOURCE_SUMMARY_SQL;
								}
								else {
									L.warn("Unhandled db engine type: " + pInfo.getDbEngine() + "!"); //$NON-NLS-1$
								}
								break;

							default:
								break;
							}
							Assert.isNotNull(selectiveProc);
							queryResult.data = bridge.execNonTransactionalStoredProc(selectiveProc, procParam, types,
								new ArrayList(selected));
							queryResult.resourcesCount = selected.size();
						}
						catch (EZSourceConnectionException e) {
							throw e;
						}
					}
				}
			}, LockType.Shared, monitor.newChild(100));
		}
		catch (InterruptedException e1) {
			// An interrupted executeWithLock is turned into a CanceledException.
			throw new CanceledException("connection interrupted"); //$NON-NLS-1$
		}
		catch (ExecutionException e1) {
			// If the handler returns, the method goes on, and the count falls back to 0 when no
			// data was stored.
			ErrorUtils.handleExecutionException(e1);
		}
		// The count is the first cell of the first row; for example, [["42"]] gives 42. A
		// non-numeric or null cell or an empty result logs an error and yields 0.
		long ret = 0;
		if (queryResult.data != null) {
			try {
				ret = Long.valueOf(queryResult.data[0][0]);
			}
			catch (Exception e) {
                L.error("wrong type for summary data"); //$NON-NLS-1$
			}
		}
		return ret;
	}
	
	 /**
	  * Only the title is externalized here, and it is put under the same key it is read from.
	  */
	 protected void putExternalizedParameters(Map params) {
		String externalized = Messages.getString(ReportBuilder.class, "report.title");
		params.put("report.title", externalized);
	}

	/**
	 * Get the jasper template name for the Field Usage report.<br>
	 * 
	 * @return a relative path : "reports/fieldRenaming.jasper"
	 */
	@Override
	protected String getReportTemplatePath() {
		return "reports/fieldRenaming.jasper";
	}

	/**
	 * @return the details procedure name for the current query step, or null for an unknown step
	 */
	@Override
	protected String getProcedure() {
		// Each step has a plain and a DB-field procedure, and isStartedOnDBField picks between
		// them.
		switch (queryStep) {
		case 0: // statements
			return isStartedOnDBField() ? EZREP_STATEMENT_DBFIELD_DETAILS : EZREP_STATEMENT_DETAILS;
		case 1: // programs
			return isStartedOnDBField() ? EZREP_PROGRAM_DBFIELD_DETAILS : EZREP_PROGRAM_DETAILS;
		case 2: // source files
			return isStartedOnDBField() ? EZREP_SOURCE_DBFIELD_DETAILS : EZREP_SOURCE_DETAILS;
		default:
			break;
		}

		return null;
	}
	
	/**
	 * @return the selective temporary table name
	 */
	protected String getSelectiveTempTableName() {
		// No temporary table name is given for the selective procedure.
		return null;
	}

	/**
	 * @return the selective procedure name
	 */
	@Override
	protected String getSelectiveProcedure() {
		// The selective and details procedures are the same here, so both follow queryStep.
		return getProcedure();
	}

	@Override
	protected void moveTableOfContents(JasperPrint jasperPrint) {
		// Runs after the base class has moved the table of contents, then shifts the page numbers
		// printed in the texts keyed stmtVarPage, prgVarPage and srcVarPage.
		super.moveTableOfContents(jasperPrint);
		List<JRPrintPage> pages = jasperPrint.getPages();
		if (pages != null && pages.size() > 0) {
			JRPrintPage page = null;
			Collection<JRPrintElement> elements = null;
			Iterator<JRPrintElement> it = null;
			JRPrintElement element = null;
			boolean isFound = false;
			List<String> keys = new ArrayList<String>();
			keys.add("stmtVarPage");
			keys.add("prgVarPage");
			keys.add("srcVarPage");
			int moved = 0;
			// Starts at index 1, skipping the first page, and stops after the first page that
			// holds one of the keys. Every matching text on that page is updated; texts on later
			// pages are not.
			for (int i = 1; i < pages.size() && !isFound; i++) {
				page = pages.get(i);
				elements = page.getElements();
				if (elements != null && elements.size() > 0) {
					it = elements.iterator();
					while (it.hasNext()) {
						element = it.next();
						if (element instanceof JRPrintText) {
							String key = ((JRPrintText) element).getKey();
							if (keys.contains(key)) {
								isFound = true;
								String value = ((JRPrintText) element).getFullText();
								try {
									int initPage = Integer.valueOf(value);
									// The offset comes from the first matching text only and is
									// reused for the rest. For example, a text showing 2 found on
									// page index 3 gives moved = 3 + 1 - 1 = 3 and a new value of
									// 5.
									if (moved == 0) {
										// calculate the number of pages on which the print are moved
										moved = i + 1 - (initPage - 1);
									}
									int newValue = initPage + moved;
									((JRPrintText) element).setText(String.valueOf(newValue));
								}
								catch (NumberFormatException e) {
									// A dash is logged as a report without pages; any other value
									// that cannot be parsed is logged as a warning.
									if ("-".equals(value)) {
										L.debug("report has no pages");
									}
									else {
										L.warn("wrong page number", e);
									}
								}
							}
						}
					}
				}
			}
		}
	}

}
