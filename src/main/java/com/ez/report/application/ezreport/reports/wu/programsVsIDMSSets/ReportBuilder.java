/*
 * Collects which IDMS sets each selected program uses and turns the result into report rows, a CSV
 * file and two charts. getDataSource opens the CSV writer, runs data, sorts the rows and wraps
 * them, together with per-program statement totals, in a ReportDataSource. data runs a collector
 * over the selected programs and converts each result row into an Obj4Report and a CSV line. It
 * sums statement counts per program and statement type in allPrgMap and counts distinct set names
 * per grouping key in usedProgram, which feed the pie and bar charts. The report model is built
 * lazily from the inputs, and data reads its properties, so getReportModel must be able to succeed
 * before data runs.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.computation.ProgramVsIDMSRecordsAndSetsCollector;
import com.ez.mainframe.computation.ProgramsVsCollector;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder used by Program Components vs IDMS Sets Usage report.
 */
public class ReportBuilder extends WUReportBuilder {
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of IBM\n" +
		"5737-B16\n" +
		"© Copyright IBM Corp. 2003, 2018.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
	
	/**
	 * Maps each program name to a map from statement type to the summed occurrence count, and is
	 * passed to ReportDataSource.
	 */
	protected Map allPrgMap = null;
	/**
	 * The number of programs using IDMS, for the pie chart.
	 */
	private Map usedProgram = null;

	/**
	 * Constructor to instantiate the data builder for Program Components vs IDMS Sets
	 * @param reportName
	 * @param settings
	 */
	public ReportBuilder(String reportName, String settings) {
		super();
		// Leaving report null makes getReportModel build the model on first use.
		report = null;
		usedProgram = new HashMap();
		allPrgMap = new HashMap();
		// Holds one Obj4Report per result row; getDataSource sorts it after collection.
		resultList = new ArrayList();
		inputWasResource = false;
	}

	@Override
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		// All 100 units of work go to data, the only child task.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(this.getClass(), "collectingData.taskName"));

		// The writer may be null. The finally block closes it even when data or the sort throws.
		CSVWriter csvWriter = doCSVInitOperations();
		try{
			data(monitor.newChild(100), csvWriter);

			// Sorting relies on the natural ordering of Obj4Report.
			Collections.sort(resultList);
		}finally{
			if(csvWriter != null){
				csvWriter.close();
			}
		}

		// The cast cannot meet a missing property, because getReportModel always adds "hide
		// images" and falls back to true when the input is absent.
		boolean hideImages = ((Boolean)getReportModel().getProperty("hide images")).booleanValue();
		
