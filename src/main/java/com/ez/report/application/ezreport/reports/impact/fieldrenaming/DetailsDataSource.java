/*
 * Provides the rows of one detail section (statements, programs or source files) to the shared
 * three-column subreport, with the int type picking the column count, anchor, hyperlink placement
 * and page variable name. The owning report fills the list, title and column titles, then the
 * report engine walks the rows. constructCurrent turns the first object of each group into the
 * current row. getFieldValue then answers the field lookups from that row, the section title or
 * the stored column titles.
 */
package com.ez.report.application.ezreport.reports.impact.fieldrenaming;

import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.Object4TestReport;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Data source for subreport for 3-column view
 * 
 */
public class DetailsDataSource extends BaseSubreportDataSource {
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of IBM\n" +
		"5737-B16\n" +
		"© Copyright IBM Corp. 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Column header texts, returned unchanged for the column1/2/3.title fields; they stay null
	 * unless set after construction.
	 */
	String col1Title;
	String col2Title;
	String col3Title;
	
	/**
	 * Section kind: 0 statements, 1 programs, 2 source files; any other value gets no columns, no
	 * anchor, no row content and a null variable name.
	 */
	private int type;
	
	/**
	 * 
	 * @param type: 0 for statements details, 1 for programs details,
	 * 2 for source files details
	 */
	public DetailsDataSource(String title, List list, int type) {
		super(title, list);
		this.type = type;
		// Statements use three columns, while programs and source files use two; an unknown type
		// leaves columns at the value set by the superclass.
		switch(type) {
		case 0:
			this.columns = 3;
			break;
		case 1:
			this.columns = 2;
			break;
		case 2:
			this.columns = 2;
			break;
		}
	}
	
	/**
	 * 
	 * @param type: 0 for statements details, 1 for programs details,
	 * 2 for source files details
	 */	
	public DetailsDataSource(int type) {
		this(null, null, type);
	}
	
	/**
	 * The object itself is the subreport's data source, so the report walks this instance's own
	 * rows.
	 */
	public JRDataSource getDataSource() {
		return this;
	}
	
	/**
	 * @return the subreport name
	 */
	public String getReportName() {
		// Every type uses the same compiled template, so the number of columns shown depends on
		// the columns field and the row content, not on the template.
		return "/reports/fieldRenaming_subCols3.jasper";
	}
	
	public InputStream getReportTemplate() {
		InputStream rs = Utils.getResourceStreamFromPlugin("reports/fieldRenaming_subCols3.jasper", null); //$NON-NLS-1$
		return rs;
	}
	
	/**
	 * Starts from the superclass value and replaces it for the listed field names, so a name that
	 * matches none of them keeps the superclass result; currentValue must already have been built
	 * for the anchor and hyperlink fields.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		Object value = super.getFieldValue(field);
		
		if(field.getName().equals("extraTitle")) {
			value = getTitle();
		}
		if(field.getName().equals("title.anchor")) {
			value = currentValue.getTitleAnchor();
		}
		if(field.getName().equals("column1.title")) {
			value = col1Title;
		}
		if(field.getName().equals("column2.title")) {
			value = col2Title;
		}
		if(field.getName().equals("column3.title")) {
			value = col3Title;
		}
		if(field.getName().equals("hyperlink")) {
			value = currentValue.getHyperlink();
		}
		// The link sits on the left column only for source files, whose middle column is empty.
		if(field.getName().equals("leftHyperlink") && type == 2) { // source single hyperlink case
			value = currentValue.getHyperlink();
		}
		// For statements and programs the link moves to the middle column, which holds the element
		// group.
		if(field.getName().equals("middleHyperlink") && (type == 1 || type == 0)) {
			value = currentValue.getHyperlink();
		}
		
		return value;
	}
	
	protected void constructCurrent(ArrayList<ObjectForSubreport> values) {
        // An empty group builds nothing and leaves the previous currentValue in place; only the
        // first element of a non-empty group is read.
        if (values.size() > 0) {
            currentValue = new Object4TestReport();
            currentValue.setParentElement(values.get(0).getParent());
            String group = values.get(0).getElGroup();
            currentValue.setElementFromGroup(group);
            
            // The anchor names the section's table-of-contents target and stays empty for an
            // unknown type.
            String titleAnchor = "";
            switch(type) {
            case 0:
            	titleAnchor = "statements_details";
            	break;
            case 1:
            	titleAnchor = "programs_details";
            	break;
            case 2:
            	titleAnchor = "source_files_details";
            	break;
            }
            
            currentValue.setTitleAnchor(titleAnchor);
            String link = values.get(0).getExpVal();
            switch(type) {
            case 0:
            	currentValue.setLeftExpresion(values.get(0).getExp());
                currentValue.setMiddleExpresion(values.get(0).getElGroup());
                currentValue.setRightExpresion(values.get(0).getParent());
                currentValue.setHyperlink(link);
            	// idx advances once per built row, and only for the three known types.
            	idx++;
            	break;
            case 1:
	            currentValue.setLeftExpresion(values.get(0).getExp());
	            currentValue.setMiddleExpresion(values.get(0).getElGroup());
	            currentValue.setHyperlink(link);
            	idx++;
            	break;
            case 2:
            	// Marks the left column as the link holder and clears the middle one; the parent
            	// goes to the right column, as it does for statements.
            	currentValue.setLeftHyperlink(Boolean.TRUE);
            	currentValue.setLeftExpresion(values.get(0).getExp());
            	currentValue.setMiddleExpresion(null);
                currentValue.setRightExpresion(values.get(0).getParent());
                currentValue.setHyperlink(link);
                idx++;
            	break;
            }
        }
    }

	public void setCol1Title(String col1Title) {
		this.col1Title = col1Title;
	}

	public void setCol2Title(String col2Title) {
		this.col2Title = col2Title;
	}

	public void setCol3Title(String col3Title) {
		this.col3Title = col3Title;
	}
	
	/**
	 * Names the page variable for each section, for example "srcDetPage" for type 2; an unknown
	 * type returns null.
	 */
	public String getVarName() {
		String ret = null;
		switch(type) {
		case 0:
			ret = "stmtDetPage";
	        break;
		case 1:
			ret = "prgsDetPage";
			break;
		case 2:
			ret = "srcDetPage";
			break;
		}
		return ret;
	}
}
