/*
 * Builds the DBI-versus-programs report on top of WUTwoLevelsBuilder. getReportParameters first
 * stores the selected DBI resource IDs in the report model, then lets the base class build the
 * parameters. getDBData turns the stored-procedure rows into DBI/program/statement-type records
 * and fills usedResources, allResMap and stmtCountMap as it reads. The per-statement-type totals
 * in stmtCountMap feed buildSummaryFirstChart, which falls back to the base chart when the map is
 * empty. The procedure name depends on whether applications were selected, and the report model is
 * built once from the wizard inputs and then reused.
 */
package com.ez.report.application.ezreport.reports.wu.dbiVsPrograms;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUDataSource;
import com.ez.report.application.ezreport.reports.wu.programsVsDBI.DBIScriptlet;
import com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report;
import com.ez.report.application.ezreport.reports.wu.twolevels.ReportDataSource;
import com.ez.report.application.ezreport.reports.wu.twolevels.WUTwoLevelsBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.ReportsUtils;
import com.ez.report.generation.common.utils.Utils;

import java.awt.Color;
import java.awt.Image;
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

/**
 * Report builder
 * 
 *
 */
@SuppressWarnings("nls")
public class ReportBuilder extends WUTwoLevelsBuilder
{
    public static final String COPYRIGHT = 
	    "\n\nLicensed Materials - Property of Example Corp.\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    
	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	private static final String STORED_PROCEDURE = "EZReports_DBIVsPrograms";
	private static final String STORED_PROCEDURE_SEL = "EZReports_DBIVsPrograms_Selective";

	private static final String STORED_PROCEDURE_UCMDB = "EZReports_DBIVsPrograms_UCMDB";
	private static final String STORED_PROCEDURE_SEL_UCMDB = "EZReports_DBIVsPrograms_UCMDB_Selective";
	
	private static final String SELECTED_DBI_IDS = "selected DBI ids";
	
	String reportTitle;
	/**
	 * Holds the sum of occurrence counts per statement type over every row getDBData reads. It is
	 * not cleared between calls, so totals accumulate for the life of this builder.
	 */
	private Map<String, Integer> stmtCountMap = null;


	public ReportBuilder(String reportName, String settings)
	{
		super(reportName, settings);
		reportTitle = Messages.getString(ReportBuilder.class, "report.title");
		stmtCountMap = new HashMap<String, Integer>();
	}

