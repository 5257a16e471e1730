/*
 * Holds one row of the programs-versus-DAL report: a program, a file it uses, a statement type,
 * the count of that statement and an optional bar image. The builder fills rows through the
 * setters and sorts them with compareTo, while get exposes the same fields by string key.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsDAL;

import java.awt.Image;

public class Obj4Report implements Comparable<Obj4Report>
{
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software" + "\n5737-B16" + "\n"
            + "\u00a9 Copyright Northwind Software 2003, 2016." + "\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure" + "\n"
            + "restricted by GSA ADP Schedule Contract with Northwind Software." + "\n\n";

    private String programName;
    private String fileName;
    private String stmtType;
    private Integer count;
    private Image barImg;

    public String getProgramName()
    {
        return programName;
    }

    public void setProgramName(String programName)
    {
        this.programName = programName;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getStmtType()
    {
        return stmtType;
    }

    public void setStmtType(String stmtName)
    {
        this.stmtType = stmtName;
    }

    public Integer getCount()
    {
        return count;
    }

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

    /**
     * Looks up a field by key, ignoring case; for example get("STMT_COUNT") returns count. An
     * unknown key returns null, and barImg is reachable only under prgStackedBar.
     */
    public Object get(String key)
    {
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
        return res;
    }

    @Override
    public String toString()
    {
        // barImg is left out of the text form, so two rows that differ only in their image print
        // the same.
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(programName).append(", ");
        buf.append(fileName).append(", ");
        buf.append(stmtType).append(", ");
        buf.append(count);
        buf.append("}");
        return buf.toString();
    }

    @Override
    public int compareTo(Obj4Report o)
    {
        // Orders by program name, then file name, then statement type, each ignoring case, and
        // finally by count. For example (a, X, READ, 2) against (A, x, read, 5) reaches the count
        // step and returns a negative value. A null argument fails the instanceof test and yields
        // 0.
        int res = 0;
        if (o instanceof Obj4Report)
        {
            Obj4Report other = (Obj4Report) o;
            res = getProgramName().compareToIgnoreCase(other.getProgramName());
            if (res == 0)
            {
                res = getFileName().compareToIgnoreCase(other.getFileName());
                if (res == 0)
                {
                    res = stmtType.compareToIgnoreCase(other.getStmtType());
                    if (res == 0)
                        res = count.compareTo(other.getCount());
                }
            }
        }
        return res;
    }
}