		return instantiateDataSource(hideImages);
	}

	/**
	 * @param hideImages
	 * @return
	 */
	protected AbstractReportDataSource instantiateDataSource(boolean hideImages) {
		AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap, hideImages);
		return dataSource;
	}

	@Override
	public AbstractReport getReportModel() {
		// Built only once, so later changes to inputs do not reach an existing model.
		if (report == null) {
			instantiateModel();
			report.setInput( inputs.get("selected resources")); //$NON-NLS-1$
			Boolean value = (Boolean) inputs.get("hide images");
			report.addProperty("hide images", (value!=null) ? value.booleanValue() : true); //$NON-NLS-1$

			Object selectedApps = (Object)inputs.get("selected applications");
			// Records only whether an application selection exists, not which applications.
			report.addProperty("filtered by app", selectedApps!=null); //$NON-NLS-1$
		
			addAppendixProperties(report);
			setOwnerInfos(inputs);
		}
		return report;
	}

	/**
	 * Creates the report model.
	 */
	protected void instantiateModel() {
		report = new ReportModel(project, getSelectionFlagFromInputs());
	}

	@Override
	protected void putExternalizedParameters(Map params) {
		String externalized = Messages.getString(this.getClass(), "report.title");
		params.put("report.title", externalized); //$NON-NLS-1$

		externalized = Messages.getString(this.getClass(), "stmtType.column.name");
		params.put("stmtType.column.name", externalized); //$NON-NLS-1$

		externalized = Messages.getString(this.getClass(), "file.column.name");
		params.put("file.column.name", externalized); //$NON-NLS-1$

		externalized = Messages.getString(this.getClass(), "count.column.name");
		params.put("count.column.name", externalized); //$NON-NLS-1$

		externalized = Messages.getString(this.getClass(), "summary");
		params.put("summary", externalized); //$NON-NLS-1$

		externalized = Messages.getString(this.getClass(), "sum1");
		params.put("sum1", externalized); //$NON-NLS-1$

		externalized = Messages.getString(this.getClass(), "sum2");
		params.put("sum2", externalized); //$NON-NLS-1$

		externalized = Messages.getString(this.getClass(), "sum3");
		params.put("sum3", externalized); //$NON-NLS-1$
		
		externalized = Messages.getString(this.getClass(), "sum4");
		params.put("sum4", externalized); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ez.report.application.ezreport.reports.wu.WUReportBuilder#putGenericParams(java.util.Map)
	 */
	@Override
	protected void putGenericParams(Map params) {
		super.putGenericParams(params);
		// The headings subreport goes into the builder's parameters field.
		Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate", parameters);		
	}
	@Override
	public InputStream getReportStream(IProgressMonitor pmonitor) {
		return super.getReportStream(pmonitor);
	}
	/**
	 * Clear previously stored data used if the report is regenerated.<BR>
	 * Repopulate all the data strucures.
	 */
	private void clearForJasperReport() {
		// Resetting both chart parameters to null means that, when no programs are selected, no
		// chart from an earlier run is left behind.
		usedProgram.clear();
		//clear the images
		parameters.put("usagePie", null);
		parameters.put("progrVSFilesPie", null);
	}

	/**
	 * Obtain the Database Artifact where used statements (IDMS).
	 * @return
	 */
	protected String getProcedure() {
		return "EZReports_ProgramsVsIdmsSetUsage2";
	}

	/**
	 * Obtain the Database Artifact where used statements (IDMS).
	 * @return
	 */
	protected String getSelectiveProcedure() {
		return "EZReports_ProgramsVsIdmsSetUsage2_Selective";
	}

	/**
	 * Gather all the data for the report.
	 * @param pmonitor
	 * @return
	 */
	private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {

		clearForJasperReport();

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(this.getClass(), "compute.taskName"));
		ProgramsVsCollector collector = instantiateCollector();
		
		Collection prgIDs = filterSelectedIDs();
		// prgIDs is the filtered selection of program IDs that is passed to the collector.
		String[][] results = runCollector(collector, prgIDs, pmonitor);
		
		// The total number of selected programs, used as the whole of the usage pie.
		int allPrgNo =  getSelected().size();

		Set prgList =  (Set) getReportModel().getProperty("inputs");
		// Maps program ID to listable name so that rows of child programs can be grouped under a
		// selected parent.
		Map<Integer, String> prgsByID = new HashMap<Integer, String>();
		if(prgList != null){
			buildInputs4Appendix(prgList);
			parameters.put("title.appFieldValues", applicationsName);
			//keep the programs based on the ID
			for(Iterator it = prgList.iterator(); it.hasNext();){
				ProgramInputNoGUI prg = (ProgramInputNoGUI)it.next();
				prgsByID.put(prg.getProgramID(), prg.getListableName());
			}
		}
		
		if (results != null) {						
			L.debug("UsedIDMSSet results:");
			
			// Rows are expected to arrive grouped by key. When the key changes, the finished key's
			// set of names in usedProgram is replaced by its size. For keys A, A, B, after the
			// third row A holds its distinct set count and B still holds a set.
			String currentKey = null;  
			for (int i = 0; i < results.length; i++) {
				String prgName = results[i][0];
				String fileName = results[i][1];
				String stmtType = results[i][2];
				// Column 3 must be integer text, otherwise parseInt throws NumberFormatException.
				Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));
				
				// The last two columns hold the program ID and the parent ID, and the parent ID
				// may be null.
				int resL = results[i].length;
				//keep the programs based on the ID
				Integer prgID    = new Integer(Integer.parseInt(results[i][resL-2]));
				Integer parentID = results[i][resL-1]!=null ? new Integer(Integer.parseInt(results[i][resL-1])): null;
				
				prgName = detectListableName(prgList, prgID, prgName);
				
				// A row whose parent is one of the input programs is grouped under the parent's
				// listable name. For example, if prgsByID holds 7 mapped to "MAINPGM", a row with
				// parentID 7 gets the key "MAINPGM". Otherwise the row's own program name is the
				// key.
				String key = ((parentID != null) && (prgsByID.get(parentID)!=null))? prgsByID.get(parentID): prgName;
				if (currentKey != null){
					// The key comparison ignores case, while usedProgram keys stay case-sensitive.
					if(!key.equalsIgnoreCase(currentKey)){
						Set files = (Set)usedProgram.get(currentKey);
						//replace the set of the finished program with its size
						int count =0;
						if(files==null){
							L.warn("program without IDMS Records?! {}", currentKey);
						} else {
							count = files.size();
						}
						usedProgram.put(currentKey, count);
						currentKey = key;
					}
				} else {
					// currentKey is null only before the first row, so this sets it from the first
					// key.
					currentKey = ( i==0 )? key: currentKey;
				}
	
				Set files = (Set)usedProgram.get(key);
				if(files==null){
					files = new HashSet();
					usedProgram.put(key, files);
				} 
				
				// Names are upper-cased so that set names differing only in case count once.
				files.add(fileName.toUpperCase());
				
				// Row detail also carries column 4, so every row needs at least five columns,
				// although buildReportRow reads only the first four.
				String[] prgDetails = new String[]{prgName, fileName, stmtType, results[i][3], results[i][4]};
				Obj4Report obj = buildReportRow(prgDetails, csvWriter);

				// Totals are keyed by program name, not by the grouping key. Rows (P, S1, OBTAIN,
				// 3) and (P, S2, OBTAIN, 2) give P mapped to {OBTAIN=5}.
				Map prgMap = (HashMap)allPrgMap.get(prgName);
				if(prgMap==null){
					prgMap = new HashMap();
					allPrgMap.put(prgName, prgMap);
				}
				Integer countValue = (Integer)prgMap.get(stmtType);
				if(countValue==null){
					countValue = stmtCount;
				} else {
					countValue = new Integer(countValue.intValue() + stmtCount.intValue());
				}
				prgMap.put(stmtType, countValue);

				resultList.add(obj);
			}
			// Closes the last group, which the key-change check in the loop never reaches.
			if(currentKey!=null){
				Set files = (Set)usedProgram.get(currentKey);
				//replace the set of the last program with its size
				int count = 0;
				if(files==null){
					L.warn("last program without IDMS Sets?! {}", currentKey);
				} else {
					count = files.size();
				}
				usedProgram.put(currentKey, count);
			}
		} else {
			L.warn("no results for UsedIDMSSet report");
		}

		//build the pie datasets, if needed, after finishing building the lists
		if (allPrgNo != 0) {
			DefaultPieDataset dataset = new DefaultPieDataset();
			String usedCategory   = Messages.getString4ChartLegend(this.getClass(), "used.category.lbl");
			String unusedCategory = Messages.getString4ChartLegend(this.getClass(), "unused.category.lbl");
			String not_using_category_lbl = Messages.getString(ReportBuilder.class, "notUsing.lbl"); //$NON-NLS-1$
			String using_category_lbl = Messages.getString(ReportBuilder.class, "using.lbl"); //$NON-NLS-1$
			// With 50 selected programs and 12 distinct keys, the slices are 38 programs not using
			// sets and 12 using them.
			dataset.setValue(not_using_category_lbl, new Double(allPrgNo-usedProgram.size()));
			dataset.setValue(using_category_lbl, new Double(usedProgram.size()));
			
			Map formatsMap = new HashMap();
			formatsMap.put(not_using_category_lbl, unusedCategory);
			formatsMap.put(using_category_lbl, usedCategory);
			
			String pieTitle = Messages.getString(this.getClass(), "pie1.title"); //$NON-NLS-1$
			parameters.put("usagePie", createPieChartImage( dataset, formatsMap, pieTitle, 880, 540, null)); //$NON-NLS-1$
			
			if (usedProgram.size() > 0) {
				DefaultCategoryDataset ds = buildDataSet(usedProgram);
				String titleStr = Messages.getString(this.getClass(), "pie2.title"); //$NON-NLS-1$			
				String subtitle = null;
				// With 20 or more keys, the title gets the limit message for 20. A nonzero
				// inherited countsSame also adds an asterisk and a subtitle carrying that number.
				if (usedProgram.keySet().size()>=20){
					String[] msgParams = {String.valueOf(20)};
					titleStr = titleStr.concat(" ").concat(Messages.getString(this.getClass(), "bar.title", msgParams));
					if(countsSame!=0){
						msgParams = new String[]{String.valueOf(countsSame)};
						titleStr = titleStr.concat("*");
						subtitle = Messages.getString(this.getClass(), "bar.subtitle", msgParams);
					}
				}
				String xAxis = Messages.getString(this.getClass(), "bar.category.axis"); //$NON-NLS-1$
				String yAxis = Messages.getString(this.getClass(), "bar.value.axis"); //$NON-NLS-1$
				parameters.put("progrVSFilesPie", createSecondStackedBar(ds, titleStr, xAxis, yAxis, 880, 540, null, subtitle)); //$NON-NLS-1$
			}
		}
		
		// Marks the monitor as finished whether or not any results came back.
		monitor.setWorkRemaining(0);
		return results;
	}
	
	/**
	 * @return the collector to be used
	 */
	protected ProgramsVsCollector instantiateCollector() {
		// The first argument is true when the report is limited to selected resources rather than
		// all of them.
		ProgramsVsCollector collector = new ProgramVsIDMSRecordsAndSetsCollector(!report.useAllResources(), true, 1);
		return collector;
	}

	/**
	 * Method that will create and populate an object of type <code>Obj4Report</code> with the row data.
	 * 
	 * @param resultsRow
	 * @param csvWriter 
	 * @return
	 */
	protected Obj4Report buildReportRow(String[] resultsRow, CSVWriter csvWriter) {
		String prgName = resultsRow[0];
		String fileName = resultsRow[1];
		String stmtType = resultsRow[2];
		// Column 3 must parse as an integer, as in data.
		Integer stmtCount = new Integer(Integer.parseInt(resultsRow[3]));

		L.debug("program: {}", prgName);//$NON-NLS-1$
		L.debug("file: {}", fileName);//$NON-NLS-1$
		L.debug("stmt type: {}", stmtType);//$NON-NLS-1$
		L.debug("count: {}", stmtCount);//$NON-NLS-1$
		L.debug("\n");//$NON-NLS-1$

		Obj4Report obj = new Obj4Report();
		obj.setProgramName(prgName);
		obj.setSetName(fileName);
		obj.setStmtType(stmtType);
		obj.setCount(stmtCount);

		if(csvWriter != null){
			// The column order matches the header written in writeCSVHeader: program, set,
			// statement, occurrences.
			csvWriter.write(new String[]{prgName, fileName, stmtType, stmtCount.toString()});
		}

		return obj;
	}
	
	protected int countAvailableProjectPrograms(EZSourceConnection conn) {
		// Counts programs with a nonzero OccurID whose type ID is not in the listed exclusions.
		return com.ez.report.application.utils.Utils.countAvailablePrograms("SELECT Count(ProgramName) FROM Programs where OccurID <> 0 and ProgramTypeID not in (9, 13, 14, 15, 16) ", conn); //$NON-NLS-1$
	}

	/**
	 * This method is called when the report is regenerated to get rid of the old data.
	 */
	@Override
	public void cleanMemory(){
		// After this call all three collections are null.
		if(allPrgMap != null){
			allPrgMap.clear();
			allPrgMap = null;
		}
		if(usedProgram != null){
			usedProgram.clear();
			usedProgram = null;
		}
		if(resultList != null){
			resultList.clear();
			resultList = null;
		}
		
		super.cleanMemory(); //call the parent to do some cleaning also
	}

	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		if(csv != null){
			// Writes the title line first, then the column header row.
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));	      //$NON-NLS-1$

			csv.write(new String[]{Messages.getString(this.getClass(), "csv.header.program"),    //$NON-NLS-1$  
					Messages.getString(this.getClass(), "csv.header.idmsSet"), Messages.getString(this.getClass(), "csv.header.statement"), Messages.getString(this.getClass(), "csv.header.occurrences")});     //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$
		}
	}

}
