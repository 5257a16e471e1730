/*
 * Builds the missing-components summary report for the selected programs by running two selective
 * database procedures under a shared project lock and handing both result tables to a DataSource.
 * getDataSource sets up a temporary CSV, maps each input program to an ElementGroupInfo, then
 * calls buildData. buildData creates the temp tables, sets isVME from the connection and runs
 * queryForData twice. Between the two queries it changes step, which getSelectiveProcedure reads
 * to pick the first or second procedure name. The temp tables are dropped in a finally block, and
 * customizeJasperPrint strips empty pages from the filled report.
 */
package com.ez.report.application.ezreport.reports.summary.missing;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.Pair;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Report builder for Missing Components Summary Report
 *
 */
public class ReportBuilder extends com.ez.report.application.ezreport.reports.summary.programSummary.ReportBuilder {
	public static final String COPYRIGHT= "\n\nLicensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
												+ "5737-B16\n"  //$NON-NLS-1$
												+ "© Copyright Example Vendor 2003, 2021.\n" //$NON-NLS-1$
												+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
												+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
	
	/**
	 * getSelectiveProcedure picks one of these four procedure names from the current step and
	 * isVME values.
	 */
	private static final String EZREP_MISSING_PROGRAMS_SELECTIVE_1 = "EZReports_Missing_Components_Selective_1";
	private static final String EZREP_MISSING_PROGRAMS_SELECTIVE_2 = "EZReports_Missing_Components_Selective_2";
	private static final String EZREP_MISSING_PROGRAMS_SELECTIVE_1_FORVME = "EZReports_Missing_Components_Selective_1_forVME";
	private static final String EZREP_MISSING_PROGRAMS_SELECTIVE_2_FORVME = "EZReports_Missing_Components_Selective_2_forVME";

	/**
	 * Set to 2 inside buildData just before the second query and never set back to 1 in this
	 * class.
	 */
	int step=1; // 1 for 1st query and 2 for 2nd query
	/**
	 * Set from the connection inside buildData; it picks the forVME procedure variants and decides
	 * whether the string temp table is filled with SCL procs and later cleaned.
	 */
	boolean isVME=false;
	
	public ReportBuilder(String reportName, String settings) {
		super(reportName, settings);
	}

	/**
	 * Lazily creates the report model from the selected inputs.
	 * 
	 * @return AbstractReport
	 */
	@Override
	public AbstractReport getReportModel() {
		// The model is built only on the first call, and later calls return the same instance;
		// "filtered by app" is true whenever the selected-applications input is non-null, even if
		// it holds no entries.
		if (report == null) {
			report = new ReportModel(project, false);
			List prgList = (List) inputs.get("selected resources");
			report.setInput(prgList);
			Object selectedApps = inputs.get("selected applications");
			report.addProperty("filtered by app", selectedApps != null);
			Object selectedAppsNames = inputs.get("selected applications names");
			report.addProperty("selected app names", selectedAppsNames);
			addAppendixProperties(report);
			setOwnerInfos(inputs);
		}
		return report;
	}

	@Override
	protected void putExternalizedParameters(Map params) {
		// The missing-list label is stored under the "unusedListLbl" key, and group1.name is an
		// empty string while group2.name gets the application prefix text.
		String externalized = Messages.getString(ReportBuilder.class, "report.title");
		params.put("report.title", externalized);
		externalized = Messages.getString(ReportBuilder.class, "missingListLbl");
		params.put("unusedListLbl", externalized);
		externalized = Messages.getString(ReportBuilder.class, "report.sum1.lbl");
		params.put("report.sum1.lbl", externalized);
		externalized = Messages.getString(ReportBuilder.class, "report.sum2.lbl");
		params.put("report.sum2.lbl", externalized);
		params.put("group1.name", "");
		externalized = Messages.getString(ReportBuilder.class, "application.summary.group.prefix");		
		params.put("group2.name", externalized);

		printIgnoredPrograms();
	}
	
