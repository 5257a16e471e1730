package com.ez.report.application.ezreport.reports.wu.printerFilesVsPrograms;

import java.awt.Image;

/**
 * One row of the report: a file, a program that uses it, the statement and its count.
 */
public class Obj4Report {
	private String programName;
	private String fileName;
	private String stmtType;
	private Integer count;
	private Image barImg;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public void setStmtType(String stmtType) {
		this.stmtType = stmtType;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	/**
	 * @param img the chart of the file, shown after its last row
	 */
	public void setStackedBarImg(Image img) {
		barImg = img;
	}

	/**
	 * @param key the report field name
	 * @return the value of that field: the file (prg_name, the group), the program (file_name), the statement,
	 *         its count or the file's chart; null for another name
	 */
	public Object get(String key) {
		Object res = null;
		if (key.equalsIgnoreCase("prg_name")) {
			res = fileName;
		} else if (key.equalsIgnoreCase("file_name")) {
			res = programName;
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
