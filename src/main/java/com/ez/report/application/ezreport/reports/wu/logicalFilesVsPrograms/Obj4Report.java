package com.ez.report.application.ezreport.reports.wu.logicalFilesVsPrograms;

import java.awt.Image;

public class Obj4Report {

	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of Acme Vendor\n5737-B16\n" +
        "© Copyright Acme Vendor Ltd. 2003, 2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
        "restricted by GSA ADP Schedule Contract with Acme Vendor Ltd.\n\n";

	private String programName,fileName, stmtType;
	private Integer count;
	private Image barImg;

	/**
	 * @return Returns the programName.
	 */
	public String getProgramName() {
		return this.programName;
	}


	/**
	 * @param programName
	 *            The programName to set.
	 */
	public void setProgramName(String programName) {
		this.programName = programName;
	}


	/**
	 * @return Returns the fileName.
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * @param fileName
	 *            The fileName to set.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return Returns the stmtType.
	 */
	public String getStmtType() {
		return this.stmtType;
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
		return this.count;
	}

	/**
	 * @param count The count to set.
	 */
	public void setCount(Integer count) {
		this.count = count;
	}

	/**
	 * @return Returns the barImg.
	 */
	public Image getBarImg() {
		return this.barImg;
	}

	/**
	 * @param barImg The barImg to set.
	 */
	public void setBarImg(Image barImg) {
		this.barImg = barImg;
	}

	public Object get(String name) {
		Object res = null;

		if (name.equalsIgnoreCase("prg_name")) {
			res = fileName;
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


	@Override
	public String toString() {
		final StringBuffer buf = new StringBuffer();
		buf.append("{");
		buf.append(programName).append(", ");
		buf.append(fileName).append(", ");
		buf.append(stmtType).append(", ");
		buf.append(count);
		buf.append("}");
		return buf.toString();
	}

}
