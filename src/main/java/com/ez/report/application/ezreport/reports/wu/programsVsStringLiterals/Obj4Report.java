package com.ez.report.application.ezreport.reports.wu.programsVsStringLiterals;

import java.awt.Image;

/**
 * POJO holding one row of the Programs vs String Literals report.
 */
public class Obj4Report {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Vendor\n5737-B16\n\u00a9 Copyright Acme Vendor Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Vendor Ltd.\n\n";

    private String programName;

    private String programNameWithApp;

    private String stringLiteral;

    private String stmtType;

    private Integer count;

    private Image barImg; // stacked bar

    /**
     * @return Returns the program.
     */
    public String getProgramName() {
        return programName;
    }

    /**
     * @param programName The program to set.
     */
    public void setProgramName(String programName) {
        this.programName = programName;
    }

    /**
     * @return Returns the stringLiteral.
     */
    public String getStringLiteral() {
        return stringLiteral;
    }

    /**
     * @param literal The stringLiteral to set.
     */
    public void setStringLiteral(String literal) {
        this.stringLiteral = literal;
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

    /**
     * @return Returns the barImg.
     */
    public Image getBarImg() {
        return barImg;
    }

    /**
     * @param barImg The barImg to set.
     */
    public void setBarImg(Image barImg) {
        this.barImg = barImg;
    }

    public String getProgramNameWithApp() {
        return programNameWithApp;
    }

    public void setProgramNameWithApp(String programName) {
        this.programNameWithApp = programName;
    }

    /**
     * Gets the object property matching a report field name.
     * 
     * @param fieldName
     * @return object property
     */
    public Object get(String fieldName) {
        Object res = null;

        if (fieldName.equalsIgnoreCase("prg_name"))
            res = programName;
        if (fieldName.equalsIgnoreCase("file_name"))
            res = stringLiteral;
        if (fieldName.equalsIgnoreCase("stmt_name"))
            res = stmtType;
        if (fieldName.equalsIgnoreCase("stmt_count"))
            res = count;
        if (fieldName.equalsIgnoreCase("prgStackedBar"))
            res = barImg;
        if (fieldName.equalsIgnoreCase("prg_with_app")) {
            if (programNameWithApp != null)
                res = programNameWithApp;
            else
                res = programName;
        }
        return res;
    }

    @Override
    public String toString() {
        final StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(programName).append(", ");
        buf.append(stringLiteral).append(", ");
        buf.append(stmtType).append(", ");
        buf.append(count);
        buf.append("}");

        return buf.toString();
    }

}
