package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldExpansionSearch {

    private static final Logger L = LoggerFactory.getLogger(FieldExpansionSearch.class);

    private static String EZREPORTS_FIELD_EXPANSION_QUERY3 = "EZReports_FieldExpansion_Query3";

    private AbstractReport report;

    private EntryListInterface<Entry> q1 = useMemoryLists ? new EntryList() : new PersistentEntryList(2 * 1024);
    private EntryListInterface<Entry> q2 = useMemoryLists ? new EntryList() : new PersistentEntryList(2 * 1024);
    private  EntryList q3 = new EntryList();
    private EntryListInterface<Entry> q2extra = useMemoryLists ? new EntryList() : new PersistentEntryList(1 * 1024);
    private EntryListInterface<Entry> l1 = useMemoryLists ? new EntryList() : new PersistentEntryList(3 * 1024);
    private EntryListInterface<Entry> l2 = useMemoryLists ? new EntryList() : new PersistentEntryList(2 * 1024);
    private EntryListInterface<Entry> l3 = useMemoryLists ? new EntryList() : new PersistentEntryList(2 * 1024);
    private EntryListInterface<Entry> ltemp = useMemoryLists ? new EntryList() : new PersistentEntryList(4 * 1024); // temporary storage
    private EntryListInterface<Entry> entries = useMemoryLists ? new EntryList() : new PersistentEntryList(4 * 1024); // all entries


    // processed programs
    private List<Program> programList = new ArrayList<>();

    // map holding the set of variables that a program uses
    private Map<String, Set<VarLinkInfo>> varsInPrograms = new HashMap<>();

    private String monitorPrefix = ""; //$NON-NLS-1$

    private QueryHandler queryHandler = new QueryHandler(closeRunnable);
    private final String CALLED_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.calledProgram");
    private final String CALLING_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.callingProgram");

    // resource type -> entries of that type; used to send the resource queries
    private Map<String, EntryList> resourceMap = new HashMap<>();

    // resource type (EZSource ID) -> result from query
    private Map<String, List<String[]>> resourceResults = new HashMap<>();

    private List<Variable> finalVariables = null;

    private Set<Program> sourcesList = null;

    private boolean fieldExpansionReport;

    /**
     * Sets the back id of the program with the given id, if it has none yet.
     * @param varBackID the back id to set
     * @param prgID the program id
     */
    private void updateProgramWithCallStatement(
        int varBackID,
        String prgID
        ) {
        for (Program p : programList) {
            closeTest();
            if (p.id.equals(prgID) && p.backID == -1) {
                p.backID = varBackID;
            }
        }
    }

    private void nonDirectDA(IProgressMonitor monitor, EZSourceConnection conn) {
    	L.debug("nonDirectDA()"); //$NON-NLS-1$
        SubMonitor sub = SubMonitor.convert(monitor, -1);
        sub.beginTask(null, -1);
        ltemp = recreatePersistentList(ltemp);
        ArrayList<String> param = new ArrayList<>();
        // add operations immediately to the list
        for (Entry e : q2) {
            // exclude the calling program from the processing
            if (CALLING_PROGRAM.equals(e.getImpactType())) {
    			L.info("nonDirectDA; calling prog found in nnda, it will be ignored. id={}", e.dbId);
    			continue;
    		}
            closeTest();
            param.add(e.dbId);
            l2.add(e);
            ltemp.add(e);
        }
        sub.subTask(Messages.getString(FieldExpansionSearch.class, "findingNonDirectDeps.step1.subTask.name", new String[] { monitorPrefix })); //$NON-NLS-1$
        q2 = recreatePersistentList(q2);
        Map<Integer, List<String>> ids = step1(param, conn);
        closeTest();
        if ( ids != null) {
            sub.subTask(Messages.getString(FieldExpansionSearch.class, "findingNonDirectDeps.processVariables.subTask.name", new String[] { monitorPrefix })); //$NON-NLS-1$
            processVariables(q2, l2, ids, getQuery(2), conn);
            closeTest();
            processVariables(q3, l3, ids, getQuery(2), conn);
            closeTest();
            if (fieldExpansionReport) {
                processVariables(q2, l2, ids, EZREPORTS_FIELD_EXPANSION_QUERY3, conn);
                closeTest();
                processVariables(q3, l3, ids, EZREPORTS_FIELD_EXPANSION_QUERY3, conn);
                closeTest();
            }
            sub.subTask(Messages.getString(FieldExpansionSearch.class, "findingNonDirectDeps.processResources.subTask.name", new String[] { monitorPrefix })); //$NON-NLS-1$
            processOthers(ids, conn);
            closeTest();
            sub.subTask(Messages.getString(FieldExpansionSearch.class, "findingNonDirectDeps.processPrograms.subTask.name", new String[] { monitorPrefix })); //$NON-NLS-1$
            processProgramsQ5(ids, conn);
            closeTest();
            // ask the db for back operations
            processProgramsQ6(q2, l2, ids, conn);
            closeTest();
            processProgramsQ6(q3, l3, ids, conn);
            closeTest();
            processQ6_1(q2, l2, ids, conn);
            closeTest();
            processQ6_1(q3, l3, ids, conn);
            closeTest();
        }
        sub.subTask(Messages.getString(FieldExpansionSearch.class, "findingNonDirectDeps.step3.subTask.name", new String[] { monitorPrefix })); // $NON-NLS-1$
        nddaStep3(conn);
        closeTest();
        ltemp = recreatePersistentList(ltemp);
    }

    /**
    *
    * @param conn
    */
    private void nddaStep3(EZSourceConnection conn) {
    	L.debug("nddaStep3()"); //$NON-NLS-1$
        // put all the prog ids im a param list
        ArrayList<String> param = new ArrayList<>();
        Map<String, List<Entry>> origEntries = new HashMap<>();
        for (Entry e : ltemp) {
            closeTest();
            // CALLING_PROGRAM and CALLED_PROGRAM entries are only logged, they are still processed
            if (CALLED_PROGRAM.equals(e.getImpactType()) || CALLING_PROGRAM.equals(e.getImpactType())) {
            	L.warn("nddaStep3; progid={}, impact={}", e.dbId, e.getImpactType());
            }
            param.add(e.dbId);
            List<Entry> duplicates = origEntries.get(e.dbId);
            if (duplicates == null) {
                duplicates = new ArrayList<Entry>();
                origEntries.put(e.dbId, duplicates);
            }
            duplicates.add(e);
        }
        if (param.size() > 0) {
            String query = "EZReports_FieldExpansion_Query8"; //$NON-NLS-1$
            queryHandler.runSP(new DataStepProcessor() {
                @Override
                public void dataStep(List<String[]> rez) {
					handleNddaStep3(origEntries, rez);
                }
            }, query, param, conn);
        }        
    }

    private Entry getEntryWithID(String id, EntryListInterface list) {
        return getEntryWithID(id, list, true);
    }
    
    private Entry getEntryWithID(String id, EntryListInterface list, boolean getFirstFound) {
        return getEntryWithID(id, list, getFirstFound, false);
    }
    
    /*
     * return the first entry of a list, otherwise the matching entry with the smallest internal id
     */
    private Entry getEntryWithID(String id, EntryListInterface list, boolean getFirstFound, boolean isVariable) {
        Entry rez = null;
        Iterable<Entry> duplicates = list.getById(id);
        if (duplicates != null) {
            if (duplicates instanceof List) {
                if (!((List) duplicates).isEmpty()) {
                    rez = ((List<Entry>) duplicates).get(0);
                }
            } else {
                Iterator<Entry> it = duplicates.iterator();
                if (it != null) {
                    Entry r = null;
                    boolean cont = it.hasNext();
                    while (cont) {
                        rez = it.next();
                        if ( (isVariable && (CALLED_PROGRAM.equals(rez.getImpactType()) || CALLING_PROGRAM.equals(rez.getImpactType()))) || rez.isResource) {
                            // for variables that are impact type called or calling entries, and for resources, do not replace the previous result
                            cont = true;
                        } else {
                            r = r == null ? rez : (r.internalID < rez.internalID ? r : rez);
                            cont = !getFirstFound;
                        }
                        cont = cont && (it.hasNext());
                        L.trace("{} continue={}", rez, cont);
                    }
                    rez = r;
                }
            }
        }
        return rez;
    }

    private Entry getEntryWithInternalID(int id, EntryListInterface list) {
        return (Entry) list.getByInternalId(id);
    }

    private void newRedefineDA(IProgressMonitor monitor, EZSourceConnection conn) {
    	L.debug("new redefineDA()"); //$NON-NLS-1$
        ArrayList<String> param = new ArrayList<>();
        ltemp = recreatePersistentList(ltemp);
        ltemp.addAll(q3);
        q3.clear();
        L.debug("will run for {} variables", ltemp.size()); 
        SubMonitor sub = SubMonitor.convert(monitor, ltemp.size());
        sub.beginTask(null, ltemp.size());
        registerMonitor(sub);
        param.clear();
        Map<String, List<Entry>> origEntries = new HashMap<>();
        for (Entry e : ltemp) {
            closeTest();
            // exclude the calling and called programs from the processing
            if (CALLED_PROGRAM.equals(e.getImpactType()) || CALLING_PROGRAM.equals(e.getImpactType())) {
    			L.info("newRedefineDA; ignored program id={} as having impact={}", e.dbId, e.getImpactType());
    			continue;
    		}
            l3.add(e);
            if (e.getStringOffsetEnd() != null && e.getStringOffsetStart() != null && e.getIntOE() >= 0 && e.getIntOS() >= 0) {
                Integer offsetS = e.getIntOS();
                Integer offsetE = e.getIntOE();
            }
            param.add(e.dbId);
            List<Entry> duplicates = origEntries.get(e.dbId);
            if (duplicates == null) {
                duplicates = new ArrayList<Entry>();
                origEntries.put(e.dbId, duplicates);
            }
            duplicates.add(e);
        }
        if (param.size() > 0) {
            queryHandler.runSP(new DataStepProcessor() {
                @Override
                public void dataStep(List<String[]> rez) {
					handleRedefineDA(origEntries, rez);
                }
            }, "EZReports_FieldExpansion_Query9_NEW", param, conn); //$NON-NLS-1$
        }
        unRegisterMonitor(sub);
    }

    private EntryListInterface<Entry> recreatePersistentList(EntryListInterface<Entry> list) {
        if (list instanceof PersistentEntryList) {
            PersistentEntryList lst = (PersistentEntryList) list;
            int cacheSize = lst.getCacheSize();
            lst.commit();
            lst.dispose();
            lst = null;
            return new PersistentEntryList(cacheSize);
        }
        list = new EntryList();
        return list;
    }

    private boolean finished() {
        if (q1.isEmpty() && q2.isEmpty() && q3.isEmpty()) {
            return true;
        }
        return false;
    }

    /*
     * 1. get all variables touched by all programs involved and build an final list of Variable objects
     */
    private void partTwo(IProgressMonitor monitor, EZSourceConnection conn) {
        L.debug("partTwo( )"); //$NON-NLS-1$
        SubMonitor sub = SubMonitor.convert(monitor, -1);
        sub.beginTask(null, -1);
        registerMonitor(sub);
        updateEntries(conn);
        closeTest();
        Set<String> param = new HashSet<>();
        for (Entry e : l1) {
            closeTest();
            param.add(e.dbId);
        }
        for (Entry e : q2extra) {
            closeTest();
            param.add(e.dbId);
        }
        finalVariables = buildVariableList(param, conn);
        // next, finish by processing resources
        sub.subTask(Messages.getString(FieldExpansionSearch.class, "processResources.subTask.name")); //$NON-NLS-1$
    	L.debug("processing resources"); //$NON-NLS-1$
        for (String resType : resourceQueries.keySet()) {
            closeTest();
            String resQuery = resourceQueries.get(resType);
            if (resQuery == null) {
            	L.error("resource type {} not covered!", resType);
            } else if (resQuery.length() == 0) {
                // not implemented for now
            } else {
                param.clear();
                EntryList ent = resourceMap.get(resType);
                if (ent != null) {
                    for (Entry e : ent) {
                        closeTest();
                        param.add(e.dbId);
                    }
                    queryHandler.runSP(new DataStepProcessor() {
                        @Override
                        public void dataStep(final List<String[]> data) {
                            // per resType processing
                            if (resType.equals("56") || resType.equals("62") || resType.equals("193")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                handleAdabasResources(data);
                            } else {
                                resourceResults.put(resType, data);
                            }
                        }

                    }, resQuery, param, conn);
                }
            }
            // only if not the field expansion report, get extra dependencies for the identified resources
            if (!fieldExpansionReport) {
                linkExtraDependencies(resType, conn, sub.newChild(10));
            }
        }
        sub.subTask(Messages.getString(FieldExpansionSearch.class, "processPrograms.subTask.name")); //$NON-NLS-1$
    	L.debug("processing programs"); //$NON-NLS-1$
        fillProgramsDetails(conn);
        // populate the list with sources that need to be retrieved
        sub.subTask(Messages.getString(FieldExpansionSearch.class, "processFinalVariables.subTask.name")); //$NON-NLS-1$
    	L.debug("processing final variables"); //$NON-NLS-1$
        sourcesList = new HashSet<>();
        for (Variable var : finalVariables) {
            closeTest();
            Program inp = new Program();
            inp.name = var.defSource;
            inp.path = var.defSource;
            inp.type = var.language;
            inp.isInclude = var.defSourceIsInclude;
            inp.startRow = String.valueOf(var.startRow);
            sourcesList.add(inp);
        }
    	L.debug("processing resourceResults"); //$NON-NLS-1$
        for (String resType : resourceResults.keySet()) {
            closeTest();
            List<String[]> rez = resourceResults.get(resType);
            if (rez == null) {
            	L.debug("no results"); //$NON-NLS-1$
                continue;
            }
            switch (resType) {
				// these resource types get no source entry
				case "1":
				case "9":
				case "56":
				case "62":
				case "82":
				case "189":
				case "190":
				case "193":
				case "214":
				case "1000":
					break;
            	// for IDMS, the DB name and record or set name as object name
				case "77":
	            case "78": {
					for (String[] cols : rez) {
						closeTest();
						Program inp = new Program();
						inp.name = cols[4] + "." + cols[1];
						inp.path = cols[2];
						inp.type = "78".equals(resType) ? "TYPE_IDMS_SET" : "TYPE_IDMS_RECORD";
						inp.isResource = true;
						inp.startRow = cols[3];
						sourcesList.add(inp);
					}
					break;
				}
				default: {
					for (String[] cols : rez) {
						closeTest();
						if (com.ez.mainframe.data.utils.Utils.filterNullValue(cols[2]) != null) {
							Program inp = new Program();
							inp.name = cols[1];
							inp.path = cols[2];
							inp.startRow = cols[3];
							inp.type = getResourceTypeName(resType);
							inp.isResource = true;
							sourcesList.add(inp);
						}
					}
					break;
				}
            }

        }
        unRegisterMonitor(sub);
    }


/**
 *
 * @param param - ids of the entries to query
 * @param conn - connection used for the queries
 * @return the sorted list of variables
 */
private List<Variable> buildVariableList(Set<String> param, EZSourceConnection conn) {
    final List<Variable> rez = new ArrayList<>();
    closeTest();
    L.debug("buildVariableList: Q10_1"); //$NON-NLS-1$
	queryHandler.runSP(new DataStepProcessor() {
	    @Override
	    public void dataStep(List<String[]> data) {
	        addUnique(rez, data, true);
	    }
	}, "EZReports_FieldExpansion_Query10_1", param, conn);
	closeTest();
	L.debug("buildVariableList: Q10_2"); //$NON-NLS-1$
	queryHandler.runSP(new DataStepProcessor() {
	    @Override
	    public void dataStep(List<String[]> data) {
	        addUnique(rez, data, false);
	    }
	}, "EZReports_FieldExpansion_Query10_2", param, conn);
    closeTest();
	L.debug("buildVariableList: sorting variables"); //$NON-NLS-1$
    Collections.sort(rez, new Comparator<Variable>() {
        @Override
        public int compare(Variable o1, Variable o2) {
            int cmp = o1.defSource.compareToIgnoreCase(o2.defSource);
            if (cmp == 0) {
                cmp = o1.startRow < o2.startRow ? -1 : (o1.startRow == o2.startRow ? 0 : 1);
            }
            return cmp;
        }
    });
    closeTest();
    return rez;
}

private void addUnique(List<Variable> rez, List<String[]> qrez, boolean isInclude) {
    if (qrez != null) {
        Variable pVar = null;
        for (String[] cols : qrez) {
            closeTest();
            Variable cVar = new Variable();
            // column 0 : variable id, column 1 : parent record name, column 2 : name, column 3 : source, column 4 : row, column 5 : prog id
            Entry e = getEntryWithID(cols[0], entries);
            cVar.defSourceIsInclude = isInclude;
            cVar.language = e.language;
            cVar.id = cols[0];
            cVar.parentRecord = cols[1];
            cVar.varName = cols[2];
            cVar.defSource = cols[3];
            cVar.startRow = Integer.valueOf(cols[4]);
            boolean okToAdd = true;
            if (pVar != null) {
                if (pVar.parentRecord == null) {
                	L.debug("parent null for pVar={}; id={}", pVar.varName, pVar.id);
                }
                if (cVar.parentRecord == null) {
                	L.debug("parent null for cVar={}; id={}", cVar.varName, cVar.id);
                }
            }
            if (pVar != null && pVar.varName.equalsIgnoreCase(cVar.varName) && ((pVar.parentRecord == null && cVar.parentRecord == null) || (pVar.parentRecord != null && pVar.parentRecord.equalsIgnoreCase(cVar.parentRecord))) && pVar.defSource.equalsIgnoreCase(cVar.defSource) && pVar.startRow == cVar.startRow) {
                okToAdd = fieldExpansionReport ? false : isInclude;
            }
            if (okToAdd) {
                // add link between this variable and program
                if (!(cols[2].startsWith("FILLER #"))) {
                    Set<VarLinkInfo> varInfo = varsInPrograms.get(cols[5]);
                    if (varInfo == null) {
                        varInfo = new TreeSet<VarLinkInfo>();
                        varsInPrograms.put(cols[5], varInfo);
                    }
                    VarLinkInfo vli = new VarLinkInfo();
                    vli.vid = cols[0];
                    vli.vname = cols[2];
                    varInfo.add(vli);
                }
                rez.add(cVar);
                pVar = cVar;
            }
        }
    }
}

private Map<Integer, List<String>>  step1(ArrayList<String> param, EZSourceConnection conn) {
	L.debug("step1"); //$NON-NLS-1$
    final Map<Integer, List<String>> results = new HashMap<>();
    if (!param.isEmpty()) {
    	queryHandler.runSP(new DataStepProcessor() {
            @Override
            public void dataStep(List<String[]> rez) {
                if (rez == null) {
                    return;
                }
                for (String[] cols : rez) {
                    closeTest();
                    if (cols[1].equals("4")) { //$NON-NLS-1$
                        List<String> varIds = results.get(Integer.valueOf(0));
                        if (varIds == null) {
                            varIds = new ArrayList<String>();
                            results.put(Integer.valueOf(0), varIds);
                        }
                        if (!isExcludedID(cols[0])) {
                            varIds.add(cols[0]);
                        }
                    } else if (cols[1].equals("5")) { //$NON-NLS-1$
                        List<String> progIds = results.get(Integer.valueOf(1));
                        if (progIds == null) {
                            progIds = new ArrayList<String>();
                            results.put(Integer.valueOf(1), progIds);
                        }
                        progIds.add(cols[0]);
                    } else {
                        List<String> otherIds = results.get(Integer.valueOf(2));
                        if (otherIds == null) {
                            otherIds = new ArrayList<String>();
                            results.put(Integer.valueOf(2), otherIds);
                        }
                        otherIds.add(cols[0]);
                    }
                }
            }
        }, "EZReports_FieldExpansion_Query1", param, conn);
    }
    return results.isEmpty() ? null : results;
}

}
