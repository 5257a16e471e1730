package com.ez.report.application.ezreport.reports.impact.fieldexpansion;
import com.ez.mainframe.reports.gui.internal.Messages;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldExpansionSearch {

    private static final Logger L = LoggerFactory.getLogger(FieldExpansionSearch.class);

    private boolean multiplePaths = true;

    private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> q1 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
    private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> q2 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);

    private EntryList q3 = new EntryList();

    private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> l2 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
    private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> l3 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);

    // temp list
    private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> ltemp = useMemoryLists ? new EntryList() : new PersistentEntryList(4096);

    // list of results
    private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> entries = useMemoryLists ? new EntryList() : new PersistentEntryList(4096);

    private IDProvider idProvider = new IDProvider(entries);

    /**
     * The list of all Programs
     */
    private List<Program> programList = new ArrayList<>();

    private CloseRunnable closeRunnable = new CloseRunnable();

    /**
     * The callInfo (key=program id)
     */
    Map<String, CallsInfo> programCalls = new HashMap<>();

    private final String CALLED_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.calledProgram");
    private final String PROGRAM_ARGUMENT = Messages.getString(FieldExpansionSearch.class, "impactType.programArgument");
    private final String CALL_PARAMETER = Messages.getString(FieldExpansionSearch.class, "impactType.callParameter");
    private final String CALLING_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.callingProgram");
    private final String DEFINITION_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.definitionProgram");

    private boolean fieldExpansionReport;

    private Integer direction;

    private void handleQ6(EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> opList, EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> backOpList, List<String[]> rez) {
        if (rez != null) {
            for (String[] cols : rez) {
                closeTest();

                List<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> vps = FieldExpansionUtils.getEntriesWithID(cols[0], ltemp);

                for (com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry vp : vps) {

                	com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry parent = getProcessedCall(cols[9], cols[5], cols[2], vp.getStringOffsetStart(), vp.getStringOffsetEnd());

                    if (parent == null) {
                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[2]);
                        inp.setImpactType(CALLED_PROGRAM);
                        inp.impactName = cols[3];
                        parent = vp;
                        if (parent != null) {
                            inp.setBackID(parent.internalID);
                            if (parent.getStringOffsetStart() != null) {
                                inp.setOffsetStart(parent.getStringOffsetStart());
                            }
                            if (parent.getStringOffsetEnd() != null) {
                                inp.setOffsetEnd(parent.getStringOffsetEnd());
                            }
                        }
                        inp.programPath = cols[6];
                        inp.startRow = cols[7];
                        inp.ordinalPos = cols[5];
                        inp.setProgramName(cols[3]);
                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp);

                        updateProgramWithCallStatement(inp.internalID, cols[2]);
                        markProcessedCall(inp, cols[9], cols[5], cols[2], vp.getStringOffsetStart(), vp.getStringOffsetEnd());
                        parent = inp;
                    }

                    if (multiplePaths) {
                        if (direction.intValue() == 1) {
                            addProgramCall(cols[9], cols[10], cols[2], cols[3], "->", cols[0], cols[11], cols[4], cols[12], parent.getStringOffsetStart(),
                                    parent.getStringOffsetEnd());
                        }
                        else {
                            if (!onSamePath(vp, cols[9], cols[2])) // exclude an bidirectional path
                            {
                                addProgramCall(cols[2], cols[3], cols[9], cols[10], "<-", cols[4], cols[12], cols[0], cols[11],
                                        parent.getStringOffsetStart(), parent.getStringOffsetEnd());
                            }
                        }
                    }

                    // if the varID on which we apply the function has not been already previously processed
                    if ((parent != null) && (!isExcludedID(cols[4]))) {
                        if (!FieldExpansionUtils.isIDOffsetIn(cols[4], parent.getStringOffsetStart(), parent.getStringOffsetEnd(), backOpList, closeRunnable)) {
                            if (!FieldExpansionUtils.isIDOffsetIn(cols[4], parent.getStringOffsetStart(), parent.getStringOffsetEnd(), opList, closeRunnable)) {
                                com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[4]);
                                inp.setImpactType(PROGRAM_ARGUMENT);
                                inp.impactName = cols[3];
                                inp.setIsLinkage(true);
                                inp.setBackID(parent.internalID);
                                if (parent.getStringOffsetStart() != null) {
                                    inp.setOffsetStart(parent.getStringOffsetStart());
                                }
                                if (parent.getStringOffsetEnd() != null) {
                                    inp.setOffsetEnd(parent.getStringOffsetEnd());
                                }
                                inp.varSize = Integer.valueOf(cols[8]);
                                inp.setProgramName(cols[3]);

                                com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp);

                                opList.add(inp);
                            }
                        }
                    }
                }
            }
        }
    }

    private void handleQ6_1(EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> opList, EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> backOpList, List<String[]> rez) {
        if (rez != null) {
            for (String[] cols : rez) {
                closeTest();
                List<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> vps = FieldExpansionUtils.getEntriesWithID(cols[0], ltemp);
                for (com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry vp : vps) {

                    // verifica daca am un program intermediar care face legatura
                	com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry parent = getProcessedCall(cols[9], cols[5], cols[2], vp.getStringOffsetStart(), vp.getStringOffsetEnd());

                    if (parent == null) {
                        parent = vp;

                        if ((fieldExpansionReport == false) && onAForwardCallChain(parent)) {
                            if (L.isTraceEnabled()) {
                                L.trace("will not continue backward because of forward chain {}", Arrays.asList(cols));
                            }
                            continue;
                        }

                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[0]);

                        inp.setImpactType(DEFINITION_PROGRAM);

                        inp.impactName = cols[3];
                        parent.setIsLinkage(true);
                        inp.setBackID(parent.internalID);
                        if (parent.getStringOffsetStart() != null) {
                            inp.setOffsetStart(parent.getStringOffsetStart());
                        }
                        if (parent.getStringOffsetEnd() != null) {
                            inp.setOffsetEnd(parent.getStringOffsetEnd());
                        }
                        inp.ordinalPos = cols[1];

                        inp.setProgramName(cols[3]);

                        inp.varSize = Integer.valueOf(cols[9]);

                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp);

                        updateProgramWithCallStatement(inp.internalID, cols[2]);

                        markProcessedCall(inp, cols[2], cols[1], cols[5], parent.getStringOffsetStart(), parent.getStringOffsetEnd());
                        parent = inp;
                    }

                    if (multiplePaths) {
                        if (direction.intValue() == 1) {
                            addProgramCall(cols[2], cols[3], cols[5], cols[6], "<-", cols[0], cols[11], cols[4], cols[12], parent.getStringOffsetStart(),
                                    parent.getStringOffsetEnd());
                        }
                        else {
                            addProgramCall(cols[5], cols[6], cols[2], cols[3], "->", cols[4], cols[12], cols[0], cols[11], parent.getStringOffsetStart(),
                                    parent.getStringOffsetEnd());
                        }
                    }

                    // if the varID on which we apply the function has not been already previously processed
                    if ((parent != null) && (!isExcludedID(cols[4]))) {
                        if (!FieldExpansionUtils.isIDOffsetIn(cols[4], parent.getStringOffsetStart(), parent.getStringOffsetEnd(), opList, closeRunnable)) {
                            // add the program to the list if it is not already there
                            if (!FieldExpansionUtils.isProgramIDIn(cols[5], programList, closeRunnable)) {
                                Program inp = new Program();
                                inp.setId(cols[5]);
                                inp.name = cols[6];
                                inp.varID = cols[4];
                                programList.add(inp);
                            }

                            // adaug entry pentru program call
                            com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp2 = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[5]);
                            inp2.setImpactType(CALLING_PROGRAM);
                            inp2.impactName = cols[6];
                            inp2.setBackID(parent.internalID);
                            inp2.ordinalPos = cols[1];
                            inp2.setProgramName(cols[6]);
                            inp2.info = cols[2];

                            if (cols.length > 6) {
                                inp2.programPath = cols[7];
                                inp2.startRow = cols[8];
                            }

                            if (parent.getStringOffsetStart() != null) {
                                inp2.setOffsetStart(parent.getStringOffsetStart());
                            }
                            if (parent.getStringOffsetEnd() != null) {
                                inp2.setOffsetEnd(parent.getStringOffsetEnd());
                            }

                            com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp2);

                            updateProgramWithCallStatement(inp2.internalID, cols[5]);

                            opList.add(inp2);
                            parent = inp2;

                            // adaug entry pentru call parameter
                            if (!FieldExpansionUtils.isIDOffsetIn(cols[4], parent.getStringOffsetStart(), parent.getStringOffsetEnd(), backOpList, closeRunnable)) {

                                com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp3 = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[4]);
                                inp3.setImpactType(CALL_PARAMETER);
                                inp3.impactName = cols[6];
                                inp3.setBackID(parent.internalID);
                                inp3.ordinalPos = cols[1];
                                inp3.setProgramName(cols[6]);
                                inp3.programPath = cols[7];
                                inp3.startRow = cols[8];
                                inp3.varSize = Integer.valueOf(cols[10]);

                                if (parent != null) {
                                    if (parent.getStringOffsetStart() != null) {
                                        inp3.setOffsetStart(parent.getStringOffsetStart());
                                    }
                                    if (parent.getStringOffsetEnd() != null) {
                                        inp3.setOffsetEnd(parent.getStringOffsetEnd());
                                    }
                                }

                                com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp3);

                                opList.add(inp3);
                                if (!FieldExpansionUtils.isIDOffsetIn(cols[4], parent.getStringOffsetStart(), parent.getStringOffsetEnd(), q1, closeRunnable)) {
                                    q1.add(inp3);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

private void addProgramCall(String fromId, String fromName, String toId, String toName, String dir, String fromVId, String fromVName, String toVId, String toVName,
            String sOffset, String eOffset) {
        // test if there is already this entry
        CallsInfo fromInfo = programCalls.get(fromId);
        if (fromInfo == null) {
            fromInfo = new CallsInfo();
            fromInfo.id = fromId;
            fromInfo.name = fromName;
            fromInfo.inCalls = new ArrayList<>();
            fromInfo.outCalls = new ArrayList<>();
            programCalls.put(fromId, fromInfo);
        }

        // entry exists, check out calls to see if the one that needs to be added exists...
        PInfo outExists = null;
        for (PInfo pinfo : fromInfo.outCalls) {
            if (pinfo.fromId.equals(fromId) && pinfo.toId.equals(toId)) {
                outExists = pinfo;
                break;
            }
        }

        if (outExists == null) {
            PInfo pinfo = new PInfo();
            pinfo.fromId = fromId;
            pinfo.fromName = fromName;
            pinfo.toId = toId;
            pinfo.toName = toName;
            pinfo.callDir = dir;

            VInfo vinfo = VInfo.create(dir, fromVId, fromVName, toVId, toVName, sOffset, eOffset);

            pinfo.vInfo.add(vinfo);

            fromInfo.outCalls.add(pinfo);
        }
        else {
            // check if you have to add or to replace
            VInfo vinfo = VInfo.create(dir, fromVId, fromVName, toVId, toVName, sOffset, eOffset);
            if (outExists.vInfo.contains(vinfo) && vinfo.linkageVId != null) {
                outExists.vInfo.remove(vinfo);
                outExists.vInfo.add(vinfo);
            }
            else {
                outExists.vInfo.add(vinfo);
            }
        }

        // do the same on the to entry, but this time create an IN references instead
        CallsInfo toInfo = programCalls.get(toId);
        if (toInfo == null) {
            toInfo = new CallsInfo();
            toInfo.id = toId;
            toInfo.name = toName;
            toInfo.inCalls = new ArrayList<>();
            toInfo.outCalls = new ArrayList<>();
            programCalls.put(toId, toInfo);
        }

        // entry exists, check in calls to see if the one that needs to be added exists...
        PInfo inExists = null;
        for (PInfo pinfo : toInfo.inCalls) {
            if (pinfo.fromId.equals(fromId) && pinfo.toId.equals(toId)) {
                inExists = pinfo;
                break;
            }
        }

        if (inExists == null) {
            PInfo pinfo = new PInfo();
            pinfo.fromId = fromId;
            pinfo.fromName = fromName;
            pinfo.toId = toId;
            pinfo.toName = toName;
            pinfo.callDir = dir;

            VInfo vinfo = VInfo.create(dir, fromVId, fromVName, toVId, toVName, sOffset, eOffset);

            pinfo.vInfo.add(vinfo);

            toInfo.inCalls.add(pinfo);
        }
        else {
            // check if you have to add or to replace
            VInfo vinfo = VInfo.create(dir, fromVId, fromVName, toVId, toVName, sOffset, eOffset);
            if (inExists.vInfo.contains(vinfo) && vinfo.linkageVId != null) {
                inExists.vInfo.remove(vinfo);
                inExists.vInfo.add(vinfo);
            }
            else {
                inExists.vInfo.add(vinfo);
            }
        }

    }

    /**
     * Checks to see if the supplied entry is on a path where the supplied idFrom and idTo are also on the same path.
     * We use this in order to exclude possible cyclic/bidirectional relations between a called program and a call source.
     */
    private boolean onSamePath(com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry e, String idFrom, String idTo) {
        boolean onSame = false;
        while (e != null) {
            if (CALLING_PROGRAM.equals(e.getImpactType()) && idFrom.equals(e.dbId) && idTo.equals(e.info)) {
                onSame = true;
                break;
            }
            else {
                e = getEntryWithInternalID(e.getBackID(), entries);
            }
        }

        return onSame;
    }

    private void handleQ5(List<String[]> rez) {
        if (rez != null) {
            for (String[] cols : rez) {
                closeTest();
                if (!FieldExpansionUtils.isProgramIDIn(cols[2], programList, closeRunnable)) {
                    if (multiplePaths) {
                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry parent = getEntryWithID(cols[0], ltemp);
                        String sOffset = null;
                        String eOffset = null;
                        if (parent != null) {
                            sOffset = parent.getStringOffsetStart();
                            eOffset = parent.getStringOffsetEnd();
                        }

                        if (direction.intValue() == 1) {
                            addProgramCall(cols[6], cols[7], cols[2], cols[3], "->", cols[0], cols[8], null, null, sOffset, eOffset);
                        }
                        else {
                            addProgramCall(cols[2], cols[3], cols[6], cols[7], "<-", null, null, cols[0], cols[8], sOffset, eOffset);
                        }
                    }

                    // add the program to the list if it is not already there
                    Program inp = new Program();
                    inp.setId(cols[2]);
                    inp.name = cols[3];
                    inp.varID = cols[0];
                    inp.stmtType = cols[1];
                    inp.stmtPath = cols[4];
                    inp.startRow = cols[5];
                    programList.add(inp);
                }
            }
        }
    }

    private void handleNddaStep3(Map<String, List<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry>> origEntries, List<String[]> rez) {
        if (rez != null) {
            for (String[] cols : rez) {
                closeTest();
                String varSize = cols[3];
                List<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> dupEntries = origEntries.get(cols[0]);
                for (com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry orig : dupEntries) {
                    if (orig.getStringOffsetStart() != null && orig.getStringOffsetEnd() != null) {
                        if (orig.getIntOE() >= 0 && orig.getIntOS() >= 0 && orig.getIntOS() <= orig.getIntOE()) {
                            // unless the parameter has been excluded from the analysis
                            if (!isExcludedID(cols[1])) {
                                if (!FieldExpansionUtils.isIDOffsetIn(cols[1], orig.getStringOffsetStart(), orig.getStringOffsetEnd(), l2, closeRunnable)) {
                                    if (!FieldExpansionUtils.isIDOffsetIn(cols[1], orig.getStringOffsetStart(), orig.getStringOffsetEnd(), q2, closeRunnable)) {
                                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[1]);
                                        inp.setImpactType(cols[2]);
                                        inp.setOffsetStart(orig.getStringOffsetStart());
                                        inp.setOffsetEnd(orig.getStringOffsetEnd());
                                        inp.setBackID(orig.internalID);
                                        inp.varSize = Integer.valueOf(varSize);

                                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp);
                                        q2.add(inp);
                                    }
                                }
                            }

                            // unless the parameter has been excluded from the analysis
                            if (!isExcludedID(cols[1])) {
                                // again check if it is in one of the lists
                                if (!FieldExpansionUtils.isIDOffsetIn(cols[1], orig.getStringOffsetStart(), orig.getStringOffsetEnd(), l3, closeRunnable)) {
                                    // does not exist, so add the entry to the lists
                                    if (!FieldExpansionUtils.isIDOffsetIn(cols[1], orig.getStringOffsetStart(), orig.getStringOffsetEnd(), q3, closeRunnable)) {
                                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[1]);
                                        inp.setImpactType(cols[2]);
                                        inp.setOffsetStart(orig.getStringOffsetStart());
                                        inp.setOffsetEnd(orig.getStringOffsetEnd());
                                        inp.setBackID(orig.internalID);
                                        inp.varSize = Integer.valueOf(varSize);

                                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp);

                                        q3.add(inp);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
