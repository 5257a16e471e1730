/*
 * One result row of the programs-versus-tables report. Each row holds a program name, a table
 * (file) name, a statement type and that statement's occurrence count, plus an optional bar chart
 * image. The report builder creates one row per collector row and sorts the list with compareTo.
 * The data source then hands each row to the report engine through get, and attaches a bar image
 * to the last row of each program.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDatacomTables;

import java.awt.Image;

public class Obj4Report implements Comparable<Obj4Report>{
	public final static String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n"
		+ "\u00a9 Copyright IBM Corp. 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";


	private String programName;
	private String fileName;
	private String stmtType;
	private Integer count;
	/**
	 * Set by the data source only on the last row of each program group, so it is null for every
	 * other row and the report reads null there.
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
	public void setFileName(String file) {
		this.fileName = file;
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
	 * Returns the value of the report field with the given name, or null for an unknown field.
	 */
	public Object get(String name) {
		Object res = null;
		// Keys are compared ignoring case, so "PRG_NAME" also returns programName. The keys are
		// distinct, so at most one branch assigns res.
		if (name.equalsIgnoreCase("prg_name"))
			res = programName;
		if (name.equalsIgnoreCase("file_name"))
			res = fileName;
		if (name.equalsIgnoreCase("stmt_name"))
			res = stmtType;
		if (name.equalsIgnoreCase("stmt_count"))
			res = count;
		if (name.equalsIgnoreCase("prgStackedBar"))
			res = barImg;
		
		return res;
	}
	
	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		buf.append(programName).append(", ");
		buf.append(fileName).append(", ");
		buf.append(stmtType).append(", ");
		buf.append(count);
		buf.append("}");
		
		return buf.toString();
	}
	@Override
	public int compareTo(Obj4Report o) {
		// Orders by program name, then table name, then statement type, each ignoring case, and
		// last by count. For example, (A, T1, SELECT, 5) and (a, T1, SELECT, 3) tie on the text
		// fields, so the count decides and the second sorts first.
		int res = 0;
		if (o instanceof Obj4Report){
			Obj4Report other = (Obj4Report)o;
			res = this.getProgramName().compareToIgnoreCase(other.getProgramName());
			if (res == 0){
				res = this.getFileName().compareToIgnoreCase(other.getFileName());
				if (res == 0){
					res = this.stmtType.compareToIgnoreCase(other.getStmtType());
					if (res == 0){
						res = this.count.compareTo(other.getCount());
					}
				}
			}
		}
		return res;
	}
}
