package com.ez.report.application.ezreport.reports.wu.idmsRecordsVsPrograms;

import java.awt.Image;

public class Object4Report {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/*the object to analyse (i.e. resource for which statement occurrences were found)*/
	private String programName;//calling program 
	private String recordName;
	private String stmtType;
	private Integer count;//how many times
	
	private Image barImg;
	
	public Object4Report() {
	}
	
	/**
	 * @return Returns the program name.
	 */
	public String getProgramName() {
		return programName;
	}
	
	
	
	/**
	 * @param programName The program name to set.
	 */
	
	
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	
	/**
	 * @return Returns the record name.
	 */
	public String getRecordName() {
		return recordName;
	}
	/**
	 * @param recName The record name to set.
	 */
	public void setRecordName(String recName) {
		this.recordName = recName;
	}
	/**
	 * @return Returns the stmtType.
	 */
	public String getStmtType() {
		return stmtType;
	}
	/**
	 * @param stmtType The stmtType to set.
	 */
	public void setStmtType(String stmtType) {
		this.stmtType = stmtType;
	}
	/**
	 * @return Returns the count.
	 */
	public Integer getCount() {
		return count;
	}
	/**
	 * @param count The count to set.
	 */
	public void setCount(Integer count) {
		this.count = count;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		buf.append(programName).append(", ");
		buf.append(recordName).append(", ");
		buf.append(stmtType).append(", ");
		buf.append(count);
		buf.append("}");
		return buf.toString();
		
	}
	
	public void setStackedBarImg(Image img) {
		this.barImg = img;
	}
	
	public Object get(String key) {
		Object res = null;
		
		if(key.equalsIgnoreCase("prg_name"))
			res = recordName;
		if(key.equalsIgnoreCase("file_name"))
			res = programName;
		
		if(key.equalsIgnoreCase("stmt_name"))
			res = stmtType;
		if(key.equalsIgnoreCase("stmt_count"))
			res = count;
		if(key.equalsIgnoreCase("prgStackedBar"))
			res = barImg;
		
		return res;
	}
	
	

}
