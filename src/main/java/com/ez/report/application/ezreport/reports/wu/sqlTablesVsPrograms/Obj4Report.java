package com.ez.report.application.ezreport.reports.wu.sqlTablesVsPrograms;

import java.awt.Image;

/**
 * This pojo holds one row of the SQL tables vs programs report data.
 */
public class Obj4Report {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n5737-B16\n© Copyright Examplesoft Corp. 2003, 2016."
            + "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
            + "\nrestricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";
	
	private String programName;

	private String fileName;

	private String stmtType;

	private Integer count;

	private Image barImg;

	/**
	 * @return the programName
	 */
	public String getProgramName() {
		return programName;
	}

	/**
	 * @param programName
	 *            the programName to set
	 */
	public void setProgramName(String programName) {
		this.programName = programName;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the stmtType
	 */
	public String getStmtType() {
		return stmtType;
	}

	/**
	 * @param stmtType
	 *            the stmtType to set
	 */
	public void setStmtType(String stmtType) {
		this.stmtType = stmtType;
	}

	/**
	 * @return the count
	 */
	public Integer getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(Integer count) {
		this.count = count;
	}

	/**
	 * @return the barImg
	 */
	public Image getBarImg() {
		return barImg;
	}

	/**
	 * @param barImg
	 *            the barImg to set
	 */
	public void setBarImg(Image barImg) {
		this.barImg = barImg;
	}

	public Object get(String fieldName) {
		Object res = null;
		if (fieldName.equalsIgnoreCase("prg_name"))//$NON-NLS-1$
			res = programName;
		if (fieldName.equalsIgnoreCase("file_name"))//$NON-NLS-1$
			res = fileName;
		if (fieldName.equalsIgnoreCase("stmt_name"))//$NON-NLS-1$
			res = stmtType;
		if (fieldName.equalsIgnoreCase("stmt_count"))//$NON-NLS-1$
			res = count;
		if (fieldName.equalsIgnoreCase("prgStackedBar"))//$NON-NLS-1$
			res = barImg;

		return res;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("{");//$NON-NLS-1$
		buf.append(programName).append(", ");//$NON-NLS-1$
		buf.append(fileName).append(", ");//$NON-NLS-1$
		buf.append(stmtType).append(", ");//$NON-NLS-1$
		buf.append(count);
		buf.append("}");//$NON-NLS-1$
		return buf.toString();
	}
}
