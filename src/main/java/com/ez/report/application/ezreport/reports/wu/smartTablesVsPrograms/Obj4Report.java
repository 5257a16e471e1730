package com.ez.report.application.ezreport.reports.wu.smartTablesVsPrograms;

public class Obj4Report
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private String programName;
	private String tableName;
	private Integer count;
	private Integer distinctPrgNo = 0;
	
	/**
	 * @return Returns the programName.
	 */
	public String getProgramName()
	{
		return programName;
	}
	/**
	 * @param programName The programName to set.
	 */
	public void setProgramName(String programName)
	{
		this.programName = programName;
	}
	/**
	 * @return Returns the tableName.
	 */
	public String getTableName()
	{
		return tableName;
	}
	/**
	 * @param tableName The tableName to set.
	 */
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}
	/**
	 * @return Returns the count.
	 */
	public Integer getCount()
	{
		return count;
	}
	/**
	 * @param count The count to set.
	 */
	public void setCount(Integer count)
	{
		this.count = count;
	}
    /**
     * @param count The distinctPrgNo to set
     */
    public void setDistinctPrgCount(int count)
    {   	
       this.distinctPrgNo = count;
       
    }
	
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(programName).append(", ");
        buf.append(tableName).append(", ");
        buf.append(count);
        buf.append("}");
        
        return buf.toString();
    }
    
    
    public Object get(String key)
    {
        Object res = null;
        
		// field from the result set
        if (key.equalsIgnoreCase("prg_name"))
        	res = tableName;
        else if (key.equalsIgnoreCase("file_name"))
            res = programName;
        else if (key.equalsIgnoreCase("stmt_count"))
        	res = null;
        else if (key.equalsIgnoreCase("prg_count"))
	        res = distinctPrgNo;
        
        return res;
    }
}
