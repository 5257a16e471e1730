package com.ez.report.application.ezreport.reports.wu.ddclElementsVsFiles;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.computation.ProgramsVsCollector;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.summary.ddclElementInventory.ElementsUsingFilesCollector;
import com.ez.report.application.ezreport.reports.wu.programsVsFiles.Obj4ProgramsVSFilesReport;
import com.ez.report.application.ezreport.reports.wu.programsVsFiles.ProgramsVSFilesReportBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.util.Collection;
import java.util.Map;

/** 
 *  
 *  This class is the DDCL Elements Versus Files report DataSource generator.
 *
 */
public class ReportBuilder extends ProgramsVSFilesReportBuilder {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Initech\n5737-B16\n" +
	"© Copyright Initech Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Initech Ltd.\n\n";

	
    final static String countInputsQuery = "select Count(DDCLElement.id) " +
        "from DDCLElement " +
        "where DDCLElement.isLocal='false' and DDCLElement.DdsTypeId in (27,28) ";
	

	/**
	 * Constructor
	 * @param reportName - The name of this report
	 * @param instanceName Name of the current report instance (or null).
	 */
	public ReportBuilder(String reportName, String instanceName) {
		super(reportName, instanceName);
		inputWasResource = true;
	}

    /**
     * Construction of data source
     * @return data source
     */
    @Override
    protected AbstractReportDataSource buildReportDS() {
        AbstractReportDataSource dataSource = new DataSource(resultList, allPrgMap);
        return dataSource;
    }

    /**
     * @param lineFromResults Data usually from DataBase
     * @return unique key of the line, its first column
     */
    @Override
    protected String getUniqueKeyofLine(String[] lineFromResults) {
        return lineFromResults[0]; 
    }

	/**
	 * Builds a model of this report using the input entries.
	 * 
	 * @see #getSelectionFlagFromInputs()
	 * @return A ReportModel instance with input filled with the selected resources
	 * */
	@Override
	public AbstractReport getReportModel(){
		if (report == null){
			report = new ReportModel(project, getSelectionFlagFromInputs());
	      	report.setInput(inputs.get("selected resources"));
			addAppendixProperties(report);
			setOwnerInfos(inputs);
		}
		return report;
	}

	@Override
	protected void putExternalizedParameters(final Map params){
		super.putExternalizedParameters(params);
		
		String externalized = Messages.getString(ReportBuilder.class, "report.title");
		params.put("report.title", externalized);
		
		externalized = Messages.getString(ReportBuilder.class, "stmtType.column.name");
		params.put("stmtType.column.name", externalized);
		
		externalized = Messages.getString(ReportBuilder.class, "summ1");
		params.put("sum1", externalized);
		params.put("sum2", null);
		params.put("sum3", null);
		params.put("sum4", null);
	}
	/**
	 * Gets the collector which will retrieve the DDCL element <-> file couples.
	 * @return The ElementsUsingFilesCollector instance.
	 */
	@Override
	protected ProgramsVsCollector instantiateCollector(){
		ElementsUsingFilesCollector collector = new ElementsUsingFilesCollector(!report.useAllResources());
		return collector;
	}
	@Override
    protected int countAvailableProjectPrograms(EZSourceConnection conn) {
        return Utils.countAvailablePrograms(countInputsQuery, conn);
    }
 
    @Override
    protected Collection filterSelectedIDs(){
    	if ( selectedIds == null){
            selectedIds = com.ez.report.application.ezreport.utils.Utils.getIDs(getSelected());
    	}
    	return selectedIds;
    }

    /**
     * Creates a value object holding the fields to be displayed for this report.
     * @param resultsRow A record from the collector
     * @param csvWriter Optional writer receiving the row as CSV
     * @return A value object
     */
    @Override
    protected Obj4ProgramsVSFilesReport buildReportRow(String[] resultsRow, CSVWriter csvWriter, String listablename){
        Obj4ProgramsVSFilesReport obj = super.buildReportRow(resultsRow, null, listablename);
        
        Integer elemTypeId = new Integer(Integer.parseInt(resultsRow[4]));
        String textType = com.ez.mainframe.data.utils.Utils.getExternalizedType4DDCLComponent(elemTypeId);
        obj.setPrgWithApp(obj.getProgramName() +" (" + textType.toLowerCase() + ")");
        
        if (csvWriter != null){
            csvWriter.write( new String[]{obj.getProgramName() +" (" + textType.toLowerCase() + ")", obj.getFileName(), obj.getStmtType(), obj.getCount().toString()});
        }
        return obj;
    }


    /**
     * Writes the header of the CSV file, if required
     * @param csv A CSVWriter object.
     */
    @Override
    protected void writeCSVHeader(CSVWriter csv){
        if (csv != null){
            super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title") );
            csv.write(new String[]{Messages.getString(this.getClass(), "csv.header.ddcl"),
                                   Messages.getString(this.getClass(), "csv.header.file"),
                                   Messages.getString(this.getClass(), "csv.header.property"),
                                   Messages.getString(this.getClass(), "csv.header.occurrences")
            } );
        }
    }

}
