package com.ez.report.application.ezreport.reports.wu.programsvsimssegments;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSSegmentsReportAbstractBuilder;
import com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms.IMSSegmentsReportAbstractDS;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Datasource for ProgramsVsIMSSegmentsReport.
 * 
 */
public class ProgramsVsIMSSegmentReportDS extends IMSSegmentsReportAbstractDS {

	/**
	 * Copyright info.
	 */
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Examplesoft\n5737-B16\n© Copyright Examplesoft Inc. 2003, 2017.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	private Map<String, String> prgMapByID;	

	/**
	 * Contructor.
	 * 
	 * @param pmonitor progree monitor
	 * @param resourceList selected resources list
	 * @param abstractReportBuilder calling report builder
	 * @param csvw CSV writer used to create the report content csv file 
	 */
	public ProgramsVsIMSSegmentReportDS(IProgressMonitor pmonitor, Collection resourceList,
			IMSSegmentsReportAbstractBuilder abstractReportBuilder, CSVWriter csvw) {
		super(pmonitor, resourceList, abstractReportBuilder, csvw);
		init();
	}

	private void init() {
		Set prgList = (Set) builder.getReportModel().getProperty("inputs");
		if (prgList != null) {

		    prgMapByID = new HashMap<String, String>();
			
			Iterator it = prgList.iterator();
			while (it.hasNext()) {
				ProgramInputNoGUI prg = (ProgramInputNoGUI) it.next();
				prgMapByID.put(prg.getProgramID().toString(), prg.getListableName());
			}
		}
	}

	/**
	 * @return stacked bar title
	 */
	protected String getStackedBarTitle() {
		return Messages.getString(ProgramsVsIMSSegmentReportDS.class, "stackedBar.title");
	}

	/**
	 * @return stacked bar axis label
	 */
	protected String getStackedBarAxisLabel() {
		return Messages.getString(ProgramsVsIMSSegmentReportDS.class, "stackedBar.domainAxis.lbl");
	}

	/**
	 * @return stacked bar range label
	 */
	protected String getStackedBarRangeLabel() {
		return Messages.getString(ProgramsVsIMSSegmentReportDS.class, "stackedBar.rangeAxis.lbl");
	}

	/**
	 * Returns an Obj4Report built based on input data.
	 * 
	 * @param row
	 *            input data (fields of a data row)
	 * @return the new Obj4Report
	 */
	protected com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report buildObj4Report(String[] row) {
		Obj4Report obj = new Obj4Report();
		String progName = prgMapByID.containsKey(row[1]) ? prgMapByID.get(row[1]) : row[0];
		obj.level1 = Messages.getString(ProgramsVsIMSSegmentReportDS.class, "details.program.groupname", new String[] { progName });
		obj.level1Type = null;
		obj.level2 = getListableSegmentName(row[3], row[5]);
		if (row[8] != null) // source segment exists
			obj.level2Extra = Messages.getString(ProgramsVsIMSSegmentReportDS.class, "details.sourcesegment.info", new String[] { getListableSegmentName(row[7], row[9]) });
		obj.level2Type = null;
		obj.level3 = row[10];
		obj.setStmtType("");
		Integer stmtCount = Integer.valueOf(row[11]);
		obj.setCount(stmtCount);
		// write CSV file entry if feature is active
		if (csvWriter != null) {
			csvWriter.write(new String[] { row[0], row[3] + ":" + row[5], (row[8] != null) ? row[7] + ":" + row[9] : "", row[10], obj.getCount().toString() });
		}

		return obj;
	}
	
	/**
	 * Discriminator for level 1 (program id).
	 * 
	 * @param row fields list corresponding to a data row
	 * @return program id as string
	 */
	protected String getLevel1Discriminator(String[] row) {
		return row[1];
	}

	protected String getProcedureName() {
		return "EZViewer_IMSDBProgVsSegUsage";
	}
	
	/**
	 * Returns the field used for charts.
	 * 
	 * @param obj4Report object 4 report
	 * @return the field
	 */	
	protected String getField4Charts(com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report obj4Report) {
		return obj4Report.level3;
	}

	@Override
	protected String getLevel2Discriminator(String[] row) {
		return row[4];
	}
	
}
