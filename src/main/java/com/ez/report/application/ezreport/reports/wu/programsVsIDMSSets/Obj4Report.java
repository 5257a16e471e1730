package com.ez.report.application.ezreport.reports.wu.programsVsIDMSSets;

import java.awt.Image;

public class Obj4Report implements Comparable<Obj4Report>{
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of IBM\n" +
		"5737-B16\n" +
		"© Copyright IBM Corp. 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Name of the program
	 */
	private String programName;
	/**
	 * Name of the IDMS set
	 */
	private String setName;
	/**
	 * Type of the statement
	 */
	private String stmtType;
	/**
	 * Number of statements
	 */
	private Integer count;
	
	/**
	 * Stacked bar image
	 */
	private Image barImg;

	/**
	 * Program with application name
	 */
	private String prgWithApp;

	//getters/setters
	/**
	 * @return the programName
	 */
	public String getProgramName() {
		return programName;
	}
	/**
	 * @param programName the programName to set
	 */
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	/**
	 * @return the setName
	 */
	public String getSetName() {
		return setName;
	}
	/**
	 * @param setName the setName to set
	 */
	public void setSetName(String setName) {
		this.setName = setName;
	}
	/**
	 * @return the stmtType
	 */
	public String getStmtType() {
		return stmtType;
	}
	/**
	 * @param stmtType the stmtType to set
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
	 * @param count the count to set
	 */
	public void setCount(Integer count) {
		this.count = count;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		buf.append(programName).append(", ");
		buf.append(setName)    .append(", ");
		buf.append(stmtType)   .append(", ");
		buf.append(count);
		buf.append("}");
		
		return buf.toString();
	}
	/**
	 * @param img the image to set
	 */
	public void setStackedBarImg(Image img) {
		barImg = img;
	}	
	/**
	 * @param string representing the programs with application name
	 */
	public void setPrgWithApp(String string){
		prgWithApp = string;
	}
	
	/**
	 * Returns the value of the field identified by the given report key.
	 */
	public Object get (String str) {
		Object res = null;

		if (str.equalsIgnoreCase("prg_name")) {
			res = programName;
		} else if (str.equalsIgnoreCase("file_name")) {
			res = setName;
		} else if (str.equalsIgnoreCase("stmt_name")) {
			res = stmtType;
  	  	} else if (str.equalsIgnoreCase("stmt_count")) {
			res = count;
		} else if(str.equalsIgnoreCase("prgStackedBar")){
			res = barImg;
		} else if (str.equalsIgnoreCase("prg_with_app")) {
			res = prgWithApp;
  	  	}
		return res;
	}
	
	public int compareTo(Obj4Report o) {
		int res = 0;
		if(o instanceof Obj4Report) {
			Obj4Report other = (Obj4Report)o;
			res = this.programName.compareToIgnoreCase(other.getProgramName());
			if(res==0) {
				res = this.setName.compareToIgnoreCase(other.getSetName());
				if(res==0) {
					res = this.stmtType.compareToIgnoreCase(other.getStmtType());
					if(res==0) {
						res = this.count.compareTo(other.getCount());
					}
				}
			}
		}
		return res;
	}
}