	@Override
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		// All 100 work units go to buildData, so the progress of this method is the progress of
		// data building.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));
		// create CSV file
		csvFile = createTempCSVFile();
		CSVWriter csvWriter = initTempCSVFile();
		if (csvWriter != null) {
			writeCSVHeader(csvWriter, Messages.getString(getClass(), "report.title"));
			csvWriter.write(new String[]{Messages.getString(getClass(), "csv.prg.col.lbl"), 
					                     Messages.getString(getClass(), "csv.comp.col.lbl"), 
					                     Messages.getString(getClass(), "csv.lines.col.lbl")});
			addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
		}
		
		// Keys are the ProgramInputNoGUI objects from the model's "inputs" property and values are
		// groups named after each program; with three inputs, appendixFirstLineValue becomes "3".
		Map<Object, ElementGroupInfo> inputPrgMap = new HashMap<>();
		Set<ProgramInputNoGUI> prgList = ((Set<ProgramInputNoGUI>)getReportModel().getProperty("inputs"));
		for(Iterator it = prgList.iterator(); it.hasNext();) {
			ProgramInputNoGUI prg = (ProgramInputNoGUI)it.next();
			String prgName = prg.getName();
			inputPrgMap.put(prg, new ElementGroupInfo(prgName));
		}
		parameters.put("appendixFirstLineValue", String.valueOf(prgList.size()));
		
		Collection<String> apps = (Collection<String>)getReportModel().getProperty("selected app names");
		DataSource dataSource = new DataSource(inputPrgMap, false, csvWriter);
		dataSource.setApplications(apps);
		// The writer is closed only after setData returns, so data building finishes before the
		// CSV file is closed.
		dataSource.setData(buildData(monitor.newChild(100)));

		if (csvWriter != null) {
			csvWriter.close();
		}
		
		monitor.done();

