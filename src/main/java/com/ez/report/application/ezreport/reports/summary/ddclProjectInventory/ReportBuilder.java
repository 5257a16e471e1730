/*
 * Builds the DDCL project inventory report on top of the project inventory builder, swapping in
 * its own model, data source and data query. getData runs one SQL query for the non-local DDCL
 * elements whose type id is positive. It then groups each row into a map keyed by type name,
 * storing each element as a ProgramInputNoGUI that holds its name, type id and element id.
 */
package com.ez.report.application.ezreport.reports.summary.ddclProjectInventory;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends com.ez.report.application.ezreport.reports.summary.projectInventory.ReportBuilder {

	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n\u00a9 Copyright Examplesoft 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Examplesoft.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
	
	/**
	 * Rows come back as element id, element name, type id, type name, sorted by type name and then
	 * element name. getData reads the columns by these positions, so the select order must stay as
	 * it is.
	 */
	String query = "select DDCLElement.id, DDCLElement.Name, DDCLElement.DdsTypeId, DDCLDdsType.name"		
		+ " from DDCLElement join DDCLDdsType on DDCLElement.DdsTypeId=DDCLDdsType.id"		 
		+ " where DDCLElement.isLocal='false' and DDCLDdsType.id > 0"
		+ " order by DDCLDdsType.name, DDCLElement.Name";
	
	public ReportBuilder(String reportName, String settings) {
		super(reportName, settings);
	}

	protected AbstractReport buildModel(){
		// The model is built with its selection flag set to true, which ReportModel stores as
		// allResources.
		return new ReportModel(project, true);
	}	
	
	protected DataSource buildDSObject(Boolean showOnlySummary, CSVWriter csvWriter){
		// A null flag is treated as false, because the data source constructor takes a primitive
		// boolean and unboxing null would throw.
		return new DataSource(showOnlySummary == null ? false : showOnlySummary,csvWriter);
	}

	@Override
	protected Map<String, List<ProgramInputNoGUI>> getData(IProgressMonitor pmonitor) {
		// Clears the state held for the Jasper report before new data is gathered.
		clearForJasperReport();
		
		Map<String, List<ProgramInputNoGUI>> results = new HashMap<>();
		
		// query the non-local DDCL elements and group them by element type name
		SingleQueryResult queryResult = querySQLForData(query, SubMonitor.convert(pmonitor, 100));
		String res[][] = queryResult.data;

		if (res != null && res.length != 0) {
			for (int i = 0; i < res.length; i++){
				// Columns 0 and 2 must parse as integers; a non-numeric value throws
				// NumberFormatException out of getData.
				Integer idElem = new Integer(Integer.parseInt(res[i][0]));
				String elemName = res[i][1];
				Integer idElemType = new Integer(Integer.parseInt(res[i][2]));
				String elemTypeName = res[i][3];
				
				// Groups rows by type name. For example, rows (5,A,3,X) and (6,B,3,X) give one
				// list under X holding both, in query order. HashMap keys have no order, so the
				// sort by type name is not kept across groups.
				List<ProgramInputNoGUI> prgs = results.get(elemTypeName);
				if(prgs == null){
					prgs = new ArrayList<ProgramInputNoGUI>();
					results.put(elemTypeName, prgs);
				}
				
				prgs.add(new ProgramInputNoGUI(elemName, idElemType, idElem));
			}
		} else {
			// With no rows, an empty map is returned and only a warning is logged.
			L.warn("project has no DDCL elements!");
		}
		return results;
	}
}
