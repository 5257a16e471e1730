/*
 * Holds one result row for the screens-versus-programs report: a screen, a program, a statement
 * type and how many such statements there are, plus an optional bar image. The report engine reads
 * the row by field name through get, which maps report field names onto these properties.
 */
package com.ez.report.application.ezreport.reports.wu.smartScreensVsPrograms;

import java.awt.Image;

/**
 * bean to keep the data for a screen used by a program
 * 
 */
public class Obj4Report {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + //$NON-NLS-1$
	"5737-B16\n" + //$NON-NLS-1$
	"\u00A9 Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	/**
	 * Program side of the pair, returned by get for the "file_name" field.
	 */
	private String programName;
	/**
	 * Screen side of the pair, returned by get for the "prg_name" field.
	 */
	private String screenName;
	private String stmtType;
	/**
	 * Number of statements of stmtType that link this screen and program, parsed from the query
	 * result.
	 */
	private Integer count;
	/**
	 * Has no getter and is set only through setStackedBarImg, so get("prgStackedBar") is the only
	 * way to read it.
	 */
	private Image barImg;

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String fileName) {
		this.screenName = fileName;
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

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("{"); //$NON-NLS-1$
		buf.append(programName).append(", "); //$NON-NLS-1$
		buf.append(screenName).append(", "); //$NON-NLS-1$
		buf.append(stmtType).append(", "); //$NON-NLS-1$
		buf.append(count);
		buf.append("}");
		return buf.toString();
	}

	public void setStackedBarImg(Image img) {
		this.barImg = img;
	}

	/**
	 * Compares field names without regard to case and returns null for any unknown name; a null
	 * name throws NullPointerException. "prg_name" yields the screen name and "file_name" the
	 * program name, so a template field must use these keys as written.
	 */
	public Object get(String name) {
		Object res = null;
		if (name.equalsIgnoreCase("prg_name")) {
			res = screenName;
		}
		if (name.equalsIgnoreCase("file_name")) {
			res = programName;
		}
		if (name.equalsIgnoreCase("stmt_name")) {
			res = stmtType;
		}
		if (name.equalsIgnoreCase("stmt_count")) {
			res = count;
		}
		if (name.equalsIgnoreCase("prgStackedBar")) {
			res = barImg;
		}
		return res;
	}

}
