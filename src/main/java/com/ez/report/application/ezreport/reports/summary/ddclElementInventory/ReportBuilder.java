/*
 * Builds an inventory report over DDCL elements by reusing the program summary builder it extends.
 * getDataSource opens a temporary CSV file and writes its header, maps each input element to its
 * name and type, then calls data to run the database queries and hands the results and the CSV
 * writer to a DDCLInventoryDataSource. data resets the Jasper state, fills the appendix parameters
 * and, when something is selected, runs seven collectors in a fixed order on one connection under
 * a shared project lock, storing each result in a DBResults holder. The selected ids are cached in
 * a field after the first lookup, and queryStep records which collector is running.
 */
package com.ez.report.application.ezreport.reports.summary.ddclElementInventory;

import com.ez.common.model.BaseResourceInput;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.utils.Utils;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.model.DDCLElementInput;
import com.ez.report.application.reports.summary.StoredProcedureResults;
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

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h3>Class description</h3> This report is based on PROGRAM SUMMARY REPORT but
 * it accepts only DDCL elements An element is DDCL if DdsTypeId field is in
 * (11,16,24,25,26,27,28) in DDCLElement table;
 */
public class ReportBuilder extends com.ez.report.application.ezreport.reports.summary.programSummary.ReportBuilder {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2021.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	public ReportBuilder(String reportName, String settings) {
		super(reportName, settings);
	}

	/**
	 * The model receives the project and the selection flag derived from the report inputs.
	 */
	protected AbstractReport buildModelObj() {
		return new ReportModel(project, getSelectionFlagFromInputs());
	}

	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		// The monitor has 100 ticks, and the whole monitor is passed on to data for the query
		// phase.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName")); //$NON-NLS-1$

		csvFile = createTempCSVFile();
		// The writer can be null, so every later use of it is guarded, including the header write.
		CSVWriter csvWriter = initTempCSVFile();
		writeCSVHeader(csvWriter);
		// The CSV is only listed as an exported file when a writer was actually opened.
		if (csvWriter != null) {
			addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
		}

		// Keys are the input objects themselves, and the type text is lower-cased, so an input
		// typed "Dialogue" is grouped as "dialogue".
		Map<Object, ElementGroupInfo> inputPrgMap = new HashMap<Object, ElementGroupInfo>();
		Set<?> prgList = (Set<?>) getReportModel().getProperty("inputs");
		// Assumes the model holds a Boolean under this key, since it is unboxed directly.
		boolean showSummaryOnly = (Boolean) getReportModel().getProperty("show summary only");
		for (Iterator<?> it = prgList.iterator(); it.hasNext();) {
			// Every entry in the inputs set is cast to DDCLElementInput, so any other input type
			// would throw ClassCastException here.
			DDCLElementInput prg = (DDCLElementInput) it.next();
			String prgName = prg.getName();
			String prgType = prg.getTypeText().toLowerCase();
			inputPrgMap.put(prg, new ElementGroupInfo(prgName, prgType));
		}
		@SuppressWarnings({ "rawtypes", "unchecked" })
		DDCLInventoryDataSource dataSource = new DDCLInventoryDataSource(inputPrgMap, showSummaryOnly, csvWriter);

