/*
 * Holds one row of the used SQL tables report: a program, a table file, a statement type and its
 * occurrence count, plus an optional bar image. get maps field names to these values, and
 * compareTo gives the order in which the builder sorts the rows before handing them to the data
 * source.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsSQLTables;

import java.awt.Image;

/**
 * 
 * Used SQL Tables Report Model
 * 
 * 
 */
public class Obj4Report implements Comparable<Obj4Report> {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor Ltd.\n5737-B16\n"
      + "© Copyright Sample Vendor Ltd. 2003, 2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
      + "restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";

  private String programName;

  private String fileName;

  private String stmtType;

  /**
   * Number of occurrences of the statement type on the table for the program; compareTo calls a
   * method on it, so it must be set on both objects before sorting.
   */
  private Integer count;

  private Image barImg;

  public String getProgramName() {
    return programName;
  }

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
   * @param fileName
   *          The fileName to set.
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
   * @param stmtType
   *          The stmtType to set.
   */
  public void setStmtType(String stmtType) {
    this.stmtType = stmtType;
  }

  public Integer getCount() {
    return count;
  }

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
   * Access fields values
   * 
   * @param name
   *          the field name
   * @return the associated value
   */
  public Object get(String name) {
    // Each name is matched ignoring case, so "PRG_NAME" and "prg_name" both return programName; a
    // name matching none of the five keys leaves res null, and the caller gets null rather than an
    // error.
    Object res = null;
    // the names are defined in Jasper report template
    if (name.equalsIgnoreCase("prg_name")) {
      res = programName;
    }

    if (name.equalsIgnoreCase("file_name")) {
      res = fileName;
    }

    if (name.equalsIgnoreCase("stmt_name")) {
      res = stmtType;
    }

    if (name.equalsIgnoreCase("stmt_count")) {
      res = count;
    }

    if (name.equalsIgnoreCase("prgStackedBar")) {
      res = barImg;
    }

    return res;
  }

  @Override
  public String toString() {
    // barImg is left out of the text form, which only shows the four sortable fields.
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
  public int compareTo(Obj4Report o) {
    // Orders by program name, then file name, then statement type, all ignoring case, and finally
    // by count. For example, (PRGA, T1) and (prga, T2) tie on the name, then T1 sorts before T2,
    // so the result is negative. A null o fails the instanceof test and compares as equal. The
    // name, file and type fields must be non-null on both objects.
    int res = 0;

    if (o instanceof Obj4Report) {
      Obj4Report other = (Obj4Report) o;

      res = getProgramName().compareToIgnoreCase(other.getProgramName());

      if (res == 0) {
        res = getFileName().compareToIgnoreCase(other.getFileName());
        if (res == 0) {
          res = stmtType.compareToIgnoreCase(other.getStmtType());
          if (res == 0) {
            res = count.compareTo(other.getCount());
          }
        }
      }
    }

    return res;
  }
}
