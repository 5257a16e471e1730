package com.ez.report.application.ezreport.reports.wu.programsVsAdabas;

import java.awt.Image;

public class Obj4Report {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n\u00a9 Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * The name of the program 
     */
    private String programName;

    /**
     * The name of the adabas file
     */
    private String fileName;

    /**
     * The type of the statement used in program regarding the adabas file
     */
    private String stmtType;

    /**
     * The count of statements of given type used in program regarding the adabas file
     */
    private Integer count;
    
    /**
     * The bar image
     */
    private Image barImg;

    /**
     * @return Returns the programName.
     */
    public String getProgramName() {
        return programName;
    }

    /**
     * @param programName The programName to set.
     */
    public void setProgramName(String programName) {
        this.programName = programName;
    }
    
    /**
     * @return Returns the fileName.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName The fileName to set.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    /**
     * @return Returns the stmtType.
     */
    public String getStmtType() {
        return stmtType;
    }

    /**
     * @param stmtType The stmtType to set.
     */
    public void setStmtType(String stmtType) {
        this.stmtType = stmtType;
    }
    
    /**
     * @return Returns the count.
     */
    public Integer getCount() {
        return count;
    }

    /**
     * @param count The count to set.
     */
    public void setCount(Integer count) {
        this.count = count;
    }
    
    public Image getBarImg() {
        return barImg;
    }

    public void setBarImg(Image barImg) {
        this.barImg = barImg;
    }

    /**
     * Returns the value of the report field with the given key, or null for an unknown key.
     */
    public Object get(String key) {
        Object res = null;
        if (key.equalsIgnoreCase("prg_name"))
            res = programName;
        if (key.equalsIgnoreCase("file_name"))
            res = fileName;
        if (key.equalsIgnoreCase("stmt_name"))
            res = stmtType;
        if (key.equalsIgnoreCase("stmt_count"))
            res = count;
        if(key.equalsIgnoreCase("prgStackedBar"))
            res = barImg;
        return res;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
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
    
}
