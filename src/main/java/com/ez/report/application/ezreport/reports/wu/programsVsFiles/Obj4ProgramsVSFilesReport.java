/*
 * Holds one row of the programs-versus-files report: a program name, a file name, a statement type
 * with its occurrence count, a program ID, an optional application label and a chart image. The
 * report engine reads values through get, which maps field names to these members. Rows sort by
 * program ID first and then by the text and count fields.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsFiles;

import java.awt.Image;

public class Obj4ProgramsVSFilesReport implements Comparable<Obj4ProgramsVSFilesReport> {

    private String programName;

    private String fileName;

    private String stmtType;

    private Integer count;

    private String prgWithApp;
    
    private Integer prgID;

    private Image barImg;

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public void setPrgWithApp(String value) {
        this.prgWithApp = value;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(programName).append(", ");
        buf.append(fileName).append(", ");
        buf.append(stmtType).append(", ");
        buf.append(count).append(", ");
        buf.append(prgID);
        buf.append("}");
        return buf.toString();
    }

    public void setStackedBarImg(Image img) {
        this.barImg = img;
    }

    /**
     * Matches the key case-insensitively against six field names. The tests are independent, but
     * the keys differ, so at most one applies; an unknown key yields null. The application label
     * and the bar image can only be read here, as they have no getters.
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
        if (key.equalsIgnoreCase("prgStackedBar"))
            res = barImg;
        if (key.equalsIgnoreCase("prg_with_app"))
            res = prgWithApp;

        return res;
    }

    public Integer getPrgID() {
        return prgID;
    }

    public void setPrgID(Integer prgID) {
        this.prgID = prgID;
    }

    /**
     * Orders by program ID, then by program name, file name and statement type ignoring case, then
     * by count. Every one of these fields must be set on both rows, since each step calls a method
     * on it.
     */
    @Override
    public int compareTo(Obj4ProgramsVSFilesReport o) {
        int res = 0;
        if (o instanceof Obj4ProgramsVSFilesReport) {
            Obj4ProgramsVSFilesReport other = (Obj4ProgramsVSFilesReport) o;
            res = prgID.compareTo(other.getPrgID());
            if (res == 0) {
                res = programName.compareToIgnoreCase(other.getProgramName());
                if (res == 0) {
                    res = fileName.compareToIgnoreCase(other.getFileName());
                    if (res == 0) {
                        res = stmtType.compareToIgnoreCase(other.getStmtType());
                        if (res == 0) {
                            res = count.compareTo(other.getCount());
                        }
                    }
                }
            }
        }
        return res;
    }
}
