/*
 * Turns a map from resource type label to resource list into grouped report rows and CSV lines for
 * the project inventory report. setData stores the map and, unless only the summary is shown,
 * buildDetails creates one ElementGroupInfo per type in sorted order, each holding a subreport
 * data source of type code and name rows, while writing type and name lines through the inherited
 * csvWriter. getTotalSummaryDataSource reads the same map to fill prgTotalsDS with one count row
 * per type.
 */
package com.ez.report.application.ezreport.reports.summary.projectInventory;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.SummaryGenericDataSource;
import com.ez.report.application.reports.summary.StoredProcedureResults;
import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;
import com.ez.report.generation.common.datasource.SubreportDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data source for the project inventory report.
 */
public class DataSource extends SummaryGenericDataSource {

	private static final Logger L = LoggerFactory.getLogger(DataSource.class);
	/**
	 * Resource type label mapped to the resources of that type; stays null until setData(Map)
	 * runs, and getTotalSummaryDataSource treats null like an empty map.
	 */
	private Map<String, List<ProgramInputNoGUI>> reportData;
	
	public DataSource(boolean showOnlySummary, CSVWriter csvWriter) {
		super(null, showOnlySummary, csvWriter);
	}
	
	@Override
	protected void init() {
		// In summary-only mode buildDetails never runs, so the list gets a single unnamed group
		// here instead.
		if(isOnlySummary()) {
			list.add(new ElementGroupInfo(null));
		}
	}
	
	/**
	 * Does nothing; this report receives its data through the Map overload below.
	 */
	@Override
	public void setData(StoredProcedureResults data) {
	}

	public void setData(Map<String, List<ProgramInputNoGUI>> data) {
		reportData = data;
		if (!isOnlySummary()) {
			buildDetails();
		}
	}

	protected String getSummaryTotalLabel(String type) {
		return Messages.getString(this.getClass(), "summary.total.label.ofType", new String[]{type});
	}

	/**
	 * The list is cleared first, so a second call does not duplicate groups. Types are sorted, so
	 * keys {B, A} give group A, then group B.
	 */
	private void buildDetails() {
		DSFactory factory = new DSFactory();
		list.clear();
		ElementGroupInfo elem = null;
		List<ObjectForSubreport> objList = null;
		BaseSubreportDataSource elemDS = null;

		ObjectForSubreport obj = null;
		
		if (!reportData.isEmpty()) {
			List<String> restypes = new ArrayList<String>(reportData.keySet());
			Collections.sort(restypes);
			for (Iterator<String> iterator = restypes.iterator(); iterator.hasNext();) {
				String resType = iterator.next();
				// Each group wraps one data source made with factory code 1. Its row list is
				// attached before it is filled and is then filled through the objList reference.
				elemDS = factory.createDS(1);
				objList = new ArrayList<>();
				elemDS.setList(objList);
				elem = new ElementGroupInfo(resType);
				elem.addDataSource(elemDS);
				
				List<ProgramInputNoGUI> resources = reportData.get(resType);
				// Sorts the caller's list in place by the natural ordering of ProgramInputNoGUI,
				// so the report rows and CSV rows share one order.
				Collections.sort(resources);
				for (Iterator<ProgramInputNoGUI> resourceIterator = resources.iterator(); resourceIterator.hasNext();) {
					ProgramInputNoGUI inpt = resourceIterator.next();
					String[] results = { 
							inpt.getTypeCode().toString(), 
							inpt.getName() 
					};
					obj = factory.createObj(1/* obj */, results, "");
					objList.add(obj);

					// The CSV row carries the type label, while the report row carries the type
					// code.
					csvWriter.write(new String[]{resType, inpt.getName()});
				}
				list.add(elem);
			}
		}
	}

	/**
	 * Fills prgTotalsDS with one label and count row per sorted type. For example, {A:[x,y],
	 * B:[z]} gives the rows ("A" label, "2") and ("B" label, "1"). A null or empty map gives one
	 * "no data" row with an empty value.
	 */
	@Override
	protected SubreportDataSource getTotalSummaryDataSource(String appName) {
		SubreportDataSource subReportDS = null;
		List<ObjectForSubreport> lst = new ArrayList<ObjectForSubreport>();
		prgTotalsDS = new SC1DataSource(null, lst);
		ObjectForSubreport obj = null;
		
		if(reportData == null || reportData.keySet().size() == 0) {
			obj = new ObjectForSubreport();
			obj.setExp(Messages.getString(DataSource.class, "noData.entry"));
			obj.setExpVal("");
			lst.add(obj);
		} else {
			int total = 0;
			List<String> restypes = new ArrayList<String>(reportData.keySet());
			Collections.sort(restypes);
			for (Iterator<String> iterator = restypes.iterator(); iterator.hasNext();) {
				String type = iterator.next();
				obj = new ObjectForSubreport();
				String totalString = getSummaryTotalLabel(type);
				obj.setExp(totalString);
				Integer prgNo = reportData.get(type).size();
				obj.setExpVal(prgNo + "" );
				lst.add(obj);
				total += prgNo;
			}
		}
		return subReportDS;
	}

	@Override
	protected SubreportDataSource getAvgSummaryDataSource(String appName) {
		return null;
	}
}
