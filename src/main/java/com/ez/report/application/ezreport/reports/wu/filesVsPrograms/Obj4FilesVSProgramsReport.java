package com.ez.report.application.ezreport.reports.wu.filesVsPrograms;

import com.ez.report.generation.common.utils.ReportsUtils;

import java.awt.Image;

/**
 * <p>Object to be used in the Files vs Programs report.</p> 
 *
 */
public class Obj4FilesVSProgramsReport {
	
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

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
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
		buf.append("{");
		buf.append(programName).append(", ");
		buf.append(fileName).append(", ");
		buf.append(stmtType).append(", ");
		buf.append(count);
		buf.append("}");
		
		return buf.toString();
	}

	/**
	 * <p>Set the stacked bar image.</p>
	 * 
	 * @param img -- The stacked bar image.
	 */
	public void setStackedBarImg(Image img) {
		barImg = img;
	}

	/**
	 * <p>Get a specific field of this class.</p>
	 * 
	 * @param key -- The field name.
	 * @return an {@link Object} reference; null if key is not valid
	 */
	public Object get(String key) {
		Object res = null;
		if (key.equalsIgnoreCase("prg_name")) {
			res = ReportsUtils.stripNonValidXMLCharacters(fileName, true);
		}

		if  (key.equalsIgnoreCase("file_name")) {
			res = programName;
		}

		if  (key.equalsIgnoreCase("stmt_name")) {
			res = stmtType;
		}
		
		if  (key.equalsIgnoreCase("stmt_count")) {
			res = count;
		}
		
		if  (key.equalsIgnoreCase("prgStackedBar")) {
			res = barImg;
		}

		return res;
	}
}
