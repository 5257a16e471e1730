/*
 * Turns the rows returned by the stored procedure into report objects, per-set totals and optional
 * CSV lines for the report on sets used by DDCL elements. instantiateModel creates the model, and
 * getProcedure and getSelectiveProcedure name the queries. buildData4Report fills the inherited
 * collections: resultList, allPrgMap, accesCountMap and stmtCountMap. buildReportDS then wraps
 * resultList and allPrgMap, so the data source only carries rows that buildData4Report has already
 * added. putExternalizedParameters and writeCSVHeader supply translated titles and headers.
 */
package com.ez.report.application.ezreport.reports.wu.setsVsDDCLElements;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms.Obj4Report;
import com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms.ReportBuilder;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This report is very similar with the 'IDMS - Set vs Program' report, except that the objects are 
 * with the concrete type DDCLElement and not IDMSProgram.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Builder extends  ReportBuilder {
    public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$ 
	"Licensed Materials - Property of Examplesoft" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"5737-B16" + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"\251 Copyright Examplesoft 2003, 2016." + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
	"US Government Users Restricted Rights - Use, duplication or disclosure" + //$NON-NLS-1$
	"\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Examplesoft." + "\n\n"; //$NON-NLS-1$ //$NON-NLS-2$

    private static final Logger L = LoggerFactory.getLogger(Builder.class);
    
    private static final String EZREP_SETS_VS_DDCLELEMENTS = "EZReports_SetsUsedByDDCL";  //$NON-NLS-1$
    private static final String EZREP_SETS_VS_DDCLELEMENTS_SELECTIVE = "EZReports_SetsUsedByDDCL_Selective";  //$NON-NLS-1$
    
	public Builder(String reportName, String settings) {
        super(reportName, settings);
    }
	
    /* the model is created here because it needs the selection flag computed from the inputs */
    @Override
    protected void instantiateModel() {
	// The selection flag computed from the inputs is stored by ReportModel in its allResources
	// field.
	report = new ReportModel(project, getSelectionFlagFromInputs()); 
    }

    @Override
    protected AbstractReportDataSource buildReportDS() {
	// The model must hold a "hide images" Boolean property, because a missing one fails when it is
	// unboxed.
	boolean hideImages = (Boolean) getReportModel().getProperty("hide images");
	AbstractReportDataSource dataSource = new Datasource(resultList, allPrgMap, hideImages);
	return dataSource;
    }

    @Override
    protected String getProcedure() {
        return EZREP_SETS_VS_DDCLELEMENTS;
    }
    
    @Override
    protected String getSelectiveProcedure() {
        return EZREP_SETS_VS_DDCLELEMENTS_SELECTIVE;
    }
	
    @Override
    protected void buildData4Report(String[][] results, CSVWriter csvWriter) {
	if(results != null){
	    L.debug("Sets vs DCLEElements results:");
		// Each row is read by position: set name, element name, property, count and DDCL type id,
		// so every row needs at least five columns.
		for(int i = 0; i < results.length; i++){
		    String setName = results[i][0];
		    String elemName = results[i][1];
		    String property = results[i][2];
		    // A non-numeric count throws NumberFormatException and stops processing of the
		    // remaining rows.
		    Integer propCount = new Integer(Integer.parseInt(results[i][3]));
		        L.debug("set: {}", setName);
			L.debug("element: {}", elemName);
			L.debug("property: {}", property);
			L.debug("count: {}", propCount);
			L.debug("\n");
			//add the ddcl type in the name in order to discriminate the ddcl module from program (and to match the data in the csv generated with the graphic)
			Integer elemTypeId = new Integer(Integer.parseInt(results[i][4]));
			String textType = Utils.getExternalizedType4DDCLComponent(elemTypeId);
			// For example, element "ABC" whose type text is "Module" becomes "ABC (module)", and
			// this suffixed name is used in the object, the CSV line and nowhere else.
			elemName += " ("+ textType.toLowerCase() + ")";
			Obj4Report obj = new Obj4Report(); 
			obj.setSetName(setName);
			obj.setProgramName(elemName);
			obj.setStmtType(property);
			obj.setCount(propCount);

			// allPrgMap maps each set name to a map of property to summed count, so rows (S1, A,
			// P, 3) and (S1, B, P, 2) leave S1 mapped to {P=5}.
			Map fileMap = (HashMap) allPrgMap.get(setName);
			if(fileMap == null){
			    fileMap = new HashMap();
			    allPrgMap.put(setName, fileMap);
			}
			Integer countValue = (Integer)fileMap.get(property);
			if(countValue == null){
			    countValue = propCount;
			}else{
				countValue = new Integer(countValue.intValue() + propCount.intValue());
			}
			fileMap.put(property, countValue);

			// A null writer skips only the CSV line, while every other collection is still
			// updated.
			if(csvWriter != null)
			    csvWriter.write(new String[]{setName, elemName, property, propCount.toString()});
			resultList.add(obj);

			// accesCountMap totals each set over all elements and properties, so the rows above
			// give S1=5 plus any other property counts for S1.
			if(!accesCountMap.containsKey(setName)){
			    accesCountMap.put(setName, propCount);
			}else{
			    int temp = ((Integer)accesCountMap.get(setName)).intValue();
			    int currentCount = propCount.intValue();
			    accesCountMap.put(setName, new Integer(temp + currentCount));
			}

			// stmtCountMap totals each property across all sets, so (S1, A, P, 3) and (S2, C, P,
			// 4) give P=7.
			if(!stmtCountMap.containsKey(property)){
			    stmtCountMap.put(property, propCount);
			}else{
			    int temp = ((Integer)stmtCountMap.get(property)).intValue();
			    int currentCount = propCount.intValue();
			    stmtCountMap.put(property, new Integer(temp + currentCount));
			}
		}
	}else{
		// Null results only log a warning and leave every collection as it was.
		L.warn("no results for SetsVsDDCLEElements report");
	    }

    }
    
    
    @Override
    protected void putExternalizedParameters(Map params) {
        // The base parameters go in first, so the keys put below replace any of the same name.
        super.putExternalizedParameters(params);        
        String externalized;
        
        // translate the report title: should be the same with the title set in the reportModel
        externalized = Messages.getString(Builder.class, "report.title");
        params.put("report.title", externalized);
        
        // translate the header of the columns
        externalized = Messages.getString(Builder.class, "second.column.name");
	// The message keys are mapped crosswise: "second.column.name" feeds the statement-type column,
	// and "first.column.name" feeds the file column.
	params.put("stmtType.column.name", externalized);
	externalized = Messages.getString(Builder.class, "first.column.name");
	params.put("file.column.name", externalized);
	externalized = Messages.getString(Builder.class, "third.column.name");
	params.put("count.column.name", externalized);

        // translate the summary
	externalized = Messages.getString(Builder.class, "sum1");
	params.put("sum1", externalized);
	externalized = Messages.getString(Builder.class, "sum2");
	params.put("sum2", null);
	externalized = Messages.getString(Builder.class, "sum3");
	params.put("sum3", null);
	externalized = Messages.getString(Builder.class, "sum4");
	params.put("sum4", null);
    }
    
    @Override
    protected void writeCSVHeader(CSVWriter csv) {
        // A null writer produces no header at all. Otherwise the title line is followed by four
        // column headers, in the same order as the four values written per row in
        // buildData4Report.
        if (csv != null) {
            super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
	    csv.write(new String[]{
		Messages.getString(this.getClass(), "csv.header.set"), 
		Messages.getString(this.getClass(), "csv.header.ddcl"), 
		Messages.getString(this.getClass(), "csv.header.property"), 
		Messages.getString(this.getClass(), "csv.header.occurrences")}); 
        }
    }
}
