package com.ez.report.application.ezreport.reports.wu.programsVsQueues;

import java.awt.Image;

/**
 * class to keep the business data on current record to be showed on report
 *
 */
public class Obj4Report
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private String programName;
	private String qName;
	private String stmtType;
	private Integer count;
	
	/**
	 * @return name of the program
	 */
	public String getProgramName()
	{
		return programName;
	}
	
	/**
	 * @param programName name of the program
	 */
	public void setProgramName(String programName)
	{
		this.programName = programName;
	}

	/**
	 * @return name of used file/queue
	 */
	public String getFileName()
	{
		return qName;
	}
	
	public void setFileName(String fileName)
	{
		this.qName = fileName;
	}

	/**
	 * @return type of statement executed
	 */
	public String getStmtType()
	{
		return stmtType;
	}
	
	public void setStmtType(String stmtType)
	{
		this.stmtType = stmtType;
	}

	/**
	 * @return number of occurrences for the statement type and file
	 */
	public Integer getCount()
	{
		return count;
	}
	
	public void setCount(Integer count)
	{
		this.count = count;
	}

	private Image barImg;
	
	public Image getBarImg()
	{
		return barImg;
	}
	
	public void setBarImg(Image barImg)
	{
		this.barImg = barImg;
	}
	
	public Object get(String key)
	{
		Object res = null;
		if (key.equalsIgnoreCase("prg_name") )
		{
			res = programName;
		}
		if (key.equalsIgnoreCase("file_name") )
		{
			res = qName;
		}
		if (key.equalsIgnoreCase("stmt_name") )
		{
			res = stmtType;
		}
		if (key.equalsIgnoreCase("stmt_count") )
		{
			res = count;
		}
		if (key.equalsIgnoreCase("prgStackedBar") )
		{
			res = barImg;
		}
		return res;
	}
	
	/**
	 * Prints a representation of the object as string name
	 */
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		buf.append(programName).append(", ");
		buf.append(qName).append(", ");
		buf.append(stmtType).append(", ");
		buf.append(count);
		buf.append("}");
		return buf.toString();
	}

}
