/*
 * Builds the data, parameters and bar chart for a report that pairs SMART tables with the programs
 * that use them. getDataSource calls data, which clears earlier counts and runs a stored procedure
 * through queryForData. It then walks the (table, program) rows, writing each row to the CSV
 * writer and to resultList as an Obj4Report, and counts per table how many programs use it into
 * includesCalledInProgs. buildDataSet turns those counts into a top-20 bar dataset and an average.
 * getReportModel creates the model lazily from the inputs map; getProcedure and
 * getSelectiveProcedure read that model, so it must exist before either runs.
 */
package com.ez.report.application.ezreport.reports.wu.smartTablesVsPrograms;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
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

public class ReportBuilder extends WUReportBuilder
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	/**
	 * These four names form two pairs: the plain or selective procedure, each with a UCMDB variant
	 * that is used when applications are selected.
	 */
	private static final String STORED_PROCEDURE = "EZReports_SmartTableVsPrograms";
	private static final String STORED_PROCEDURE_SEL = "EZReports_SmartTableVsPrograms_Selective";
	private static final String STORED_PROCEDURE_UCMDB = "EZReports_SmartTableVsPrograms_UCMDB";
	private static final String STORED_PROCEDURE_SEL_UCMDB = "EZReports_SmartTableVsPrograms_UCMDB_Selective";

	/**
	 * map of table name to the counts of programs using it
	 */
	private Map includesCalledInProgs = null;
	
	Map includeCountsMap = null;
	

	/**
	 * Both arguments are unused; report starts null so that getReportModel builds it on first use.
	 */
	public ReportBuilder(String reportName, String settings)
	{
		super();
		report = null;
		includeCountsMap = new HashMap();
		includesCalledInProgs = new HashMap();
		resultList = new ArrayList();
	}

	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor)
	{
		// All 100 work units go to data, which splits them again.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

        // If the writer is null, data skips CSV output; the finally block still closes a real
        // writer when data throws.
        CSVWriter csvWriter = doCSVInitOperations();
        try 
        { 
        	data(monitor.newChild(100), csvWriter); 
        } finally 
        { 
        	if (csvWriter != null) csvWriter.close(); 
        }

        AbstractReportDataSource dataSource = new ReportDataSource(resultList);
        return dataSource;
	}

	
	/**
	 * @see com.ez.report.application.reports.AbstractBuilder#getReportModel()
	 */
	public AbstractReport getReportModel()
	{
		// The first call builds and configures the model; later calls return the same instance and
		// ignore any change to inputs.
		if (report == null)
		{
			report = new ReportModel(project, getSelectionFlagFromInputs());			
			// set the project programs that are used in report
			@SuppressWarnings("unchecked")
			Collection<ProgramInputNoGUI> selected = (Collection) inputs.get("selected resources");
			report.setInput(selected);
	
			Object selectedApps = inputs.get("selected applications");
			report.addProperty("filtered by app", selectedApps != null);
			report.addProperty("selected app", selectedApps);
			// Each selected program gets the selected application names. That needs a non-null
			// "selected resources" collection and a Set under "selected applications names",
			// otherwise the cast fails.
			if (selectedApps != null)
			{
				@SuppressWarnings("unchecked")
				Collection<String> appNames = (Collection) inputs.get("selected applications names");
				Iterator iterator = selected.iterator();
				while (iterator.hasNext())
				{						
					ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
					prg.setApplicationsName((Set<String>) appNames);			
				}					
			}
			
			// total number of resources
			Collection allResrs = (Collection) inputs.get("available resources");
			// countAvailableProjectPrograms unboxes this property, so it relies on "available
			// resources" being present.
			if (allResrs != null)
				report.addProperty("totalResources", allResrs.size());
	
			// set appendix properties
			addAppendixProperties(report);
			
			setOwnerInfos(inputs);
		}
		
		return report;
	}

	protected void putExternalizedParameters(Map params)
	{

		// Message keys and parameter names differ for several entries, for example "report.sum1"
		// is stored as "report.sum1.lbl" and "group.summary" as "group1.summary".
		String externalized = Messages.getString(ReportBuilder.class, "report.title");
		params.put("report.title", externalized);
		externalized = Messages.getString(ReportBuilder.class, "report.sum1");
		params.put("report.sum1.lbl", externalized);
		externalized = Messages.getString(ReportBuilder.class, "report.sum2");
		params.put("report.sum2.lbl", externalized);
		externalized = Messages.getString(ReportBuilder.class, "report.sum3");
		externalized = Messages.getString(ReportBuilder.class, "report.sum5");
		params.put("report.sum5.lbl", externalized);
		externalized = Messages.getString(ReportBuilder.class, "group1.name");
		params.put("group1.name", externalized);
		
		externalized = Messages.getString(ReportBuilder.class, "file.column.name");
		params.put("file.column.name", externalized);
		externalized = Messages.getString(ReportBuilder.class, "count.column.name");
		params.put("count.column.name", externalized);
		
		externalized = Messages.getString(ReportBuilder.class, "group.summary");
		params.put("group1.summary", externalized);

		externalized = Messages.getString(ReportBuilder.class, "sum1");
		params.put("group.sum1", externalized);
		externalized = Messages.getString(ReportBuilder.class, "sum2");
		params.put("group.sum2", externalized);

	}

	protected String getReportTemplatePath()
	{
		return "reports/usedIncludes.jasper";
	}


	/**
	 * Resets the per-run counts and both chart parameters, so a second run does not reuse the
	 * previous run's tables or charts.
	 */
	private void clearForJasperReport()
	{
		includeCountsMap.clear();
		includesCalledInProgs.clear();		
		parameters.put("usagePie", null);
		parameters.put("progrVSFilesPie", null);
	}

	
    protected String getProcedure()
    {
        // A null or empty application selection picks the plain procedure; any selected
        // application picks the UCMDB variant.
        if (report.getSelectedApplications() == null || 
        	report.getSelectedApplications().isEmpty() )
		{
			return STORED_PROCEDURE;
		} 
        else
		{
			return STORED_PROCEDURE_UCMDB;
		}
    }

    protected String getSelectiveProcedure() 
    {
        // Uses the same rule as getProcedure, but for the selective procedures.
        if (report.getSelectedApplications() == null || 
        	report.getSelectedApplications().isEmpty() )
		{
			return STORED_PROCEDURE_SEL;
		} 
        else
		{
			return STORED_PROCEDURE_SEL_UCMDB;
		}
	}
    
	/**
	 * Returns the raw query rows, but its real output is resultList, the parameters map and
	 * includesCalledInProgs.
	 */
	private String[][]  data(IProgressMonitor pmonitor, CSVWriter csvWriter)
	{
		clearForJasperReport();

	   	int prgUsingIncl = 0;
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));
        SingleQueryResult queryResult = queryForData(pmonitor);
		String[][] results = queryResult.data;
		
		// report.sum1 comes from the query's resource count, not from the number of rows.
		int allTablesNo = queryResult.resourcesCount;
		parameters.put("report.sum1", String.valueOf(allTablesNo)); 
		
		// set application(s) name
		Set prgList = (Set) getReportModel().getProperty("inputs");
		buildInputs4Appendix(prgList);
		parameters.put("title.appFieldValues", applicationsName);
		
		if (results != null)
		{
		    L.debug("SMARTTablesVsPrograms results:");
			
			String currentTable = null;
		    String currentProg = null;
		    int count = 0;
		    int allCount = 0;
		    Set programs = new HashSet();

		    Obj4Report obj = null;

		    // The count only stays correct if rows arrive grouped by table. For example, the rows
		    // (T1,P1), (T1,P1), (T1,P2), (T2,P3) trace as follows. Row 0 sets count to 1. Row 1
		    // leaves it unchanged. Row 2 raises it to 2. Row 3 stores T1 as ItemCount(2,0) and
		    // restarts at 1, and the last-row check stores T2 as ItemCount(1,0).
		    for (int i = 0; i < results.length; i++)
			{
			    // columns: table name, program name
			    String tableName = results[i][0];
			    String progName = results[i][1];
			    // Each row stands for one use, so the per-row count is always 1.
			    Integer stmtCount = new Integer(1);

			    //calculate the counter for a table - how many programs are using it               
			    //and build the final map
			    if (currentTable == null)
			    {
			        currentTable = tableName;
			        currentProg = progName;
			        count ++;
			    }
			    else
				{
				    // Table and program names are compared ignoring case, so "T1" and "t1" fall in
				    // one group, keyed by the first spelling seen.
				    if(!currentTable.equalsIgnoreCase(tableName))
				    {
				        // next table
				        //set final value for previous table
				        includesCalledInProgs.put(currentTable, new ItemCount(count, allCount));
				        // obj still holds the previous row's object, so only the last row of each
				        // table group receives the distinct program count. The loop never changes
				        // allCount, so every ItemCount stores 0 as its second value.
				        obj.setDistinctPrgCount(count);
				        // set new values for *current* table
				        currentTable = tableName;
				        currentProg = progName;
				        count = 1;
				    }
				    else
					{
					    if(!currentProg.equalsIgnoreCase(progName))
				        {
					        // new program for current table
					        currentProg = progName;
					        count ++;
				        }
					}
				}
			    //set a final value (calculated)
			    if (i == results.length - 1)
			    {
			        // last result
			        includesCalledInProgs.put(currentTable, new ItemCount(count, allCount));
			    }
			    
			    L.debug("SMART table: {}",  tableName);
			    L.debug("program: {}", progName);
			    L.debug("count: {}", stmtCount);
			    L.debug("\n");
			    
			    // put into result
			    obj = new Obj4Report();
			    obj.setTableName(tableName);
			    obj.setProgramName(progName);
			    obj.setCount(stmtCount);

                // Writes one CSV line per row, before any aggregation.
                if (csvWriter != null) 
                    csvWriter.write(new String[] { tableName, progName });
                
                // add to the list of programs used in this report
			    programs.add(progName);
			    
			    resultList.add(obj);
		    }
		    
            // set the last obj the number of distinct programs using SMART tables from the same category
            if (obj != null) obj.setDistinctPrgCount(count);
		    
		    // number of distinct programs in report
		    prgUsingIncl = programs.size();		    
		    // Programs are counted here by exact string equality across all tables, so "P1" and
		    // "p1" count as two programs, although the grouping above ignores case.
		    parameters.put("report.sum2", String.valueOf(prgUsingIncl));
		}
		else
		{
		    // With no rows, report.sum2 is 0 and includesCalledInProgs stays empty, so no bar
		    // chart is produced.
		    L.warn("no results for SMARTTablesVsPrograms report");
		    parameters.put("report.sum2", String.valueOf(0));
		}
		
		// make charts 
		parameters.put("usagePie", null);

	    if (includesCalledInProgs.size() > 0)	
		{	   						
			String titleStr = Messages.getString(ReportBuilder.class, "pie2.title");
			
			String subtitle = null; 
			// buildDataSet must run before the title is built, because it sets countsSame and
			// report.sum5.
			DefaultCategoryDataset ds = buildDataSet();
			
		    //show a bar chart of maximum 20 elements
			if (includesCalledInProgs.keySet().size() >= 20) 
		    {
			    // With 20 or more tables the title notes the limit of 20. If tables after the 20th
			    // tie with its count, an asterisk and a subtitle with the tie count are added.
			    String[] msgParams = { String.valueOf(20) };
			    titleStr = titleStr.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams));
			    if (countsSame != 0) //we have more than one element with the same count
			    { 
			        msgParams = new String[] { String.valueOf(countsSame) };
			        titleStr = titleStr.concat("*");
			        subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
			    }		        		        
			}
		
			String xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis");
			String yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis");
			// The bar chart is drawn at 880 by 640 in BLUE_COLOR.
			parameters.put("progrVSFilesPie", createSecondStackedBar(ds, titleStr, xAxis, yAxis, 880, 640, BLUE_COLOR, subtitle));
		}

		parameters.put("breakPrgGroup", new Boolean(false));
		monitor.setWorkRemaining(0);	
		
		return results;
	}

	/**
	 * Tables are sorted with ItemComparator over the count map. The first 20 become bars, using
	 * one series label and the table name as the category.
	 */
	private DefaultCategoryDataset buildDataSet()
	{
		DefaultCategoryDataset ds = new DefaultCategoryDataset();
		//sort tables depending on how many programs use them		
		List prgrList = new ArrayList(includesCalledInProgs.keySet());
		ItemComparator pComparator = new ItemComparator();
		pComparator.setMapWithCounts(includesCalledInProgs);
		Collections.sort(prgrList, pComparator);
		
		//get first 20 elements from the list		
		int i = 0;
		int prag = 0;
		// Reset on every call, because the value from a previous call would otherwise add to this
		// run's tie count.
		countsSame = 0;
		boolean endOfBars = false;
		//for average count
		int sum = 0;
		
		for (Iterator iterator = prgrList.iterator(); iterator.hasNext();) 
		{
			String prg = (String) iterator.next();
			ItemCount nr = (ItemCount) includesCalledInProgs.get(prg);
			if (i < 20)
			{
				ds.addValue(nr.differentInclude, Messages.getString(ReportBuilder.class, "different.access.lbl"), prg);
				// prag ends up holding the 20th table's count, which later entries are compared
				// against.
				prag = nr.differentInclude;
			}
			else
			{
				// After the 20th table, each following entry with the same count adds one to
				// countsSame, until the first entry that differs. For example, if the 20th, 21st
				// and 22nd counts are 5 and the 23rd is 4, countsSame is 2.
				if (!endOfBars) 
				{
					//we don't have all counts placed in bar chart
					if (prag == nr.differentInclude)
					{
						//we have more than one count equal =>
						// we need a message below chart title
						countsSame ++;	
					}
					else endOfBars = true;					
				}
			}
			// The sum covers every table, not only the 20 shown.
			sum+=nr.differentInclude;
			i++;
		}
		
		//average count
		if (i>0)
		{
			// Rounded to two places, half-even: a sum of 7 over 3 tables gives 2.33.
			double average = new BigDecimal(sum).divide(new BigDecimal(i), 2, BigDecimal.ROUND_HALF_EVEN).doubleValue(); 
			L.debug("average: {} --- for sum={} of {} programs", average, sum, i);
			parameters.put("report.sum5", String.valueOf(average));
		}
		else
		{
			L.debug("no programs in this project!!! (i={}, sum={})", i, sum);
			parameters.put("report.sum5", String.valueOf(0));
		}
		
		return ds;
	}

	/**
	 * Ignores the connection and unboxes "totalResources" from the model, which getReportModel
	 * sets only when available resources were given.
	 */
	protected int countAvailableProjectPrograms(EZSourceConnection conn)
	{
		return (Integer) report.getProperty("totalResources");
	}

	/**
	 * The result starts with the program set's toString. Applications are appended only when the
	 * report is filtered by application and "project_isUCMDB" is true; that input must be present,
	 * or unboxing fails.
	 */
	protected String prepareAppendixResrsList(Set prgList)
	{
		String ret = "";
		ret = ret.concat(prgList.toString());
		Object selectedApps = report.getProperty("filtered by app");
		boolean projectIsUCMDB = (Boolean) inputs.get("project_isUCMDB");
		
		if ( ( selectedApps != null ) && 
			 ( ( ( Boolean )( selectedApps ) ).booleanValue() ) && 
			 projectIsUCMDB )
		{
			//need application name 
			Set<String> apps = null;
			
			Iterator iterator = prgList.iterator();
			// Stops at the first program that has a non-empty application set, and uses that set
			// for the whole appendix.
			while (iterator.hasNext() && apps == null)
			{						
				ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
				if ((prg.getApplications() != null) && (!prg.getApplications().isEmpty()))
				{
					apps = prg.getApplications();
				}
			}
			
			if ((apps != null) && (!apps.isEmpty()))
			{
				ret = ret.concat("\n");
				ret = ret.concat(Messages.getString(ReportBuilder.class, "appendix.applications.part")).concat(apps.toString());
				// Records the applications found, so setApplicationName runs only when the
				// appendix lists applications.
				setApplicationName(apps);
			}							
		}
		return ret;
	}
	
	
	
	/**
	 * After this both maps are null, so data and buildDataSet cannot run again on this builder.
	 */
	@Override
    public void cleanMemory() {
        if(includesCalledInProgs != null)
        {
            includesCalledInProgs.clear();            
            includesCalledInProgs = null;
        }
        if(includeCountsMap != null)
        {
            includeCountsMap.clear();            
            includeCountsMap = null;
        }
        super.cleanMemory();
	}

    @Override
    protected void writeCSVHeader(CSVWriter csv) 
    {
        // A null writer means CSV export is off. Otherwise the title line is written first, then
        // the two column headers in the same order as the data rows.
        if (csv != null) 
        {
            super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
            csv.write(new String[] { Messages.getString(getClass(), "csv.header.smartTable"), 
                            		 Messages.getString(getClass(), "csv.header.program") });
        }
    }


}
