package com.ez.report.application.ezreport.reports.wu.programsVsLogicalFiles;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The builder class responsible to collect the data for Programs/LogicalFiles report
 *
 */
@SuppressWarnings("boxing")
public class ReportBuilder extends WUReportBuilder
{

    /**
     * The copyright notice
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
    
    /**
     * 
     * @param reportName
     * @param settings
     */
    public ReportBuilder(String reportName, String settings)
    {
        this.report = null;
        this.inputWasResource = false;
    }

    /**
     * starts the data collection and generate the CSV output
     * @see com.ez.report.application.reports.AbstractBuilder#getDataSource(org.eclipse.core.runtime.IProgressMonitor)
     */
    @Override
    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor)
    {
        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));
        
        //prepare the CSV document
        CSVWriter csvWriter = doCSVInitOperations();
        
        try
        {
            data(monitor.newChild(100), csvWriter);
        }
        finally
        {
            // close the csv document
            if (csvWriter != null) csvWriter.close();            
        }
        
        // create the data source object for JASPER report
        AbstractReportDataSource dataSource = new ReportDataSource(resultList, allPrgMap);

        return dataSource;
    }

    /**
     * @see com.ez.report.application.reports.AbstractBuilder#getReportModel()
     */
    @Override
    public AbstractReport getReportModel()
    {
        if (report == null)
        {
            report = new ReportModel(project, getSelectionFlagFromInputs());
            report.setInput(inputs.get("selected resources"));
            
            Object selectedApps = inputs.get("selected applications");
            report.addProperty("filtered by app", selectedApps != null);
            addAppendixProperties(report);
            setOwnerInfos(inputs);
        }

        return report;
    }

    @Override 
    protected void putExternalizedParameters(Map params)
    {
        // report title
        String externalized;
        externalized = Messages.getString(ReportBuilder.class, "report.title");
        params.put("report.title", externalized);
        
        // labels for summary
        externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
        params.put("stmtType.column.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "file.column.name");
        params.put("file.column.name", externalized);
        externalized = Messages.getString(ReportBuilder.class, "count.column.name");
        params.put("count.column.name", externalized);
        
        externalized = Messages.getString(ReportBuilder.class, "summary");
        params.put("summary", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum1");
        params.put("sum1", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum2");
        params.put("sum2", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum3");
        params.put("sum3", externalized);
        externalized = Messages.getString(ReportBuilder.class, "sum4");
        params.put("sum4", externalized);
    }

	@Override
	/**
	 * Gets the path to the JASPER template used to generate the PDF from the collected data.
	 */
	protected String getReportTemplatePath() {		
		return "reports/usedFiles.jasper";
	}
    
    private Map usedProgram = new HashMap(); // <String : Integer>
    
    /**
     * Clear the data kept for JASPER report
     */
    private void clearForJasperReport()
    {
    	usedProgram.clear();
    	
    	// clear the graphs
    	parameters.put("usagePie", null);
        parameters.put("progrVSFilesPie", null);
    }
    
    
    Map allPrgMap = new HashMap();// <String : Map<String : Integer>>
    
    /**
     * Collects the data for both CSV and PDF generation.
     * 
     * @param pmonitor the progress monitor
     * @return
     */
    private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter)
    {
    	clearForJasperReport(); // clear the data kept for JASPER

        SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));
        
        // query
        final SingleQueryResult queryResult = queryForData(pmonitor);
        String[][] results = queryResult.data;
        final int allPrgNo = queryResult.resourcesCount;
        
        final Set prgList = (Set) getReportModel().getProperty( "inputs");
        
        //if a list of programs is given
		if(prgList != null){
			this.buildInputs4Appendix(prgList);
			parameters.put("title.appFieldValues", applicationsName);
		}


        if (results != null)
        {
            L.debug("UsedLogicalFiles results:");
            
            String currentProgram = null;
            String currentFile = null;
            int count = 0;
            
            //the results are grouped by program (sorted by program name)
            for (int i = 0; i < results.length; i++)
            {
                String prgName = results[i][0];
                String fileName = results[i][1];
                String stmtType = results[i][2];
                final Integer stmtCount = new Integer(Integer.parseInt(results[i][3]));
                
                if ( currentProgram == null) // the 1st program
                {
                    currentProgram = prgName; // new program
                    currentFile = fileName; 
                    
                    count++; // it counts the number of smart files
                }
                else if ( ! currentProgram.equalsIgnoreCase( prgName)) // new program
                {
                    usedProgram.put(currentProgram, new Integer(count)); // put the value to be stacked in the bar for the previous program
                    
                    currentProgram = prgName; // new program
                    currentFile = fileName;
                    
                    count = 1; // reset the counter but make it one
                }
                else if ( ! currentFile.equalsIgnoreCase( fileName)) // new file for the same program
                {
                    currentFile = fileName;
                    count++; // increase the new counter 
                }
                
                if ( i == results.length - 1) // if the last iteration we must put the operation for the previous iteration
                {
                	usedProgram.put(currentProgram, new Integer(count)); 
                }
                
                L.debug("program: {}", prgName);
                L.debug("file: {}", fileName);
                L.debug("stmt type: {}", stmtType);
                L.debug("count: {}", stmtCount);
                L.debug("\n");
                
                Obj4Report obj = new Obj4Report();
                obj.setProgramName( prgName);
                obj.setFileName( fileName);
                obj.setStmtType( stmtType);
                obj.setCount( stmtCount);
                
                if ( csvWriter != null)
                {
                    csvWriter.write(new String[]{prgName, fileName, stmtType, stmtCount.toString()});
                }
                
                Map prgMap = (HashMap) allPrgMap.get( prgName);
                if ( prgMap == null) // new program
                {
                    prgMap = new HashMap();
                    allPrgMap.put( prgName, prgMap);
                }
                
                Integer countValue = (Integer) prgMap.get( stmtType);
                if ( countValue == null) // new stmt type
                {
                    countValue = stmtCount;
                }
                else
                {
                    countValue = new Integer( countValue.intValue() + stmtCount.intValue());
                }
                prgMap.put( stmtType, countValue);
                
                resultList.add(obj);
            }
        }
        else
        {
            L.warn("no results for UsedLogicalFiles report");
        }
        
        if (allPrgNo != 0)
        {
            //first pie chart
            final DefaultPieDataset dataset = new DefaultPieDataset();
            final String usedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "used.category.lbl");
            final String unusedCategory = Messages.getString4ChartLegend(ReportBuilder.class, "unused.category.lbl");
            final String not_using_category_lbl = Messages.getString(ReportBuilder.class, "notUsing.lbl");
            final String using_category_lbl = Messages.getString(ReportBuilder.class, "using.lbl");
            dataset.setValue( not_using_category_lbl, new Double( allPrgNo - usedProgram.size()));
            dataset.setValue( using_category_lbl, new Double( usedProgram.size()));
            Map formatsMap = new HashMap();
            formatsMap.put( not_using_category_lbl, unusedCategory);
            formatsMap.put( using_category_lbl, usedCategory);
            String titleStr = Messages.getString(ReportBuilder.class, "pie1.title");
            
            //put the first pie into the report parameters
            parameters.put("usagePie", createPieChartImage( dataset, formatsMap, titleStr, 880, 540, null));
            
            //second stacked bar diagram
            if ( usedProgram.size() > 0) // it shall be at least on program to be in the pie in order to create the stacked bar diagram
            {
	            String stackTitle = Messages.getString(ReportBuilder.class, "pie2.title");
	            final DefaultCategoryDataset ds = buildDataSet( usedProgram);
	
	            String subtitle = null; //the subtitle
	            if ( usedProgram.keySet().size() >= 20) // at minim 20 programs (to make sense on the graphic)
	            {
	                // up to 20 programs are shown
	                final String[] msgParams = {String.valueOf(20)};
	                stackTitle = stackTitle.concat(" ").concat( Messages.getString(ReportBuilder.class, "bar.title", msgParams)); //i.e. 20 different  programs having the highest number of ..
	                if (countsSame != 0) 
	                {
	                    // the last program included shows up  with the same number of files as the program after this one
	                    stackTitle = stackTitle.concat("*"); 
	                    subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", new String[] {String.valueOf(countsSame)}); //i.e. * The program having lowest occurances is having the same number of files as the one having one";
	                }

	            }
	
	            final String xAxis = Messages.getString(ReportBuilder.class, "bar.category.axis");
	            final String yAxis = Messages.getString(ReportBuilder.class, "bar.value.axis");
	            
	            //put the graphic into report parameters
	            parameters.put("progrVSFilesPie", createSecondStackedBar( ds, stackTitle, xAxis, yAxis, 880, 540, null, subtitle));
            }
        }
        
        monitor.setWorkRemaining(0);
        return results;
    }


    @Override
    protected String getProcedure()
    {
        return "EZReports_ProgramsVsSmartLogicalFile";
    }
    
    @Override
    protected String getSelectiveProcedure()
    {
        return "EZReports_ProgramsVsSmartLogicalFile_Selective";
    }
    
    @Override
    protected void writeCSVHeader(CSVWriter csv)
    {
        if (csv != null)
        {
            super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
            csv.write(new String[] {
                    Messages.getString(this.getClass(), "csv.header.program"),
                    Messages.getString(this.getClass(), "csv.header.logicalFile"),
                    Messages.getString(this.getClass(), "csv.header.statement"),
                    Messages.getString(this.getClass(), "csv.header.occurrences") });
        }
    }

}
