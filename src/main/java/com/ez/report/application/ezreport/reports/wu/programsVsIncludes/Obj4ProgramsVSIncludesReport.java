/*
 * Holds one report row: a program, an include name and a count, plus a bar image and a
 * distinct-program count. The data source reads fields by key through get. compareTo sorts rows by
 * program, then include, then count.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsIncludes;

import java.awt.Image;

public class Obj4ProgramsVSIncludesReport implements Comparable<Obj4ProgramsVSIncludesReport> {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	private String programName;
	private String includeName;
	private Integer count;
	/**
	 * Starts at 0 so the prg_count field is non-null when setDistinctPrgCount is never called.
	 */
	private Integer distinctPrgNo = 0;
	
	private Image barImg;

	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String name) {
		this.programName = name;
	}
	public String getIncludeName() {
		return includeName;
	}
	public void setIncludeName(String fileName) {
		this.includeName = fileName;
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
		buf.append(includeName).append(", ");
		buf.append(count);
		buf.append("}");
		return 	buf.toString();
	}
	
	public void setStackedBarImg(Image img) {
		barImg = img;
	}
	
	/**
	 * Keys match without regard to case, and an unknown key returns null. For example,
	 * get("STMT_COUNT") returns count.
	 */
	public Object get(String key) {
		Object res = null;
		
		if (key.equalsIgnoreCase("prg_name")) { 
			res = programName;
		}
		else if (key.equalsIgnoreCase("file_name")) {
			res = includeName;
		}
		else if (key.equalsIgnoreCase("stmt_count")) {
			res = count;
		}
		else if (key.equalsIgnoreCase("prgStackedBar")) {
			res = this.barImg;
		}
		else if (key.equalsIgnoreCase("prg_count")) {
			res = this.distinctPrgNo;
		}
		return res;
	}
	
	public void setDistinctPrgCount(int count) {
		this.distinctPrgNo = count;
	}

	/**
	 * Names compare ignoring case, so "PGM1" and "pgm1" tie and fall through to the include name
	 * and then to count. A null name or count throws NullPointerException.
	 */
	public int compareTo(Obj4ProgramsVSIncludesReport anObject) {
		int res = 0;
		
		if (anObject instanceof Obj4ProgramsVSIncludesReport) {
			Obj4ProgramsVSIncludesReport other = (Obj4ProgramsVSIncludesReport) anObject;
			
			res = this.programName.compareToIgnoreCase(other.getProgramName());
			if (res == 0) {
				res = this.includeName.compareToIgnoreCase(other.getIncludeName());
				if (res == 0) {
					if (res == 0) {
						res = this.count.compareTo(other.getCount());
					}
				}
			}	
		}	
		return res;
	}
}
