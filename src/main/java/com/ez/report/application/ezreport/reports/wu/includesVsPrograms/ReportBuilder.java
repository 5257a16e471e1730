/*
 * Builds the includes-versus-programs report. It runs one query whose rows hold include, program,
 * statement count, parent and path, and turns each row into an Obj4Report for the Jasper template
 * and a CSV line. It also computes summary parameters and a bar chart of how many distinct
 * top-level programs use each include. getDataSource drives the work through data, which fills
 * resultList, includesCalledInProgs and the shared parameters map; buildDataSet then reads
 * includesCalledInProgs to make the chart and the average. getProcedure, getSelectiveProcedure and
 * prepareAppendixResrsList dereference the model built by getReportModel, so it must exist before
 * they run.
 */
package com.ez.report.application.ezreport.reports.wu.includesVsPrograms;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.ezreport.reports.wu.programsVsIncludes.ItemComparator;
import com.ez.report.application.ezreport.reports.wu.programsVsIncludes.ItemCount;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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
  
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
  private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

  private static final String STORED_PROCEDURE = "EZReports_IncludesVsPrograms";
  private static final String STORED_PROCEDURE_SELECTIVE = "EZReports_IncludesVsPrograms_Selective";
  private static final String STORED_PROCEDURE_UCMDB = "EZReports_IncludesVsPrograms_UCMDB";
  private static final String STORED_PROCEDURE_SELECTIVE_UCMDB = "EZReports_IncludesVsPrograms_UCMDB_Selective";

  /**
   * Maps each include name, in the casing of its first row, to an ItemCount whose first value is
   * the number of distinct top-level programs using it; data fills it and buildDataSet reads it.
   */
  private Map includesCalledInProgs = null;

  /**
   * In this class it is only ever cleared, by clearForJasperReport and cleanMemory.
   */
  Map includeCountsMap = null;

  /**
   * Leaves report null so getReportModel builds it on first call; the collections start empty and
   * are cleared again at each data run.
   */
  public ReportBuilder(String reportName, String settings) {
    report = null;
    resultList = new ArrayList<>();
    includesCalledInProgs = new HashMap();
    includeCountsMap = new HashMap();
  }
  
  public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName")); //$NON-NLS-1$
    
    // The writer may be null, and both data and the finally block check for that; closing in
    // finally releases it even when the query or row parsing throws.
    CSVWriter csvWriter = doCSVInitOperations();
    
    try{
    	   data(monitor.newChild(100), csvWriter);
    }
    finally{
    	   if (csvWriter != null){
    	    	 csvWriter.close();
    	   }
    }

    // resultList now holds one Obj4Report per query row, in query order.
    AbstractReportDataSource dataSource = new ReportDataSource(resultList);
    return dataSource;
  }

  @SuppressWarnings("unchecked")
  @Override
  public AbstractReport getReportModel() {
    // Built once per builder; later calls return the same model, so later changes to inputs are
    // not seen.
    if (report == null) {
      report = new ReportModel(this.project, getSelectionFlagFromInputs());
      
      Collection<ProgramInputNoGUI> selected =
          (Collection<ProgramInputNoGUI>) inputs.get("selected resources"); //$NON-NLS-1$
      report.setInput(selected);

      Object selectedApps = inputs.get("selected applications");//$NON-NLS-1$
      report.addProperty("filtered by app", selectedApps != null); //$NON-NLS-1$
      report.addProperty("selected app", selectedApps); //$NON-NLS-1$
      
		// When applications are selected, every selected program gets the same set of chosen
		// application names, which needs the selected resources to be present.
		if (selectedApps != null){
				Collection<String> appNames = (Collection<String>) inputs.get("selected applications names");//$NON-NLS-1$
				for (Iterator iterator = selected.iterator(); iterator.hasNext();) {
					ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
					prg.setApplicationsName((Set<String>) appNames);
				}
		}		      
      // Stored so countAvailableProjectPrograms can return it later; without available resources
      // the property is never set.
      Collection allResrs = (Collection) inputs.get("available resources"); //$NON-NLS-1$
      if (allResrs != null){
      	report.addProperty("totalResources", allResrs.size());
      }
      
      this.addAppendixProperties(report);
      
      setOwnerInfos(inputs);

    }

    return report;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void putExternalizedParameters(Map params) {
    // Message keys and parameter keys differ, for example report.sum1 is stored under
    // report.sum1.lbl and sum1 under group.sum1, so the template must use the parameter keys.
    String externalized = Messages.getString(ReportBuilder.class, "report.title"); //$NON-NLS-1$
    params.put("report.title", externalized); //$NON-NLS-1$
    externalized = Messages.getString(ReportBuilder.class, "report.sum1"); //$NON-NLS-1$
    params.put("report.sum1.lbl", externalized); //$NON-NLS-1$
    externalized = Messages.getString(ReportBuilder.class, "report.sum2"); //$NON-NLS-1$
    params.put("report.sum2.lbl", externalized); //$NON-NLS-1$
    externalized = Messages.getString(ReportBuilder.class, "report.sum3"); //$NON-NLS-1$
    params.put("report.sum3.lbl", externalized); //$NON-NLS-1$
    externalized = Messages.getString(ReportBuilder.class, "report.sum4"); //$NON-NLS-1$
    params.put("report.sum4.lbl", externalized); //$NON-NLS-1$
    externalized = Messages.getString(ReportBuilder.class, "report.sum5"); //$NON-NLS-1$
    params.put("report.sum5.lbl", externalized); //$NON-NLS-1$
  
    externalized = Messages.getString(ReportBuilder.class, "group1.name"); //$NON-NLS-1$
    params.put("group1.name", externalized); //$NON-NLS-1$
    externalized = Messages.getString(ReportBuilder.class, "file.column.name"); //$NON-NLS-1$
    params.put("file.column.name", externalized); //$NON-NLS-1$
    externalized = Messages.getString(ReportBuilder.class, "count.column.name"); //$NON-NLS-1$
    params.put("count.column.name", externalized); //$NON-NLS-1$
    externalized = Messages.getString(ReportBuilder.class, "group.summary"); //$NON-NLS-1$
    params.put("group1.summary", externalized); //$NON-NLS-1$
    externalized = Messages.getString(ReportBuilder.class, "sum1"); //$NON-NLS-1$
    params.put("group.sum1", externalized); //$NON-NLS-1$
    externalized = Messages.getString(ReportBuilder.class, "sum2"); //$NON-NLS-1$
    params.put("group.sum2", externalized); //$NON-NLS-1$
  }
  
	@Override
	protected String getReportTemplatePath(){
		return "reports/usedIncludes.jasper";
	}

 /**
  * Resets state from an earlier run so counts and charts are rebuilt rather than merged; the
  * nulled chart entries stay null when no includes are found.
  */
 private void clearForJasperReport(){
  	includeCountsMap.clear();
  	includesCalledInProgs.clear();
  	
	parameters.put("usagePie", null); //$NON-NLS-1$
	parameters.put("progrVSFilesPie", null); //$NON-NLS-1$
  }

	/**
	 * A non-empty application selection picks the application-filtered procedure; a null or empty
	 * selection gives the plain one.
	 */
	protected String getProcedure(){
	    if (report.getSelectedApplications() != null
	            && !report.getSelectedApplications().isEmpty()) {
	          return STORED_PROCEDURE_UCMDB;
	        } else {
	          return STORED_PROCEDURE;
	        }
	}

	/**
	 * Same choice as getProcedure, for the selective variant.
	 */
	protected String getSelectiveProcedure(){
	    if (report.getSelectedApplications() != null
	            && !report.getSelectedApplications().isEmpty()) {
	          return STORED_PROCEDURE_SELECTIVE_UCMDB;
	        } else {
	          return STORED_PROCEDURE_SELECTIVE;
	        }
	}
	
	/**
	 * Fills resultList and the report parameters from one query and returns the raw rows, or null
	 * when the query gave none.
	 */
	private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
		clearForJasperReport();
		DefaultCategoryDataset ds = null;
		Obj4Report obj = null;
		int prgList=0;
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    	monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName")); //$NON-NLS-1$
    	
		SingleQueryResult queryResult = queryForData(pmonitor, EZSourceDataType.String);
		String[][] results = queryResult.data;
		   
		// report.sum1 comes from the query's resource count, not from the rows below.
		int allPrgNo = queryResult.resourcesCount;
			parameters.put("report.sum1", String.valueOf(allPrgNo)); //$NON-NLS-1$
			Set prgList2=(Set)this.getReportModel().getProperty("inputs");
			buildInputs4Appendix(prgList2);
			parameters.put("title.appFieldValues", applicationsName);
			
		if (results != null) {

			if (L.isDebugEnabled()) {
				L.debug("IncludesVsPrograms results:"); //$NON-NLS-1$
			}

			String currentInclude = null;
			int count = 0;
			int allCount = 0;

			Set includes = new HashSet();
			Set programs = new HashSet();
			
			String currentAncestor = null;

			// Rows must arrive grouped by include (compared ignoring case) and, within an include,
			// by top-level program, because distinct programs are counted by noticing changes
			// between consecutive rows.
			for (int i = 0; i < results.length; i++) {
				String inclName = results[i][0];
				String progName = results[i][1];
				// A non-numeric count column throws NumberFormatException and stops the report.
				Integer stmtCount = new Integer(Integer.parseInt(results[i][2]));
				String parentName = results[i][3];
				String prgPath = results[i][4];

				parentName = Utils.filterNullValue(parentName);
				
				// A program with a parent is shown as parent: program, and the parent is what
				// counts as the top-level program.
				if (parentName != null && !parentName.isEmpty()){
					progName = parentName + ": " + progName;
				}

				String listableName = progName;
				if (prgPath != null)
					listableName = listableName.concat(" (").concat(prgPath)
							.concat(")");

				// count the distinct top-level programs using the current include
				if (currentInclude == null) {
					currentInclude = inclName;
					currentAncestor = parentName!=null&&!parentName.isEmpty()?parentName:progName;
					count++;
				} else if (!currentInclude.equalsIgnoreCase(inclName)) {
					includesCalledInProgs.put(currentInclude, new ItemCount(
							count, allCount));
					currentInclude = inclName;
					currentAncestor = parentName!=null&&!parentName.isEmpty()?parentName:progName;
					count = 1;
				} else {
					String ancestor = parentName!=null&&!parentName.isEmpty()?parentName:progName;
					if (!currentAncestor.equalsIgnoreCase(ancestor)) {
						count++;
						currentAncestor = ancestor;
					}
				}

				// The last include has no following row to trigger the put above, so it is stored
				// here; a single-row result stores a count of 1.
				if (i == results.length - 1)
					includesCalledInProgs.put(currentInclude, new ItemCount(
							count, allCount));

				if (L.isDebugEnabled()) {
					L.debug("include:" + inclName); //$NON-NLS-1$
					L.debug("program:" + listableName); //$NON-NLS-1$
					L.debug("count:" + stmtCount); //$NON-NLS-1$
					L.debug("\n"); //$NON-NLS-1$
				}

				obj = new Obj4Report();
				obj.setIncludeName(inclName);
				obj.setProgramName(listableName);
				obj.setCount(stmtCount);
				// This is the running count so far, so in the example above the first two INC1
				// rows carry 1 and the third carries 2.
				obj.setDistinctPrgCount(count);
				
				if (csvWriter!=null){
					csvWriter.write(new String[] {inclName, listableName, stmtCount.toString()});
				}

				
				includes.add(inclName);
				// Unlike the include counts, this set compares names exactly and uses the raw
				// program name rather than the parent-prefixed one; its size becomes report.sum2.
				programs.add(parentName!=null&&!parentName.isEmpty()?parentName:results[i][1]);
				
				resultList.add(obj);
				obj = null;
			}

			int includesSize = includes.size();
			prgList = programs.size();

			programs = null;
			includes = null;
			
			parameters.put("report.sum2", String.valueOf(prgList)); //$NON-NLS-1$
		} else {
			L.warn("no results for IncludesVsPrograms report"); //$NON-NLS-1$
			parameters.put("report.sum2", String.valueOf(0)); //$NON-NLS-1$
		}



   	if (includesCalledInProgs.size() > 0) {
      String titleStr = Messages.getString(ReportBuilder.class, "bar.title"); //$NON-NLS-1$
      String xAxis = null;
      String yAxis = null;
      String subtitle = null;

      ds = this.buildDataSet();

      // With 20 or more includes only the first 20 sorted bars are drawn, so the title says so;
      // countsSame, set by buildDataSet, counts further includes tied with the twentieth bar and
      // is shown with an asterisk and subtitle.
      if(includesCalledInProgs.keySet().size() >= 20){
				String[] msgParams = new String[] {String.valueOf(20)};
				titleStr = titleStr.concat(" ")
						.concat(Messages.getString(ReportBuilder.class, "bar.title.1", msgParams));
      	if(countsSame != 0){
      		msgParams = new String[] {String.valueOf(countsSame)};
      		titleStr = titleStr.concat("*");
      		subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
      	}
      }
      xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis"); //$NON-NLS-1$
      yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis"); //$NON-NLS-1$
      
      // The chart is drawn 880 by 640 and stored under progrVSFilesPie; without includes that
      // entry stays null.
      parameters.put("progrVSFilesPie", createSecondStackedBar(ds, titleStr, //$NON-NLS-1$
          xAxis, yAxis, 880, 640, BLUE_COLOR,subtitle)); 
      
	}

    parameters.put("breakPrgGroup", new Boolean(false)); //$NON-NLS-1$
		
    monitor.setWorkRemaining(0);
    return results;
  }

  /**
   * Sorts the include names with ItemComparator over their counts, adds the first 20 as bars, and
   * averages the distinct-program counts over every include.
   */
  private DefaultCategoryDataset buildDataSet(){
		DefaultCategoryDataset ds = new DefaultCategoryDataset();
		List prgrList = new ArrayList(includesCalledInProgs.keySet());
		ItemComparator pComparator = new ItemComparator();
		pComparator.setMapWithCounts(includesCalledInProgs);
		Collections.sort(prgrList, pComparator);

		int i =0;
		int prag =0;
		countsSame =0;
		boolean endOfBars = false;
		int sum = 0;
		for (Iterator iterator = prgrList.iterator(); iterator.hasNext();) {
			String prg = (String) iterator.next();
			ItemCount nr = (ItemCount) includesCalledInProgs.get(prg);
			if (i<20){
				ds.addValue(nr.differentInclude, Messages.getString(ReportBuilder.class, "different.access.lbl"), prg);
				prag = nr.differentInclude;
			} else {
				// After the twentieth bar, prag holds that bar's value; consecutive includes with
				// the same value are counted in countsSame until the first different one. Example:
				// bar 20 has 3 and the next values are 3, 3, 2, 3, so countsSame is 2.
				if (!endOfBars) {
					if (prag == nr.differentInclude)
						countsSame++;
					else
						endOfBars = true;
				}
			}
			sum += nr.differentInclude;
			i++;
		}
		if (i>0) {
			
			// Average to two decimals, half-even: counts 2, 3 and 2 give a sum of 7 over 3
			// includes, so 2.33.
			BigDecimal sumAsBigDecimal = new BigDecimal(sum);
			BigDecimal iAsBigDecimal = new BigDecimal(i);
			
			double average = sumAsBigDecimal.divide(iAsBigDecimal, 2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
			if (L.isDebugEnabled()){
				L.debug("average: " + average + " --- for sum=" + sum + " of " + i + " programs");
			}
			//report.sum5
			parameters.put("report.sum5", String.valueOf(average)); //$NON-NLS-1$
		} else {
			if (L.isDebugEnabled()){
				L.debug("no programs in this project!!! (i="+i+", sum="+sum+")");
      }
			// No includes gives an average of 0.
			parameters.put("report.sum5", String.valueOf(0)); //$NON-NLS-1$
		}
		return ds;
  }

	@Override
	protected String prepareAppendixResrsList(Set prgList){
		// Starts with the set's own string form of the programs.
		String ret = "";
		ret=ret.concat(prgList.toString());
		//when filtered by application on a UCMDB project, the Appendix also lists the applications names
		Object selectedApps = this.report.getProperty("filtered by app"); //$NON-NLS-1$
		// The project_isUCMDB input must be present, since it is unboxed directly.
		boolean projectIsUCMDB = ((Boolean) inputs.get("project_isUCMDB"));
		if (selectedApps!=null&&((Boolean)selectedApps)&&projectIsUCMDB){
			Set<String> apps = null;
			//take the applications from the first selected program that has any
			for (Iterator iterator = prgList.iterator(); iterator.hasNext() && apps==null;) {
				ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
				if (prg.getApplications()!=null&&!prg.getApplications().isEmpty())
					apps = prg.getApplications();
			}
			if (apps!=null&&!apps.isEmpty()){
				ret=ret.concat("\n");
				ret=ret.concat(Messages.getString(ReportBuilder.class, "appendix.applications.part")).concat(apps.toString());
				// Also records the applications on the builder through setApplicationName.
				this.setApplicationName(apps);
			}
		}
		return ret;
    }
		
	protected int countAvailableProjectPrograms(EZSourceConnection conn) {
		// Returns the total stored by getReportModel; if no available resources were given,
		// unboxing the missing value throws NullPointerException.
		return (Integer)report.getProperty("totalResources");
	}
	
	@Override
	public void cleanMemory(){
			if (includeCountsMap!=null){
				includeCountsMap.clear();
				includeCountsMap = null;
			}
			if (includesCalledInProgs!=null){
				includesCalledInProgs.clear();
				includesCalledInProgs = null;
			}
			if (resultList!=null){
				resultList.clear();
				resultList = null;
			}
			super.cleanMemory();
	}
	
	@Override
	protected void writeCSVHeader(CSVWriter csv){
		if (csv!=null){
			super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
			csv.write(new String[] {Messages.getString(this.getClass(), "csv.header.include"),
					Messages.getString(this.getClass(), "csv.header.program"),
					Messages.getString(this.getClass(), "csv.header.occurrences")});
		}
	}

}
