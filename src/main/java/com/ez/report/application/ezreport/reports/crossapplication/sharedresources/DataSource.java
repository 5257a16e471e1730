package com.ez.report.application.ezreport.reports.crossapplication.sharedresources;

import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.utils.AdabasUtils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.SummaryGenericDataSource;
import com.ez.report.application.reports.summary.StoredProcedureResults;
import com.ez.report.application.utils.SharedResourcesUtils;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;
import com.ez.report.generation.common.datasource.SC2DataSourceWithGroup;
import com.ez.report.generation.common.datasource.SubreportDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataSource extends SummaryGenericDataSource {

    /** The Constant L. */
    private static final Logger L = LoggerFactory.getLogger(DataSource.class);

    /** The data. */
    private Map<Integer, Integer> data;

    /** The res type ids. */
    private List<Integer> resTypeIds = new ArrayList<Integer>();

    /** The db name. */
    private String dbName;

    /** The count prg. */
    private int countPrg = 0;

    /**
     * Constructor.
     * 
     * @param showOnlySummary
     *            Specifies whether only summary should be shown.
     * @param csvWriter
     *            {@link CSVWriter} instance
     */
    public DataSource(boolean showOnlySummary, CSVWriter csvWriter) {
	super(null, showOnlySummary, csvWriter);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void init() {
	// Summary-only mode gets one empty group so the report still has an item to iterate.
	if (isOnlySummary()) {
	    // in this case there no details to be displayed
	    list.add(new ElementGroupInfo(null));
	}
    }

    /**
     * Input comes through setData(Map) instead, so stored procedure results are ignored.
     */
    @Override
    public void setData(StoredProcedureResults data) {
	// not used here
    }

    /**
     * Set the data.
     * 
     * @param data
     *            Added data.
     */
    void setData(Map<Integer, Integer> data) {
        this.data = data;
        // In summary-only mode the map is kept for the totals, but no details are built.
        if (isOnlySummary()) {
            return;
        }

        if (data != null) {
            this.resTypeIds = new ArrayList<Integer>(data.keySet());
            // order by res type
            Collections.sort(resTypeIds);
            //explicitly move the type 5 to first place
            if (resTypeIds.contains(5)) {
                resTypeIds.remove(Integer.valueOf(5));
                resTypeIds.add(0, 5);
            }

            buildDetails();
            // If no type produced a group, a placeholder group keeps the report from being empty.
            if (list.isEmpty()) {
                list.add(new ElementGroupInfo(null));
            }
        }

    }

    @Override
    public boolean nextItem() throws JRException {
	// When the current group is exhausted, the next resource type's group is built on demand, so
	// the report pulls one group at a time.
	boolean hasItem = super.nextItem();
	if (!hasItem) {
	    buildDetails();
	    hasItem = super.nextItem();
	}
	// Only after the last group is consumed are the HSQL server for dbName and the CSV writer
	// closed, so both stay open for the whole report.
	if (!hasItem) {
	    L.debug("dbName: {}", dbName);
	    SharedResourcesUtils.closeHSqlServer(dbName);
	    if (csvWriter != null) {
		csvWriter.close();
	    }
	}
	return hasItem;
    }

    /**
     * Iterates of the elements in <code>resTypeIds</code> and creates the necessary elements.
     */
    private void buildDetails() {
        DSFactory factory = new DSFactory();

        // Clearing first means each pass exposes only the newly built group.
        list.clear();
        ElementGroupInfo elem = null;
        List<ObjectForSubreport> objList = null;
        SC2DataSourceWithGroup elemDS = null;
        ObjectForSubreport obj = null;

        boolean contin = true;
        // Types without shared resources are skipped and the loop goes on. It stops after the
        // first type that yields a group, even if every resource in it was filtered out.
        while (!resTypeIds.isEmpty() && contin) {
            // Removing the id means each type is processed once across all calls.
            Integer resTypeId = resTypeIds.remove(0); // get first element and remove it from list
            String resTypeName = SharedResourcesUtils.getResTypeNameByResTypeId(resTypeId);
            List<ProgramInputNoGUI> sharedResources = SharedResourcesUtils.getSharedResByType(resTypeId, dbName);
            if (sharedResources == null || sharedResources.isEmpty()) {
                continue;
            }

            //start composing the group
            elemDS = (SC2DataSourceWithGroup) factory.createDS(2);

            //new collection data object
            objList = new ArrayList<ObjectForSubreport>();
            elemDS.setList(objList);

            //new object ElementGroupInfo - one for each resTypeId
            elem = new ElementGroupInfo(resTypeName);
            elem.addDataSource(elemDS);

            Collections.sort(sharedResources);
            //traverse all objects extracted for the current resTypeId
            for (ProgramInputNoGUI resourceInput : sharedResources) {
                Set<String> projs = resourceInput.getApplications();
                //essential to show only shared resources i.e. with at least 2 projects
                if (projs == null || projs.size() < 2) {
                    continue;
                }

                String hsqlUniqueResName = resourceInput.getName();
                String resDisplayName = hsqlUniqueResName;

                if (resTypeId != null) {
                    //skip resources that must not be drawn
                    boolean allowPrinting = SharedResourcesUtils.allowDrawing(resourceInput, resTypeId);
                    if (!allowPrinting) {
                        continue;
                    }

                    String[] parts = null;
                    // Types 13, 60, 67 and 56 need exactly two parts and type 18 needs at least
                    // two. On a mismatch the full stored name is shown.
                    switch (resTypeId) {
                    case 13:
                    case 60:
                    case 67:
                    case 99:
                        //res name is a combination of name and path
                        parts = hsqlUniqueResName.split("##EZSRC##");
                        if (parts != null && parts.length == 2) {
                            resDisplayName = parts[0];
                        } else {
                            L.warn("Invalid data for an Include: {}", hsqlUniqueResName);
                        }
                        break;

                    case 18:
                        //res name is a combination of name and path
                        parts = hsqlUniqueResName.split("##EZSRC##");
                        if (parts != null && parts.length >= 2) {
                            resDisplayName = parts[0];
                        } else {
                            L.warn("wrong name or path for an IMSDB file: {}", hsqlUniqueResName);
                        }
                        break;

                    //choose proper display name for ADABAS files
                    case 56:
                        //res name is a combination of the Adabas File number (prefix) and the listable file name
                        parts = hsqlUniqueResName.split("##EZSRC##");
                        if (parts != null && parts.length == 2) {
                            String prefix = parts[0];
                            String listableFileName = parts[1];
                            // Type 56 names are a file-number prefix plus a listable name,
                            // combined for display.
                            resDisplayName = AdabasUtils.getListableName(prefix, listableFileName);
                        } else {
                            L.warn("wrong name for an ADABAS file: {}", hsqlUniqueResName);
                        }
                        break;
                    }//switch for displayName assignment

                    //add marker for missing programs
                    if (5 == resTypeId) {
                        boolean fileOnDisk = false;
                        //test if any of the resType-resId-in-project entries has the file on disk
                        for (Pair<String, String> p : resourceInput.getResDbIdInPrj()) {
                            String[] info = p.getSecond().split("##EZSRC##");
                            // Each entry's second value must hold at least five
                            // "##EZSRC##"-separated fields, or indexing the fifth throws.
                            String path = info[4];
                            // An empty path or the literal text "null" counts as not on disk.
                            if (path != null && !path.isEmpty() && !path.equalsIgnoreCase("null")) {
                                fileOnDisk = true;
                                break;
                            }
                        }
                        //if the program is not on disk, add to the display string a marker
                        if (!fileOnDisk) {
                            resDisplayName += Messages.getString(DataSource.class, "missing.res");
                        }

                        L.debug("increase prg number to {}", countPrg);
                        countPrg++;
                    }
                }

                //traverse projects and add to details (each project for the current resource will generate a row with three columns)
                for (String prjName : projs) {
                    obj = new ObjectForSubreport();
                    obj.setElGroup(Messages.getString(DataSource.class, "sharedFile.title", new String[] { resDisplayName }));
                    obj.setParent(resTypeName);
                    obj.setExp(prjName);
                    obj.setExpVal("");
                    objList.add(obj);
                }

                // write the corresponding rows to CSV file
                String[] rowArray = new String[2 + projs.size()];
                rowArray[0] = resTypeName;
                rowArray[1] = resDisplayName;
                int i = 2;
                for (String projectOrAppName : projs) {
                    rowArray[i++] = projectOrAppName;
                }
                if (csvWriter != null) {
                    csvWriter.write(rowArray);
                }

            }// end for resources with same resTypeId

            //add the group with its data sources to the list
            list.add(elem);
            // if there's any element just go out and post it
            contin = false;
            sharedResources = null;
        }// end while
    }// end buildDetails

    /**
     * @param appName
     *            selected application name
     * @return Totals {@link SubreportDataSource}.
     */
    @Override
    protected SubreportDataSource getTotalSummaryDataSource(String appName) {
        SubreportDataSource subReportDS = null;
        List<ObjectForSubreport> lst = new ArrayList<ObjectForSubreport>();
        prgTotalsDS = new SC1DataSource(null, lst);

        // With no data, the totals list holds a single "no data" row.
        if (data == null || data.keySet().size() == 0) {
            ObjectForSubreport obj = new ObjectForSubreport();
            obj.setExp(Messages.getString(DataSource.class, "noData.message"));
            obj.setExpVal("");
            lst.add(obj);
            return subReportDS;
        }

        int total = 0;
        List<Integer> rTypeIds = new ArrayList<Integer>(data.keySet());
        // Totals are listed in plain ascending type order, without moving type 5 first.
        Collections.sort(rTypeIds);

        for (Integer resTypeId : rTypeIds) {
            String resTypeName = SharedResourcesUtils.getResTypeNameByResTypeId(resTypeId);
            ObjectForSubreport obj = new ObjectForSubreport();
            String totalString = Messages.getString(DataSource.class, "summary.total.entry", new String[] { resTypeName });
            obj.setExp(totalString);

            // With details shown, the type 5 total is countPrg, the resources that passed the
            // sharing and drawing filters. In summary-only mode buildDetails never runs, countPrg
            // stays 0, and the raw count from data is used.
            Integer prgNo = (5 == resTypeId && !isOnlySummary()) ? countPrg : data.get(resTypeId);
            obj.setExpVal(prgNo + "");
            lst.add(obj);

            total += prgNo;
        }
        return subReportDS;
    }

    /**
     * @param appName
     *            selected application name
     * @return Averages {@link SubreportDataSource}.
     */
    @Override
    protected SubreportDataSource getAvgSummaryDataSource(String appName) {
        return null;
    }

    /**
     * Sets the db name.
     * 
     * @param dbName
     *            the new db name
     */
    public void setDbName(String dbName) {
	this.dbName = dbName;
    }

}
