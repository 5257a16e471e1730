package com.ez.report.application.ezreport.reports.wu.programsVsPrinterFiles;

import java.awt.Image;

/**
 * One row of the report: a program, a file it uses, the statement and its number of occurrences.
 */
public class Obj4Report {

	private String programName;
	private String fileName;
	private String stmtType;
	private Integer count;
	private Image barImg;

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setStmtType(String stmtType) {
		this.stmtType = stmtType;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setStackedBarImg(Image img) {
		this.barImg = img;
	}

	/**
	 * @return the value of a field of the report template
	 */
	public Object get(String key) {
		Object res = null;
		if (key.equalsIgnoreCase("prg_name")) {
			res = programName;
		} else if (key.equalsIgnoreCase("file_name")) {
			res = fileName;
		} else if (key.equalsIgnoreCase("stmt_name")) {
			res = stmtType;
		} else if (key.equalsIgnoreCase("stmt_count")) {
			res = count;
		} else if (key.equalsIgnoreCase("prgStackedBar")) {
			res = barImg;
		}
		return res;
	}

	@Override
	public String toString() {
		return "{" + programName + ", " + fileName + ", " + stmtType + ", " + count + "}";
	}
}
