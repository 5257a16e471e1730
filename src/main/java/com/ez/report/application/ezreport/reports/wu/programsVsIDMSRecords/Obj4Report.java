package com.ez.report.application.ezreport.reports.wu.programsVsIDMSRecords;

import java.awt.Image;

public class Obj4Report implements Comparable<Obj4Report> {

	public static final String COPYRIGHT = 
			  "\n\nLicensed Materials - Property of Example Corp\n"
			+ "5737-B16\n"
			+ "\u00a9 Copyright Example Corp. 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	private String programName;
	private String idmsRecName;
	private String stmtType;
	private Integer count;
	private Image barImg;
	/**
	 * concatenation of program names of the apps
	 */
	private String prgWithApp;
	
	
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	
	public String getIDMSRecordName() {
		return idmsRecName;
	}
	public void setIDMSRecordName(String name) {
		this.idmsRecName = name;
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
	
	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();
		
		buf.append("{");
		buf.append(programName).append(", ");
		buf.append(idmsRecName).append(", ");
		buf.append(stmtType).append(", ");
		buf.append(count);
		buf.append("}");
		
		return buf.toString();
	}
	
	/**
	 * Set stacked bar figure
	 * @param img
	 */
	public void setStackedBarImg(Image img) {
		barImg = img;
	}

	public Object get(String key) {
		Object res = null;
		if(key.equalsIgnoreCase("prg_name")){
			res = programName;
		}else if(key.equalsIgnoreCase("file_name")){
			res = idmsRecName;
		}else if(key.equalsIgnoreCase("stmt_name")){
			res = stmtType;
		}else if(key.equalsIgnoreCase("stmt_count")){
			res = count;
		}else if(key.equalsIgnoreCase("prgStackedBar")){
			res = barImg;
		}else if(key.equalsIgnoreCase("prg_with_app")){
			res = prgWithApp;
		}
		return res;
	}

	/**
	 * Orders by program name, then by record name, statement type and count.
	 * @param o
	 * @return
	 */
	@Override
	public int compareTo(Obj4Report o) {
		
		int res = 0;
		
		if(o instanceof Obj4Report){
			Obj4Report other = (Obj4Report) o;
			
			res = programName.compareToIgnoreCase(other.getProgramName());
			//we need to have unique objects from the set attributes point of view
			if(res == 0){
				//try by record name
				res = idmsRecName.compareToIgnoreCase(other.getIDMSRecordName());
				
				if(res == 0){
					//try by stmt type
					res = stmtType.compareToIgnoreCase(other.getStmtType());
					
					//try by stmt count => last criteria
					if(res == 0){
						res = count.compareTo(other.getCount());
					}
				}
			}
		}
		return res;
	}

	public void setPrgWithApp(String prgWithApp) {
		this.prgWithApp = prgWithApp;
	}
}
