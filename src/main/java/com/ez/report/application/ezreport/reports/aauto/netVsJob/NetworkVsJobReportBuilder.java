/*
 * Builds the data and parameters for the network-versus-job report. getDataSource reads the chosen
 * networks from the model's "inputs" property and stores their ids under SELECTED_NETWORK_IDS for
 * getSelected. It then runs the query and groups each result row under its network as a job entry,
 * writing the same rows to a temporary CSV file. getReportParameters fills the Jasper parameters
 * and registers the details subreport template. getReportModel creates the NetworkVsJobReport from
 * the wizard inputs on first use and returns the same one afterwards.
 */
package com.ez.report.application.ezreport.reports.aauto.netVsJob;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.aauto.AAutoDataSource;
import com.ez.report.application.ezreport.utils.Utils;
import com.ez.report.application.model.AAutoNetwork;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkVsJobReportBuilder extends AbstractReportBuilder {
	
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Example Corp\n" +
		"5737-B16\n" +
		"\u00A9 Copyright Example Corp. 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private static final Logger L = LoggerFactory.getLogger(NetworkVsJobReportBuilder.class);

	private static final String STRING_FOR_ = " - ";
	
    private static final String EZ_VIEWER_NETWORK_VS_JOB_SELECTIVE_PROC_NAME = 
		"EZViewer_NetworkVsJob_Selective";
    
    private static final String EZ_VIEWER_NETWORK_VS_JOB_PROC_NAME = 
		"EZViewer_NetworkVsJob";
    
    /**
     * Key under which getDataSource stores the set of selected network ids and from which
     * getSelected reads it back.
     */
    private static final String SELECTED_NETWORK_IDS = "selected network ids";
    
    /**
     * Resolved once when the class loads; it serves both as the title of each jobs data source and
     * as the group of each row.
     */
    private static final String JOBS_TITLE = Messages.getString(NetworkVsJobReportBuilder.class, "jobs.group");
    private static final String JOBS_DS_KEY = "jobsDSkey";
    
    /**
     * Constructor.
     * 
     * @param reportName the report name
     */
    public NetworkVsJobReportBuilder(String reportName) {
    }


	/**
     * Gets the path of the report template.
     *  
     * @return the path of the report template.
     */
	protected String getReportTemplatePath() {
		return  "reports/summaryReport.jasper";
	}
	
	/**
     * Gets the procedure to be invoked for data retrieval.
     *  
     * @return the procedure to be invoked for data retrieval.
     */
	protected String getProcedure() {
		// Names the stored procedure for full data retrieval.
		return EZ_VIEWER_NETWORK_VS_JOB_PROC_NAME;
	}

	/**
     * Gets the procedure to be invoked in case of selective data retrieval.
     *  
     * @return the procedure to be invoked in case of selective data retrieval.
     */
	protected String getSelectiveProcedure() {
		// Names the stored procedure for selective data retrieval.
		return EZ_VIEWER_NETWORK_VS_JOB_SELECTIVE_PROC_NAME;
	}
	
	/**
     * Gets a list with the model's selected networks.
     * 
     * @return the model's selected networks
     */
    @Override
    protected Collection getSelected() {
    	// Returns the id set that getDataSource stores, so it reflects the selection only after
    	// that method has built its network map.
    	return (Collection)getReportModel().getProperty(SELECTED_NETWORK_IDS);
    }
	
    @SuppressWarnings("unchecked")
    public Map<String, Object> getReportParameters(IProgressMonitor pmonitor) {
        
        // All 100 units of work are reported at once, after the parameters are filled.
        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(NetworkVsJobReportBuilder.class, "computeParams.taskName"));
        
        addLocaleParameter(parameters);
        putGenericParameters(parameters);
        putExternalizedParameters(parameters);
        
        Utils.addScriptlet(parameters, HeadingsScriptlet.class.getName());
        
        // Registers subBase.jasper under "detailsSubreportTemplate" for use by the summary
        // template.
        putSubreportStream("/reports/subBase.jasper", "detailsSubreportTemplate");
        monitor.worked(100);
        return parameters;
    }


    @SuppressWarnings("unchecked")
    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) throws Exception 
    {
        AAutoDataSource dataSource = null;
        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(NetworkVsJobReportBuilder.class, "collectingData.taskName"));
        
        //initialize the csv file for raw data
        csvFile = createTempCSVFile();//add infile in the export files
        CSVWriter csvWriter = initTempCSVFile();
        // writeCSVHeader itself skips a null writer, so this call needs no guard.
        writeCSVHeader(csvWriter);
        if (csvWriter != null) {
            addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
    	}
        try {
            Set<AAutoNetwork> netList = (Set<AAutoNetwork>) getReportModel().getProperty("inputs");
            // Maps each network's resource id to its display name cleaned of invalid XML
            // characters, its plain name and its expanded name; if two networks share an id, the
            // later one wins.
            Map<Integer, String[]> netIds = new HashMap<Integer, String[]>();
            
            for (AAutoNetwork net : netList) {
                String nameWithExpanded = net.getListableName();
                String name = ReportsUtils.stripNonValidXMLCharacters(nameWithExpanded, true);
                netIds.put(net.getResourceID(), new String[] {name, net.getNetwkName(), net.getNetwkExpandedName()});
            }
            
            // getSelected returns this id set, so it is stored before the query runs.
            getReportModel().addProperty(SELECTED_NETWORK_IDS, netIds.keySet());
            
            // The appendix's first line is the count of selected networks, for example "3" for
            // three networks.
            parameters.put("appendixFirstLineValue", String.valueOf(netList.size()));
            
            // Each row is read as result[0] the network id, result[2] the job name and result[3]
            // the job number; result[1] is not used here.
            SingleQueryResult qResults = queryForData(monitor, EZSourceDataType.Integer);
            String[][] data = qResults.data;
            
            Map<Object, ElementGroupInfo> inputNetworkMap = new HashMap<Object, ElementGroupInfo>();
            // With no rows the map stays empty, and the data source is built with no groups.
            if (data != null && data.length > 0) {
                DSFactory factory = new DSFactory();
                
                // The remaining work is reset to one unit per row.
                monitor.setWorkRemaining(data.length);
                
                for (String[] result : data) {
                    // Cancelling stops the loop but keeps the rows already grouped, so a partial
                    // data source is still built and returned.
                    if (monitor.isCanceled()) {
                        break;
                    }
                    
                    // The id text is parsed to an Integer so that it matches the map's keys.
                    String[] names = netIds.get(Integer.valueOf(result[0]));
                    
                    monitor.subTask(names[0]);
                    
                    // Groups are keyed by the cleaned display name, so two networks with the same
                    // cleaned name share one group.
                    ElementGroupInfo elemGroupInfo = inputNetworkMap.get(names[0]);
                    
                    if (elemGroupInfo == null) {
                        elemGroupInfo = new ElementGroupInfo(names[0]);
                        
                        inputNetworkMap.put(names[0], elemGroupInfo);
                    }
                    
                    SC1DataSource elemDS = (SC1DataSource) elemGroupInfo.getDS(JOBS_DS_KEY);
                    
                    if (elemDS == null) {
                        // Each group gets one three-column data source under JOBS_DS_KEY, created
                        // on its first row and given the number and name column titles.
                        elemDS = (SC1DataSource) factory.createDS(3);
                        elemDS.setLayout(3);
                        elemDS.setKey(JOBS_DS_KEY);
                        elemDS.setTitle(JOBS_TITLE);
                        elemDS.setColumn1Name(Messages.getString(NetworkVsJobReportBuilder.class, "number.column.title"));
                        elemDS.setColumn2Name(Messages.getString(NetworkVsJobReportBuilder.class, "name.column.title"));
                        
                        elemGroupInfo.addDataSource(elemDS);
                    }
                    
                    List<ObjectForSubreport> objList = elemDS.getList();
                    
                    if (objList == null) {
                        objList = new ArrayList<ObjectForSubreport>();
                        
                        elemDS.setList(objList);
                    }
                    
                    ObjectForSubreport objectForSubreport = new ObjectForSubreport();
                    // The job number is zero-padded to three digits: "7" becomes "007" and "42"
                    // becomes "042", while "1234" stays "1234". A non-numeric value throws
                    // NumberFormatException.
                    String jobNumber = String.format("%03d", Integer.valueOf(result[3]));
                    String jobName = result[2];
                    jobName = ReportsUtils.stripNonValidXMLCharacters(jobName, true);
                    
                    objectForSubreport.setExp(jobNumber);
                    objectForSubreport.setExpVal(jobName);
                    objectForSubreport.setElGroup(JOBS_TITLE);
                    objList.add(objectForSubreport);
                    
                    if (csvWriter != null) {
                        // The CSV row holds the plain network name, the expanded name or an empty
                        // string, the padded job number and the cleaned job name.
                        csvWriter.write(new String[]{names[1], names[2] != null? names[2] : "", jobNumber, jobName});
                    }
                    
                    monitor.worked(1);
                }
            }
            
            monitor.done();
            
            // Wraps the network groups in the data source handed to Jasper.
            dataSource = new AAutoDataSource(inputNetworkMap);
            
            // Builds the appendix's input listing from the same set of selected networks.
            buildInputs4Appendix(netList);
        } finally {
         	// The writer is closed even when the query or the grouping throws, and the exception
         	// still propagates.
         	if (csvWriter != null) {
         		csvWriter.close();
             }            
        }
        
        return dataSource;
    }
    
	protected void customizeJasperPrint(JasperPrint print) {
        
    }

    @Override
    public AbstractReport getReportModel() {
        // The model is created on the first call only, from the project and the selection flag.
        // Its input is the "selected resources" entry filled by the wizard's selection page.
        if (report == null) {
            report = new NetworkVsJobReport(project, getSelectionFlagFromInputs()); 
            report.setInput(inputs.get("selected resources"));
            addAppendixProperties(report); 
            setOwnerInfos(inputs);
        }
        
        return report;
    }

    @Override
    public JasperPrint getReportDocument(){
        // Returns the printed document of the model once it exists, and null before getReportModel
        // has created it.
        JasperPrint result = report != null ? report.print : null;
        return result;
    }

    
	protected void putGenericParameters(Map params) {
		super.putGenericParams(params);  
		// Copies "showInputs" into "showInputs1" so that the template sees the same value under
		// both names.
		parameters.put("showInputs1", parameters.get("showInputs"));
	}
	
    /** 
	 * Places into the report parameters the ones that have to be externalized.
	 * 
	 * @param params the report parameters
	 */
	protected void putExternalizedParameters(Map params) {
		
		// The report title and group name come from the message bundle and are put under the same
		// keys they are looked up by.
		String externalized = Messages.getString(this.getClass(), "report.title");
		params.put("report.title", externalized);
		
		externalized = Messages.getString(this.getClass(), "group1.name");
		params.put("group1.name", externalized);
	}
	
	 /**
     * Writes the CSV file header.
     * 
     * @param csv the csv writer
     */
    protected void writeCSVHeader(CSVWriter csv) {
        if (csv != null) {
            // The base header carries the report title, followed by four column names in the same
            // order as the rows written in getDataSource.
            super.writeCSVHeader(
				csv,
				Messages.getString(this.getClass(), "report.title"));
            csv.write(
                new String[]{
                    Messages.getString(this.getClass(), "csv.header.networkName"),
                    Messages.getString(this.getClass(), "csv.header.networkExpandedName"),
                    Messages.getString(this.getClass(), "csv.header.jobNumber"),
                    Messages.getString(this.getClass(), "csv.header.jobName")});
        }
    }

}
