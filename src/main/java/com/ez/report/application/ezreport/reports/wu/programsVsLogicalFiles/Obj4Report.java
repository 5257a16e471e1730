package com.ez.report.application.ezreport.reports.wu.programsVsLogicalFiles;

import java.awt.Image;

/**
 * JavaBean class for the dataSource object in the ProgramsVsLogicalFilesReport
 *
 */
@SuppressWarnings({"unused", "boxing"})
public class Obj4Report
{

    /**
     * The copyright notice
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
   
    private String programName;
    private String fileName;
    private String stmtType;
    private Integer count;
    private Image barImg; // the stacked bar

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
     * @return Returns the fileName.
     */
    public String getFileName()
    {
        return fileName;
    }
    /**
     * @param fileName The fileName to set.
     */
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
    /**
     * @return Returns the stmtType.
     */
    public String getStmtType()
    {
        return stmtType;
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
        return count;
    }
    /**
     * @param count The count to set.
     */
    public void setCount(Integer count)
    {
        this.count = count;
    }
    
    
    public Image getBarImg()
    {
        return barImg;
    }
    
    public void setBarImg(Image barImg)
    {
        this.barImg = barImg;
    }
     
    public Object get(String name){
        Object res = null;
        if(name.equalsIgnoreCase("prg_name"))
            res = programName;
        if(name.equalsIgnoreCase("file_name"))
            res = fileName;
        if(name.equalsIgnoreCase("stmt_name"))
            res = stmtType;
        if(name.equalsIgnoreCase("stmt_count"))
            res = count;
        if(name.equalsIgnoreCase("prgStackedBar"))
            res = barImg;
        
        return res;
    }
    
    public String toString(){
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(programName).append(", ");
        buf.append(fileName).append(", ");
        buf.append(stmtType).append(", ");
        buf.append(count);
        buf.append("}");
        return buf.toString();
    }
    
}
