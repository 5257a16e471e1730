package com.ez.report.application.ezreport.reports.wu.clProgramsVsCLFiles;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.application.utils.Utils;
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
 * Builder for CLProgramsVsCLFiles report. It extends WUReportBuilder class and it implements getDataSource() method
 * 
 */
public class ReportBuilder extends WUReportBuilder {

	/**
	 * COPYRIGHT STATEMENT
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5737-B16\n\u00a9 Copyright Northwind Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Northwind Systems.\n\n"; 

	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
	
	Map allPrgMap = new HashMap();
	private Map usedProgram = new HashMap();



	/**
	 * Constructor
	 * 
	 * @param reportName
	 * @param settings
	 */
	public ReportBuilder(String reportName, String settings) {
		report = null;
		inputWasResource = false;
	}

	/**
	 * Implementation of the getDataSource method
	 * @param pmonitor progress monitor
	 * @return the datasource to be used for report creation
	 */
	public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

		CSVWriter csvWriter = doCSVInitOperations();
		AbstractReportDataSource dataSource = null;

        try {
        	data(monitor.newChild(100), csvWriter);

        	dataSource = new ReportDataSource(resultList, allPrgMap);
		} finally {
        	if (csvWriter != null) csvWriter.close();
		}
		
		return dataSource;
	}


	/**
	 * Retrieve the report model:
	 * if the model was obtained from the database it is returned,
	 * otherwise a new model is created
	 *
	 * @return the report model
	 */
	@Override
	public AbstractReport getReportModel() {
		if (report == null) {
			report = new ReportModel(project, getSelectionFlagFromInputs());

			/* set report input (selected resources) */
			report.setInput(inputs.get("selected resources"));
			/* set the filtered by application property */
			Object selectedApps = inputs.get("selected applications");
			report.addProperty("filtered by app", selectedApps != null);
			
			addAppendixProperties(report);
			
			/* set info about report owner */
			setOwnerInfos(inputs);
		}

		return report;
	}


	/**
	 * Method to put report labels into parameter list.
	 * All labels are externalized.
	 *
	 * param params is the list of parameters
	 */
	@Override
	protected void putExternalizedParameters(Map params) {

		String externalized = Messages.getString(ReportBuilder.class, "report.title");
		params.put("report.title", externalized);
 
		
		/* Labels for report table columns */
		externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
		params.put("stmtType.column.name", externalized);
		externalized = Messages.getString(ReportBuilder.class, "file.column.name");
		params.put("file.column.name", externalized);
		externalized = Messages.getString(ReportBuilder.class, "count.column.name");
		params.put("count.column.name", externalized);
	
		{
			/* Summary */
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
	}
	

	
	@Override
	protected String getReportTemplatePath() {
		return "reports/usedFiles.jasper";
	}
	
	private void clearForJasperReport() {
		usedProgram.clear();

		
		parameters.put("usagePie", null);
		parameters.put("progrVSFilesPie", null);
	
	}

	/**
	 * Count all available programs on this project.
	 *
	 * @param conn database connection
	 * @return programs count
	 */
	protected int countAvailableProjectPrograms(EZSourceConnection conn) {
		String countQuery = "select count(ProgramName) from programs " +
			"where Programs.OccurID<>0 " +
			"and Programs.ProgramTypeId=7";

		return Utils.countAvailablePrograms(countQuery, conn);
	}
	
	
	/**
	 * Obtain the name of the procedure that needs to be invoked to obtain the data for the current report
	 * @return the procedure
	 */
	protected String getProcedure() {
		return "EZReports_CLProgramsVsCLFiles";
	}
	
	/**
	 * Obtain the name of the procedure that needs to be invoked to obtain the SELECTIVE data for the current report
	 * @return the procedure
	 */
	protected String getSelectiveProcedure() {
		return "EZReports_CLProgramsVsCLFiles_Selective";
	}
	
	/**
	 * Method that generates used CL files report
	 * @param pmonitor progress monitor
	 * @param csvWriter csv writer
	 * @return the query results
	 */
	private String[][] data(IProgressMonitor pmonitor, CSVWriter csvWriter) {
		/* clear global objects used for jasper report */
		clearForJasperReport();
		
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
        monitor.setTaskName(Messages.getString(ReportBuilder.class, "compute.taskName"));

		int allPrgNo;
        
		SingleQueryResult queryResult = queryForData(pmonitor);
		String[][] results = queryResult.data;
		allPrgNo =  queryResult.resourcesCount;

		Set prgList = (Set) getReportModel().getProperty("inputs");
		if (prgList != null) {
			buildInputs4Appendix(prgList);
			parameters.put("title.appFieldValues", applicationsName);
		}
	
		/* keep the occurrences number */
		int stmtCount;

		String prgName;
		String fileName;
		String stmtType;
		Integer count;

		if (results != null) {
			L.debug("UsedCLFiles results:");
			String currentProgram = null;
			String currentFile = null;
			int count1 = 0;
			for (int i = 0; i < results.length; i++) {
				prgName = results[i][0];
				fileName = results[i][1];
				stmtType = results[i][2];
				stmtCount=Integer.parseInt(results[i][3]);

				count = new Integer(stmtCount);

				/* put in the usedProgram map the programs and the corresponding number of used files */
				if (currentProgram == null) {
					/* first time */
					currentProgram = prgName;
					currentFile = fileName;
					count1++;
				}
				else {
					if (!currentProgram.equalsIgnoreCase(prgName)) {
						/* need to store the counter in the usedProgram */
						usedProgram.put(currentProgram, new Integer(count1));
						currentProgram = prgName;
						currentFile = fileName;
						count1 = 1;
					}
					else if (!currentFile.equalsIgnoreCase(fileName)) {
						currentFile = fileName;
						count1++;
					}
				}
				/* if this is the last result and the count is not added to the usedProgram ... */
				if (i == results.length - 1)
					/* have to add now */
					usedProgram.put(currentProgram, new Integer(count1));

				L.debug("program: {}", prgName);
				L.debug("CL file: {}", fileName);
				L.debug("stmt type: {}", stmtType);
				L.debug("count: {}",count);
				L.debug("\n");

				/* put the listed data into a report object */
				Obj4Report obj = new Obj4Report();
				obj.setProgramName(prgName);
				obj.setFileName(fileName);
				obj.setStmtType(stmtType);
				obj.setCount(count);
				
				/* populate the CSV file */
				if (csvWriter != null) csvWriter.write(new String[]{prgName, fileName, stmtType, count.toString()});

				/* for each program, enter the counters for each statement type */
				Map prgMap = (HashMap)allPrgMap.get(prgName);
				
				if (prgMap == null) {
					prgMap = new HashMap();
					allPrgMap.put(prgName, prgMap);
				}
				
				Integer countValue = (Integer) prgMap.get(stmtType);
				if (countValue == null) {
					countValue = count;
				}
				else {
					countValue = new Integer(countValue.intValue() + count.intValue());
				}
				prgMap.put(stmtType, countValue);

				/* add object to the list */
				resultList.add(obj);
			}
		}
		else
			L.warn("no results for UsedCLFiles report");

		/* fill the dataset - usage PIE Chart */
		if(allPrgNo!=0){
			DefaultPieDataset dataset = new DefaultPieDataset();
			String usedCategory = Messages.getString4ChartLegend(ReportBuilder.class,"used.category.lbl");
			String unusedCategory = Messages.getString4ChartLegend(ReportBuilder.class,"unused.category.lbl");
	
			String not_using_category_lbl = Messages.getString(ReportBuilder.class,"notUsing.lbl");
			String using_category_lbl = Messages.getString(ReportBuilder.class,"using.lbl");
			
			dataset.setValue(not_using_category_lbl, new Double(allPrgNo - usedProgram.size()));
			dataset.setValue(using_category_lbl, new Double(usedProgram.size()));
	
		
			Map formatsMap = new HashMap();
			formatsMap.put(not_using_category_lbl,unusedCategory);
			formatsMap.put(using_category_lbl,usedCategory);
	
			
			String titleStr = Messages.getString(ReportBuilder.class, "pie1.title");
	
			parameters.put("usagePie", createPieChartImage(dataset, formatsMap, titleStr,880,540,null));
	
			/* fill the dataset - usage Bar chart*/
			if(usedProgram.size()!=0){
				String stackTitle = Messages.getString(ReportBuilder.class, "pie2.title");
	
				DefaultCategoryDataset ds = buildDataSet(usedProgram);
				String subtitle = null;
				if(usedProgram.keySet().size()>=20){
					String[] msgParams = {String.valueOf(20)};
					stackTitle=stackTitle.concat(" ").concat(Messages.getString(ReportBuilder.class, "bar.title", msgParams));
					
					if(countsSame != 0) {
						msgParams = new String[]{String.valueOf(countsSame)};
						stackTitle += "*";
						subtitle = Messages.getString(ReportBuilder.class, "bar.subtitle", msgParams);
					}
				}
				String xAxis = Messages.getString(ReportBuilder.class,"bar.category.axis");
				String yAxis = Messages.getString(ReportBuilder.class,"bar.value.axis");
	
				parameters.put("progrVSFilesPie", createSecondStackedBar(ds,stackTitle,xAxis,yAxis,880,540,null,subtitle));
			}
		}
		monitor.setWorkRemaining(0);
		return results;
	}

	@Override
	public void cleanMemory() {
		if (allPrgMap != null) {
			allPrgMap.clear();
			allPrgMap = null;
		}

		if (resultList != null) {
			resultList.clear();
			resultList = null;
		}

		if (usedProgram != null) {
			usedProgram.clear();
			usedProgram = null;
		}

		super.cleanMemory();
	}

	/**
	 * Overwritten; common logic is defined in the superclass
	 * 
	 * @param csv the CSV writer to use; ignore if null
	 *
	 */
	@Override
	protected void writeCSVHeader(CSVWriter csv) {
		if (csv == null) return;
		super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
		
		String[] titles = new String[] {Messages.getString(this.getClass(), "csv.header.clProgram"),
				Messages.getString(this.getClass(), "csv.header.clFile"),
				Messages.getString(this.getClass(), "csv.header.statement"),
				Messages.getString(this.getClass(), "csv.header.occurrences")};
		
		csv.write(titles);
	}
}
