/*
 * Holds one row of the report: program name, file name, statement type, a count and a bar image.
 * get returns these values by report field key, and toString prints the four non-image fields.
 */
package com.ez.report.application.ezreport.reports.wu.datacomTablesVsPrograms;

import java.awt.Image;

public class Obj4Report {

    public static final String COPYRIGHT = 
    	"\n\nLicensed Materials - Property of Example Corp" +
    	"\n5737-B16" +
    	"\n© Copyright Example Corp. 2003, 2016." +
    	"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
    	"\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    
	/**
	 *  program name
	 */
	private String programName;
	/**
	 * program file name
	 */
	private String fileName;
	/**
	 * statement name 
	 */
	private String stmtType;
	
	/**
	 * Boxed, so it stays null until set; get returns it for the key stmt_count.
	 */
	private Integer count;
	/**
	 * bar image
	 */
	private Image barImg;
	
	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getStmtType() {
		return stmtType;
	}

	/**
	 * Stores the value in stmtType, which get returns for the key stmt_name.
	 */
	public void setStmtType(String stmtName) {
		this.stmtType = stmtName;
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
		this.barImg =barImg;
	}
	
	/**
	 * Keys match ignoring case and are all different, so at most one branch fires; get("PRG_NAME")
	 * returns programName, an unknown key returns null, and a null key throws
	 * NullPointerException.
	 */
	public Object get(String key) {
		Object res = null;
		if (key.equalsIgnoreCase("prg_name"))
			res = programName;       
		if (key.equalsIgnoreCase("file_name"))
			res = fileName;
		if (key.equalsIgnoreCase("stmt_name"))
			res = stmtType;
		if (key.equalsIgnoreCase("stmt_count"))
			res = count;
		if (key.equalsIgnoreCase("prgStackedBar"))
			res = barImg;
		return res;
	}
    
	@Override
	public String toString() {
		// Null fields print as the text null, so a row reads like {P1, null, SELECT, 3}; the bar
		// image is left out.
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		buf.append(programName).append(", ");
		buf.append(fileName).append(", ");
		buf.append(stmtType).append(", ");
		buf.append(count);
		buf.append("}");
		return buf.toString();
	}
}
