/*
 * Builds a program summary report for a set of selected programs. getDataSource opens a temporary
 * CSV export and maps each input program to an ElementGroupInfo. It then fills a
 * SummaryGenericDataSource with a StoredProcedureResults object that is gathered under a shared
 * project lock. Collection runs as a fixed sequence of steps: each step sets queryStep before
 * calling a collector or queryForData, and getProcedure and getSelectiveProcedure switch on that
 * same field to name the stored procedure. The currentApp field changes what getSelected returns,
 * so the per-application loop narrows the selection by setting it and afterwards resets it to
 * empty. getReportModel builds the report model lazily, and the other methods read their options
 * from it, while getReportParameters adds titles, labels and subreport templates.
 */
package com.ez.report.application.ezreport.reports.summary.programSummary;

import com.ez.common.model.BaseResourceInput;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.computation.NumberOfStatementsCollector;
import com.ez.mainframe.computation.ProgramVsDatacomTablesCollector;
import com.ez.mainframe.computation.ProgramVsFilesCollector;
import com.ez.mainframe.computation.ProgramVsIDMSRecordsAndSetsCollector;
import com.ez.mainframe.computation.ProgramVsIMSDBCollector;
import com.ez.mainframe.computation.ProgramVsIncludesCollector;
import com.ez.mainframe.computation.ProgramVsSqlTablesCollector;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.model.ApplicationInputNoGUI;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.model.ProjectType;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.selection.Manager;
import com.ez.report.application.ezreport.reports.SummaryGenericDataSource;
import com.ez.report.application.ezreport.reports.summary.ProgramSummaryScriptlet;
import com.ez.report.application.ezreport.utils.Utils;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.application.reports.summary.StoredProcedureResults;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends AbstractReportBuilder {
	public static final String	COPYRIGHT	= "\n\nLicensed Materials - Property of Acme Corp\n5737-B16\n© Copyright Acme Corp. 2003, 2021.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	
	private static final Logger	L	= LoggerFactory.getLogger(ReportBuilder.class);
	
	/**
	 * Scratch list emptied by clearForJasperReport at the start of each collection pass and
	 * released by cleanMemory; after cleanMemory it is null, and clearForJasperReport dereferences
	 * it without a check, so a collection pass must not run on the same builder after cleanMemory.
	 */
	List resultList = null;
	
	private static final String EZREP_PROC_NO =  "EZReports_NumberOfProcedures";
	private static final String EZREP_ADS_DOALOG_PROC_NO =  "EZReports_NumberOfProcedures_ADSDialog";
	private static final String EZREP_CALLS_NO = "EZReports_NumberOfProgramCalls";
	private static final String EZREP_TOTAL_BFP_COBOL_SELECTIVE =  "EZReports_TotalBFP_COBOL_Selective";
	private static final String EZREP_TOTAL_BFP_PL1_SELECTIVE =  "EZReports_TotalBFP_PL1_Selective";
	private static final String EZREP_TOTAL_BFP_NATURAL_SELECTIVE =  "EZReports_TotalBFP_NATURAL_Selective";
	private static final String EZREP_TOTAL_BFP_ASSEMBLER_SELECTIVE =  "EZReports_TotalBFP_ASSEMBLER_Selective";
	private static final String EZREP_BFP_COBOL =  "EZReports_BFP_COBOL";
	private static final String EZREP_BFP_PL1 =  "EZReports_BFP_PL1";
	private static final String EZREP_BFP_NATURAL =  "EZReports_BFP_NATURAL";
	private static final String EZREP_BFP_ASSEMBLER =  "EZReports_BFP_ASSEMBLER";
	private static final String EZREP_TOTAL_BFP_COBOL =  "EZReports_TotalBFP_COBOL";
	private static final String EZREP_TOTAL_BFP_PL1 =  "EZReports_TotalBFP_PL1";
	private static final String EZREP_TOTAL_BFP_NATURAL =  "EZReports_TotalBFP_NATURAL";
	private static final String EZREP_TOTAL_BFP_ASSEMBLER =  "EZReports_TotalBFP_ASSEMBLER";
	
	/**
	 * Current collection step; its value is what getProcedure and getSelectiveProcedure switch on,
	 * so each step in the collection pass assigns it before querying. Values 0 to 21 plus 81 and
	 * 82 have their own names; any other value falls back to the program-versus-files procedure.
	 */
	protected int queryStep = 0;
	
	
    /**
     * Neither argument is read here; report starts null so getReportModel builds the model on
     * first use, and resultList starts as an empty list.
     */
    public ReportBuilder(String reportName, String settings) {
    	super();
    	report = null;
    	resultList = new LinkedList();
    }
    
    /**
     * Maps queryStep to a stored procedure name, for example step 12 gives "EZReports_BFP_COBOL".
     * Steps 81 and 82 sit outside the 0 to 21 run and belong to the procedure-count merge and the
     * statement-count step of the collection pass.
     */
    protected String getProcedure() {
        switch (queryStep) {
	        case 0: return "EZReports_ProgramsVsFiles";
	        case 1: return "EZReports_ProgramsVsSQLTables";
	        case 2: return "EZReports_ProgramsVsSmartTable";
	        case 3: return "EZReports_ListingOfAllIncludeFilesUsedInProgram";
	        case 4: return "EZReports_ProgramsVsSmartScreens"; 
	        case 5: return "EZReports_ProgramsVsSmartLogicalFile"; 
	        case 6: return "EZReports_ProgramsVsPrinterFiles"; 
	        case 7: return "EZReports_CLProgramsVsCLFiles"; 
	        case 8: return EZREP_PROC_NO; 
	        case 9: return EZREP_CALLS_NO; 
	        case 10: return "EZReports_ProgramsVsIdmsRecordsUsage"; 
	        case 11: return "EZReports_ProgramsVsIdmsSetUsage2";
	        case 12: return EZREP_BFP_COBOL;
	        case 13: return EZREP_BFP_PL1;
	        case 14: return EZREP_BFP_NATURAL;
	        case 15: return EZREP_TOTAL_BFP_COBOL;
	        case 16: return EZREP_TOTAL_BFP_PL1;
	        case 17: return EZREP_TOTAL_BFP_NATURAL;
	        case 18: return EZREP_BFP_ASSEMBLER;
	        case 19: return EZREP_TOTAL_BFP_ASSEMBLER;
	        case 20: return "EZReports_ProgramsVsDatacomTables";
	        case 21: return "EZViewer_IMSDBProgVsSegUsage";
	        case 81: return EZREP_ADS_DOALOG_PROC_NO; 
	        case 82: return "EZReports_NumberOfStatements"; 
	        default: return "EZReports_ProgramsVsFiles";
        }
    }
    
    /**
     * Selective counterpart of getProcedure, usually the same name with "_Selective" appended, for
     * example step 8 gives "EZReports_NumberOfProcedures_Selective"; steps 15, 16, 17 and 19 use
     * their own constants instead, and step 21 returns the same name as getProcedure.
     */
    protected String getSelectiveProcedure() {
    	switch (queryStep) {
            case 0: return "EZReports_ProgramsVsFiles_Selective";
            case 1: return "EZReports_ProgramsVsSQLTables_Selective";
            case 2: return "EZReports_ProgramsVsSmartTable_Selective";
            case 3: return "EZReports_ListingOfAllIncludeFilesUsedInProgram_Selective"; 
            case 4: return "EZReports_ProgramsVsSmartScreens_Selective";
            case 5: return "EZReports_ProgramsVsSmartLogicalFile_Selective";
            case 6: return "EZReports_ProgramsVsPrinterFiles_Selective";
            case 7: return "EZReports_CLProgramsVsCLFiles_Selective";
            case 8: return EZREP_PROC_NO+"_"+"Selective";
            case 9: return EZREP_CALLS_NO+"_"+"Selective";
            case 10: return "EZReports_ProgramsVsIdmsRecordsUsage_Selective";
            case 11: return "EZReports_ProgramsVsIdmsSetUsage2_Selective";
            case 12: return EZREP_BFP_COBOL+"_"+"Selective";
            case 13: return EZREP_BFP_PL1+"_"+"Selective";
            case 14: return EZREP_BFP_NATURAL+"_"+"Selective";
            case 15: return EZREP_TOTAL_BFP_COBOL_SELECTIVE;
            case 16: return EZREP_TOTAL_BFP_PL1_SELECTIVE;
            case 17: return EZREP_TOTAL_BFP_NATURAL_SELECTIVE;
            case 18: return EZREP_BFP_ASSEMBLER+"_"+"Selective";
            case 19: return EZREP_TOTAL_BFP_ASSEMBLER_SELECTIVE;
            case 20: return "EZReports_ProgramsVsDatacomTables_Selective";
            case 21: return "EZViewer_IMSDBProgVsSegUsage";
            case 81: return EZREP_ADS_DOALOG_PROC_NO+"_"+"Selective"; 
            case 82: return "EZReports_NumberOfStatements_Selective";
            default: return "EZReports_ProgramsVsFiles_Selective";
        }
    	
    }
    
    
    /**
     * Produces the data source from one full collection pass; the CSV writer is handed to the data
     * source and closed only after setData has received the collected results, and the CSV path is
     * registered as an export only when a writer could be created.
     */
    @Override
	public AbstractReportDataSource getDataSource(final IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName")); //$NON-NLS-1$
		
		//create CSV file
		csvFile = createTempCSVFile();
		// initTempCSVFile can yield null, so every later use of csvWriter is guarded and
		// writeCSVHeader does nothing in that case.
		final CSVWriter csvWriter = initTempCSVFile();
		writeCSVHeader(csvWriter);
		if (csvWriter != null) {
			addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
		}

		// Keyed by the input object itself, each value grouping that program's rows under its
		// listable name.
		Map<Object, ElementGroupInfo> inputPrgMap = new HashMap<Object, ElementGroupInfo>();
		@SuppressWarnings("unchecked")
		Set<BaseResourceInput> prgList = (Set<BaseResourceInput>) getReportModel().getProperty("inputs");
		// The appendix's first line shows the number of input programs, for example "3" for three
		// inputs.
		parameters.put("appendixFirstLineValue", String.valueOf(prgList.size()));
		final boolean showSummaryOnly = ((Boolean) getReportModel().getProperty("show summary only")).booleanValue();
		for (Iterator<BaseResourceInput> it = prgList.iterator(); it.hasNext();) {
			BaseResourceInput prg = it.next();
			String prgName = prg.getListableName();
			inputPrgMap.put(prg, new ElementGroupInfo(prgName));
		}
		
		// VME handling is switched on only when the environment matches the vme project type
		// ignoring case and the database types also contain "IDMSX"; both must hold.
		boolean isVME = pInfo.getEnvironment().equalsIgnoreCase(ProjectType.vme.toString())
				&& pInfo.getDbTypes().contains("IDMSX");
		final SummaryGenericDataSource dataSource = new SummaryGenericDataSource(inputPrgMap, showSummaryOnly, csvWriter);
		dataSource.setIsVME(isVME);
		// The whole collection runs synchronously here, under a shared lock, before the data
		// source is returned.
		dataSource.setData(data(monitor));
		if (csvWriter != null) {
			csvWriter.close();
		}
		monitor.done();

		return dataSource;
	}
    
	@SuppressWarnings("unchecked")
	protected StoredProcedureResults data(IProgressMonitor monitor) {
		final StoredProcedureResults dbData = new StoredProcedureResults();

		final IMFConnectionService connService = (IMFConnectionService) ServiceUtils
				.getService(IMFConnectionService.class);
		IMFProjectHandler ph = connService.getProjectHandler(project, null);
		try {
			ph.executeWithLock(ph, new IMFRunnable() {
				@Override
				public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
					data(conn, dbData, pmonitor);
				}
			}, LockType.Shared, monitor);
		} catch (final InterruptedException e) {
			throw new CanceledException("connection interrupted");
		} catch (final ExecutionException e) {
			ErrorUtils.handleExecutionException(e);
		}
		return dbData;
	}
	
	
	    @Override
	    public JasperPrint getReportDocument() {
	    	// Null until the report model exists; otherwise the print held by that model.
	    	return (report != null ? report.print : null);
	    }
	    
	    @SuppressWarnings("rawtypes")
		@Override
	    public Map getReportParameters(IProgressMonitor pmonitor) {
	    	// Fills the shared parameters map with locale, titles, total and average labels, the
	    	// scriptlet class name and four subreport templates, then reports all 100 units of
	    	// work at once.
	    	SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
	    	monitor.setTaskName(Messages.getString(ReportBuilder.class, "computeParams.taskName")); //$NON-NLS-1$
	    	
	    	Object o = null;
	        addLocaleParameter(parameters);
	        putExternalizedParameters(parameters);
	        parameters.put("totalLbl", Messages.getString(ReportBuilder.class, "summary.totals.label"));
	        parameters.put("avgLbl", Messages.getString(ReportBuilder.class, "summary.averages.label"));
	        Utils.addScriptlet(parameters, ProgramSummaryScriptlet.class.getName());
	        
	        //TODO check if this parameter is needed
	        o = Boolean.FALSE;
	        parameters.put("separateColumn",o);
	        		
	        //subreports
	        putSubreportStream("/reports/inventorySummary.jasper", "summarySubreportTemplate");
	        putSubreportStream("/reports/subCols1.jasper", "summarySubreportTemplateS1");
	        putSubreportStream("/reports/subCols2.jasper", "summarySubreportTemplateS2");
	        putSubreportStream("/reports/subBase.jasper", "detailsSubreportTemplate");
	        
	        monitor.worked(100);
	        return parameters;
	    }
	    
	    @Override
	    protected String getReportTemplatePath() {
	    	return "reports/summaryReport.jasper";
	    }
	    
	private StoredProcedureResults data(EZSourceConnection conn, StoredProcedureResults spr, IProgressMonitor pmonitor) {
		// Core collection pass on an open connection: it clears resultList, builds the appendix
		// inputs and, when at least one program is selected, fills spr section by section.
		// Sections whose availability key, "0" to "7", is off for the project are skipped, and a
		// section whose result is null leaves its spr field untouched. With no selection it only
		// logs a warning and returns spr as received.
		clearForJasperReport();

		//SQL results - HAS_TABLE
		SingleQueryResult queryResult = null;
		// Taken once from the selection at entry and also used to size the grouping array for step
		// 18; a null selection counts as zero.
		int selectedPrgNo = 0;
		Collection selected = getSelected();
		if(selected != null) {
			selectedPrgNo = selected.size();
		}
		Collection prgIDs;
    	
    	//applications data
        @SuppressWarnings("unchecked")
        Set<BaseResourceInput> prgList = (Set<BaseResourceInput>) getReportModel().getProperty("inputs");
    	buildInputs4Appendix(prgList);
    	parameters.put("title.appFieldValues", applicationsName);
		
		//Get and store  results
        if (selectedPrgNo != 0) {
       		L.debug("Program Summary results:");

        	//has_file
        	if(Manager.getInstance().checkAvailability(pInfo, "summReport", "0")) {
        		queryStep = 0; //hasfile
        		// Each collector receives the negation of report.useAllResources() as its first
        		// flag; the ID collection is fetched again for every section because getSelected
        		// depends on currentApp.
        		ProgramVsFilesCollector procCalc = new ProgramVsFilesCollector(!report.useAllResources(), false);
        		prgIDs = filterSelectedIDs();
        		String[][] results = procCalc.compute(pmonitor, prgIDs, conn);
		        if (results != null) {
			        spr.setResultsPrgVSFiles(results);
		        }
        	}

	        //sql_table
	        if(Manager.getInstance().checkAvailability(pInfo, "summReport", "3")) {
	        	queryStep = 1; //1.sql_table
	        	ProgramVsSqlTablesCollector collector = new ProgramVsSqlTablesCollector(!report.useAllResources(), false);
	    		prgIDs = filterSelectedIDs();
		        String[][] resultsPrgsVSSQLTables = collector.compute(pmonitor, prgIDs, conn);
		        if (resultsPrgsVSSQLTables != null) {
			        spr.setResultsPrgVSSQLTables(resultsPrgsVSSQLTables);
		        }
		    }
	        
	        //include
	        queryStep = 3; //has_include
	        // The include section has no availability check, so it runs whenever programs are
	        // selected; queryStep is set to 3 even though a collector does the work.
	        ProgramVsIncludesCollector procCalc = new ProgramVsIncludesCollector(!report.useAllResources(), false);
    		prgIDs = filterSelectedIDs();
	        String[][] resultsPrgsVSInclude = procCalc.compute(pmonitor, prgIDs, conn);
	        if (resultsPrgsVSInclude != null) {
		        spr.setResultsPrgsVSInclude(resultsPrgsVSInclude);
	        }
	        
	        if(Manager.getInstance().checkAvailability(pInfo, "summReport", "5")) {
		        //queries for smart elements
		        queryStep = 2; //2.smart files
		        queryResult = new SingleQueryResult();
		        // Steps 2, 4, 5 and 6 pass getSelected() itself rather than filterSelectedIDs(),
		        // and each gets a fresh SingleQueryResult, so a null data field means that step
		        // returned nothing.
		        queryForData(new String[0], EZSourceDataType.String, getSelected(), queryResult, conn);
		        String[][] resultsPrgsVSSmartTables = queryResult.data;
		        if (resultsPrgsVSSmartTables != null) {
			        spr.setResultsPrgVSSmartTables(resultsPrgsVSSmartTables);
		        }
		        
		        queryStep = 4; //4.smart screens
		        queryResult = new SingleQueryResult();
		        queryForData(new String[0], EZSourceDataType.String, getSelected(), queryResult, conn);
		        String[][] resultsPrgsVSSmartScreen = queryResult.data;
		        if (resultsPrgsVSSmartScreen != null) {
			        spr.setResultsPrgsVSSmartScreen(resultsPrgsVSSmartScreen);
		        }
		        
		        queryStep = 5; //5.smart logical files
		        queryResult = new SingleQueryResult();
		        queryForData(new String[0], EZSourceDataType.String, getSelected(), queryResult, conn);
		        String[][] resultsPrgsVSLogicalFiles = queryResult.data;
		        if (resultsPrgsVSLogicalFiles != null) {
			        spr.setResultsPrgsVSLogicalFile(resultsPrgsVSLogicalFiles);
		        }
		        
		        queryStep = 6; //6.smart printer files
		        queryResult = new SingleQueryResult();
		        queryForData(new String[0], EZSourceDataType.String, getSelected(), queryResult, conn);
		        String[][] resultsPrgsVSPrinterFiles = queryResult.data;
		        if (resultsPrgsVSPrinterFiles != null) {
			        spr.setResultsPrgsVSPrinterFile(resultsPrgsVSPrinterFiles);
		        }
	        }
	                
	        if(Manager.getInstance().checkAvailability(pInfo, "summReport", "4")) {
		        //JCL programs versus files
		        queryStep = 7; //7.clprograms vs files
		        queryResult = new SingleQueryResult();
		        queryForData(new String[0], EZSourceDataType.String, getSelected(), queryResult, conn);
		        String[][] resultsPrgsVSCLFiles = queryResult.data;
		        if (resultsPrgsVSCLFiles != null) {
			        spr.setResultsPrgsVSCLFile(resultsPrgsVSCLFiles);
		        }
	        }
	        
	        // all sproc Calls
	        queryStep = 8;
	        queryResult = new SingleQueryResult();
	        // Procedure counts are queried as Integer over the filtered IDs; the step-81 results
	        // below are merged into the same field.
	        queryForData(new String[0], EZSourceDataType.Integer, filterSelectedIDs(), queryResult, conn);
	        String[][] resultsProceduresOccurrences = queryResult.data;
	        if (resultsProceduresOccurrences != null) {
		        spr.setProceduresOccurrences(resultsProceduresOccurrences);
	        }
	        
	        //ADS count on dialogs
	        queryStep = 81;
	        queryResult = new SingleQueryResult();
	        queryForData(new String[0], EZSourceDataType.Integer, filterSelectedIDs(), queryResult, conn);
	        String[][] resultsProceduresOccurrences2 = queryResult.data;
	        if (resultsProceduresOccurrences2 != null) {
	        	// When both steps return rows, the step-81 rows are appended after the step-8 rows
	        	// in one array, for example 4 rows plus 2 rows give 6; when only step 81 returns
	        	// rows they are stored as they are.
	        	if (spr.resultsProceduresOccurrences != null) {
	        		List tmp = new ArrayList(Arrays.asList(spr.resultsProceduresOccurrences));
	        		tmp.addAll(Arrays.asList(resultsProceduresOccurrences2));
	        		spr.setProceduresOccurrences(((String[][]) tmp.toArray(new String[0][])));
	        	} else {
			    	spr.setProceduresOccurrences(resultsProceduresOccurrences2);
	        	}
	        }

	        // use the selected programs and not the combined list with ignored resources
	        queryStep = 82;
			// The statement counter takes the connection first and the selection directly, unlike
			// the other collectors, which take the monitor first and a filtered ID collection.
			NumberOfStatementsCollector stmtCalc = new NumberOfStatementsCollector(!report.useAllResources());
			String[][] resultsStmtsOccurrences = stmtCalc.compute(conn, getSelected(), pmonitor);
			if (resultsStmtsOccurrences != null) {
				spr.setStmtsOccurrences(resultsStmtsOccurrences);
			}
	        
	        // Program Calls Summary section
	    	queryStep = 9;
	        queryResult = new SingleQueryResult();
	        queryForData(new String[0], EZSourceDataType.Integer, filterSelectedIDs(), queryResult, conn);
	        String[][] resultsCallsOccurrences = queryResult.data;
	        if (resultsCallsOccurrences != null) {
		        spr.setResultsCallsOccur(resultsCallsOccurrences);
	        }

	        //IDMS section
	        if(Manager.getInstance().checkAvailability(pInfo, "summReport", "2")) {
	        	// get idms back end info content
	        	queryStep = 10;
		        // The third constructor argument separates the two IDMS passes: 0 here, stored
		        // with setResultsIDMSRecord, and 1 in the next block, stored with
		        // setResultsIDMSSet.
		        ProgramVsIDMSRecordsAndSetsCollector collector = new ProgramVsIDMSRecordsAndSetsCollector(!report.useAllResources(), false, 0);
	    		prgIDs = filterSelectedIDs();
		        String[][] resultsIDMSRecord = collector.compute(pmonitor, prgIDs, conn);
		        if (resultsIDMSRecord != null) {
			        spr.setResultsIDMSRecord(resultsIDMSRecord);
		        }
	        }
	        
	        if(Manager.getInstance().checkAvailability(pInfo, "summReport", "1")) {
		        // get IDMS results
	        	queryStep = 11;
	        	ProgramVsIDMSRecordsAndSetsCollector collector = new ProgramVsIDMSRecordsAndSetsCollector(!report.useAllResources(), false, 1);
	    		prgIDs = filterSelectedIDs();
		        String[][] resultsIDMSSet = collector.compute(pmonitor, prgIDs, conn);
		        if (resultsIDMSSet != null) {
			        spr.setResultsIDMSSet(resultsIDMSSet);
		        }
	        }
	        
	        //execution cost per programa
	    	DecimalFormat format = new DecimalFormat();
	    	// One formatter is shared by steps 12 to 18: at most one fraction digit, with the
	    	// default locale's grouping, so 1234.56 becomes "1,234.6" under an English locale.
	    	format.setMaximumFractionDigits(1);
	    	
	        queryStep = 12;
	        queryResult = new SingleQueryResult();
	        queryForData(new String[0], EZSourceDataType.Integer, filterSelectedIDs(), queryResult, conn);
	        String[][] resultsBFPCobol = queryResult.data;
	        if (resultsBFPCobol != null) {
	        	// Column 1 is rewritten in place before the array is stored.
	        	formatBFPdata(format, resultsBFPCobol);
		        spr.setResultsBFPCobol(resultsBFPCobol);
	        }
	        
	        queryStep = 13;
	        queryResult = new SingleQueryResult();
	        queryForData(new String[0], EZSourceDataType.Integer, filterSelectedIDs(), queryResult, conn);
	        String[][] resultsBFPPl1 = queryResult.data;
	        if (resultsBFPPl1 != null) {
	        	formatBFPdata(format, resultsBFPPl1);
		        spr.setResultsBFPPl1(resultsBFPPl1);
	        }
	        
	        queryStep = 14;
	        queryResult = new SingleQueryResult();
	        queryForData(new String[0], EZSourceDataType.Integer, filterSelectedIDs(), queryResult, conn);
	        String[][] resultsBFPNatural = queryResult.data;
	        if (resultsBFPNatural != null) {
	        	formatBFPdata(format, resultsBFPNatural);
		        spr.setResultsBFPNatural(resultsBFPNatural);
	        }
	        
	        queryStep = 18;
	        queryResult = new SingleQueryResult();
	        queryForData(new String[0], EZSourceDataType.Integer, filterSelectedIDs(), queryResult, conn);
	        String[][] resultsBFPAssembler = queryResult.data;
	        if (resultsBFPAssembler != null) { //BFP*Val*|*|*parentProgName*|*parentID
			
		        // Rows are grouped by parent ID, compared ignoring case: consecutive rows with the
		        // same parent have their column-1 values summed, and the parent's total divided by
		        // 400 is written when the parent changes or at the last row. Example: rows (100,
		        // A, 1), (300, A, 1), (200, B, 2) give [A, "1", 1] and [B, "0.5", 2]. Grouping
		        // relies on a parent's rows being adjacent; a parent that reappears later gets a
		        // second entry.
		        Double bfpVal = new Double(0);
		        int distinctParentsCounter = 0;
		        
		        String previousParentID = "";
		        String previousParentName = "";
		        // Each filled row holds the parent name, the formatted total and the parent ID;
		        // rows past the last distinct parent stay null.
		        String[][] res = new String[selectedPrgNo][3]; //maximum result size
		        
		        for (int i = 0; i < resultsBFPAssembler.length; i++) {
		        	String[] result = resultsBFPAssembler[i];
		        	String parentName = result[2]; 
		        	String parentID = result[3];
					
		        	// Rows without a parent ID take no part in any sum, and when the final row has
		        	// none the last-row write below is skipped as well.
		        	if (parentID != null) {
		        		String resBFP = result[1];
		        		
		        		//for the first child
		        		if (previousParentID.isEmpty()) {
		                    // First row with a parent ID starts the first group with its own
		                    // value.
		                    previousParentID = parentID;
		                    previousParentName = parentName;
		                    bfpVal = Double.valueOf(resBFP);
		        		} else { //next child
		        			if (previousParentID.equalsIgnoreCase(parentID)) {
					            bfpVal = bfpVal + Double.valueOf(resBFP);
		        			} else {
		        				//add to results
		        				res[distinctParentsCounter][0] = previousParentName;
		        				res[distinctParentsCounter][1] = format.format(bfpVal/400);
		        				res[distinctParentsCounter][2] = previousParentID;
		        				
		        				//prepare for the next parent
		        				previousParentID = parentID;
		        				previousParentName = parentName;
		        				bfpVal = Double.valueOf(resBFP);
		        				distinctParentsCounter++;
		        			}
		        		}
		        		
		        		if ((i+1) == resultsBFPAssembler.length) {
		        			//add the last parent in the result list
		        			res[distinctParentsCounter][0] = previousParentName;
		        			res[distinctParentsCounter][1] = format.format(bfpVal/400);
		        			res[distinctParentsCounter][2] = previousParentID;
		        		}
		        	}
		        }
		        
		        if (selectedPrgNo == distinctParentsCounter + 1) { //+1 because the counter is zero-based
		        	spr.setResultsBFPAssembler(res);
		        } else {
		        	//trim the res array
			        String[][] new_res = new String[distinctParentsCounter + 1][3];
			        // Keeps only the filled rows, for example 2 distinct parents among 5 selected
			        // programs yield a 2-row array.
			        System.arraycopy(res,0,new_res,0,distinctParentsCounter + 1);
					spr.setResultsBFPAssembler(new_res);
		        }
		       
	        }
	        
	        // applications data
	        boolean hasApp = true;
	        // Without application names a single pass with the empty name runs, which leaves
	        // getSelected on the full selection, and hasApp set to false makes step 19 call
	        // filterSelectedIDs(null).
	        Set<String> appNames = (Set<String>) getReportModel().getProperty("selected app names");
	        if (appNames == null) {
	        	appNames = new HashSet();
	        	appNames.add("");
	        	hasApp = false; //there are no apps to consider
	        }
	        
	        for (Iterator iterator = appNames.iterator(); iterator.hasNext();) {
				// Setting currentApp narrows getSelected to this application's programs for every
				// query in the iteration, and the totals are stored under the application's name.
				currentApp = (String) iterator.next();
				
		        queryStep = 15;
		        queryResult = new SingleQueryResult();
		        queryForData(new String[0], EZSourceDataType.Integer, filterSelectedIDs(), queryResult, conn);
		        String[][] totalBFPCobol = queryResult.data;
		        if (totalBFPCobol != null) {
			        spr.setTotalBFPCobol(currentApp, totalBFPCobol);
		        }
		        
		        queryStep = 16;
		        queryResult = new SingleQueryResult();
		        queryForData(new String[0], EZSourceDataType.Integer, filterSelectedIDs(), queryResult, conn);
		        String[][] totalBFPPl1 = queryResult.data;
		        if (totalBFPPl1 != null) {
			        spr.setTotalBFPPl1(currentApp, totalBFPPl1);
		        }
		        
		        queryStep = 17;
		        queryResult = new SingleQueryResult();
		        queryForData(new String[0], EZSourceDataType.Integer, filterSelectedIDs(), queryResult, conn);
		        String[][] totalBFPNatural = queryResult.data;
		        if (totalBFPNatural != null) {
			        spr.setTotalBFPNatural(currentApp, totalBFPNatural);
		        }
		        
		        queryStep = 19;
		        
		        boolean hasAsm = false;
		        // Scans the selection captured at entry and stops at the first program with type
		        // code 8, 15 or 16; step 19 is queried only when such a program exists.
		        for (Iterator iter = selected.iterator(); iter.hasNext();) {
					ProgramInputNoGUI prg = (ProgramInputNoGUI) iter.next();
					hasAsm = prg.getTypeCode() == 8 || prg.getTypeCode() == 15 || prg.getTypeCode() == 16;
					if (hasAsm) {
						break;
					}
				}
		        if (hasAsm) {
		        	// With applications, only programs belonging to the current application are
		        	// kept; otherwise the no-argument path is used.
		        	Collection ids = filterSelectedIDs((hasApp ? currentApp : null));
			        queryResult = new SingleQueryResult();
			        queryForData(new String[0], EZSourceDataType.Integer, ids, queryResult, conn);
			        String[][] totalBFPAssembler = queryResult.data;
			        if (totalBFPAssembler != null) {
				        spr.setTotalBFPAssembler(currentApp, totalBFPAssembler);
			        }
		        }
			}

			// Datacom section
	        if(Manager.getInstance().checkAvailability(pInfo, "summReport", "6")) {
		        // currentApp still holds the last application from the loop here; it is reset only
		        // after the IMS DB section.
		        queryStep = 20; // 20.programs vs datacom tables
		        ProgramVsDatacomTablesCollector collector = new ProgramVsDatacomTablesCollector(!report.useAllResources(), false);
	    		prgIDs = filterSelectedIDs();
		        String[][] resultsPrgsVSDatacomTables = collector.compute(pmonitor, prgIDs, conn);
		        if (resultsPrgsVSDatacomTables != null) {
			        spr.setResultsPrgVSDatacomTables(resultsPrgsVSDatacomTables);
		        }
	        }
	        
	        //IMS DB section
	        if(Manager.getInstance().checkAvailability(pInfo, "summReport", "7")) {
		        queryStep = 21; // 21.programs vs ims dbd
		        ProgramVsIMSDBCollector collector = new ProgramVsIMSDBCollector(!report.useAllResources(), false);
	    		prgIDs = filterSelectedIDs();
		        String[][] results = collector.compute(pmonitor, prgIDs, conn);
		        if (results != null) {
			        spr.setResultsPrgVSIMSDB(results);
		        }
	        }
	        
	        // Restores the full selection for every later getSelected call, including calls made
	        // after this method returns.
	        currentApp = "";
	        
		}
        else {
        	L.warn ("no results for Program Programs Inventory (Summary) report");
        }
        return spr;
	}
	
	/**
	 * 
	 * @param format
	 * @param resultsBFPCobol
	 */
	private void formatBFPdata(DecimalFormat format, String[][] resultsBFPCobol) {
	    // Replaces column 1 of each row in place with its value parsed as a Double and
	    // reformatted, for example "12.34" becomes "12.3"; a row that fails, such as an unparsable
	    // value or a short row, is logged and left as it was, and the loop goes on.
	    for (int i = 0; i < resultsBFPCobol.length; i++) {
	    	try {
	            String[] v = resultsBFPCobol[i];
	            Double bfpVal = new Double(v[1]);
	            resultsBFPCobol[i][1] = format.format(bfpVal);			            
	        } catch (Throwable th) {
	        	L.warn("error trying to format BFP value; skip it!", th);
	        }
		}
	}
	
	/**
	 * Collects the resource IDs of selected programs that belong to appName; a null name defers to
	 * the no-argument overload. A program with type code 8 contributes its children's IDs instead
	 * of its own, falling back to its own ID when it reports no children, and the HashSet drops
	 * duplicates such as a child listed under two parents.
	 */
	Collection filterSelectedIDs(String appName) {
		if (appName == null) {
			return filterSelectedIDs();
		}
		
    	Collection selectedIds = new HashSet();
    	// Clearing currentApp makes getSelected return the whole selection, so membership is
    	// tested against every selected program; afterwards currentApp is set to appName, not to
    	// its earlier value.
    	currentApp = ""; 
	    Collection selectedResources = getSelected();   
	    currentApp = appName;
	    for (Iterator iterator = selectedResources.iterator(); iterator.hasNext();) {
			ProgramInputNoGUI inpt = (ProgramInputNoGUI) iterator.next();
			
			boolean consider = true;
			if (appName != null) {
				Set<String> apps = inpt.getApplications();
				// A program that reports no application set is left out.
				if (apps != null) {
					consider = apps.contains(appName);
				} else {
					consider = false;
				}
			}

			if (consider) {
				if (inpt.getTypeCode() == 8) { //assembler program. if selected, it must contain children!
					Collection<Integer> childrens = inpt.getChildrenIDs();
					if (childrens != null) {
						selectedIds.addAll(childrens);
					}
					else {
						//log it
						L.warn("assembler program without children?! {}", inpt.getName());
						selectedIds.add(inpt.getResourceID());
					}
				}
				else {
					selectedIds.add(inpt.getResourceID());
				}
			}
		}
    	return selectedIds;
    }
	
	/**
	 * Empty means no application filter; any other value makes getSelected return that
	 * application's programs instead of the parent's selection.
	 */
	String currentApp = "";
    @Override
    @SuppressWarnings("rawtypes")
	protected Collection getSelected() {
    	if ( !"".equals(currentApp) ) {
    		return getPrograms(currentApp);
    	}
    	else {
    		return (Collection) super.getSelected();
    	}
    }
    
    /**
     * Looks the name up in apps and returns that application's programs, or null when the name is
     * not a key.
     */
    private Collection getPrograms(String currentApp2) {
    	return apps.get(currentApp2) != null ? ((ApplicationInputNoGUI) apps.get(currentApp2)).getPrograms() : null;
    }

	/**
     * Clear the list of data for a new report.
     */
    protected void clearForJasperReport() {
    	resultList.clear();
    }

    @SuppressWarnings("unchecked")
	@Override
    protected void putGenericParams(Map params) {
        super.putGenericParams(params);
        // Mirrors showInputs into showInputs1; the headings subreport goes into the shared
        // parameters field, not into the params argument.
        params.put("showInputs1", params.get("showInputs"));
        com.ez.report.generation.common.utils.Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate", parameters);
    }
    
    @Override
    protected void putExternalizedParameters(Map params) {
    	String externalized = null;
    	// The title depends on the summary-only option; the call to printIgnoredPrograms at the
    	// end means the ignored-programs appendix parameters are set whenever these parameters
    	// are.
    	final boolean showSummaryOnly = ((Boolean) getReportModel().getProperty("show summary only")).booleanValue();
    	if (showSummaryOnly) {
    		externalized = Messages.getString(this.getClass(), "onlySummaryReport.title");
    		params.put("report.title", externalized);
    	} else {
    		externalized = Messages.getString(this.getClass(), "report.title"); //Programs Inventory (Summary) Report
    		params.put("report.title", externalized);
    	}
	    
        externalized = Messages.getString (this.getClass(), "group1.name"); 
        params.put("group1.name", externalized);
        
        printIgnoredPrograms();
    }
    
    @SuppressWarnings("unchecked")
	protected void printIgnoredPrograms() {
    	// Sorts the ignored list in place and joins it by trimming the brackets from
    	// List.toString, for example [B, A] becomes "A, B"; nothing is added when the list is
    	// missing or empty.
    	List<String> ignored = (List<String>) inputs.get("ignoredPrograms");
    	if (ignored != null && !ignored.isEmpty()) {
    		Collections.sort(ignored);
    		StringBuilder sb = new StringBuilder(ignored.toString());
            sb = sb.deleteCharAt(0);
            sb = sb.deleteCharAt(sb.length()-1);
    		
    		parameters.put("resourcesSummary.2", Messages.getString(ReportBuilder.class, "appendix.ignoredPrograms.label"));
    		parameters.put("inputResources.2", sb.toString());
    	}
    }

	@SuppressWarnings("unchecked")
	@Override
	public AbstractReport getReportModel() {
		// Built once from inputs, taking the selected resources, the summary-only flag and whether
		// selected applications were given; later calls return the same object.
		if (report == null) {
			report = buildModelObj();		
			List prgList = (List) inputs.get("selected resources");
	        report.setInput(prgList);
	
	        // Options -> decide if the report should show the summary only (there will be no details section)
	        Boolean value = (Boolean) inputs.get("show summary only");
			report.addProperty("show summary only", value.booleanValue());
			
	        Object selectedApps = inputs.get("selected applications");
	        report.addProperty("filtered by app", selectedApps != null);
			
			addAppendixProperties(report);	
			
			setOwnerInfos(inputs);
	    }
		return report;
	}
	
	protected AbstractReport buildModelObj() {
    	return new SummaryGenericReport(project, false);
    }
    
    @Override
    protected void customizeJasperPrint(JasperPrint print) {
    	// Empty pages are removed only when the print has at least one page.
    	if (print != null) {
    		List<JRPrintPage> pages = print.getPages();
			if (pages != null && pages.size() > 0) {
				ReportsUtils.removeEmptyPages(pages, "programs inventory"); //$NON-NLS-1$
			}
    	}
    }

	@Override
	protected void displayCancelMessage() {
		super.displayCancelMessage();
	}
	
	@Override
	public void cleanMemory(){
		// Empties and drops resultList before the parent's cleanup runs.
		if (resultList != null) {
			resultList.clear();
		}
		resultList = null;
		
		super.cleanMemory();
	}
	

	@Override
	protected int countAvailableProjectPrograms(EZSourceConnection conn) {
		// Counts programs with a nonzero OccurID whose type ID is not in the excluded list; it
		// excludes more type IDs than getQuery4CountEntries, which leaves out only 15 and 16.
		return com.ez.report.application.utils.Utils.countAvailablePrograms(
				"SELECT Count(ProgramName) FROM Programs where OccurID <> 0 and ProgramTypeID not in (9, 13, 14, 15, 16) ",
				conn);
	}
	
	protected String getQuery4CountEntries() {
		return "SELECT Count(ProgramName) FROM Programs where OccurID <> 0 and ProgramTypeID not in (15, 16) ";
	}
	
    protected void writeCSVHeader(CSVWriter csv) {
    	// Writes the report title through the parent, then a three-column header row for program,
    	// resource type and resource name; a null writer is skipped.
    	if (csv != null) {
    		super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
    		csv.write(new String[] {Messages.getString(this.getClass(), "csv.table.header.program"),Messages.getString(this.getClass(), "csv.table.header.resourceType"),Messages.getString(this.getClass(), "csv.table.header.resourceName")});
    	}
    }
	
}