		return dataSource;
	}
	
	/** 
	 * Retrieves the data for the report.
	 * 
	 * @param pmonitor the progress monitor
	 * @return Pair<String[][], String[][]>
	 * @throws CanceledException 
	 */
		private Pair<String[][], String[][]> buildData(IProgressMonitor pmonitor) {
		// Returns a pair whose first table holds the first query's rows and whose second table
		// holds the second query's rows. If no project handler is found, both stay unset, but the
		// summary and subreport parameters are still filled.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));
		
		Pair<String[][], String[][]> res = new Pair<String[][], String[][]>();
		IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = (IMFProjectHandler) connService.getProjectHandler(project, null);
		if (ph != null) {
			try {
			// The runnable runs under a shared lock on the project; its temp tables exist only for
			// the span of this call.
			ph.executeWithLock(ph, new IMFRunnable() {
				public void run(EZSourceConnection conn, IProgressMonitor monitor) {
					String tempTableName = "missing_string_param_temp";
					String callTempTable = null;
					try {
						// Both temp tables are created before any query runs, because the
						// selective procedures are called on this connection while they exist.
						Utils.createTempTable(conn,tempTableName);
						callTempTable = com.ez.report.application.ezreport.utils.Utils.createCallingTempTable(conn,L);

						isVME = com.ez.report.application.ezreport.utils.Utils.isVME(conn);
						if (isVME ) {
							com.ez.report.application.ezreport.utils.Utils.insertSCLProcs(conn,tempTableName);
						} else {
							L.debug("no SCL selected; no insert into temp table");
						}
						SingleQueryResult queryResult = new SingleQueryResult();
						// The procedures get no string parameters; the selected IDs come from
						// filterSelectedIDs and are passed as Integer values.
						String[] procParam = new String[]{};
						queryForData(procParam, EZSourceDataType.Integer, filterSelectedIDs(), queryResult, conn);
						String[][] results = queryResult.data;
						res.setFirst(results);
						L.debug("after first query");

						boolean hasResults = (results!=null);

						// The step must change before the second queryForData call, or
						// getSelectiveProcedure would return the first procedure name again.
						step=2;
						queryResult = new SingleQueryResult();
						queryForData(procParam, EZSourceDataType.Integer, filterSelectedIDs(), queryResult, conn);
						results = queryResult.data;
						res.setSecond(results);
						L.debug("after second query");
						
						// Only the second result decides the S2 template: when it is null,
						// summarySubreportTemplateS2 is set to the subCols1 template.
						hasResults = (results!=null);

						if (!hasResults) 
							com.ez.report.generation.common.utils.Utils.putSubreportStream(
								"/reports/subCols1.jasper", "summarySubreportTemplateS2",
								parameters);
					} catch (EZSourceConnectionException e) {
						// After a connection error the runnable returns early, so res may hold
						// only the first table or nothing, but the finally block still cleans up.
						L.error("exception at getting data for report", e);
						EZReportErrorLog.err(Messages.getString(ReportBuilder.class, "gettingDataError.logMessage"),
								e);
						return;
					} finally {
						// The calling temp table is cleaned and dropped only if it was created.
						// The string temp table is cleaned only in VME mode, where rows were
						// inserted, but it is always dropped.
						if ( callTempTable != null ) {
							Utils.cleanTable(conn, callTempTable);
							Utils.dropTempTable(conn, callTempTable);
							L.debug("after cleaning calling temporary table");
						}
						if (isVME) {
							Utils.cleanTable(conn,tempTableName);
						}
						Utils.dropTempTable(conn,tempTableName);
						L.debug("end of getting data");
					}
				}
			}, LockType.Shared, pmonitor);
			} catch (InterruptedException e) {
				// An interrupted wait for the lock becomes an unchecked CanceledException, since
				// this method declares no checked exceptions.
				throw new CanceledException("connection interrupted"); 
			} catch (ExecutionException e) {
				// After the handler returns, building continues with whatever res already holds.
				ErrorUtils.handleExecutionException(e);
			}
		}

		// report.sum1 is the count of selected elements as text; for example, 12 selected gives
		// "12".
		int allPrgNo = getSelected().size();
		parameters.put("report.sum1", String.valueOf(allPrgNo));
		
		Set prgList = (Set)getReportModel().getProperty("inputs");
		buildInputs4Appendix(prgList);
		parameters.put("title.appFieldValues", applicationsName);
		
		// The details subreport template is set whether or not any query ran.
		com.ez.report.generation.common.utils.Utils.putSubreportStream(
				"reports/subBase.jasper", "detailsSubreportTemplate", parameters);
		
		monitor.setWorkRemaining(0);
		return res;
	}

	/** 
	 * Tells which procedure the DAO should call to retrieve data.
	 * @return  the name of the procedure to be called.
	 */
	@Override
	protected String getSelectiveProcedure() {
		// For example, step 2 with isVME true gives
		// "EZReports_Missing_Components_Selective_2_forVME", and step 1 with isVME false gives
		// "EZReports_Missing_Components_Selective_1".
		return(step==1? (isVME?EZREP_MISSING_PROGRAMS_SELECTIVE_1_FORVME:EZREP_MISSING_PROGRAMS_SELECTIVE_1): 
					    (isVME?EZREP_MISSING_PROGRAMS_SELECTIVE_2_FORVME:EZREP_MISSING_PROGRAMS_SELECTIVE_2));
	}
	
	/** 
	 * Customizes the JasperPrint in case we want to remove the empty pages.
	 * 
	 * @param print JasperPrint
	 */
	@Override
	protected void customizeJasperPrint(JasperPrint print) {
		if (print != null) {
			@SuppressWarnings("rawtypes")
			List pages = print.getPages();
			if (pages != null && pages.size() > 0) {
				// Empty-page removal runs only when the print has at least one page.
				ReportsUtils.removeEmptyPages(pages,"mainframe missing components",true);
			}
		}
	}
		
}
