/*
 * Builds the data for the IDMS sets versus programs report. getDataSource opens an optional CSV
 * writer and runs data, which queries rows of set, program, statement type and count. Each row
 * becomes an Obj4Report and a CSV line, and its count is added to three maps: per set and type,
 * per set, and per type. The per-type and per-set totals become two bar charts stored as report
 * parameters. The row list and the per-set map go into the ReportDataSource.
 */
package com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends WUReportBuilder {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	private static final String EZREP_IDMSSET_VS_PROGRAMS = "EZReports_IdmsSetUsagePerProgram";
	private static final String EZREP_IDMSSET_VS_PROGRAMS_SEL = "EZReports_IdmsSetUsagePerProgram_Selective";
	
	/**
	 * getProcedure and getSelectiveProcedure choose this pair instead of the plain pair when
	 * applications are selected in the model.
	 */
	private static final String EZREP_IDMSSET_VS_PROGRAMS_UCMDB = "EZReports_IdmsSetUsagePerProgram_UCMDB";
	private static final String EZREP_IDMSSET_VS_PROGRAMS_SEL_UCMDB = "EZReports_IdmsSetUsagePerProgram_UCMDB_Selective";
	
	
    /**
     * Maps a set name to an inner map of statement type to summed count, and is handed to the data
     * source.
     */
    protected Map allPrgMap = null;
    /**
     * Maps a statement type to its total count over all sets and programs, and feeds the first
     * chart.
     */
    protected Map stmtCountMap = null;
    /**
     * Maps a set name to its total count over all programs and types, and feeds the second chart.
     */
    protected Map accesCountMap = null;
    
	/**
	 * Constructor
	 * 
	 * @param reportName - Name of the report
	 */
	public ReportBuilder( String reportName, String settings ) {
	    // The model starts null so getReportModel builds it on the first call. Neither constructor
	    // argument is read here.
	    this.report = null;
	    this.resultList = new ArrayList();
		
	    allPrgMap = new HashMap();
	    stmtCountMap = new HashMap();
	    accesCountMap = new HashMap();
	}

	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		// The whole progress budget of 100 goes to the data step.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(this.getClass(), "collectingData.taskName"));

		// The writer may be null, and then buildData4Report skips CSV output. The finally block
		// closes it even if the query or the row processing throws.
		CSVWriter csvWriter = doCSVInitOperations();
		
		try {
			data(monitor.newChild(100), csvWriter);
		} finally {
			if (csvWriter != null) csvWriter.close();
		}

		return buildReportDS();
	}
	
	protected AbstractReportDataSource buildReportDS () {
        // getReportModel always stores this property and defaults it to true when the inputs lack
        // it, so the unboxing finds a value.
        boolean hideImages = ((Boolean) this.getReportModel().getProperty("hide images")).booleanValue();

	    AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap, hideImages);
	    return dataSource;
	}
	
	/**
	 * Retrieves the report model associated with this builder.
	 */
	@Override
	public AbstractReport getReportModel() {
	    // Built once. Later calls return the same model even if the inputs map has changed since.
	    if (this.report == null) {
	        instantiateModel();

	        Collection<ProgramInputNoGUI> selected = (Collection<ProgramInputNoGUI>) inputs.get("selected resources");
	        report.setInput(selected);

	        Boolean value = (Boolean) inputs.get("hide images");
	        // A missing "hide images" input means images are hidden.
	        report.addProperty("hide images", value != null ? value.booleanValue() : true); // hide by default

	        Object selectedApps = inputs.get("selected applications");
	        // "filtered by app" is true exactly when a "selected applications" entry exists, and
	        // prepareAppendixResrsList reads it later.
	        report.addProperty("filtered by app", selectedApps != null);
	        report.addProperty("selected app", selectedApps);
	        if (selectedApps != null) {
	            // Every selected program gets the same set of application names. The selected
	            // collection must be non-null here, or the loop throws.
	            Collection<String> appNames = (Collection<String>) inputs.get("selected applications names");

	            // apply the names to the selected programs
	            for (Iterator iterator = selected.iterator(); iterator.hasNext(); ) {
                    ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
                    prg.setApplicationsName((Set) appNames );
                }
	        }

	        addAppendixProperties(report);
	        setOwnerInfos(inputs);
	    }

	    return this.report;
	}

	protected void instantiateModel() {
		this.report = new ReportModel(project, this.getSelectionFlagFromInputs());
	}

	/**
	 * puts externalized/localized values into hashmap
	 * 
	 * @param params
	 */
	@Override
	protected void putExternalizedParameters(Map params) {

		// Each localized string is stored under the same key it is read by, for use by the report
		// template.
		String externalized = Messages.getString(this.getClass(), "report.title");
		params.put("report.title", externalized);
		externalized = Messages.getString(this.getClass(), "stmtType.column.name");
		params.put("stmtType.column.name", externalized);
		externalized = Messages.getString(this.getClass(), "file.column.name");
		params.put("file.column.name", externalized);
		externalized = Messages.getString(this.getClass(), "count.column.name");
		params.put("count.column.name", externalized);
		externalized = Messages.getString(this.getClass(), "summary");
		params.put("summary", externalized);

		externalized = Messages.getString(this.getClass(), "sum1");
		params.put("sum1", externalized);
		externalized = Messages.getString(this.getClass(), "sum2");
		params.put("sum2", externalized);
		externalized = Messages.getString(this.getClass(), "sum3");
		params.put("sum3", externalized);
		externalized = Messages.getString(this.getClass(), "sum4");
		params.put("sum4", externalized);

	}

	@Override
	protected String getSubreportTemplate1() {
		return "reports/usedFilesInitialBars.jasper";
	}

	/**
	 * Resets the per-type totals and both chart parameters, so a chart parameter is non-null only
	 * if this run's data produced that chart.
	 */
	private void clearForJasperReport() {
		this.stmtCountMap.clear();
		this.parameters.put("usagePie", null);
		this.parameters.put("progrVSFilesPie", null);
	}

	protected String getProcedure () {
		// With no selected applications, whether null or empty, the plain procedure is chosen;
		// otherwise the UCMDB variant is. This reads the report field, so the model must already
		// exist.
		return ((report.getSelectedApplications() == null) || (report.getSelectedApplications().isEmpty())) ? EZREP_IDMSSET_VS_PROGRAMS : EZREP_IDMSSET_VS_PROGRAMS_UCMDB;
	}

	protected String getSelectiveProcedure () {
		return ((report.getSelectedApplications() == null) || (report.getSelectedApplications().isEmpty())) ? EZREP_IDMSSET_VS_PROGRAMS_SEL : EZREP_IDMSSET_VS_PROGRAMS_SEL_UCMDB;
	}

	private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
		clearForJasperReport();

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(this.getClass(), "compute.taskName"));

        // When the model holds inputs, they are unwrapped for the appendix, and the collected
        // application names go to the title parameter.
        Set prgList = (Set)this.getReportModel().getProperty("inputs");
		if (prgList != null) {
			List<BaseResourceInput> tmp = BaseResourceInput4GUI.extractNonGUIObjects(prgList);
			this.buildInputs4Appendix(new HashSet<BaseResourceInput>(tmp));
			this.parameters.put("title.appFieldValues", this.applicationsName);
		}

		SingleQueryResult queryResult = queryForData(pmonitor);
		String[][] results = queryResult.data;
		// Fills resultList and the three maps, and writes CSV rows as it goes.
		this.buildData4Report(results, csvWriter);

		if (this.stmtCountMap.size() > 0) {
		    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		    Iterator it = this.stmtCountMap.keySet().iterator();
		    while (it.hasNext()) {
		        String stmtType = (String)it.next();
		        // Each statement type is both the series and the category, so every bar stands
		        // alone. For example, FIND 5 and OBTAIN 2 give two bars, of height 5 and 2.
		        dataset.addValue((Integer)this.stmtCountMap.get(stmtType), stmtType, stmtType);
		    }

		    // CHART
		    String title = Messages.getString(this.getClass(), "pie1.title");
		    String xAxis = Messages.getString(this.getClass(), "firstbar.category.axis");
		    String yAxis = Messages.getString(this.getClass(), "firstbar.value.axis");

		    // Drawn at 1000 by 760 pixels. With no rows, "usagePie" stays null from
		    // clearForJasperReport.
		    this.parameters.put("usagePie", createFirstStackedBar(dataset, title, xAxis, yAxis, 1000, 760));
		}

        // build data for the second chart, statements per set;
        // with 20 or more sets the title mentions the top list
        if (this.accesCountMap.size() > 0) {
            String titleStr = Messages.getString(this.getClass(), "pie2.title");
            DefaultCategoryDataset ds = buildDataSet(this.accesCountMap);

            String subtitle = null;
            // The top-list text is added from exactly 20 sets upward, with 20 passed as its
            // message parameter.
            if (this.accesCountMap.keySet().size() >= 20) {
                String[] msgParams = {String.valueOf(20)};
            	titleStr = titleStr.concat(" ").concat(Messages.getString(this.getClass(), "bar.title", msgParams));
            	                    
            	if (this.countsSame != 0) { // is not 0 if there are other sets with the same number of accesses that are left out
                    msgParams = new String[]{String.valueOf(this.countsSame)};
                    titleStr = titleStr.concat("*");
                    subtitle = Messages.getString(this.getClass(), "bar.subtitle", msgParams);
            	}
            }
            
            String xAxis = Messages.getString(this.getClass(), "bar.category.axis");
            String yAxis = Messages.getString(this.getClass(), "bar.value.axis");
            // Drawn at 1000 by 620 pixels. The subtitle stays null unless the tie case above
            // applies.
            this.parameters.put("progrVSFilesPie", createSecondStackedBar(ds, titleStr, xAxis, yAxis, 1000, 620, null, subtitle));
        }

		// Marks all remaining progress as done.
		monitor.setWorkRemaining(0);
		return results;
	}

	
	protected void buildData4Report(String[][] results, CSVWriter csvWriter) {
		
		if (results != null) {
			Obj4Report obj;
			
            L.debug("IDMSSet vs Programs results:");
			for(int i = 0; i < results.length; i++) {
				// The columns are: 0 set, 1 program, 2 statement type, 3 count as decimal text, 4
				// parent name, 5 path. A count that is not numeric throws NumberFormatException
				// and ends the loop.
				String fileName = results[i][0];
				String prgName = results[i][1];
				String stmtType = results[i][2];
				Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));

				// prefix the parent name and append the path to the program name when present
				String parentName = results[i][4];
				// For example, program P with parent A and path x/y becomes "A: P (x/y)". A null
				// or empty part is left out.
				if ((parentName != null) && !parentName.isEmpty()) {
					prgName = new StringBuilder(parentName).append(": ").append(prgName).toString();
				}
				String prgPath = results[i][5];
				if ((prgPath != null) && !prgPath.isEmpty()) {
					prgName = prgName.concat(" (").concat(prgPath).concat(")");
				}

                L.debug("set:" + fileName);
                L.debug("program:" + prgName);
                L.debug("stmt type:" + stmtType);
                L.debug("count:" + stmtCount);
                L.debug("\n");

				obj = new Obj4Report();
				obj.setSetName(fileName);
				obj.setProgramName(prgName);
				obj.setStmtType(stmtType);
				obj.setCount(stmtCount);

		        // count statement types per set
		        HashMap fileMap = (HashMap)this.allPrgMap.get(fileName);
		        if (fileMap == null) {
		            fileMap = new HashMap();
		            this.allPrgMap.put(fileName, fileMap);
		        }
		        Integer countValue = (Integer)fileMap.get(stmtType);
		        if (countValue == null) {
		            countValue = stmtCount;
		        } else {
		            countValue = new Integer(countValue.intValue() + stmtCount.intValue());
		        }
		        fileMap.put(stmtType,  countValue);

		        // The CSV gets the decorated program name, in the same column order as the header
		        // written by writeCSVHeader.
		        if (csvWriter != null)
		            csvWriter.write(new String [] {fileName, prgName, stmtType, stmtCount.toString()});
		        
		        //add result to list
				this.resultList.add(obj);

				//statements by set 
				if(!this.accesCountMap.containsKey(fileName))
					this.accesCountMap.put(fileName,stmtCount);
				else {
					// The same two rows give S a total of 5 here. Sums use int addition, so a
					// total beyond Integer.MAX_VALUE wraps to a negative value.
					int temp = ((Integer)this.accesCountMap.get(fileName)).intValue();
					int current = stmtCount.intValue();
					this.accesCountMap.put(fileName,new Integer(temp+current));
				}
				
				//statements by type
				if(!this.stmtCountMap.containsKey(stmtType))
					this.stmtCountMap.put(stmtType, stmtCount);
				else {
					// This adds to the type's total across all sets, so FIND from sets S and T
					// counts in one bar.
					int temp = ((Integer)this.stmtCountMap.get(stmtType)).intValue();
					int current = stmtCount.intValue();
					this.stmtCountMap.put(stmtType,new Integer(temp+current));
				}

			}	
		} else {
			// Null results leave the list and maps as they were, so neither chart is built in this
			// run.
			L.warn("no results for IdmsSetUsagePerProgram report");
		}
		
		
	}

	
	/**
	 * Get the list of resources and returns a String with name of those elements
	 */
	@Override
	protected String prepareAppendixResrsList(Set prgList) {
		// Starts with the set's own toString form.
		String ret = "";
		
		ret = ret.concat(prgList.toString());

		Object selectedApps = report.getProperty("filtered by app");
		// Unboxing needs "project_isUCMDB" to be present in inputs; otherwise it throws
		// NullPointerException.
		boolean projectIsUCMDB = ((Boolean)inputs.get("project_isUCMDB")).booleanValue();

		if ((selectedApps != null) && ((Boolean)selectedApps).booleanValue() && projectIsUCMDB) {
			Set<String> apps = null;
			// The loop stops at the first program with a non-empty applications set. Only that set
			// is appended and kept for the appendix.
			for (Iterator iterator = prgList.iterator(); iterator.hasNext() && (apps == null); ) {
                ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
                if (prg.getApplications() != null && !prg.getApplications().isEmpty()) {
                	apps = prg.getApplications();
                }
            }
			if ((apps != null) && !apps.isEmpty()) {
				ret = ret.concat("\n").concat(Messages.getString(this.getClass(), "appendix.applications.part")).concat(apps.toString());
				
				// keep applications for appendix
				setApplicationName(apps);
			}
		}
		
		return ret;
	}
	
	@Override
	public void cleanMemory() {
		// Each collection is cleared and then nulled. After this, data would meet null maps, so
		// call this only when the builder is finished.
		if (this.accesCountMap != null) {
			this.accesCountMap.clear();
			this.accesCountMap = null;
		}
		if (this.allPrgMap != null) {
			this.allPrgMap.clear();
			this.allPrgMap = null;
		}
		if (this.resultList != null) {
			this.resultList.clear();
			this.resultList = null;
		}
		if (this.stmtCountMap != null) {
			this.stmtCountMap.clear();
			this.stmtCountMap = null;
		}

		super.cleanMemory();
	}
	    
	/**
	 * Inits the CSV file with header info
	 * 
	 * @param csv
	 */
	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		if (csv != null) {
			// The superclass writes the title block first. The column row follows, in the order
			// set, program, statement, occurrences.
			super. writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
			
			// write header  -> IDMS set, program, statement, occurrences
			csv.write(new String [] {Messages.getString(this.getClass(), "csv.header.idmsSet"),
					Messages.getString(this.getClass(), "csv.header.program"),
					Messages.getString(this.getClass(), "csv.header.statement"),
					Messages.getString(this.getClass(), "csv.header.occurrences")
			});
		}
	}
	
}
