/*
 * Builds the application inventory report, reusing the program summary builder it extends.
 * getReportModel creates the model once and copies the application filter, the summary-only flag
 * and the application names from the inputs map into model properties. getDataSource reads those
 * properties back, so the model must exist before it runs, because it calls report.setInput
 * directly. It opens a temporary CSV file, groups each selected program under its own name, joins
 * the sorted application names for the title, and hands all of this to a DataSource.
 * putExternalizedParameters picks the title from the same summary-only flag.
 */
package com.ez.report.application.ezreport.reports.summary.applicationInventory;

import com.ez.common.model.BaseResourceInput;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.ElementGroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends com.ez.report.application.ezreport.reports.summary.programSummary.ReportBuilder {
	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	/**
	 * @param reportName
	 * @param settings
	 */
	public ReportBuilder(String reportName, String settings) {
		super(reportName, settings);
	}

	@Override
	public AbstractReport getReportModel() {
		Set<String> selectedApps = null;
		// The model is built only on the first call; later calls return the cached report, so
		// changes to inputs after that are not seen.
		if (report == null) {
			// build a report model from inputs
			report = new ReportModel(project, getSelectionFlagFromInputs());

			selectedApps = (Set<String>) inputs.get("selected applications");
			// The filter flag is true whenever the input key is present, even if the set it holds
			// is empty.
			report.addProperty("filtered by app", selectedApps != null);
			report.addProperty("selected app", selectedApps);

			//set specific attributes preserved / sent by analysis request
			setOwnerInfos(inputs);

			Boolean value = (Boolean) inputs.get("show summary only");
			report.addProperty("show summary only", value.booleanValue());

			report.addProperty("selected app names", inputs.get("selected applications names"));

			addAppendixProperties(report);
		}

		return report;
	}

	@Override
	protected void putExternalizedParameters(@SuppressWarnings("rawtypes") Map params) {
		String externalized = null;
		boolean showSummaryOnly = (Boolean) getReportModel().getProperty("show summary only");
		if (showSummaryOnly) {
			externalized = Messages.getString(ReportBuilder.class, "onlySummaryReport.title");
			params.put("report.title", externalized);
		} else {
			externalized = Messages.getString(ReportBuilder.class, "report.title");
			params.put("report.title", externalized);
		}

		externalized = Messages.getString(ReportBuilder.class, "details.group.name");
		params.put("group1.name", externalized);
		externalized = Messages.getString(ReportBuilder.class, "summary.group.name");
		params.put("group2.name", externalized);
	}

	@Override
	protected void putGenericParams(Map params) {
		super.putGenericParams(params);

		// parent will fill it with a message explaining what's inside resource field
		// in this case we don't need a message
		parameters.put("appendixFirstLineLabel", null);

		params.put("showInputs1", Boolean.TRUE);
	}

	@Override
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		// The monitor has 100 units of work, and data(monitor) is given the whole monitor.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

		csvFile = createTempCSVFile();
		CSVWriter csvWriter = initTempCSVFile();
		writeCSVHeader(csvWriter);
		// The CSV file is added to the exported files only when a writer could be opened;
		// writeCSVHeader and the close below also check for null.
		if (csvWriter != null) {
			addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
		}

		// collect resource ids and names
		List<ProgramInputNoGUI> prgList = (List<ProgramInputNoGUI>) inputs.get("selected resources");
		report.setInput(prgList);
		// build group information required by datasource
		Map<ProgramInputNoGUI, ElementGroupInfo> inputPrgMap = new HashMap<ProgramInputNoGUI, ElementGroupInfo>();
		if (prgList != null) {
			for (Iterator<ProgramInputNoGUI> it = prgList.iterator(); it.hasNext();) {
				ProgramInputNoGUI prg = it.next();
				String prgName = prg.getName();
				inputPrgMap.put(prg, new ElementGroupInfo(prgName));
			}
		}
		Set<String> apps = (Set<String>) getReportModel().getProperty("selected app names");
		List<String> ordered = new ArrayList<>(apps);
		// Names are sorted so the title lists applications in a fixed order, whatever order the
		// set iterates in.
		Collections.sort(ordered);
		String applicationsName = "";
		for( String appName : ordered) {
			applicationsName += appName + ", ";
		}
		// Strips the trailing separator: for the names {"B", "A"} the loop builds "A, B, ", and
		// cutting the last two characters gives "A, B".
		applicationsName = applicationsName.substring(0, applicationsName.length() - 2);
		Boolean showOnlySummary = (Boolean)getReportModel().getProperty("show summary only");
		// A missing summary-only property counts as false here.
		DataSource dataSource = new DataSource(inputPrgMap, showOnlySummary != null ? showOnlySummary.booleanValue() : false, csvWriter);
		dataSource.setApplications(apps);
		dataSource.setData(data(monitor));
		parameters.put("inputResources", applicationsName);
		parameters.put("title.appFieldValues", applicationsName);
		// The writer is closed only after setData, so it stays open while data is collected.
		if (csvWriter != null) {
			csvWriter.close();
		}
		monitor.done();

		return dataSource;
	}

	@Override
	protected void buildInputs4Appendix(Set<? extends BaseResourceInput> prgList) {
		// Replaces the inputResources value that getDataSource sets, so whichever of the two runs
		// later decides the text.
		String appendixStr = prepareAppendixResrsList(prgList);
		parameters.put("inputResources", appendixStr);
	}

	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		if (csv != null) {
			// Writes a title row and then one row of column headers: application, type and name.
			super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
			//write header of columns
			csv.write(new String[] {
					Messages.getString(getClass(), "csv.table.header.app"),
					Messages.getString(getClass(), "csv.table.header.type"),
					Messages.getString(getClass(), "csv.table.header.name")});
		}
	}
}
