/*
 * Holds one row of the programs-versus-variables report: a program, its file, a statement type, a
 * count and a bar image. The report reads row values by field key through get, and rows sort by
 * program, then file, then statement type, each ignoring case, and then by count. The image is
 * never part of toString or the sort order.
 */
package com.ez.report.application.ezreport.reports.wu.programsVsVariables;

import java.awt.Image;

public class Obj4Report implements Comparable<Obj4Report> {

    public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
        "Licensed Materials - Property of Example Holdings\n" + //$NON-NLS-1$
        "5737-B16\n" + //$NON-NLS-1$
        "© Copyright Example Holdings 2003, 2016.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
        "restricted by GSA ADP Schedule Contract with Example Holdings.\n\n"; //$NON-NLS-1$

    private String programName;
    private String fileName;
    private String stmtType;
    /**
     * Boxed count, returned for the key "stmt_count" and used as the last tie-breaker in
     * compareTo.
     */
    private Integer count;

    /**
     * AWT image returned for the key "prgStackedBar"; it is not printed by toString and not
     * compared.
     */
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
        // The ifs are checked one after another rather than chained, but the keys differ, so at
        // most one matches; matching ignores case, so "PRG_NAME" returns programName, while "prg"
        // returns null. The key must not be null, since equalsIgnoreCase is called on it.
        Object res = null;
        if (key.equalsIgnoreCase("prg_name")) { //$NON-NLS-1$
            res = programName;
        }

        if (key.equalsIgnoreCase("file_name")) { //$NON-NLS-1$
            res = fileName;
        }

        if (key.equalsIgnoreCase("stmt_name")) { //$NON-NLS-1$
            res = stmtType;
        }

        if (key.equalsIgnoreCase("stmt_count")) { //$NON-NLS-1$
            res = count;
        }

        if (key.equalsIgnoreCase("prgStackedBar")) { //$NON-NLS-1$
            res = barImg;
        }

        return res;
    }

    public String toString() {
        // Prints the four text and count fields in order, e.g. "{PGM1, PGM1.cbl, MOVE, 3}"; unset
        // fields print as "null".
        StringBuffer buf = new StringBuffer();
        buf.append("{"); //$NON-NLS-1$
        buf.append(programName).append(", "); //$NON-NLS-1$
        buf.append(fileName).append(", "); //$NON-NLS-1$
        buf.append(stmtType).append(", "); //$NON-NLS-1$
        buf.append(count);
        buf.append("}"); //$NON-NLS-1$

        return buf.toString();
    }


    public int compareTo(Obj4Report o) {
        // Each field is compared only when all earlier ones tie, so ("abc", "f", "MOVE", 2)
        // against ("ABC", "f", "move", 5) ties on every text field and ends at 2 compared to 5,
        // giving a negative result. All four fields must be non-null on both rows.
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
