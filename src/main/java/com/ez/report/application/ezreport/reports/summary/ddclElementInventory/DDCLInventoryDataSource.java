/*
 * Builds the data for the DDCL element inventory summary report on top of the generic summary data
 * source. init orders the selected inputs and counts them per type code. setAdditionalData turns
 * the dialogue, task and TP-service application result tables into report sections through the
 * inherited fill, storing each section total under its own key. getTotalSummaryDataSource later
 * reads those totals back through getTotal to add summary entries. getProgramKey builds a
 * name-plus-type key from a result row, getProgramInput splits such a key to find and cache the
 * matching input, and the remaining overrides supply localized labels and type names.
 */
package com.ez.report.application.ezreport.reports.summary.ddclElementInventory;

import com.ez.common.model.BaseResourceInput;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.SummaryGenericDataSource;
import com.ez.report.application.model.DDCLElementInput;
import com.ez.report.application.reports.summary.StoredProcedureResults;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC2DataSource;
import com.ez.report.generation.common.datasource.SubreportDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DDCLInventoryDataSource extends SummaryGenericDataSource {

    public static final String COPYRIGHT = ""
            + "\n\n"
            + "Licensed Materials - Property of Example Corp\n"
            + "5737-B16\n"
            + "© Copyright Example Corp. 2003, 2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Example Corp." + "\n\n";

    private static final Logger L = LoggerFactory.getLogger(DDCLInventoryDataSource.class);

    /**
     * Section title, total label, name label and table-of-contents entry for the dialogue section,
     * resolved once when the class loads; the task and TP-service groups below are passed to fill
     * in the same argument order.
     */
    private static final String listingDialogueTitle = Messages.getString(DDCLInventoryDataSource.class,
            "listing.dialogues.title");
    private static final String totalDialogueOccurencesLbl = Messages.getString(DDCLInventoryDataSource.class,
            "total.dialogues.occurences");
    private static final String dialogueTocEntry = Messages.getString(DDCLInventoryDataSource.class, "dialogues.tocEntry");

    private static final String tasksTocEntry = Messages.getString(DDCLInventoryDataSource.class, "tasks.tocEntry");
    private static final String listingTasksTitle = Messages.getString(DDCLInventoryDataSource.class, "listing.tasks.title");
    private static final String totalTasksOccurencesLbl = Messages.getString(DDCLInventoryDataSource.class,
            "total.tasks.occurences");

    private static final String listingAppsOfTpServiceTitle = Messages.getString(DDCLInventoryDataSource.class,
            "listing.appsInTpService.title");
    private static final String totalAppsOfTpServiceLbl = Messages.getString(DDCLInventoryDataSource.class,
            "total.appsInTpService.occurences");
    private static final String appsOfTpServiceTocEntry = Messages.getString(DDCLInventoryDataSource.class,
            "appsInTpService.tocEntry");

    private static final String dialogueNameString = Messages.getString(DDCLInventoryDataSource.class, "dialogue.name");
    private static final String taskNameString = Messages.getString(DDCLInventoryDataSource.class, "task.name");
    private static final String applicationNameString = Messages.getString(DDCLInventoryDataSource.class, "application.name");

    /**
     * Key under which fill records the dialogue total and getTotal reads it back in
     * getTotalSummaryDataSource, so the same string must reach both calls; the task and TP-service
     * keys below work the same way for their sections.
     */
    private String key4dialogueGlobalTotal = "totalAppDialogueNumber";
    private String key4TasksGlobalTotal = "totalAppTasksNumber";
    private String key4AppsFromTpServiceGlobalTotal = "totalTpServiceAppsNumber";

    /**
     * Separator that getProgramKey puts between a name and its type code and that getProgramInput
     * splits on; a name that itself contains it splits into more than two parts and is then looked
     * up as an untyped name.
     */
    private String splitConstant = "----";

    /**
     * Replaces the inherited labels with this report's own texts once the superclass constructor
     * has run, so the inherited sections (includes, records, sets, files) use DDCL wording.
     */
    public DDCLInventoryDataSource(Map prgVsElemGroupMap, boolean showOnlySummary, CSVWriter csvWriter) {
        super(prgVsElemGroupMap, showOnlySummary, csvWriter);
        summaryExtraTitle = Messages.getString(DDCLInventoryDataSource.class, "summary.inputssection.extratitle");
        totalNoProgramsInReportLabel = Messages.getString(DDCLInventoryDataSource.class, "total.noPrograms.inreport");
        totalIncludeOccurencesLbl = Messages.getString(DDCLInventoryDataSource.class, "total.include.occurences");
        includeTocEntry = Messages.getString(DDCLInventoryDataSource.class, "screens.tocEntry");
        listingIncludeTitle = Messages.getString(DDCLInventoryDataSource.class, "listing.screens.title");
        totalIDMSRecordOccurencesLbl = Messages.getString(DDCLInventoryDataSource.class, "total.record.occurences");
        listingIdmsRecordTitle = Messages.getString(DDCLInventoryDataSource.class, "listing.record.title");
        idmsRecordTocEntry = Messages.getString(DDCLInventoryDataSource.class, "record.tocEntry");
        idmsRecordNameString = Messages.getString(DDCLInventoryDataSource.class, "record.name");
        idmsSetNameString = Messages.getString(DDCLInventoryDataSource.class, "set.name");
        idmsSetTocEntry = Messages.getString(DDCLInventoryDataSource.class, "sets.tocEntry");
        totalIDMSSetOccurencesLbl = Messages.getString(DDCLInventoryDataSource.class, "total.sets.occurences");
        listingIdmsSetTitle = Messages.getString(DDCLInventoryDataSource.class, "listing.sets.title");
        totalFileOccurencesLbl = Messages.getString(DDCLInventoryDataSource.class, "total.file.occurences");
    }

    @Override
    protected void init() {
        // The raw map's keys are taken as DDCLElementInput, so every key of prgVsElemGroupMap must
        // be one, or reading them from the list fails with a ClassCastException.
        Set<DDCLElementInput> inputPrgSet = prgVsElemGroupMap.keySet();
        List<DDCLElementInput> inputPrgList = new ArrayList<DDCLElementInput>(inputPrgSet);
        // Sorting is only needed when each input gets its own detail group; the per-type counts
        // below do not depend on order.
        if (!isOnlySummary()) {
            Collections.sort(inputPrgList);
        }

        for (int i = 0; i < inputPrgList.size(); i++) {
            DDCLElementInput inpt = inputPrgList.get(i);

            if (!isOnlySummary()) {
                // Detail mode places the group of the i-th sorted input at position i, so groups
                // are listed in input order.
                list.add(i, prgVsElemGroupMap.get(inpt));
            } else if (i == 0) {
                list.add(i, new ElementGroupInfo(null));
            }

            // Counts inputs per type code; for example, three inputs with codes 5, 5 and 9 leave
            // {5=2, 9=1}.
            Integer nr = prgByTypes.get(inpt.getTypeCode());
            if (nr == null) {
                nr = new Integer(0);
                prgByTypes.put(inpt.getTypeCode(), nr);
            }
            nr = nr + 1;
            prgByTypes.put(inpt.getTypeCode(), nr);
        }
    }

    @Override
    protected String getResourceTypesForSummary(Integer type) {
        // Type codes are shown as the externalized DDCL component names, which the label methods
        // at the end of the class also use.
        return Utils.getExternalizedType4DDCLComponent(type);
    }

    @Override
    protected void setAdditionalData(StoredProcedureResults data) {
        DSFactory factory = new DSFactory();
        // process data for Dialogues section
        String[][] results = ((DBResults) data).resultsDialoguesOfApp;
        if (results == null) {
            L.warn("selected application elements has no dialogue elements");
        } else {

            // Passes 0 and 1 and a null second data method, as the other two sections do, and
            // records the total under key4dialogueGlobalTotal; the table is then cleared in data
            // so it is no longer held there once its section is built.
            fill(results, key4dialogueGlobalTotal, factory, 0, 1, // first data methods for this section
                    null, // 2-nd data method
                    listingDialogueTitle, totalDialogueOccurencesLbl, dialogueNameString, dialogueTocEntry);

            ((DBResults) data).resultsDialoguesOfApp = null;
        }

        // process data for Tasks section
        results = ((DBResults) data).resultsTasksOfApp;
        if (results == null) {
            L.warn("selected application elements has no tasks elements");
        } else {

            // Same handling for tasks, with the total stored under key4TasksGlobalTotal.
            fill(results, key4TasksGlobalTotal, factory, 0, 1, // first data methods for this section
                    null, // 2-nd data method
                    listingTasksTitle, totalTasksOccurencesLbl, taskNameString, tasksTocEntry);

            ((DBResults) data).resultsTasksOfApp = null;
        }

        // process data for Applications using TP services section
        results = ((DBResults) data).resultsAppsOfTpService;
        if (results == null) {
            L.warn("selected TpService elements has no Applications elements");
        } else {

            // Same handling for applications that use TP services, with the total stored under
            // key4AppsFromTpServiceGlobalTotal.
            fill(results, key4AppsFromTpServiceGlobalTotal, factory, 0, 1, // first data methods for this section
                    null, // 2-nd data method
                    listingAppsOfTpServiceTitle, totalAppsOfTpServiceLbl, applicationNameString, appsOfTpServiceTocEntry);

            ((DBResults) data).resultsAppsOfTpService = null;
        }
    }

    @Override
    protected BaseResourceInput getProgramInput(String prgKey, Map prgVsElemGroupMap) {
        // The prgs cache is checked first; only successful lookups are cached, so an unknown key
        // is searched again on every call.
        BaseResourceInput inpt = prgs.get(prgKey);
        if (inpt == null) {
            String type = null;
            String prgName = null;
            // For example, "PAYROLL----7" gives the name PAYROLL and the type "7"; a key without
            // the separator, or with more than one, is used whole as the name.
            String[] parts = prgKey.split(splitConstant);

            if (parts.length == 2) {
                // first part string is program name and the second one is type code
                prgName = parts[0];
                type = parts[1];
            } else {
                prgName = prgKey; // program has no type
            }

            // process inputs to look for corresponding prg
            Iterator<BaseResourceInput> iterator = prgVsElemGroupMap.keySet().iterator();
            while (iterator.hasNext()) {
                BaseResourceInput prg = iterator.next();
                // An input matches by name ignoring case, or when the whole key equals its
                // resource ID; with a type, the first match whose type code prints as the same
                // string wins, and without one the first match wins.
                if (prg.getName().equalsIgnoreCase(prgName) || prgKey.equals(String.valueOf(prg.getResourceID()))) {
                    if (type == null) {
                        inpt = prg; // program has no type
                        break;
                    }
                    if (prg.getTypeCode().toString().equals(type)) {
                        inpt = prg;
                        break;
                    } else {
                        continue;
                    }
                }
            }
            if (inpt != null) {
                prgs.put(prgKey, inpt);
                return inpt;
            }
            // Nothing matched, so null is returned and not cached.
            L.warn("no prg input {}", prgKey);
            return inpt;
        } else {
            return inpt;
        }
    }

    @Override
    protected String getProgramKey(String[] results) {
        // The name comes from the first column and the type from the last; for example, {"APP1",
        // "x", "07"} gives "APP1----7", because parsing drops leading zeros and the key then
        // compares with getTypeCode().toString() in getProgramInput.
        String ret = results[0];
        try {
            Integer type = Integer.valueOf(results[results.length - 1]);
            ret += splitConstant + type;
        } catch (Exception e) {
            L.info("no type in {}", Arrays.toString(results));
        }

        return ret;
    }

    @Override
    protected SubreportDataSource getTotalSummaryDataSource(String appName) {
        // Starts from the superclass summary and appends up to three entries, for dialogues, tasks
        // and applications in that order, each only when getTotal finds a value for its key.
        SC2DataSource ds = (SC2DataSource) super.getTotalSummaryDataSource(appName);
        // When the superclass returned nothing, the entries collect in a fresh list.
        List list2 = (ds != null) ? ds.getList() : new ArrayList();

        String total = getTotal(appName, key4dialogueGlobalTotal);
        if (total != null) {
            ObjectForSubreport obj = new ObjectForSubreport();
            obj.setExp(Messages.getString(DDCLInventoryDataSource.class, "summary.dialogues.entry"));
            obj.setExpVal(total);
            list2.add(obj);
        }

        total = getTotal(appName, key4TasksGlobalTotal);
        if (total != null) {
            ObjectForSubreport obj = new ObjectForSubreport();
            obj.setExp(Messages.getString(DDCLInventoryDataSource.class, "summary.tasks.entry"));
            obj.setExpVal(total);
            list2.add(obj);
        }

        total = getTotal(appName, key4AppsFromTpServiceGlobalTotal);
        if (total != null) {
            ObjectForSubreport obj = new ObjectForSubreport();
            obj.setExp(Messages.getString(DDCLInventoryDataSource.class, "summary.applications.entry"));
            obj.setExpVal(total);
            list2.add(obj);
        }

        // That fresh list is wrapped in a new SC2DataSource only if at least one entry was added;
        // otherwise null is returned.
        if (!list2.isEmpty() && ds == null) {
            ds = new SC2DataSource(null, list2);
        }

        return ds;
    }

    /* (non-Javadoc)
     * @see com.ez.report.application.ezreport.reports.SummaryGenericDataSource#sortInputsSummarySubreport(java.util.List)
     */
    @Override
    protected void sortInputsSummarySubreport(List<ObjectForSubreport> lst) {
        InputsSummaryComparator comp = new InputsSummaryComparator();
        Collections.sort(lst, comp);
    }

    /*
     * (non-Javadoc)
     * @see com.ez.report.application.ezreport.reports.SummaryGenericDataSource#getTotalLabelPrgsByType(java.lang.Integer)
     */
    @Override
    protected String getTotalLabelPrgsByType(Integer prgType) {
        // The type code is turned into its display name through getResourceTypesForSummary and
        // passed as the only message argument; getTotalLabelElementsByType does the same with
        // another message key.
        return Messages.getString(DDCLInventoryDataSource.class, "total.prgs.type.inreport",
                new String[] { getResourceTypesForSummary(prgType) });
    }

    /*
     * (non-Javadoc)
     * @see com.ez.report.application.ezreport.reports.SummaryGenericDataSource#getTotalLabelElementsByType(java.lang.Integer)
     */
    @Override
    protected String getTotalLabelElementsByType(Integer type) {
        return Messages.getString(DDCLInventoryDataSource.class, "total.elements.byType.inSummary",
                new String[] { getResourceTypesForSummary(type) });
    }

    /*
     * (non-Javadoc)
     * @see com.ez.report.application.ezreport.reports.SummaryGenericDataSource#getTotalLabelPrograms(int)
     */
    @Override
    protected String getTotalLabelPrograms(int total) {
        // The program count is formatted as text and passed as the only argument of the localized
        // total label.
        return Messages.getString(DDCLInventoryDataSource.class, "total.prgs.inreport", new String[] { String.valueOf(total) });
    }
}
