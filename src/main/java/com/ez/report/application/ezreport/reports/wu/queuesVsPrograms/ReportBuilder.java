/*
 * Collects the queues-versus-programs data and prepares the charts for the Jasper template.
 * getDataSource opens a CSV writer, runs data(), closes the writer and wraps the results in a
 * ReportDataSource. data() runs the procedure through queryForData and turns each result row into
 * an Obj4Report. It writes the same row to the CSV and adds the counts to three maps: per queue
 * and statement type, per queue, and per statement type. The last two feed the two overview bar
 * charts, which are stored in the report parameters. getReportModel builds the model once, and
 * data() needs that model in order to prepare the appendix inputs.
 */
package com.ez.report.application.ezreport.reports.wu.queuesVsPrograms;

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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * builder for queuesVsProgramsReport
 */
public class ReportBuilder extends WUReportBuilder
{
	public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
		"Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
		"5737-B16\n" + //$NON-NLS-1$
		"\u00A9 Copyright Example Vendor Ltd. 2003, 2016.\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +  //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n"; //$NON-NLS-1$
	
	/**
	 * Procedures used when nothing is selected and when a selection is made.
	 */
	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);  //$NON-NLS-1$
	private static final String EZREP_QUEUES_VS_PROGRAMS = "EZReports_QueuesVsPrograms"; //$NON-NLS-1$
   private static final String EZREP_QUEUES_VS_PROGRAMS_SEL = "EZReports_QueuesVsPrograms_Selective";  //$NON-NLS-1$
   /**
    * Maps each queue name to a map of statement type to summed count, and is handed to the data
    * source for the per-queue charts.
    */
   Map allFilesMap = null;
	/*map stmtCount which maps stmt type - No.of stmts(count) */
   private Map stmtCountMap = null;
   /**
    * Maps each queue name to its total statement count across all programs and types.
    */
   private Map accesCountMap = null;
   
   /**
    * Constructor
    * @param reportName String
    * @param settings String
    */
	public ReportBuilder(String reportName, String settings)
	{
		// Only allocates the empty collections that data() fills. The report name and settings are
		// not stored.
		this.report = null;
		this.accesCountMap = new HashMap();
		this.stmtCountMap = new HashMap();
		this.allFilesMap = new HashMap();
		this.resultList = new ArrayList();
	}

	/**
	 * @return AbstractReportDataSource
	 */
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor)
	{
		// All 100 work units go to the data collection step.
		final SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));//$NON-NLS-1$
		// May return null, which turns off CSV output, so every write is guarded.
		final CSVWriter csvWriter = doCSVInitOperations();

		try
		{
			data(monitor.newChild(100),csvWriter);
		}
		finally
		{
			// The writer is closed even if data() throws, so the pre-generated CSV is ended
			// whenever the writer was opened.
			if(csvWriter != null)
			{
				csvWriter.close();
			}
		}
		
		// The data source gets the shared result list and map themselves, not copies.
		AbstractReportDataSource dataSource = new ReportDataSource(resultList, allFilesMap);
		return dataSource;
	}
	
	/**
	 * @return ReportModel
	 */
	public AbstractReport getReportModel()
	{
		// The model is built only once. Later calls return the same instance, including the calls
		// made from data() and prepareAppendixResrsList.
		if (this.report == null)
		{
			this.report = new ReportModel(this.project, getSelectionFlagFromInputs());
			//because we want to add the list of programs in the appendix, we have to find this list and add it
			Collection<ProgramInputNoGUI> selected = (Collection<ProgramInputNoGUI>) this.inputs.get("selected resources");  //$NON-NLS-1$
			((ReportModel)this.report).setInput(selected);
			Object selectedApps = this.inputs.get("selected applications");
			// Records whether applications were chosen, so the appendix can list them.
			this.report.addProperty("filtered by app", selectedApps!=null);
			this.report.addProperty("selected app", selectedApps);
			// When applications were chosen, every selected input gets the same set of application
			// names. This assumes the "selected applications names" value is a Set and that
			// "selected resources" is present.
			if (selectedApps!=null)
			{
				Collection<String> appNames = (Collection<String>)this.inputs.get("selected applications names");
				for (Iterator iterator = selected.iterator(); iterator.hasNext(); ) 
				{
				  ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
				  prg.setApplicationsName((Set<String>)appNames);
				}
			}
			// Appendix properties need the model and its inputs, which are set above.
			addAppendixProperties(this.report);
			
			setOwnerInfos(this.inputs);
		}

		return this.report;
	}

	/**
	 * @param params a Map
	 */
	protected void putExternalizedParameters(Map params)
	{
		String externalized = null;
		//report
		externalized = Messages.getString(ReportBuilder.class, "report.title");  //$NON-NLS-1$
		params.put("report.title", externalized);  //$NON-NLS-1$
		
		externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");  //$NON-NLS-1$
		params.put("stmtType.column.name", externalized);  //$NON-NLS-1$
		externalized = Messages.getString(ReportBuilder.class, "file.column.name");  //$NON-NLS-1$
		params.put("file.column.name", externalized);  //$NON-NLS-1$
		externalized = Messages.getString(ReportBuilder.class, "count.column.name");  //$NON-NLS-1$
		params.put("count.column.name", externalized);  //$NON-NLS-1$

		//summary
		externalized = Messages.getString(ReportBuilder.class, "summary");  //$NON-NLS-1$
		params.put("summary", externalized);  //$NON-NLS-1$
		externalized = Messages.getString(ReportBuilder.class, "sum1");  //$NON-NLS-1$
		params.put("sum1", externalized);  //$NON-NLS-1$
		externalized = Messages.getString(ReportBuilder.class, "sum2");  //$NON-NLS-1$
		params.put("sum2", externalized);  //$NON-NLS-1$
		externalized = Messages.getString(ReportBuilder.class, "sum3");  //$NON-NLS-1$
		params.put("sum3", externalized);  //$NON-NLS-1$
		externalized = Messages.getString(ReportBuilder.class, "sum4");  //$NON-NLS-1$
		params.put("sum4", externalized);  //$NON-NLS-1$
	
	}
	
	/**
	 * @return java.lang.String
	 */
	protected String getReportTemplatePath()
	{
		return "reports/usedFiles.jasper";
	}
	
	private void clearForJasperReport()
	{
		this.accesCountMap.clear();
		this.stmtCountMap.clear();
		
		// The charts are reset to null, so a chart that the current data does not rebuild is left
		// out instead of showing an old image.
		this.parameters.put("usagePie", null); //$NON-NLS-1$
		this.parameters.put("progrVSFilesPie", null);//$NON-NLS-1$
	}

	/**
	 * returns stored procedure to be executed -- if no selection was made or if only programs are selected
	 * (no applications)
	 * @return procedure String
	 */
	protected String getProcedure()
	{
		return EZREP_QUEUES_VS_PROGRAMS;
	}
	
	/**
	 * returns stored procedure to be executed if applications or queues are selected
	 * @return procedure String
	 */
	protected String getSelectiveProcedure()
	{
		return EZREP_QUEUES_VS_PROGRAMS_SEL;
	}

	
	
	private String[][] data(IProgressMonitor pmonitor,CSVWriter csvWriter)
	{
		// The count maps are cleared first, so totals from an earlier run are not added again.
		clearForJasperReport();
		
		final SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));//$NON-NLS-1$

		/*Query for the data*/
		SingleQueryResult res = queryForData(pmonitor);
		// The rows are expected to hold queue, program, statement type, count and program path, in
		// that order.
		String[][] results=res.data;
		/*prepare inputs for the appendix section, now when we know the project*/
		Set prgList = (Set) getReportModel().getProperty("inputs");
		buildInputs4Appendix(prgList);
		this.parameters.put("title.appFieldValues", this.applicationsName);  //$NON-NLS-1$
 
		if (results != null)
		{
			L.debug("Queues vs Programs results:");//$NON-NLS-1$
			
			for (int i = 0; i < results.length; i++) 
			{
				String queueName = results[i][0];
				String prgName = results[i][1];
				String stmtType = results[i][2];
				// The count column must hold an integer. Any other text makes parseInt throw
				// NumberFormatException and stops the report.
				Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));
				String prgPath = results[i][4];
				
				// Adds the path to tell apart programs that share a name: program "P1" with path
				// "/src/a" is shown as "P1 (/src/a)".
				if (prgPath != null && !prgPath.isEmpty())
					prgName = prgName.concat(" (").concat(prgPath).concat(")");
				
				L.debug("queue: {}", queueName);
				L.debug("program: {}", prgName);
				L.debug("stmt type: {}", stmtType);//$NON-NLS-1$
				L.debug("count: {}", stmtCount);//$NON-NLS-1$
				L.debug("\n");
				
				Obj4Report obj = new Obj4Report();
				obj.setQueueName(queueName);
				obj.setProgramName(prgName);
				obj.setStmtType(stmtType);
				obj.setCount(stmtCount);
				if(csvWriter != null)
            {
					csvWriter.write(new String[]{queueName,
								prgName,
								stmtType,
								stmtCount.toString()
					});
            }
            
				// Counts add up per queue and statement type. For example, rows (Q1, P1, PUT, 3)
				// and (Q1, P2, PUT, 2) leave Q1 mapped to PUT=5.
				HashMap fileMap = (HashMap)this.allFilesMap.get(queueName);
				if (fileMap==null)
				{
					fileMap = new HashMap();
					this.allFilesMap.put(queueName, fileMap);
				}
				Integer countValue = (Integer)fileMap.get(stmtType);
				if (countValue==null)
					countValue = stmtCount;
				else
					countValue = new Integer(countValue.intValue() + stmtCount.intValue());
				fileMap.put(stmtType, countValue);
	
				// The data source consumes the result rows in the order they are added here.
				this.resultList.add(obj);
	
				/*totals per queue and per stmt type */
				if(!this.accesCountMap.containsKey(queueName))
				{
					// The first row for a queue sets its total, and later rows add to it.
					this.accesCountMap.put(queueName, stmtCount);
				}
				else
				{
					int temp=((Integer)accesCountMap.get(queueName)).intValue();
					int currentCount=stmtCount.intValue();
					this.accesCountMap.put(queueName,new Integer(temp+currentCount));
				}
				
				if(!this.stmtCountMap.containsKey(stmtType))
				{
					// Statement type totals ignore the queue: PUT rows of 3 and 4 on different
					// queues give PUT=7.
					this.stmtCountMap.put(stmtType, stmtCount);
				}
				else
				{
					int temp=((Integer)stmtCountMap.get(stmtType)).intValue();
					int currentCount=stmtCount.intValue();
					this.stmtCountMap.put(stmtType,new Integer(temp+currentCount));
				}
			}
		}
		else
		{
			L.warn("no results for UsedQueues in programs report");
		}

		// The first bar chart is made only when at least one row came back.
		if (this.stmtCountMap.size()>0)
		{
			// preparing the bars chart type to return
			DefaultCategoryDataset dataset = new DefaultCategoryDataset( );
			Iterator it = this.stmtCountMap.keySet().iterator();
			while(it.hasNext())
			{
				String stmtType=(String)it.next();
				// Each statement type is used as both row key and column key, so every type gets
				// its own bar and series.
				dataset.addValue((Integer)this.stmtCountMap.get(stmtType), stmtType, stmtType);
			}
	      
         // Pie/Bar 1
         String title = Messages.getString(ReportBuilder.class, "pie1.title");  //$NON-NLS-1$
         String xAxis = Messages.getString(ReportBuilder.class, "firstbar.category.axis");  //$NON-NLS-1$
      
         String yAxis = Messages.getString(ReportBuilder.class, "firstbar.value.axis");  //$NON-NLS-1$
	
         // Stored under "usagePie", which the template reads as the first chart image.
         this.parameters.put("usagePie", createFirstStackedBar(dataset, title, xAxis, yAxis, 1000, 760)); //$NON-NLS-1$
		}

      	// Pie/Bar 2
      	if (this.accesCountMap.size()>0)
			{
			   // prepare the bar chart type to return
				String title = Messages.getString(ReportBuilder.class, "pie2.title"); //$NON-NLS-1$
				// The second chart uses the per-queue totals.
				DefaultCategoryDataset dataset = buildDataSet(accesCountMap);
				String subtitle = null;
				
				// 20 or more queues: the title mentions the limit of 20
		      if (this.accesCountMap.keySet().size() >= 20)
		      {
		      	// When there are 20 or more queues, the title gets a localized note with the
		      	// number 20.
		      	String[] params = new String[1];
		      	params[0] = String.valueOf(20);
		      	title = title.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", params)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		      	// A non-zero countsSame from the superclass adds an asterisk and a subtitle that
		      	// reports that count.
		      	if (this.countsSame != 0)
		      	{
			      	params = new String[1];
		      		params[0] = String.valueOf(this.countsSame);
		      		title = title.concat("*"); //$NON-NLS-1$
		      		subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", params); //$NON-NLS-1$
		      	}
		      }
				
				String xAxisStr = Messages.getString(ReportBuilder.class, "bar.category.axis");//$NON-NLS-1$
				String yAxisStr = Messages.getString(ReportBuilder.class, "bar.value.axis");//$NON-NLS-1$
				this.parameters.put("progrVSFilesPie", createSecondStackedBar(dataset, title, xAxisStr, yAxisStr, 880, 600, null, subtitle)); //$NON-NLS-1$
			}

		// Marks the step as done even when there were no rows.
		monitor.setWorkRemaining(0);
		return results;		
	}
	
	@Override
	protected String getSubreportTemplate1()
	{
		return "reports/usedFilesInitialBars.jasper";
	}
   
	@Override
	protected String prepareAppendixResrsList(Set prgList)
	{
		// The appendix text starts with the toString of the input set and adds applications on a
		// second line.
		String ret = "";																							//$NON-NLS-1$
		ret = ret.concat(prgList.toString());
		
		// check if applications were or were not selected
		Object selectedApps = this.report.getProperty("filtered by app");
		// Unboxing requires "project_isUCMDB" to be present in the inputs. A missing value throws
		// NullPointerException.
		boolean projectIsUCMDB = (Boolean)inputs.get("project_isUCMDB");
		if (projectIsUCMDB && selectedApps != null && (Boolean)selectedApps)
		{
			// applications were selected; get them from any program input; 
			// we know that the applications names for all programs will be the same
			Set<String> apps = null;
			// The loop stops at the first program that has applications, because every program was
			// given the same set in getReportModel.
			for (Iterator iterator = prgList.iterator(); iterator.hasNext() && apps==null;) 
			{
				ProgramInputNoGUI prg = (ProgramInputNoGUI) iterator.next();
				if (prg.getApplications()!=null && !prg.getApplications().isEmpty()) 
					apps = prg.getApplications();
			}
			if (apps!=null && !apps.isEmpty())
			{
				ret = ret.concat("\n");
				ret = ret.concat("Applications: ").concat(apps.toString());
				// Stores the applications so data() can put them into the title parameter.
				this.setApplicationName(apps);
			}
		}
		return ret;
	}
		
	@Override
	public void cleanMemory()
	{
		// The maps are set to null, so data() cannot run on this builder after cleanup.
		if (this.accesCountMap!=null)
		{
			this.accesCountMap.clear();
			this.accesCountMap=null;
		}
		if (this.allFilesMap!=null)
		{
			this.allFilesMap.clear();
			this.allFilesMap=null;
		}
		if (this.stmtCountMap!=null)
		{
			this.stmtCountMap.clear();
			this.stmtCountMap=null;
		}
		
		super.cleanMemory();
	}
	
	@Override
	protected void writeCSVHeader(CSVWriter csv)
	{
		// Writes the generic header with the report title, then the column names in the order
		// data() writes each row.
		if(csv != null)
		{
			super.writeCSVHeader(csv,Messages.getString(this.getClass(), "report.title"));
			csv.write(new String[]{
					Messages.getString(this.getClass(), "csv.header.mqueue"),
					Messages.getString(this.getClass(), "csv.header.program"),
					Messages.getString(this.getClass(), "csv.header.statement"),
					Messages.getString(this.getClass(), "csv.header.occurrences")
			});
		}
	}

}
