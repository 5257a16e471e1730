/*
 * Holds one row of the includes-versus-programs report: a program name, an include name, a count
 * and a distinct program count, read by field key through get.
 */
package com.ez.report.application.ezreport.reports.wu.includesVsPrograms;

public class Obj4Report {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
  
	private String programName;
	private String includeName;
	private Integer count;
	private Integer distinctPrgNo;
	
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
	
	@Override
	public String toString(){
		// The text shows the program name, include name and count; distinctPrgNo is not part of
		// it.
		StringBuffer buf = new StringBuffer();
		buf.append("{"); //$NON-NLS-1$
		buf.append(programName).append(", "); //$NON-NLS-1$
		buf.append(includeName).append(", "); //$NON-NLS-1$
		buf.append(count);
		buf.append("}"); //$NON-NLS-1$
		return buf.toString();
	}
	
	/**
	 * Keys match ignoring case. prg_name yields includeName, file_name yields programName, and an
	 * unknown key gives null. A null key throws NullPointerException.
	 */
	public Object get(String key) {
		Object res = null;

		if (key.equalsIgnoreCase("prg_name")) { //$NON-NLS-1$
			res = includeName;
		} else if (key.equalsIgnoreCase("file_name")) { //$NON-NLS-1$
			res = programName;
		} else if (key.equalsIgnoreCase("stmt_count")) { //$NON-NLS-1$
			res = count;
		} else if (key.equalsIgnoreCase("prg_count")) { //$NON-NLS-1$
			// This stays null until setDistinctPrgCount is called.
			res = distinctPrgNo;
		}
		return res;
	}
	
	/**
	 * The int is boxed into distinctPrgNo, and get("prg_count") is its only reader.
	 */
	public void setDistinctPrgCount(int count){
		this.distinctPrgNo = count;
	}
}
