/*
 * Builds a report listing, for each selected job, the networks it belongs to, together with a CSV
 * export of the same rows. getDataSource reads the job inputs from the report model. Where an
 * input has no resource id, it first looks ids up by job name through a shared-lock query run by
 * ComputeWithLock. It stores the resolved ids as a model property, which getSelected returns. It
 * then groups each result row by job name into an ElementGroupInfo holding a single three-column
 * SC1DataSource. The report model is created lazily by getReportModel and reused by the other
 * methods.
 */
package com.ez.report.application.ezreport.reports.aauto.jobVsNet;

import com.ez.common.model.BaseResourceInput;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.ezsource.connection.ServerType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.aauto.AAutoDataSource;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;
import com.ez.report.generation.common.scriptlets.HeadingsScriptlet;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobVsNetworkReportBuilder extends AbstractReportBuilder 
{
  public static final String COPYRIGHT = 
  	    "\n\nLicensed Materials - Property of IBM" 
  	  + "\n5737-B16" 
  	  + "\n© Copyright IBM Corp. 2003, 2021." 
  	  + "\nUS Government Users Restricted Rights - Use, duplication or disclosure" 
  	  + "\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; 
  
  private static final Logger L = LoggerFactory.getLogger(JobVsNetworkReportBuilder.class);
  private static final String EZ_VIEWER_JOB_VS_NETWORK_SELECTIVE_PROC_NAME = "EZViewer_JobVsNetwork_Selective";
  private static final String EZ_VIEWER_JOB_VS_NETWORK_PROC_NAME = "EZViewer_JobVsNetwork";
  private static final String SELECTED_JOB_IDS = "selected job ids";
  private static final String NETWORKS_TITLE = Messages.getString(JobVsNetworkReportBuilder.class, "networks.group");

  private static final String NETWORKS_DS_KEY = "netwkDSkey";
  
  /**
   * Builds SQL returning JobId (column 0) and JobName (column 1) for every job whose name appears
   * in the server-specific temp table; getDataSource relies on this column order when matching
   * rows to inputs.
   */
  private static final String getAAutoJobDetailsProc(ServerType serverType) {
 	 return  new StringBuilder("select JobId, JobName from AAUTOJobs where jobName in (select * from  ")
			.append(Utils.getTempTableName(serverType, "string_param_temp")).append(")").toString();

  }
  public JobVsNetworkReportBuilder(String reportName) {
	  
  }
  @Override
  protected String getReportTemplatePath() 
  {
  	return "reports/summaryReport.jasper";
  }
	
  @Override
  public Map<String, Object> getReportParameters(IProgressMonitor pmonitor)  
  {
    // Progress is a single 100-unit block, reported all at once after every parameter has been
    // put.
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(JobVsNetworkReportBuilder.class, "computeParams.taskName"));
    
    addLocaleParameter(parameters);
   	putGenericParameters(parameters);
    putExternalizedParameters(parameters);
    
    com.ez.report.application.ezreport.utils.Utils.addScriptlet(parameters, HeadingsScriptlet.class.getName());
    // Points the details subreport at the shared base template under the detailsSubreportTemplate
    // key.
    putSubreportStream("/reports/subBase.jasper", "detailsSubreportTemplate");
    
    monitor.worked(100);
    
    return parameters;	
  }

  @Override
  public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) throws Exception 
  {
  	AAutoDataSource dataSource = null;
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(JobVsNetworkReportBuilder.class, "collectingData.taskName"));
   	
   	// The CSV file is set up before any querying, so its header row comes first even when the
   	// query returns no rows.
   	csvFile = createTempCSVFile();
   	CSVWriter csvWriter = initTempCSVFile();
   	
   	writeCSVHeader(csvWriter);
   	// The CSV is registered as an exported file only when a writer exists; every later write
   	// repeats the same null check.
   	if (csvWriter != null) {
   		addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
   	}
   	try {
   		Map<Object, ElementGroupInfo> inputJobMap = new HashMap<Object, ElementGroupInfo>();

   		Set<BaseResourceInput> jobList = (Set<BaseResourceInput>) getReportModel().getProperty("inputs");  
   		
   		Boolean mustCompleteInformation =  false;
   		// One input without a resource id is enough to trigger the name lookup below.
   		for (BaseResourceInput inp : jobList) {
   			if (inp.getResourceID() == null) {
   				mustCompleteInformation =  true;
   				break;
   			}
   		}
   		if (mustCompleteInformation) {
   			/**
   			 * we got jobs that have null job id 
   			 * if there are one or more such jobs
   			 * we need to retrieve job ids for them
   			**/
   			Set<String> jobNames = new HashSet<String>();
   			// Names of all inputs are collected, not only those lacking an id; the matching loop
   			// skips inputs that already have one.
   			for (BaseResourceInput inp : jobList) {
   				jobNames.add(inp.getName());
   			}
   			IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
   			IMFProjectHandler ph = connService.getProjectHandler(project, null);
   			String[][] aautoJobs = null;
   			try {
   				ComputeWithLock runn = new ComputeWithLock(jobNames);
   				ph.executeWithLock(ph,runn, LockType.Shared, monitor);
   				aautoJobs = runn.results;
   			} catch (InterruptedException e) {
   				throw new CanceledException("connection interrupted");
   			} catch (ExecutionException e) {
   					ErrorUtils.handleExecutionException(e);
   			}
   			if (aautoJobs != null) {
   				// Each returned row fills the first input with the same name that still has no id.
   				// So with two same-named inputs, two matching rows give them one id each, and a
   				// third row finds none left to fill.
   				for (String[] result : aautoJobs) {
   					for (BaseResourceInput job : jobList) {
   						if (job.getName().equals(result[1]) && job.getResourceID() == null) {
   							job.setResourceID(Integer.valueOf(result[0]));
   							L.debug("jcl job {} was matched with an aauto job having id {}",result[1],result[0]);
   							break;
   						}
   					}
   				}
   			}
   		}
   		// Inputs still without an id after the lookup are left out of this map, so they cannot be
   		// selected or named in the data rows.
   		Map<Integer, String> jobIds = new HashMap<Integer, String>();
   		for (BaseResourceInput job : jobList) {
   			//escape XML invalid characters
   			String name = job.getListableName();
   			name = ReportsUtils.stripNonValidXMLCharacters(name, true);
   			if (job.getResourceID() != null) {
      			jobIds.put(job.getResourceID(), name);
       		}
   		}
   		// getSelected returns this key set.
   		getReportModel().addProperty(SELECTED_JOB_IDS, jobIds.keySet());
   		// The appendix count is the number of all inputs, including those that stayed without an
   		// id.
   		parameters.put("appendixFirstLineValue", String.valueOf(jobList.size()));
   		
   		SingleQueryResult qResults = queryForData(monitor, EZSourceDataType.Integer);

   		String[][] data = qResults.data;
   		if (data != null  &&  data.length > 0) 
   		{
   			DSFactory factory = new DSFactory();
   			// Work is reset to one unit per row, matched by worked(1) at the end of each
   			// iteration.
   			monitor.setWorkRemaining(data.length);
   			for (String[] result : data) {
   				if (monitor.isCanceled()) {
   					break;
   				}
   				//result => {JobId, job number, network name, network expanded name (optional)}
   				String name = jobIds.get(Integer.valueOf(result[0]));
   				monitor.subTask(name);
   				
   				// Rows are grouped by job name, so rows for the same job collect into one group
   				// and one network list.
   				ElementGroupInfo elemGroupInfo = inputJobMap.get(name);
    			if (elemGroupInfo == null) {
    				elemGroupInfo = new ElementGroupInfo(name);
    				inputJobMap.put(name, elemGroupInfo);
    			}
    			SC1DataSource elemDS = (SC1DataSource)elemGroupInfo.getDS(NETWORKS_DS_KEY);
    			if (elemDS == null){
    				// The networks data source is created once per group, on the first row for
    				// that job, with layout 3 and its column titles.
    				elemDS = (SC1DataSource) factory.createDS(3);
    				elemDS.setLayout(3);
    				elemDS.setKey(NETWORKS_DS_KEY);
    				elemDS.setTitle(NETWORKS_TITLE);
    				elemGroupInfo.addDataSource(elemDS);
    				//set column names
    				elemDS.setColumn1Name(Messages.getString(JobVsNetworkReportBuilder.class, "networkName.column.title"));
    	  			elemDS.setColumn2Name(Messages.getString(JobVsNetworkReportBuilder.class, "jobName.column.title"));
    			}
    			List<ObjectForSubreport> objList = elemDS.getList();
    			if (objList == null){
    				objList = new ArrayList<ObjectForSubreport>();
    				elemDS.setList(objList);
    			}
    			ObjectForSubreport objectForSubreport = new ObjectForSubreport();
          String network = result[2];
          // An expanded name is appended in parentheses only when present and non-empty, e.g.
          // network NET1 with expanded name Main shows as "NET1 (Main)".
          if (result[3] !=null && !result[3].isEmpty()) {
            network = network.concat(" (").concat(result[3]).concat(")");
          }
          // Job numbers are zero-padded to at least three digits, e.g. "7" becomes "007", while
          // "1234" stays "1234"; a non-numeric value throws NumberFormatException.
          String jobNumberFormat = String.format("%03d", Integer.valueOf(result[1]));
          objectForSubreport.setExpVal(jobNumberFormat);
          objectForSubreport.setExp(ReportsUtils.stripNonValidXMLCharacters(network,true));
          objectForSubreport.setElGroup(NETWORKS_TITLE);
          
  	  		objList.add(objectForSubreport);
  	  		
   	   			// CSV columns follow the header order of name, network, expanded name (empty
   	   			// string when absent) and padded job number. The network text here is the raw
   	   			// value, without the XML stripping used for the report.
   	   			if (csvWriter != null) {
   	  				csvWriter.write(
  	  						new String[] {name, result[2], (result[3] == null || result[3].isEmpty()) ? "" : result[3], jobNumberFormat});
  	   			}				
  	   			monitor.worked(1);  				
  	   		}
  	   }
  		else 
  		{
  			/* there is no data found for these jobs
  			 * create a dataset with empty group name 
  			 */
				ElementGroupInfo elemGroupInfo = new ElementGroupInfo("");
				inputJobMap.put("", elemGroupInfo);
	  			parameters.put("separateColumn",Boolean.FALSE);
  		}

  	  	monitor.done();
  	  	dataSource = new AAutoDataSource(inputJobMap);
  	  	buildInputs4Appendix(jobList);
  	  	
  	  	return dataSource;
   	} finally {
   		if (csvWriter != null) {
   			csvWriter.close();
   		}
   	}
  }

  
  protected String getProcedure() {
    return EZ_VIEWER_JOB_VS_NETWORK_PROC_NAME;
  }

  
  protected String getSelectiveProcedure() {
    return EZ_VIEWER_JOB_VS_NETWORK_SELECTIVE_PROC_NAME;
  }

  
  @Override
  @SuppressWarnings({ "rawtypes" })
  protected Collection getSelected() {
    // Returns the job id set stored by getDataSource; it is null until that method has run.
    return (Collection) getReportModel().getProperty(SELECTED_JOB_IDS);
  }


  @Override
  protected void customizeJasperPrint(JasperPrint print) {
    
  }
  
  @Override
  public AbstractReport getReportModel() {
    // The model is built on the first call and the same instance is returned afterwards, with
    // inputs and appendix properties set only that once.
    if (report == null){  
      report = new JobVsNetworkReport(project, getSelectionFlagFromInputs());
      report.setInput(inputs.get("selected resources"));
      addAppendixProperties(report);
      
      setOwnerInfos (inputs);
      
    }
    return report;
  }
 
  @Override
  public JasperPrint getReportDocument() {
    // Returns null until the report model exists.
    return report!= null ? report.print : null;
  }
  
  
  protected void putGenericParameters(Map params)
  {
    super.putGenericParams(params);
    // Copies whatever is stored under showInputs, possibly null, to showInputs1. It reads and
    // writes the parameters field rather than the params argument; these are the same map when
    // called from getReportParameters.
    parameters.put("showInputs1",parameters.get("showInputs"));
  }



  protected void putExternalizedParameters(Map params) 
  {       
      // Both entries use text looked up for the runtime class, so a subclass would supply its own
      // strings.
      String externalized = Messages.getString(this.getClass(), "report.title");
      params.put("report.title", externalized); //$NON-NLS-1$
      
      externalized = Messages.getString(this.getClass(), "group1.name");
      params.put("group1.name", externalized); //$NON-NLS-1$

  }

  protected void writeCSVHeader(CSVWriter csv) 
  {
      // Does nothing when no writer could be created.
      if (csv != null) {

    	super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));	  	  
    	// The four header labels must stay in the same order as the values written for each data
    	// row in getDataSource.
    	csv.write(new String[] 
  			    {
  			    		Messages.getString(this.getClass(), "csv.header.jobName"),
  			    		Messages.getString(this.getClass(), "csv.header.networkName"),
  			    		Messages.getString(this.getClass(), "csv.header.networkExpandedName"),
  			    		Messages.getString(this.getClass(), "csv.header.jobNumber")
			    });
     }
  }

  /**
   * Runs under the project lock and leaves its rows in results for the caller to read after
   * executeWithLock returns.
   */
  class ComputeWithLock implements IMFRunnable {
		String[][] results;
		private Set params;
		private Map<Integer,ProgramInputNoGUI> inputMap;

		public ComputeWithLock(Set params) {
			this.params = params;
		}

		public void run(EZSourceConnection conn, IProgressMonitor monitor) {
			// Builds one String type per job name, so the type list has the same length as the
			// parameter list made from the same set.
			List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[params.size()]);
			Collections.fill(types, EZSourceDataType.String);
			results = conn.executeSQL(
					getAAutoJobDetailsProc(conn.getProjectInfo().getDbEngine()), types, (List<String>) new ArrayList(params));
		}
	}

}
