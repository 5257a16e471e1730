/*
 * Holds one report row: a program name, a SMART table name, a statement type, a count, a bar image
 * and a distinct-table number. The report engine reads it through get, which maps case-insensitive
 * field keys onto these values.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsSMARTTables;

import java.awt.Image;

public class Obj4Report {
	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of Acme Ltd." +
		"\n5737-B16" +
		"\n\u00a9 Copyright Acme Ltd. 2003, 2016." +
		"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
		"\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	private String programName;
	private String tableName;
	private String stmtType;
	private Integer count;
	
	/**
	 * Starts at 0, so get("prg_count") returns 0 rather than null until setDistinctPrgCount is
	 * called.
	 */
	private Integer distinctPrgNo = new Integer(0);
	
	private Image barImg;
	
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String prgName) {
		programName = prgName;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String fileName) {
		this.tableName = fileName;
	}
	public String getStmtType() {
		return stmtType;
	}
	public void setStmtType(String stmtType) {
		this.stmtType = stmtType;
	}
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}	
	public Image getBarImg() {
		return barImg;
	}
	public void setBarImg(Image barImg) {
		this.barImg = barImg;
	}
	
	/**
	 * Wraps the int. This value is what get returns for the key "prg_count".
	 */
	public void setDistinctPrgCount(int i) {
		distinctPrgNo = new Integer(i);
	}
	
	/**
	 * returns a field either from the model <code>Obj4Report</code> either from summary
	 * @param key e.g prg_name
	 * @return <code>Object</code> where the value of that key field is
	 */
	public Object get(final String key) {
		// The key must not be null, because equalsIgnoreCase is called on it. Unknown keys return
		// null, and "stmt_count" is matched but also yields null, so count is reached only through
		// getCount and toString.
		Object res = null;
		if (key.equalsIgnoreCase("prg_name")) {
			res = programName;
		} else if (key.equalsIgnoreCase("file_name")) {
			res = tableName;
		} else if (key.equalsIgnoreCase("stmt_name")) {
			res = stmtType;
		}  else if (key.equalsIgnoreCase("stmt_count")) {
			res = null;
		} else if (key.equalsIgnoreCase("prgStackedBar")) {
			res = barImg;
		} else if (key.equalsIgnoreCase("prg_count")) {
			res = distinctPrgNo;
		}
		
		return res;		
	}
	
	@Override
	public String toString() {
		// Produces, for example, "{PRG1, TAB1, null, 1}". The image and the distinct count are not
		// included.
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		buf.append(programName).append(", ");
		buf.append(tableName).append(", ");
		buf.append(stmtType).append(", ");
		buf.append(count);
		buf.append("}"); 
		return buf.toString();
	}
}
