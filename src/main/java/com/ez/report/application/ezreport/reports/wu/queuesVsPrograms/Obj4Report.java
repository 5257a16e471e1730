package com.ez.report.application.ezreport.reports.wu.queuesVsPrograms;

import java.awt.Image;

/**
 * bean for an obj in the report list data source
 */
public class Obj4Report 
{
	@SuppressWarnings("unused")
	public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
	"Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
	"5737-B16\n" + //$NON-NLS-1$
	"\u00A9 Copyright Example Vendor Ltd. 2003, 2016.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure\n" +  //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n"; //$NON-NLS-1$
	private String programName;
	private String queueName;
	private String stmtType;
	private Integer count;  
	private Image barImg; 
	
	/**
	 * @return Returns the programName.
	 */
	public String getProgramName()
	{
		return this.programName;
	}

	/**
	 * @param programName The programName to set.
	 */
	public void setProgramName(String programName)
	{
		this.programName = programName;
	}

	/**
	 * @return Returns the queueName.
	 */
	public String getQueueName()
	{
		return this.queueName;
	}

	/**
	 * @param qName The queueName to set.
	 */
	public void setQueueName(String qName)
	{
		this.queueName = qName;
	}

	/**
	 * @return Returns the stmtType.
	 */
	public String getStmtType()
	{
		return this.stmtType;
	}

	/**
	 * @param stmtType The stmtType to set.
	 */
	public void setStmtType(String stmtType)
	{
		this.stmtType = stmtType;
	}

	/**
	 * @return Returns the count.
	 */
	public Integer getCount()
	{
		return this.count;
	}

	/**
	 * @param count The count to set.
	 */
	public void setCount(Integer count)
	{
		this.count = count;
	}
	public String toString() 
   {
   	StringBuffer buf = new StringBuffer();
   	buf.append("{");  //$NON-NLS-1$
   	buf.append(this.programName).append(", ");  //$NON-NLS-1$
   	buf.append(this.queueName).append(", ");  //$NON-NLS-1$
   	buf.append(this.stmtType).append(", ");   //$NON-NLS-1$
   	buf.append(this.count);
   	buf.append("}");   //$NON-NLS-1$
   	return buf.toString();		
   }
	
	public void setStackedBarImg(Image img)
   {
   	this.barImg = img;
   }
	
   public Object get(String key) 
   {
      Object res = null;
      if (key.equalsIgnoreCase("prg_name"))
      	res = queueName; 
      if (key.equalsIgnoreCase("file_name"))
      	res = programName; 
      if (key.equalsIgnoreCase("stmt_name"))
      	res = stmtType; 
      if (key.equalsIgnoreCase("stmt_count"))
      	res = count; 
      if (key.equalsIgnoreCase("prgStackedBar"))
      	res = barImg;
      return res;
   }
}
