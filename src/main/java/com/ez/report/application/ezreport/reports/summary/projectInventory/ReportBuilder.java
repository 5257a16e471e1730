/*
 * Builds the project inventory report on top of the program summary builder. getReportModel
 * creates the model once and copies the "show summary only" input into a model property, which
 * putExternalizedParameters and getDataSource then read. getDataSource opens a temporary CSV and
 * writes its header. It then calls getData, which queries every project folder and then each
 * folder's files into a map keyed by externalized type label, and hands that map to a DataSource
 * that writes the CSV rows. The CSV is closed last.
 */
package com.ez.report.application.ezreport.reports.summary.projectInventory;

import com.ez.common.model.BaseResourceInput;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Project Inventory Report builder
 * 
 *
 */
public class ReportBuilder extends
		com.ez.report.application.ezreport.reports.summary.programSummary.ReportBuilder {

	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	public ReportBuilder(String reportName, String settings) {
		super(reportName, settings);
	}

	/**
	 * Returns the model for the report
	 * 
	 * @return the AbstractReport for the wizard
	 */
	@Override
	public AbstractReport getReportModel() {
		// The model is built only on the first call. The input value is unboxed, so inputs must
		// hold a Boolean under "show summary only" before that call.
		if (report == null) {
			report = buildModel();
			report.addProperty("filtered by app", false);
			setOwnerInfos(inputs);
			Boolean value = (Boolean) inputs.get("show summary only");
			report.addProperty("show summary only", value.booleanValue());
			addAppendixProperties(report);
		}
		return report;
	}

	protected AbstractReport buildModel() {
		return new ReportModel(project, true);
	}

	@Override
	protected void putGenericParams(Map params) {
		super.putGenericParams(params);
		/* Jasper variables regarding default appendix details header line 1 */
		parameters.put("appendixFirstLineLabel", null);
		// showInputs1 copies the showAppendix value set by the superclass call.
		params.put("showInputs1", params.get("showAppendix"));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void putExternalizedParameters(Map params) {
		String externalized = null;
		// Unboxes the property set in getReportModel; summary-only mode switches to the shorter
		// report title.
		boolean showSummaryOnly = (Boolean)getReportModel().getProperty("show summary only");
		if(showSummaryOnly) {
			// change the Report Title property value
			params.put("report.title", getReportTitle(true));
		}
		else {
			params.put("report.title", getReportTitle(false));
		}
		externalized = Messages.getString(ReportBuilder.class, "report.summary");
		params.put("report.summary", externalized);

		externalized = Messages.getString(ReportBuilder.class, "details.group.name");
		// group1 labels the details section and group2 labels the summary section.
		params.put("group1.name", externalized);
		externalized = Messages.getString(ReportBuilder.class, "summary.group.name");
		params.put("group2.name", externalized);
	}

	protected String getReportTitle(boolean onlySummary) {
		if(onlySummary) {
			return Messages.getString(this.getClass(), "onlySummaryReport.title");
		}
		else {
			return Messages.getString(this.getClass(), "report.title");
		}
	}

	@Override
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		// The progress monitor is split into 100 units. The raw pmonitor is passed on to getData,
		// which converts it again.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

		csvFile = createTempCSVFile();
		CSVWriter csvWriter = initTempCSVFile();

		writeCSVHeader(csvWriter);

		// The CSV is registered as an exported file only when a writer was obtained.
		// writeCSVHeader also skips a null writer.
		if(csvWriter != null) {
			addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
		}

		Boolean showOnlySummary = (Boolean) getReportModel().getProperty("show summary only");
		DataSource dataSource = buildDSObject(showOnlySummary, csvWriter);
		// setData must run before the writer is closed, because DataSource writes the CSV rows
		// while it builds the details.
		dataSource.setData(getData(pmonitor));
		parameters.put("inputResources", project);
		parameters.put("title.appFieldValues", applicationsName);
		if(csvWriter!=null) {
			csvWriter.close();
		}

		monitor.done();
		return dataSource;
	}

	protected DataSource buildDSObject(Boolean showOnlySummary, CSVWriter csvWriter) {
		// A null flag falls back to the full report with details.
		return new DataSource(showOnlySummary !=null ? showOnlySummary.booleanValue() : false, csvWriter);
	}
	
	/**
	 * Collects the files of every project folder, grouped by their externalized resource type
	 */
	protected Map<String, List<ProgramInputNoGUI>> getData(IProgressMonitor pmonitor) {
		clearForJasperReport();
		Map<String, List<ProgramInputNoGUI>> results = new HashMap<String, List<ProgramInputNoGUI>>();
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		SingleQueryResult queryResult = querySQLForData(
			"select * from pj_folder",
			monitor);
		// pj_folder rows are read by position: column 0 is the folder id, 1 the name and 3 the
		// parent id. A value that is not numeric makes parseInt throw NumberFormatException.
		String[][] res = queryResult.data;
		if(res != null) {
			Map<Integer, Object[]> temp = new HashMap<Integer, Object[]>();
			for(int i=0;i<res.length;i++){
				Integer idFolder = new Integer(Integer.parseInt(res[i][0]));
				String folderName = res[i][1];
				Integer idParent = new Integer(Integer.parseInt(res[i][3]));
				// Rows are keyed by folder id, so a repeated id keeps only its last row. Only the
				// keys are read below.
				temp.put(idFolder, new Object[] {folderName, idParent});
			}

			/*
			 * for every folder we look for all of its files
			 */
			for(Iterator<Integer> iterator = temp.keySet().iterator(); iterator.hasNext(); ) {//for every folder
				Integer idFolder = iterator.next();
				// One query is run per folder, selecting its files by folder id.
				queryResult = querySQLForData(
					"select * from pj_file where id_folder = " + idFolder,
					monitor);
				res = queryResult.data;
				if(res != null) {
					for(int i=0;i<res.length;i++){
						// pj_file rows are read by position: column 0 is the file id, 1 the name
						// and 2 the file type id.
						Integer idFile = new Integer(Integer.parseInt(res[i][0]));
						String fileName = res[i][1];
						Integer idFileType = new Integer(Integer.parseInt(res[i][2]));
						String prgTypeStr = Utils.getResourceExternalizedType(idFileType);
						// Type ids that map to the same label share one list, which is created the
						// first time that label is seen.
						List<ProgramInputNoGUI> prgs = results.get(prgTypeStr);
						if(prgs == null) {
							prgs = new ArrayList<ProgramInputNoGUI>();
							results.put(prgTypeStr, prgs);
						}
						prgs.add(new ProgramInputNoGUI(fileName, idFileType, idFile));
					}
				}
				else {
					L.info("folder {} has no files!", idFolder);
				}
			}
			temp = null;
		}
		else {
			L.warn("project has no folders!");
		}
		return results;
	}

	@Override
	protected void buildInputs4Appendix(Set<? extends BaseResourceInput> prgList) {
		// Overwrites the inputResources parameter, which getDataSource sets to the project, with a
		// text list of the appendix resources.
		String appendixStr = prepareAppendixResrsList(prgList);
		parameters.put("inputResources", appendixStr);
	}

	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		// The header is the superclass title block followed by a two-column row that matches the
		// type and name rows DataSource writes.
		if(csv != null) {
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
			csv.write(new String[]{
					Messages.getString(this.getClass(), "csv.table.header.type"), 
					Messages.getString(this.getClass(), "csv.table.header.name")});
		}
	}
}
