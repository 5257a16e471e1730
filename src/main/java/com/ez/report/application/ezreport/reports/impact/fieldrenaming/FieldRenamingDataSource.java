/*
 * Feeds the field renaming master report, where each row is one detail section that names its
 * subreport, its data source and its page variable. setData turns up to three result tables from
 * the stored procedures into DetailsDataSource sections, in the order statements, programs, source
 * files. When a CSV writer is given, it also writes each section's header and rows. nextItem then
 * removes sections from the front of the list, so the sections can be walked only once, and
 * getFieldValue reads from the section just taken.
 */
package com.ez.report.application.ezreport.reports.impact.fieldrenaming;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.DSFieldFactory;
import com.ez.report.application.reports.summary.StoredProcedureResults;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.ObjectForSubreport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Source of data for field renaming report.
 * The subreport name and another information required to print the field renaming report.
 * 
 */

public class FieldRenamingDataSource extends AbstractReportDataSource {
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of IBM\n" +
		"5737-B16\n" +
		"© Copyright IBM Corp. 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final Logger L = LoggerFactory.getLogger(FieldRenamingDataSource.class);
	
	/**
	 * Pending sections, filled by setData and used up by nextItem.
	 */
	private List<DetailsDataSource> list = null;
    /**
     * Section that the report engine is reading now; it is null until nextItem has returned true,
     * and getFieldValue needs it to be set.
     */
    private DetailsDataSource currentValue = null;
	private StoredProcedureResults data;
	private CSVWriter csvWriter;
	
	/**
	 * 
	 * @param csvWriter the report writer; null if no csv is requested
	 */
	public FieldRenamingDataSource(CSVWriter csvWriter) {
		list = new ArrayList<>();
		this.csvWriter = csvWriter;
	}

	/**
	 * Answers only the three subreport fields; any other field name gets null.
	 */
	public Object getFieldValue(JRField field) throws JRException  {
        Object value = null;
		if(field.getName().equals("subreportDataSource")) {
        	value = currentValue.getDataSource();
        }
        if(field.getName().equals("subReportName")) {
        	value = currentValue.getReportName();
        }
        if(field.getName().equals("varName")) {
        	value = currentValue.getVarName();
        }
        return value;
	}
	
	public boolean nextItem() throws JRException {
        // Removing from the front gives sections in the order setData added them and frees each
        // one once it has been read.
        currentValue = (list == null || list.size() <= 0)? null : list.remove(0);

        if (currentValue!=null) {
        	return true;
        }
        return false;
    }

	public void setData(StoredProcedureResults data) {
		this.data = data;

		DSFieldFactory factory = new DSFieldFactory();
		// Each table is optional: a null table only logs a warning and adds no section, so the
		// report can have anywhere from zero to three sections.
		String[][] stmtDetails = this.data.resultsPrgsVSInclude;
		if (stmtDetails == null) {
			L.warn("no results for statements details in field usage report");
		} else {
			fill(stmtDetails, factory, 0,
					Messages.getString(FieldRenamingDataSource.class, "stmt.details.page.title"), 
					"variable name",
					new String [] {
							Messages.getString(FieldRenamingDataSource.class, "stmt.details.column1.title"),
							Messages.getString(FieldRenamingDataSource.class, "stmt.details.column2.title"),
							Messages.getString(FieldRenamingDataSource.class, "stmt.details.column3.title")
							});
		}
		
		String[][] prgDetails = this.data.resultsPrgsVSSQLTables;
		if (prgDetails == null) {
			L.warn("no results for programs details in field usage report");
		} else {
			fill(prgDetails, factory, 1,
					Messages.getString(FieldRenamingDataSource.class, "progs.details.page.title"),
					"variable name",
					new String [] {
						Messages.getString(FieldRenamingDataSource.class, "progs.details.column1.title"),
						Messages.getString(FieldRenamingDataSource.class, "progs.details.column2.title")
						});
		}
		
		String[][] srcDetails = this.data.resultsPrgsVSCLFile;
		if (srcDetails == null) {
			L.warn("no results for source files details in field usage report");
		} else {
			// The null middle title keeps column 2 empty for source files, and the CSV header
			// skips it, so that section's header has two titles.
			fill(srcDetails, factory, 2,
					Messages.getString(FieldRenamingDataSource.class, "sources.details.page.title"), "variable name",
					new String [] {
						Messages.getString(FieldRenamingDataSource.class, "sources.details.column1.title"), 
						null,
						Messages.getString(FieldRenamingDataSource.class, "sources.details.column2.title")							
						});
		}
		
	}

	/**
	 * Builds at most one section per call, because every row is stored under the same elemDSKind
	 * key. The section is created when the first row with a usable id arrives, so a table with no
	 * such rows adds no section.
	 */
	private void fill(String[][] results, DSFieldFactory factory, int elemDSKind,
			String elemTitle, String groupPrefix, String[] colsTitles) {
		List objList = null;
        ObjectForSubreport obj = null;
        Map<Integer, DetailsDataSource> reportObjs = new HashMap<Integer, DetailsDataSource>();
        
        for (int i = 0; i < results.length; i++) {
            String varID = results[i][0];
            
            // Rows whose first column is filtered out as null are skipped. For example, with three
            // statement rows where the second id is null, one section with two row objects is
            // built.
            if (Utils.filterNullValue(varID) != null) {
                DetailsDataSource elemDS = reportObjs.get(elemDSKind);
                if (elemDS == null) {
                    objList = new ArrayList();
                    elemDS = new DetailsDataSource(elemDSKind);
                    elemDS.setList(objList);
                    elemDS.setTitle(elemTitle);
                    elemDS.setTocEntry(elemTitle);
                    elemDS.setCol1Title(colsTitles[0]);
                    elemDS.setCol2Title(colsTitles[1]);
                    // The programs section passes only two titles, so its third column title stays
                    // null.
                    if(colsTitles.length > 2) {
                    	elemDS.setCol3Title(colsTitles[2]);
                    }
                    // The CSV header is written once, when the section is created, before any of
                    // its rows; empty and null titles are dropped from it.
                    if(csvWriter!=null) {
                    	List<String> validColumnTitlesList = new ArrayList<>();
                    	for (String columnTitle : colsTitles) {
							// clean the column title list by removing the empty titles
                    		// and write the CSV file
                    		if(columnTitle!=null && !columnTitle.isEmpty()) {
                    			validColumnTitlesList.add(columnTitle);
                    		}
						}
                    	
                    	if(!validColumnTitlesList.isEmpty()) {
                    		csvWriter.write(validColumnTitlesList.toArray(new String [] {}));
                    	}
                    }
                    reportObjs.put(elemDSKind, elemDS);
                } else {
                    objList = elemDS.getList();
                }
                 
                // The factory builds the row object by section kind and, given the writer, may
                // also write the row to the CSV.
                obj = factory.createObj(elemDSKind, results[i], groupPrefix, csvWriter);
                objList.add(obj);
            }
        }
        // A blank line closes each table's CSV block, even when no rows qualified.
        if(csvWriter!=null) {
        	csvWriter.writeLine("");
        }
	    if(!reportObjs.isEmpty()) {
	        Collection<DetailsDataSource> lists = reportObjs.values();
	        list.addAll(lists);
	    }
	}
}
