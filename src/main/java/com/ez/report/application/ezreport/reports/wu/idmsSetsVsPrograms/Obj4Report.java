/*
 * Holds one report row: an IDMS set, a program, a statement type and its occurrence count, plus an
 * optional bar image. The report reads the fields by key through get, and toString prints the four
 * values in braces for debug output.
 */
package com.ez.report.application.ezreport.reports.wu.idmsSetsVsPrograms;

import java.awt.Image;

public class Obj4Report {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00a9 Copyright Sample Vendor Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";

	private String programName;
	private String setName;
	private String stmtType;
	private Integer count;
	
	private Image barImg;
	
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public String getSetName() {
		return setName;
	}
	public void setSetName(String setName) {
		this.setName = setName;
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

	/**
	 * For set S, program P, type FIND and count 3, this prints {P, S, FIND, 3}, with the program
	 * first.
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		buf.append(programName).append(", ");
		buf.append(setName).append(", ");
		buf.append(stmtType).append(", ");
		buf.append(count);
		buf.append("}");
		return buf.toString();
	}

	public void setStackedBarImg(java.awt.Image img) {
		barImg = img;
	}

	/**
	 * Returns the value for the given report field key.
	 * @param key field key
	 * @return the field value, or null for an unknown key
	 */	
	public Object get(String key) {
		// Keys match without regard to case, and an unknown key gives null. A null key throws
		// NullPointerException at the first equalsIgnoreCase call.
		java.lang.Object value = null;
		
		// "prg_name" returns the set name, and "file_name" returns the program name.
		if(key.equalsIgnoreCase("prg_name")) {
			value = this.setName;
		} 
		if(key.equalsIgnoreCase("file_name")) {
			value = this.programName;
		} 
		if(key.equalsIgnoreCase("stmt_name")) {
			value = this.stmtType;
		} 
		if(key.equalsIgnoreCase("stmt_count")) {
			value = this.count;
		}
		if(key.equalsIgnoreCase("prgStackedBar")) {
			value = this.barImg;
		}

		return value;
	}

}
