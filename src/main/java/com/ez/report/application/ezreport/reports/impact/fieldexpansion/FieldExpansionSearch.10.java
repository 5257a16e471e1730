package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.mainframe.reports.gui.internal.Messages;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldExpansionSearch
{
    private static final Logger L = LoggerFactory.getLogger(
            FieldExpansionSearch.class);

    private EntryListInterface<Entry> q1 = 
            useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
    private EntryListInterface<Entry> q2 = 
            useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
    private EntryList q3 = new EntryList();
    private EntryListInterface<Entry> l1 = 
            useMemoryLists ? new EntryList() : new PersistentEntryList(3072);
    private EntryListInterface<Entry> l2 = 
            useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
    private EntryListInterface<Entry> l3 = 
            useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
    private EntryListInterface<Entry> ltemp = 
            useMemoryLists ? new EntryList() : new PersistentEntryList(4096);

    private IDProvider idProvider = new IDProvider(entries);

    private List<Program> programList = new ArrayList<>();
    private CloseRunnable closeRunnable = new CloseRunnable();

    Map<String, Map<String, Set<String>>> resourceUsage = new HashMap<>();

    private void handleResourceResults(
            Map<String, Map<String, Set<String>>> occurrences, 
            List<String[]> rows)
    {
        if (rows != null) 
        {
            for (String[] cols : rows)
            {
                closeTest();

                String resTypeId = cols[2];
                boolean considerRes = true;
                if (resTypeId.equals("1")) //SQL Table
                {
                    Map<String, Set<String>> occ = occurrences.get(cols[11]);
                    if (occ != null) 
                    {
                        Set<String> tbls = occ.get(cols[0]);
                        if (tbls != null) 
                        {
                            considerRes = tbls.contains(cols[3]);
                        }
                    }
                }
                
                if (!considerRes) 
                {
                    L.info("sql table skipped; {}", Arrays.toString(cols));
                    continue;
                }
                
                EntryList resourceList = resourceMap.get(resTypeId);
                if (resourceList == null)
                {
                    resourceList = new EntryList();
                    resourceMap.put(cols[2], resourceList);
                }

                FieldExpansionUtils.registerResourceUsage(resourceUsage, resTypeId, cols[3], cols[10]);
                if (!FieldExpansionUtils.isIDIn(cols[3], resourceList, 
                        closeRunnable))
                {
                    Entry newEntry = Entry.instantiate(idProvider, cols[3]);
                    newEntry.setImpactType(STATEMENT_TYPE);
                    newEntry.impactName = cols[5];
                    newEntry.setBackID(getInternalIDFor(cols[0], ltemp));
                    newEntry.isResource = true;
                    newEntry.setProgramName(cols[8]);
                    newEntry.programPath = cols[7];
                    newEntry.startRow = cols[6];
                    newEntry.programType = cols[9];
                    newEntry.progID = cols[10];
                    if (resTypeId.equals("189") || resTypeId.equals("190"))
                    {
                        newEntry.language = "COBOL";
                    }

                    Entry.register(idProvider, newEntry);
                    resourceList.add(newEntry);
                }
            }
        }
    }

    private void handleDdaStep3(
            Map<String, List<Entry>> origEntries, 
            List<String[]> rows)
    {
        if (rows != null)
        {
            for (String[] cols : rows)
            {
                closeTest();
                String varSize = cols[6];
                List<Entry> dupEntries = origEntries.get(cols[0]);
                for (Entry parent : dupEntries)
                {
                    if ((cols[2].equals("1") || cols[2].equals("5") 
                            || cols[2].equals("6") || cols[2].equals("7") 
                            || cols[2].equals("8") || cols[2].equals("3")) 
                            && 
                            (!isExcludedID(cols[1]) 
                            && !FieldExpansionUtils.isIDIn(cols[1], l1, closeRunnable) 
                            && 
                            !FieldExpansionUtils.isIDOffsetIn(cols[1], cols[4], 
                            cols[5], q1, closeRunnable)))
                    {
                        int[] range = getIntersection(cols[4], cols[5], parent);
                        int rangeStart = range[0];
                        int rangeEnd = range[1];
                        if (rangeStart != -1 && rangeEnd != -1)
                        {
                            Entry newEntry = Entry.instantiate(idProvider,
                                    cols[1]);
                            newEntry.setImpactType(STATEMENT_TYPE);
                            newEntry.impactName = cols[3];
                            if (rangeStart != -1)
                            {
                                rangeStart = rangeStart 
                                        - Integer.parseInt(cols[4]) + 1;
                                rangeEnd = rangeStart + (rangeEnd - range[0]);
                                newEntry.setOffsetStart("" + rangeStart);
                                newEntry.setOffsetEnd("" + rangeEnd);
                            }
                            newEntry.varSize = Integer.valueOf(varSize);
                            newEntry.setBackID(parent.internalID);
                            Entry.register(idProvider, newEntry);
                            q1.add(newEntry);
                        }
                    }

                    if (cols[2].equals("2") && 
                            (!isExcludedID(cols[1]) && 
                            !FieldExpansionUtils.isIDOffsetIn(cols[1], cols[4], 
                            cols[5], l2, closeRunnable) &&
                            !FieldExpansionUtils.isIDOffsetIn(cols[1], cols[4], 
                            cols[5], q2, closeRunnable)))
                    {
                        Entry newEntry = Entry.instantiate(idProvider, cols[1]);
                        newEntry.setImpactType(cols[3]);
                        newEntry.setBackID(parent.internalID);
                        newEntry.varSize = Integer.valueOf(varSize);
                        if (parent.getStringOffsetEnd() != null 
                                && parent.getStringOffsetStart() != null)
                        {
                            int lenght = parent.getIntOE() - parent.getIntOS();
                            int newStart = Integer.parseInt(cols[4]) 
                                    + parent.getIntOS() - 1;
                            int newEnd = newStart + lenght;
                            newEntry.setOffsetEnd(newEnd + "");
                            newEntry.setOffsetStart(newStart + "");
                        }
                        else
                        {
                            newEntry.setOffsetEnd(cols[5]);
                            newEntry.setOffsetStart(cols[4]);
                        }

                        Entry.register(idProvider, newEntry);
                        q2.add(newEntry);
                    }

                    if (cols[2].equals("3") && (!isExcludedID(cols[1]) && 
                            (!FieldExpansionUtils.isIDOffsetIn(cols[1], cols[4], 
                            cols[5], l3, closeRunnable)) && 
                            (!FieldExpansionUtils.isIDOffsetIn(cols[1], cols[4], 
                            cols[5], q3, closeRunnable))))
                    {
                        Entry newEntry = Entry.instantiate(idProvider, cols[1]);
                        newEntry.setImpactType(cols[3]);
                        newEntry.setBackID(parent.internalID);
                        newEntry.setOffsetEnd(parent.getStringOffsetEnd());
                        newEntry.setOffsetStart(parent.getStringOffsetStart());
                        newEntry.varSize = Integer.valueOf(varSize);
                        Entry.register(idProvider, newEntry);
                        q3.add(newEntry);
                    } 
                }
            }
        }
    }

    private final String STATEMENT_TYPE
            = Messages.getString(FieldExpansionSearch.class, 
                    "impactType.stmtType");

    private final String SHARED_INCLUDE
            = Messages.getString(FieldExpansionSearch.class, 
                    "impactType.sharedInclude");

    private Map<String, EntryList> resourceMap = new HashMap<>();

    private Map<String, List<String[]>> resourceResults = new HashMap<>();

    private void handleStep0(EntryListInterface opList, 
            EntryListInterface backOpList, 
            Map<String, List<Entry>> origEntries, List<String[]> rows)
    {
        if (rows != null) 
        {
            for (String[] cols : rows)
            {
                closeTest();
                List<Entry> dupEntries = origEntries.get(cols[0]);
                String varSize = cols[4];
                if (varSize == null || varSize.equalsIgnoreCase("null"))
                {
                    L.warn("varSize null for varid={}", cols[1]);
                    varSize = "-1";
                }
                for (Entry parent : dupEntries)
                {
                    if ((!isExcludedID(cols[1]) 
                            && !FieldExpansionUtils.isIDOffsetIn(cols[1],
                            parent.getStringOffsetStart(), 
                            parent.getStringOffsetEnd(), opList, 
                            closeRunnable)
                            && !FieldExpansionUtils.isIDOffsetIn(cols[1],
                            parent.getStringOffsetStart(), 
                            parent.getStringOffsetEnd(), backOpList, 
                            closeRunnable)))
                    {
                        Entry newEntry = Entry.instantiate(idProvider,
                                cols[1]);
                        newEntry.setImpactType(SHARED_INCLUDE);
                        newEntry.impactName = cols[3];
                        newEntry.setBackID(parent.internalID);
                        newEntry.setOffsetStart(parent.getStringOffsetStart());
                        newEntry.setOffsetEnd(parent.getStringOffsetEnd());
                        newEntry.varSize = Integer.parseInt(varSize);
                        Entry.register(idProvider, newEntry);
                        opList.add(newEntry);
                    }
                    if (!FieldExpansionUtils.isProgramIDIn(cols[2], 
                            programList, closeRunnable))
                    {
                        Program program = new Program();
                        program.setId(cols[2]);
                        program.name = cols[3];
                        program.varID = cols[0];
                        program.stmtType = "Use_shared_include";
                        programList.add(program);
                    }
                }
            }
        }
    }

    private void handleAdabasResources(List<String[]> data)
    {
        List<String[]> oldData = resourceResults.get("56");
        if (oldData != null) 
        {
            for (String[] row : data) 
            {
                String newId = row[0];
                int pos = 0;
                for (int i = 0; i < oldData.size(); i++)
                {
                    String[] d = oldData.get(i);
                    if (d[0].equals(newId)) 
                    {
                        L.debug("found adabasFileId={}", newId);
                        // -100 marks an already known file id; nothing is inserted
                        pos = -100;
                        if (!d[1].equals(row[1])) 
                        {
                            L.warn("different fileName for fileId={}; old={}, new={}. First"
                                    + " it will be kept.", newId, d[1], row[1]);
                        }
                        if (!d[2].equals(row[2])) 
                        {
                            L.warn("different database for fileId={}; old={}, new={}. First"
                                    + " it will be kept.", newId, d[2], row[2]);
                        }
                        break;
                    } 
                    else 
                    {
                        int comp = d[1].compareToIgnoreCase(row[1]);
                        if (comp == 0) 
                        {
                            comp = d[2].compareToIgnoreCase(row[2]);
                        }
                        if (comp > 0) 
                        {
                            pos = i + 1;
                        } 
                        else 
                        {
                            pos = i;
                        }
                    }
                }
                if (pos != -100) 
                {
                    oldData.add(pos, row);
                }
            }
        } 
        else 
        {
            resourceResults.put("56", data);
        }
    }
}
