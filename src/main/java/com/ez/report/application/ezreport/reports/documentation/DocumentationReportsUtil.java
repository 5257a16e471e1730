/*
 * Builds documentation report entries for data records. Stored procedure Q3 returns one row per
 * variable ID. Repeated copy rows within one occurrence are skipped. For each kept row, Q4 returns
 * its structure lines. Every line becomes three cells (indented "level. name", picture, usage) in
 * an SC3DataSource that goes into an ElementGroupInfo, and each record is wrapped in an
 * Object4Report. getType splits a declaration's text after the name into picture and usage parts.
 * stopCode runs after each structure line and each record.
 */
package com.ez.report.application.ezreport.reports.documentation;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.all.Object4Report;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC3DataSource;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentationReportsUtil {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n© Copyright Example Corp. 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

    private static final Logger L = LoggerFactory.getLogger(DocumentationReportsUtil.class);

    /**
     * Stored procedure names passed to execNonTransactionalStoredProc: Q3 lists the records for
     * the given IDs, Q4 lists one record's structure lines.
     */
    public static final String Q3 = "EZReports_VSAMFile_Q3"; //$NON-NLS-1$
    public static final String Q4 = "EZReports_VSAMFile_Q4"; //$NON-NLS-1$

    /**
     * One indentation step, prepended once per nesting level in a structure line.
     */
    public static final String SPACE_IDENT = "   "; //$NON-NLS-1$

    // label for pgm in report detail
    private static final String PRG_LABEL = Messages.getString(DocumentationReportsUtil.class, "prg.label"); //$NON-NLS-1$
    /**
     * Used in a record's structure label when its Q3 copy column is anything other than "0".
     */
    public static final String INCL_LABEL = Messages.getString(DocumentationReportsUtil.class, "incl.label"); //$NON-NLS-1$

    /**
     * A null bridge falls back to the current connection. A null elemGroup makes a new group per
     * record; otherwise every record's data source is added to the given group, and every returned
     * Object4Report shares it. Returns an empty list when Q3 yields null.
     */
    public static List<Object4Report> buildVariables(Collection<Integer> varIDs, ElementGroupInfo elemGroup,
            EZSourceConnection bridge, Runnable stopCode, IProgressMonitor pmonitor) {

        String[][] varsResults = null;
        List<Object4Report> listObj = new LinkedList<Object4Report>();
        List<String> varsInIncludes = new ArrayList<String>();

        bridge = bridge == null ? EZSourceConnectionManager.getCurrent() : bridge;
        // One Integer type per ID, in the order of the parameter list built from varIDs.
        List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[varIDs.size()]);
        Collections.fill(types, EZSourceDataType.Integer);
        varsResults = bridge.execNonTransactionalStoredProc(Q3, new Object[0], types, new ArrayList<Object>(varIDs));

        if (varsResults == null) {
            return listObj;
        }

        // Decided once from the argument, because elemGroup itself is reassigned inside the loop.
        boolean makeNewGroup = elemGroup == null;
        String occPrev = null;

        for (String[] varRes : varsResults) {
            // Q3 columns read: 0 ID, 1 name, 2 copy flag, 3 program name, 4 level, 5 usage, 6
            // picture, 9 include name, 10 occurrence, 11 full declaration text.
            String occ = varRes[10];
            String isCopy = varRes[2]; // -1, 0, the real int of each subroutine 
            boolean makeRecordObj = true;
            int copy = 0;
            // A non-numeric copy column leaves copy at 0, so it is handled like a non-copy row for
            // skipping.
            try {
                copy = Integer.valueOf(isCopy);
            } catch (NumberFormatException nfe) {
                L.debug("{}", nfe); //$NON-NLS-1$
            }

            // Copy rows are deduplicated by name within a run of equal occurrences. For example,
            // rows (-1,A,R), (-1,A,R), (-1,B,R) produce records for the first and third only; the
            // change to B clears the names and starts a new run without storing R.
            if (copy == -1) { // it is copy; it should  not be  the same
                if (occPrev == null || occPrev.equals(occ)) { // it is for the same, so  check
                    if (varsInIncludes.contains(varRes[1])) // for one unit it is the same var record name 
                        makeRecordObj = false;
                    else {
                        varsInIncludes.add(varRes[1]); // copy is included
                        occPrev = occ;
                    }
                } else { // it is for different  subroutine 
                    varsInIncludes.clear();
                    occPrev = occ;
                }
            } else { // other subroutine, so clear list from previous subroutine occurence
                // A non-copy row resets tracking, so the next copy row starts a fresh run.
                varsInIncludes.clear();
                occPrev = null;
            }

            if (makeRecordObj) { // this is if record ID is unic for the read is like subreport
                List<Integer> IDs4Record = new ArrayList<Integer>();
                IDs4Record.add(Integer.valueOf(varRes[0]));

                String recordName = varRes[1];
                String tabString = "";//$NON-NLS-1$

                String structurelbl = ""; //$NON-NLS-1$

                String varName = varRes[1];
                String prg_Name = varRes[3];
                String level = varRes[4];
                String usage = varRes[5];
                String pic = varRes[6];
                String include_Name = varRes[9];
                String fullVarText = varRes[11];

                // Full declaration text, when present, overrides the usage and picture columns
                // through getType. Otherwise null columns become empty and a non-empty picture is
                // wrapped with the pic.label message.
                if (Utils.filterNullValue(fullVarText) != null && !fullVarText.isEmpty()) {
                    String[] res = getType(recordName, fullVarText);
                    pic = res[0];
                    usage = res[1];
                } else {
                    if (Utils.filterNullValue(usage) == null) {
                        usage = ""; //$NON-NLS-1$
                    }
                    if (Utils.filterNullValue(pic) == null) {
                        pic = ""; //$NON-NLS-1$
                    } else {
                        if (!"".equalsIgnoreCase(pic))
                            pic = Messages.getString(DocumentationReportsUtil.class, "pic.label", new String[] { pic }); //$NON-NLS-1$
                    }

                }

                List<ObjectForSubreport> recordDetailsList = new ArrayList<ObjectForSubreport>();
                // The level must parse as an integer. The record's own line starts unindented, and
                // later lines are indented relative to this level.
                int currentlevel = Integer.valueOf(level);
                fillReportDetails(tabString, level, varName, pic, usage, recordDetailsList);

                String[][] recordStructs = null;
                List<EZSourceDataType> recordIdTypes = Arrays.asList(new EZSourceDataType[IDs4Record.size()]);
                Collections.fill(recordIdTypes, EZSourceDataType.Integer);
                // Fetches the structure of this single record by its ID.
                recordStructs = bridge.execNonTransactionalStoredProc(Q4, new Object[0], recordIdTypes, IDs4Record);

                if (recordStructs != null) {
                    for (String[] recordStruct : recordStructs) { // structure in one case iterate 
                        // Q4 columns read: 2 name, 4 level, 8 picture, 9 usage, 10 full
                        // declaration text.
                        varName = recordStruct[2];
                        // Names such as "filler #7" become "FILLER"; only the text before '#' is
                        // compared, ignoring case.
                        int diez = varName.indexOf("#"); //$NON-NLS-1$
                        // replace the varName filler with FILLER if exists FILLER #XXXX
                        if (diez != -1) {
                            if (varName.substring(0, diez).trim().equalsIgnoreCase("FILLER")) //$NON-NLS-1$
                                varName = "FILLER";//$NON-NLS-1$
                        }
                        level = recordStruct[4];

                        fullVarText = recordStruct[10];

                        if (Utils.filterNullValue(fullVarText) != null && !fullVarText.isEmpty()) {
                            // the most detailed information
                            String[] res = getType(varName, fullVarText);
                            pic = res[0];
                            usage = res[1];
                        } else {
                            L.warn("fullVarText null for varName={}", varName);
                            pic = recordStruct[8];
                            usage = recordStruct[9];
                            if (Utils.filterNullValue(usage) == null) {
                                usage = ""; //$NON-NLS-1$
                            }
                            if (Utils.filterNullValue(pic) == null) {
                                pic = ""; //$NON-NLS-1$
                            } else {
                                if (!"".equalsIgnoreCase(pic))
                                    pic = Messages.getString(DocumentationReportsUtil.class, "pic.label",
                                            new String[] { pic }); //$NON-NLS-1$                                        
                            }
                        }

                        // Any deeper level adds exactly one step, so a jump from 05 to 10 adds
                        // one. A shallower level removes the last step only when it starts after
                        // index 0. From six spaces the last match is at 3, leaving three spaces;
                        // from three spaces the match is at 0, so the indent stays.
                        int intLevel = Integer.parseInt(level);
                        if (currentlevel != intLevel) {
                            if (intLevel - currentlevel >= 1) {
                                tabString = tabString.concat(SPACE_IDENT);
                            } else if (intLevel - currentlevel < 1) {
                                int idx = tabString.lastIndexOf(SPACE_IDENT);
                                if (idx > 0) {
                                    tabString = tabString.substring(0, idx);
                                }
                            }

                            currentlevel = intLevel;
                        }

                        fillReportDetails(tabString, level, varName, pic, usage, recordDetailsList);
                        // Called after every structure line, so stopCode must be non-null.
                        stopCode.run();
                    }
                    recordStructs = null;
                } else {
                    L.debug("No detailed structure for record {}", recordName); //$NON-NLS-1$             
                }

                // The copy flag "0" labels the record with the program name. Any other value,
                // including "-1", labels it with the include name.
                if (isCopy.equals("0")) { //$NON-NLS-1$
                    structurelbl = Messages.getString(DocumentationReportsUtil.class, "structure.label", //$NON-NLS-1$
                            new String[] { recordName, PRG_LABEL, prg_Name });
                } else {
                    structurelbl = Messages.getString(DocumentationReportsUtil.class, "structure.label", //$NON-NLS-1$
                            new String[] { recordName, INCL_LABEL, include_Name });
                }

                // A new group takes the label as its title and leaves the data source untitled. In
                // a shared group, the label goes on the data source instead, so each record stays
                // distinguishable.
                String sc3DSTitle = null;
                if (makeNewGroup) {
                    elemGroup = new ElementGroupInfo(structurelbl);
                } else {
                    sc3DSTitle = structurelbl;
                }

                SC3DataSource ds3 = new SC3DataSource(sc3DSTitle, recordDetailsList);
                ds3.setExtraTitle(sc3DSTitle);
                ds3.setLayout(3);
                elemGroup.addDataSource(ds3);

                // The label also becomes the Object4Report detail name, which
                // DocumentationDataSource falls back to for the table of contents.
                Object4Report obj4Rep = new Object4Report(structurelbl, elemGroup);
                listObj.add(obj4Rep);

                stopCode.run();

            }
        }
        varsResults = null;
        return listObj;
    }

    /**
     * Fill-in the information used by the subreport containing the Details of the Record/Copy structure
     * 
     * @param tabString
     * @param level
     * @param varName
     * @param type
     * @param usage
     * @param recordDetailsList
     */
    private static void fillReportDetails(String tabString, String level, String varName, String type, String usage,
            List<ObjectForSubreport> recordDetailsList) {

        // Appends exactly three entries in order, so recordDetailsList is a flat sequence of
        // three-cell rows. For example, tab "   ", level "05", name "X" gives "   05. X".
        String recordFieldValue = tabString.concat(level.concat(". ") //$NON-NLS-1$
                .concat(varName));

        // Usage text starting with uppercase "USAGE" is kept as is, and empty usage stays empty.
        // Anything else, including a lowercase "usage ..." from getType, is wrapped with the
        // usage.label message.
        if (!usage.isEmpty() && !usage.startsWith("USAGE")) { //$NON-NLS-1$
            usage = Messages.getString(DocumentationReportsUtil.class, "usage.label", new String[] { usage }); //$NON-NLS-1$
        }
        L.debug(recordFieldValue);
        ObjectForSubreport obj4SubRep = new ObjectForSubreport();
        // Every cell is passed through stripNonValidXMLCharacters before it is stored.
        obj4SubRep.setExp(ReportsUtils.stripNonValidXMLCharacters(recordFieldValue, false));
        recordDetailsList.add(obj4SubRep);
        obj4SubRep = new ObjectForSubreport();
        obj4SubRep.setExp(ReportsUtils.stripNonValidXMLCharacters(type, false));
        recordDetailsList.add(obj4SubRep);
        obj4SubRep = new ObjectForSubreport();
        obj4SubRep.setExp(ReportsUtils.stripNonValidXMLCharacters(usage, false));
        recordDetailsList.add(obj4SubRep);
    }

    /**
     * Finds the first occurrence of varName and skips the name plus one character. For example,
     * "05 AMOUNT PIC 9(5) USAGE COMP-3." gives idx 3+6+1=10. The tail after trimming and dropping
     * the final "." is "PIC 9(5) USAGE COMP-3", which splits into pic "PIC 9(5)" and usage "USAGE
     * COMP-3".
     */
    private static String[] getType(String varName, String fullVarText) {

        int idx;
        String pic = ""; //$NON-NLS-1$
        String usage = ""; //$NON-NLS-1$
        idx = fullVarText.indexOf(varName);
        // A name found at index 0 counts as not found, just like a missing name.
        if (idx > 0) {
            idx = idx + varName.length() + 1;

            if (idx < fullVarText.length()) {
                pic = fullVarText.substring(idx, fullVarText.length());
                pic = pic.trim();
                // Only one trailing comma, period or semicolon is removed.
                if (pic.endsWith(",") || pic.endsWith(".") || pic.endsWith(";")) { //$NON-NLS-1$ //$NON-NLS-2$
                    pic = pic.substring(0, pic.length() - 1);
                    pic = pic.trim();
                }
                // Only all-uppercase or all-lowercase "usage" is recognised; mixed case stays in
                // the picture part.
                idx = pic.indexOf("USAGE"); //$NON-NLS-1$
                if (idx < 0)
                    idx = pic.indexOf("usage"); //$NON-NLS-1$

                if (idx > -1) {
                    usage = pic.substring(idx, pic.length());
                    usage = usage.trim();
                    pic = pic.substring(0, idx);
                    pic = pic.trim();
                } else {
                    usage = ""; //$NON-NLS-1$
                }

            } else {
                usage = ""; //$NON-NLS-1$
                pic = ""; //$NON-NLS-1$
            }

        } else {
            L.warn("fullVarText without varName: {} for record {}", fullVarText, varName); //$NON-NLS-1$
            usage = ""; //$NON-NLS-1$
            pic = ""; //$NON-NLS-1$
        }
        // Both parts are empty when the name is not found after index 0 or when nothing follows
        // it.
        return new String[] { pic, usage };
    }

}