		// The queries run synchronously inside setData's argument, and the writer is closed only
		// after setData returns.
		dataSource.setData(data(monitor));
		if (csvWriter != null) {
			csvWriter.close();
		}
		monitor.done();
		return dataSource;
	}

	/**
	 * Load data from DB For this, it executes the stored procedures that compute
	 * every section/query
	 */
	protected StoredProcedureResults data(IProgressMonitor pmonitor) {
		// Clears state left from an earlier run before parameters are filled again.
		clearForJasperReport();

		// A null or empty selection leaves the count at zero, which skips all queries and returns
		// an empty DBResults.
		int selectedPrgNo = 0;
		Collection selected = getSelected();
		if (selected != null) {
			selectedPrgNo = selected.size();
		}

		Set prgList = (Set) getReportModel().getProperty("inputs");
		// The appendix shows the number of inputs rather than the number selected, so five inputs
		// give "5".
		parameters.put("appendixFirstLineValue", String.valueOf(prgList.size()));
		buildInputs4Appendix(prgList);
		parameters.put("color", "blue");

		DBResults spr = new DBResults();

		if (selectedPrgNo == 0) {
			L.warn("no results for DDCL Element Inventory Report"); //$NON-NLS-1$
		} else {
			extractDBData(pmonitor, spr);
		}
		return spr;
	}

	/**
	 * Each collector's rows go into their own DBResults slot, and a null result leaves that slot
	 * unset rather than failing the report.
	 */
	private void extractDBData(IProgressMonitor pmonitor, final DBResults spr) {
		L.debug("DDCL Element Inventory results:"); //$NON-NLS-1$

		IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);

		IMFProjectHandler ph = connService.getProjectHandler(project, null);
		try {
			ph.executeWithLock(ph, new IMFRunnable() {
				public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
					// queryStep goes from 0 to 6 in the same order as the collectors run.
					queryStep = 0;
					// A report that does not use all resources makes every collector run in
					// selective mode.
					boolean selective = !report.useAllResources();
					DDCLElementsVsCollector collector = new ElementsUsingScreensCollector(selective);
					// The ids are computed once and reused by all seven collectors.
					Collection<Integer> ids = filterSelectedIDs();
					String[][] results = collector.compute(pmonitor, ids, conn);
					if (results != null) {
						spr.setResultsPrgsVSInclude(results);
					}

					queryStep = 1;
					collector = new ElementsUsingRecordsCollector(selective);
					results = collector.compute(pmonitor, ids, conn);
					if (results != null) {
						spr.setResultsIDMSRecord(results);
					}

					queryStep = 2;
					collector = new ElementsUsingSetsCollector(selective);
					results = collector.compute(pmonitor, ids, conn);
					if (results != null) {
						spr.setResultsIDMSSet(results);
					}

					queryStep = 3;
					collector = new ElementsUsingFilesCollector(selective);
					results = collector.compute(pmonitor, ids, conn);
					if (results != null) {
						spr.setResultsPrgVSFiles(results);
					}

					queryStep = 4;
					collector = new DialogueElementsOfApplicationCollector(selective);
					results = collector.compute(pmonitor, ids, conn);
					if (results != null) {
						spr.resultsDialoguesOfApp = results;
					}
					
					queryStep = 5;
					collector = new TaskElementsOfApplicationCollector(selective);
					results = collector.compute(pmonitor, ids, conn);
					if (results != null) {
						spr.resultsTasksOfApp = results;
					}
					
					queryStep = 6;
					collector = new ApplicationElementsOfTpServiceCollector(selective);
					results = collector.compute(pmonitor, ids, conn);
					if (results != null) {
						spr.resultsAppsOfTpService = results;
					}
					// Clears the last collector's subtask label once all queries are done.
					pmonitor.subTask(""); //$NON-NLS-1$

				}

			}, LockType.Shared, pmonitor);
		} catch (InterruptedException e) {
			// An interrupted wait or run becomes a CanceledException, which ends report
			// generation.
			throw new CanceledException("connection interrupted"); //$NON-NLS-1$
		} catch (ExecutionException e) {
			// Any other failure inside the locked run is passed to ErrorUtils instead of being
			// rethrown here.
			ErrorUtils.handleExecutionException(e);
		}

	}

	/*
	 * Specific for this report input list is composed only from DDCL elements so we
	 * return list wit selected ids This function can be overridden in extended
	 * classes in case the input list contains other kind of elements
	 * 
	 * @return list of selected DDCL elements
	 */
	protected Collection<Integer> filterSelectedIDs() {
		// The ids are computed on the first call and cached in selectedIds, and later calls return
		// the cached collection.
		if (selectedIds == null) {
			selectedIds = Utils.getIDs(getSelected());
		}
		return selectedIds;
	}

	@Override
	protected String getQuery4CountEntries() {
		// Counts only non-local DDCLElement rows whose DdsTypeId is one of the seven listed type
		// ids.
		return "select count(DDCLElement.id) from DDCLElement where DDCLElement.isLocal='false' and DDCLElement.DdsTypeId in (11,16,24,25,26,27,28) "; //$NON-NLS-1$
	}

	@Override
	protected void customizeJasperPrint(JasperPrint print) {
		// Empty pages are removed only when a print exists and has at least one page.
		if (print != null) {
			List<JRPrintPage> pages = print.getPages();
			if (pages != null && pages.size() > 0) {
				String title = "DDDCL elements inventory";
				ReportsUtils.removeEmptyPages(pages, title, true);
			}
		}
	}

	@Override
	protected void buildInputs4Appendix(Set<? extends BaseResourceInput> prgList) {
		// Only delegates to the parent, with the parameter narrowed to report input types.
		super.buildInputs4Appendix(prgList);
	}

	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		// Writes the report title through the parent first, then a three-column header of DDCL
		// element, resource type and resource name; nothing is written when the writer is null.
		if (csv != null) {
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
			csv.write(new String[] { Messages.getString(this.getClass(), "csv.table.header.ddcl"),
					Messages.getString(this.getClass(), "csv.table.header.resourceType"),
					Messages.getString(this.getClass(), "csv.table.header.resourceName") });
		}
	}

}