	@Override
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor)
	{
		ReportDataSource ds = (ReportDataSource)super.getDataSource(pmonitor);
		ds.setDomainAxisLabel(Messages.getString(ReportBuilder.class,"stackedBar.domainAxis.lbl"));
		ds.setStackedBarTitle(Messages.getString(ReportBuilder.class,"stackedBar.title"));
		return ds;
	}
	
	@Override
	public AbstractReport getReportModel()
	{
		// The model is built once; later calls return the cached one, so inputs changed afterwards
		// are not picked up.
		if (report == null)
		{
			report = new ReportModel(project, getSelectionFlagFromInputs());
			report.setInput(inputs.get("selected resources"));
			
			Object selectedApps = inputs.get( "selected applications");
			// The flag is true whenever a "selected applications" input is present, even an empty
			// one.
			report.addProperty("filtered by app", (selectedApps != null));
			report.addProperty("selected app", selectedApps);
			selectedApps = inputs.get("selected applications names");
			report.addProperty("selected app names", selectedApps);
			
			addAppendixProperties(report);
			
			setOwnerInfos(inputs);
		}
		return report;
	}
	

	
	@SuppressWarnings("unchecked")
	@Override
	protected void putExternalizedParameters(Map params)
	{
		super.putExternalizedParameters(params);
		
		params.put("report.title", reportTitle);
		
		// Application names reach the title only when the model has them; the set's toString gives
		// a bracketed form such as [A, B].
		Set<String> apps = (Set<String>) getReportModel().getProperty("selected app names");
		if (apps != null)
		{
			params.put("title.appFieldValues", apps.toString());
		}
		
		String externalized = Messages.getString(ReportBuilder.class, "detail.column1.name");
		params.put("column1.name", externalized);
		externalized = Messages.getString(ReportBuilder.class, "detail.column2.name");
		params.put("column2.name", externalized);
		
		externalized = Messages.getString(ReportBuilder.class, "sum1");
		params.put("sum1", externalized);
		
		externalized = Messages.getString(ReportBuilder.class, "sum2");
		params.put("sum2", externalized);
		
		externalized = Messages.getString(ReportBuilder.class, "sum3");
		params.put("sum3", externalized);
		
		externalized = Messages.getString(ReportBuilder.class, "sum4");
		params.put("sum4", externalized);
	}
	


	@SuppressWarnings("unchecked")
	@Override
	protected void putGenericParams(Map params)
	{
		super.putGenericParams(params);
		Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate", parameters);
	}
	

	
	
	@Override
	protected String getProcedure()
	{
		// The application-filtered procedure is chosen only for a non-empty application selection;
		// null or empty selects the plain one. report is read directly, so getReportModel must
		// already have run.
		if(report.getSelectedApplications() != null && ! report.getSelectedApplications().isEmpty())
		{
			return STORED_PROCEDURE_UCMDB;
		}
		
		return STORED_PROCEDURE;
	}

	@Override
	protected String getSelectiveProcedure()
	{
		// The same rule picks between the two selective procedures.
		if(report.getSelectedApplications() != null && ! report.getSelectedApplications().isEmpty())
		{
			return STORED_PROCEDURE_SEL_UCMDB;
		}
		return STORED_PROCEDURE_SEL;
	}


	/**
	 * Query database for report data
	 */
	@SuppressWarnings({ "unchecked", "nls" })
	@Override
	protected List<Obj4Report> getDBData(IProgressMonitor pmonitor, CSVWriter csvWriter)
	{
		// Rows carry DBI name, pattern, program, statement type, count and program path, in that
		// order. The per-DBI program count stored in usedResources relies on rows of one DBI, and
		// of one program within it, arriving consecutively.
		List<Obj4Report> result = new ArrayList<Obj4Report>();
		
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));
		
		// execute sql query (stored proc.)
		SingleQueryResult queryResult = queryForData(pmonitor, EZSourceDataType.Integer);
		String[][] results = queryResult.data;
		if (results != null)
		{
			L.debug("DBI Vs Programs results:");
			String currentDBI = null;
			String currentPrg = null;
			int count = 0;
			for (int i = 0; i < results.length; i++)
			{
				String dbiName = results[i][0];
				String pattern = results[i][1];
				String prgName = results[i][2];
				String stmtType = results[i][3];
				Integer stmtCount = Integer.parseInt(results[i][4]);
				String programPath = results[i][5];
				
				if(programPath != null && ! programPath.isEmpty())
				{
					// For example, program PAY1 with path /src/pay becomes "PAY1 (/src/pay)", and
					// that full label is what program changes are compared on.
					prgName = prgName.concat(" (").concat(programPath).concat(")");
				}

				// Example: rows (D1,P1), (D1,P1), (D1,P2), (D2,P3) raise count to 1, keep 1, raise
				// to 2, then store D1→2 and restart at 1 for D2. The last row then stores D2→1.
				// Names compare case-insensitively.
				if (currentDBI == null)
				{
					currentDBI = dbiName;
					currentPrg = prgName;
					count++;
				}
				else
				{
					if (!currentDBI.equalsIgnoreCase(dbiName))
					{
						usedResources.put(currentDBI, new Integer(count));
						currentDBI = dbiName;
						currentPrg = prgName;
						count = 1;
					}
					else
					{
						if (!currentPrg.equalsIgnoreCase(prgName))
						{
							currentPrg = prgName;
							count++;
						}
					}
				}

				// The last group is never closed by a DBI change, so it is stored here; an empty
				// results array stores nothing.
				if (i == results.length - 1)
				{
					usedResources.put(currentDBI, new Integer(count));
				}

				// allResMap maps each DBI name, keyed by exact case unlike the grouping above, to
				// statement type → occurrences summed over all of that DBI's programs.
				Map prgMap = (HashMap) allResMap.get(dbiName);
				if (prgMap == null)
				{
					prgMap = new HashMap();
					allResMap.put(dbiName, prgMap);
				}

				Integer countValue = (Integer) prgMap.get(stmtType);

				if (countValue == null)
				{
					countValue = stmtCount;
				}
				else
				{
					countValue = new Integer(countValue.intValue()
							+ stmtCount.intValue());
				}

				prgMap.put(stmtType, countValue);
				
				//
				// keep global count per statement type
				//
				if(!stmtCountMap.containsKey(stmtType))
				{
					stmtCountMap.put(stmtType, stmtCount);
				}
				else
				{
					int temp = stmtCountMap.get(stmtType);
					int currentCount = stmtCount;
					stmtCountMap.put(stmtType, new Integer(temp+currentCount)); 					
				}
				

				L.debug("dbi name: {}", dbiName);
				L.debug("program: {}", prgName);
				L.debug("stmt type: {}", stmtType);
				L.debug("count: {}", stmtCount);
				L.debug("\n");
				
				Obj4Report obj = new Obj4Report();
				
				obj.level1 = dbiName;
				obj.level1Type = Messages.getString(ReportBuilder.class, "detail.resourceType");
				// Only the displayed program name is stripped of invalid XML characters; the CSV
				// row below keeps the raw name.
				obj.level2 = ReportsUtils.stripNonValidXMLCharacters(prgName, true);
				obj.level2Type = Messages.getString(ReportBuilder.class, "detail.programType");
				obj.level3 = stmtType;
				obj.setStmtType(pattern);
				obj.setCount(stmtCount);
				
				result.add(obj);
				
				// CSV export is optional; a null writer skips the row.
				if (csvWriter != null)
				{
					csvWriter.write(
							new String[] {
									dbiName,   // DBI name
									prgName,   // program name
									stmtType,  // module function (Insert, Select, ...)
									pattern,   // pattern
									stmtCount.toString() // no of occurrences
							});
				}
			}
		}
		else
		{
			L.warn("no results for UsedDBI report");
		}
		
		// The monitor is marked done whether or not rows were found.
		monitor.setWorkRemaining(0);
		
		return result;
	}


	@Override
	protected String prepareAppendixResrsList(Set prgList)
	{
		// prepare list of resources for appendix
		String ret = "";
		Set<String> resNames = new HashSet<String>();
		for (Object inpt : prgList)
		{
			if (inpt instanceof BaseMainframeResourceInput)
			{
				resNames.add(((BaseMainframeResourceInput)inpt).getListableName());// resName
			}
		}
		ret = ret.concat(resNames.toString());
		
		// add selected applications information
		Object selectedApps = report.getProperty("filtered by app");
		if (selectedApps != null && (Boolean) selectedApps)
		{
			if(isMultiApp())
			{
				Set<String> apps = (Set<String>) getReportModel().getProperty("selected app names"); 
				if (apps != null && ! apps.isEmpty())
				{
					ret = Messages.getString(ReportBuilder.class, "appendix.applications.part", new String[] {ret, apps.toString()});
					setApplicationName(apps);
				}
			}
		}
		return ret;
	}
	

	/** Returns the collection with selected ResourceIds */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected Collection getSelected() 
	{
		// This is null until buildSelectedIdsList has run, which getReportParameters does first.
		return (Collection) getReportModel().getProperty(SELECTED_DBI_IDS);
	}
	
	
	
	@Override
	protected String getUsedCategoryLegendLabel()
	{
		return Messages.getString4ChartLegend(ReportBuilder.class, "used.category.lbl");
	}


	@Override
	protected String getUnusedCategoryLegendLabel()
	{
		return Messages.getString4ChartLegend(ReportBuilder.class, "unused.category.lbl");
	}
	


	@Override
	protected String getPieTitle()
	{
		return Messages.getString(ReportBuilder.class, "pie1.title");
	}


	@Override
	protected String getInputTypeName()
	{
		return Messages.getString(ReportBuilder.class,"inputName.lbl");
	}	


	/**
	 * Build the list with selected Resource Ids
	 */
	@SuppressWarnings("unchecked")
	private void buildSelectedIdsList()
	{
		// Only each input's resource ID is kept, so inputs that share an ID collapse into one
		// entry.
		Set<BaseMainframeResourceInput> dbiList = (Set<BaseMainframeResourceInput>) getReportModel().getProperty("inputs");
		Set<Integer> dbiIds = new HashSet<Integer>();
		for (BaseMainframeResourceInput net : dbiList)
		{
			dbiIds.add(net.getResourceID());
		}
		getReportModel().addProperty(SELECTED_DBI_IDS, dbiIds);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> getReportParameters(IProgressMonitor pmonitor)
	{
		// The IDs are stored before super.getReportParameters runs, so they are already in the
		// model during its work.
		buildSelectedIdsList();
		parameters = super.getReportParameters(pmonitor);
		// DBIScriptlet is registered on the parameter map returned by the base class.
		com.ez.report.application.ezreport.utils.Utils.addScriptlet(parameters, DBIScriptlet.class.getName());
		return parameters;
	}

	
	@Override
	protected Image createFirstStackedBar(
			DefaultCategoryDataset ds, 
			String title, 
			String xAxis, 
			String yAxis, 
			int width, 
			int height)
	{
		return WUDataSource.createStackedBar(ds, title, titleFont, xAxis, yAxis, width, height, Color.black);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void buildSummaryFirstChart(int allPrgNo)
	{
		// Each statement type becomes its own series and category, sorted case-insensitively, so
		// {Select=7, insert=2} gives bars insert=2, then Select=7. The image is rendered at
		// 1000×760.
		if (stmtCountMap.size() > 0) 
		{
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	
			List<String> stmtTypes = new ArrayList<String>(stmtCountMap.keySet());
			Collections.sort(stmtTypes, String.CASE_INSENSITIVE_ORDER);
	        Iterator it = stmtTypes.iterator();
	        while (it.hasNext()) 
	        {
				String stmtType = (String) it.next();
				
				dataset.addValue(stmtCountMap.get(stmtType), stmtType, stmtType);
			}
	        String title = Messages.getString(ReportBuilder.class, "pie1.title");
	        
	        String xAxis = Messages.getString(ReportBuilder.class, "firstbar.category.axis");
			String yAxis = Messages.getString(ReportBuilder.class, "firstbar.value.axis");

			parameters.put("usagePie", createFirstStackedBar(dataset, title, xAxis, yAxis, 1000, 760));	
		}
		else
		{
			super.buildSummaryFirstChart(allPrgNo);
		}
	}
	
	@Override
	protected void writeCSVHeader(CSVWriter csv)
	{
		// A null writer means no CSV export. The header columns match the order of the rows
		// written in getDBData.
		if(csv != null)
		{			
			super.writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
				
			csv.write(new String[] {
					Messages.getString(getClass(), "csv.header.dbi"),
					Messages.getString(getClass(), "csv.header.program"),
					Messages.getString(getClass(), "csv.header.function"),
					Messages.getString(getClass(), "csv.header.pattern"),
					Messages.getString(getClass(), "csv.header.occurrences")
			});
		}		
	}

}
