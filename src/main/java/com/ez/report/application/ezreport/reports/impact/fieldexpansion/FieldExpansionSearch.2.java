package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldExpansionSearch {
	private static final Logger L = LoggerFactory
			.getLogger(FieldExpansionSearch.class);

	private static String EZREPORTS_FIELD_EXPANSION_QUERY6_UCMDB = "EZReports_FieldExpansion_Query6_UCMDB";
	private static String EZREPORTS_FIELD_EXPANSION_QUERY6 = "EZReports_FieldExpansion_Query6";
	private static String EZREPORTS_FIELD_EXPANSION_QUERY5 = "EZReports_FieldExpansion_Query5";
	private static String EZREPORTS_FIELD_EXPANSION_QUERY4 = "EZReports_FieldExpansion_Query4";
	private static String EZREPORTS_FIELD_EXPANSION_QUERY2 = "EZReports_FieldExpansion_Query2";
	private static String EZREPORTS_FIELD_EXPANSION_QUERY4_FORWARD = "EZReports_FieldExpansion_Query4_forward";
	private static String EZREPORTS_FIELD_EXPANSION_QUERY2_FORWARD = "EZReports_FieldExpansion_Query2_forward";
	private static String EZREPORTS_FIELD_EXPANSION_QUERY4_BACKWARD = "EZReports_FieldExpansion_Query4_backward";
	private static String EZREPORTS_FIELD_EXPANSION_QUERY2_BACKWARD = "EZReports_FieldExpansion_Query2_backward";

	private static String EZREPORTS_FIELD_EXPANSION_QUERY3 = "EZReports_FieldExpansion_Query3";
	private static String EZREPORTS_FIELD_EXPANSION_QUERY6_1 = "EZReports_FieldExpansion_Query6_1";
	private static String EZREPORTS_FIELD_EXPANSION_QUERY6_1_UCMDB = "EZReports_FieldExpansion_Query6_1_UCMDB";

	private static String EZREPORTS_FIELD_EXPANSION_QUERY4_SQL_FORWARD = "EZReports_FieldExpansion_Query4_sql_forward";
	private static String EZREPORTS_FIELD_EXPANSION_QUERY4_SQL_BACKWARD = "EZReports_FieldExpansion_Query4_sql_backward";
	private static String EZREPORTS_FIELD_EXPANSION_QUERY4_SQL = "EZReports_FieldExpansion_Query4_sql";

	private AbstractReport report;

	/**
	 * variables list (input for DA)
	 */
	private EntryListInterface<Entry> q1 = useMemoryLists ? new EntryList()
			: new PersistentEntryList(1024 * 2);
	/**
	 * resources list
	 */
	private EntryListInterface<Entry> q2 = useMemoryLists ? new EntryList()
			: new PersistentEntryList(2048);
	private EntryList q3 = new EntryList();
	private EntryListInterface<Entry> q2extra = useMemoryLists ? new EntryList()
			: new PersistentEntryList(1024);

	/**
	 * list of passed variables IDs
	 */
	private EntryListInterface<Entry> l1 = useMemoryLists ? new EntryList()
			: new PersistentEntryList(1024 * 3);
	/**
	 * list of passed resources IDs
	 */
	private EntryListInterface<Entry> l2 = useMemoryLists ? new EntryList()
			: new PersistentEntryList(1024 * 2);
	/**
	 * list of passed programs IDs
	 */
	private EntryListInterface<Entry> l3 = useMemoryLists ? new EntryList()
			: new PersistentEntryList(1024 * 2);

	private EntryListInterface<Entry> ltemp = useMemoryLists ? new EntryList()
			: new PersistentEntryList(1024 * 4);

	private EntryListInterface<Entry> entries = useMemoryLists ? new EntryList()
			: new PersistentEntryList(1024 * 4);
	private IDProvider idProvider = new IDProvider(entries);
	private List<Program> programList = new ArrayList<Program>();

	/**
	 * already processed calls, each as {p1, argPos, p2, entry, os, oe}
	 */
	private List<Object[]> programParameterList = new ArrayList<Object[]>();

	private boolean firstCycle = true;
	private String monitorPrefix = "";

	private QueryHandler queryHandler = new QueryHandler(closeRunnable);

	private final String CALLED_PROGRAM = Messages.getString(
			FieldExpansionSearch.class, "impactType.calledProgram");
	private final String CALLING_PROGRAM = Messages.getString(
			FieldExpansionSearch.class, "impactType.callingProgram");

	private int cycles = 0;

	private boolean fieldExpansionReport;
	private Set<String> inputVarIds = new HashSet<String>();
	/**
	 * 0 = omnidirectional, 1 = forward, 2 = backward
	 */
	private Integer direction;

	private void initializeFromProgramOrInclude() {
		Collection<String> ids = (Collection<String>) report
				.getProperty("inputs");
		for (final Iterator<String> iterator = ids.iterator(); iterator
				.hasNext();) {
			closeTest();
			final String id = iterator.next();
			if (id != null && !isExcludedID(id)) {
				Entry inp = Entry.instantiate(idProvider, id);
				Entry.register(idProvider, inp);
				q1.add(inp);
				inputVarIds.add(id);
			}
		}
		if (!q1.isEmpty()) {
			Map<String, String> prgs = (Map<String, String>) report
					.getProperty("program map");
			if (prgs != null && prgs.size() != 0) {
				for (final Iterator<String> iterator = prgs.keySet()
						.iterator(); iterator.hasNext();) {
					closeTest();
					String key = iterator.next();
					Program prg = new Program();
					prg.setId(key);
					prg.name = prgs.get(key);
					programList.add(prg);
				}
			} else {
				Map<String, String> resMap = (Map<String, String>) report
						.getProperty("resources_map");
				if (resMap != null && resMap.size() != 0) {
					for (final Iterator<String> iterator = resMap
							.keySet().iterator(); iterator.hasNext();) {
						String key = iterator.next();
						Program prg = new Program();
						prg.setId(key);
						prg.name = resMap.get(key);
						String resType = (String) report.getProperty("resource_type");
						prg.isInclude = Utils.RESOURCE_TYPE_INCLUDE
								.equalsIgnoreCase(resType);
						programList.add(prg);
					}
				}
			}
		}
	}

	private void initialize() {
		q1.clear();
		q2.clear();
		q2extra.clear();
		q3.clear();
		l1.clear();
		ltemp.clear();
		l2.clear();
		l3.clear();
		programList.clear();
		programParameterList.clear();
	}

	private void partOne(final IProgressMonitor monitor, final int maxCycles,
			EZSourceConnection conn) {
		SubMonitor sub = SubMonitor.convert(monitor, -1);
		sub.beginTask(null, SubMonitor.UNKNOWN);
		registerMonitor(sub);

		L.debug("partOne");
		cycles = 0;

		while ((((maxCycles > 0) && (cycles < maxCycles)) || (maxCycles == 0)) && !finished()) {
			L.info("current cycle: {}", cycles);
			closeTest();
			sub.subTask(Messages.getString(FieldExpansionSearch.class,
					"processVariablesProgress.subTask.name", new String[] { String.valueOf(l1.size())}));
			monitorPrefix = Messages.getString(FieldExpansionSearch.class,
					"monitorPrefix.label",
					new String[] { String.valueOf(cycles + 1),
							String.valueOf(l1.size())});
			writeListToDebug("=========== new cycle ===========", null);
			writeListToDebug("Q1", q1);
			writeListToDebug("Q2", q2);
			writeListToDebug("Q3", q3);
			directDA(sub.newChild(100), conn);
			closeTest();
			nonDirectDA(sub.newChild(100), conn);
			closeTest();
			newRedefineDA(sub.newChild(100), conn);
			ltemp = recreatePersistentList(ltemp);
			firstCycle = false;
			cycles++;
		}
		L.debug("l2 size={}", l2.size());
		L.debug("l3 size={}", l3.size());
		l2.clear();
		l3.clear();
		unRegisterMonitor(sub);
	}

	private final String debugFile = new StringBuilder(
			String.valueOf(System.getProperty("java.io.tmpdir"))).append(File.separator)
			.append("ezreport_debug.txt").toString();

	// appends the given list's ids (or only the label, for a null list) to the debug file
	private void writeListToDebug(final String string, EntryListInterface i) {
		if (!System.getProperty("DEBUG_EXPANSION_LISTS", "false")
				.equals("true")) {
			return;
		}
		FileWriter fw = null;
		try {
			fw = new FileWriter(debugFile, true);
			if (i != null) {
				fw.write(new StringBuilder("---- start id's for : ").append(
						string).append(" ----\n").toString());
				for (final Object e : i.getList()) {
					fw.write(new StringBuilder(String.valueOf(((Entry) e).dbId)).append(",\n")
							.toString());
				}
				fw.write(new StringBuilder("---- end id's for : ").append(
						string).append(" ----\n").toString());
			} else {
				fw.write(new StringBuilder(String.valueOf(string)).append("\n").toString());
			}
		} catch (final IOException e) {
			L.error("Error:", e);
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (final IOException e) {
					L.warn("error at closing debug file: {}", debugFile, e);
				}
			}
		}
	}

	private void directDA(final IProgressMonitor monitor, EZSourceConnection conn) {
		L.debug("directDA()");
		SubMonitor sub = SubMonitor.convert(monitor, -1);
		sub.beginTask(null, SubMonitor.UNKNOWN);
		registerMonitor(sub);

		ltemp = recreatePersistentList(ltemp);

		ArrayList<String> param = new ArrayList<String>();
		Map<String, List<Entry>> origEntries = new HashMap<String, List<Entry>>();
		for (Entry e : q1) {
			closeTest();
			if (!CALLING_PROGRAM.equals(e.getImpactType())) {
				param.add(e.dbId);
				l1.add(e);
				ltemp.add(e);
				List<Entry> duplicates = origEntries.get(e.dbId);
				if (duplicates == null) {
					duplicates = new ArrayList<Entry>();
					origEntries.put(e.dbId, duplicates);
				}
				duplicates.add(e);
			} else {
				L.info("directDA; ignored program id={} as having impact={}",
						new Object[] { e.dbId, e.getImpactType() });
			}
		}
		// reset q1 & reload
		q1 = recreatePersistentList(q1);

		sub.subTask(Messages.getString(FieldExpansionSearch.class,
				"findingDirectDeps.step1.subTask.name",
				new String[] { monitorPrefix }));

		if (!firstCycle && fieldExpansionReport) {
			step0(q1, l1, param, origEntries, conn);
		}
		Map<Integer, List<String>> ids = step1(param, conn);
		if (ids != null) {
			sub.subTask(Messages.getString(FieldExpansionSearch.class,
					"findingDirectDeps.processVariables.subTask.name",
					new String[] { monitorPrefix }));
			processVariables(q1, l1, ids, getQuery(2), conn);
			closeTest();
			if (fieldExpansionReport) {
				processVariables(q1, l1, ids, EZREPORTS_FIELD_EXPANSION_QUERY3, conn);
				closeTest();
			}
			processQ6_1(q1, l1, ids, conn);
			closeTest();
			sub.subTask(Messages.getString(FieldExpansionSearch.class,
					"findingDirectDeps.processResources.subTask.name",
					new String[] { monitorPrefix }));
			processOthers(ids, conn);
			closeTest();
			sub.subTask(Messages.getString(FieldExpansionSearch.class,
					"findingDirectDeps.processPrograms.subTask.name",
					new String[] { monitorPrefix }));
			processProgramsQ5(ids, conn);
			closeTest();
			processProgramsQ6(q1, l1, ids, conn);
			closeTest();
		}
		sub.subTask(Messages.getString(FieldExpansionSearch.class,
				"findingDirectDeps.step3.subTask.name",
				new String[] { monitorPrefix }));
		ddaStep3(conn);
		closeTest();
		ltemp = recreatePersistentList(ltemp);
		unRegisterMonitor(sub);
	}

	private String getQuery(final int queryNumber) {
		String rez = null;
		if (fieldExpansionReport) {
			switch (queryNumber) {
			case 2:
				rez = EZREPORTS_FIELD_EXPANSION_QUERY2;
				break;
			case 4:
				rez = EZREPORTS_FIELD_EXPANSION_QUERY4;
				break;
			default:
				break;
			}
		} else {
			switch (queryNumber) {
			case 2:
				switch (direction) {
				case 0:
					rez = EZREPORTS_FIELD_EXPANSION_QUERY2;
					break;
				case 1:
					rez = EZREPORTS_FIELD_EXPANSION_QUERY2_FORWARD;
					break;
				case 2:
					rez = EZREPORTS_FIELD_EXPANSION_QUERY2_BACKWARD;
					break;
				default:
					break;
				}
				break;
			case 4:
				switch (direction) {
				case 0:
					rez = EZREPORTS_FIELD_EXPANSION_QUERY4;
					break;
				case 1:
					rez = EZREPORTS_FIELD_EXPANSION_QUERY4_FORWARD;
					break;
				case 2:
					rez = EZREPORTS_FIELD_EXPANSION_QUERY4_BACKWARD;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		return rez;
	}

	private boolean onAForwardCallChain(Entry e) {
		boolean forward = false;
		while (e != null) {
			if (CALLED_PROGRAM.equals(e.getImpactType())) {
				forward = true;
				break;
			}
			e = getEntryWithInternalID(e.getBackID(), entries);
		}
		return forward;
	}

	private void markProcessedCall(final Entry e, final String p1,
			final String argPos, final String p2, final String os,
			final String oe) {
		programParameterList.add(new Object[] { p1, argPos, p2, e, os, oe });
	}

	private Entry getProcessedCall(final String p1, final String argPos,
			final String p2, final String os, final String oe) {
		Entry processed = null;
		for (Object[] calls : programParameterList) {
			if (calls[0].equals(p1) && calls[1].equals(argPos)
					&& calls[2].equals(p2)
					&& ((calls[4] == null) && (os == null) || (calls[4] != null)
							&& calls[4].equals(os))
					&& ((calls[5] == null) && (oe == null) || (calls[5] != null)
							&& calls[5].equals(oe))) {
				processed = (Entry) calls[3];
				break;
			}
		}
		return processed;
	}

	private void processQ6_1(final EntryListInterface opList,
			final EntryListInterface backOpList, Map<Integer, List<String>> ids,
			EZSourceConnection conn) {
		L.debug("processProgramsQ6_1()");
		List<String> varIds = ids.get(0);
		if (varIds != null && varIds.size() > 0) {
			String appName = (String) report.getProperty("APPLICATION_NAME");
			List<String> appNames = null;
			String queryName = EZREPORTS_FIELD_EXPANSION_QUERY6_1;
			if (appName != null && !"".equals(appName)) {
				appNames = new ArrayList<String>();
				appNames.add(appName);
				queryName = EZREPORTS_FIELD_EXPANSION_QUERY6_1_UCMDB;
			}
			queryHandler.runSP(new DataStepProcessor() {
				@Override
				public void dataStep(List<String[]> rez) {
					handleQ6_1(opList, backOpList, rez);
				}
			}, queryName, appNames, varIds, conn);
		}
	}

	private void processVariables(final EntryListInterface opList,
			final EntryListInterface backOpList, final Map<Integer, List<String>> ids,
			final String spName, EZSourceConnection conn) {
		L.debug("processVariables()");
		List<String> varIds = ids.get(0);
		if (varIds != null && varIds.size() > 0) {
			queryHandler.runSP(new DataStepProcessor() {
				@Override
				public void dataStep(List<String[]> rez) {
					handleProcessVariables(opList, backOpList, rez);
				}
			}, spName, varIds, conn);
		}
	}

	private int getInternalIDFor(String string) {
		return getInternalIDFor(string, entries);
	}

	private int getInternalIDFor(final String string, final EntryListInterface list) {
		int rez = 0;
		boolean found = false;
		Iterable<Entry> duplicates = list.getById(string);
		if (duplicates != null) {
			if (duplicates instanceof List) {
				if (!((List) duplicates).isEmpty()) {
					rez = ((List<Entry>) duplicates).get(0).internalID;
					found = true;
				}
			} else {
				Iterator<Entry> it = duplicates.iterator();
				Entry e;
				if ((it != null) && it.hasNext()) {
					e = it.next();
					rez = e.internalID;
					found = true;
				}
			}
		}
		if (!found) {
			throw new RuntimeException("internal ID not found");
		}
		return rez;
	}

	private void processOthers(Map<Integer, List<String>> ids, EZSourceConnection conn) {
		L.debug("processOthers()");
		List<String> otherIds = ids.get(2);
		if (otherIds != null && otherIds.size() > 0) {
			final Map<String, Map<String, Set<String>>> tmp = new HashMap<String, Map<String, Set<String>>>();
			String firstQuery = getQuery4Extra();
			if (firstQuery != null && !firstQuery.isEmpty()) {
				queryHandler.runSP(new DataStepProcessor() {
					@Override
					public void dataStep(List<String[]> rez) {
						if (rez != null) {
							for (String[] cols : rez) {
								closeTest();
								String varID = cols[0];
								String occID = cols[1];
								Map<String, Set<String>> occ = tmp.get(occID);
								if (occ == null) {
									occ = new HashMap<String, Set<String>>();
									tmp.put(occID, occ);
								}
								Set<String> tblIDs = occ.get(varID);
								if (tblIDs == null) {
									tblIDs = new HashSet<String>();
									occ.put(varID, tblIDs);
								}
								tblIDs.add(cols[2]);
							}
						}
					}
				}, firstQuery, otherIds, conn);
			}
			queryHandler.runSP(new DataStepProcessor() {
				@Override
				public void dataStep(List<String[]> rez) {
					handleResourceResults(tmp, rez);
				}
			}, getQuery(4), otherIds, conn);
		}
	}

	// SQL variant of query 4, run before it; empty when there is none
	private String getQuery4Extra() {
		String rez = "";
		if (fieldExpansionReport) {
			rez = EZREPORTS_FIELD_EXPANSION_QUERY4_SQL;
		} else {
			switch (direction) {
			case 0:
				L.warn("omnidirectional cannot be used with Impact report!");
				break;
			case 1:
				rez = EZREPORTS_FIELD_EXPANSION_QUERY4_SQL_FORWARD;
				break;
			case 2:
				rez = EZREPORTS_FIELD_EXPANSION_QUERY4_SQL_BACKWARD;
				break;
			default:
				break;
			}
		}
		return rez;
	}

	private void processProgramsQ5(Map<Integer, List<String>> ids, EZSourceConnection conn) {
		L.debug("processProgramsQ5()");
		List<String> prgIds = ids.get(1);
		if (prgIds != null && prgIds.size() > 0) {
			String appName = (String) report.getProperty("APPLICATION_NAME");
			List<String> appNames = null;
			String query5Name = EZREPORTS_FIELD_EXPANSION_QUERY5;
			if (appName != null && !"".equals(appName)) {
				appNames = new ArrayList<String>();
				appNames.add(appName);
				query5Name = "EZReports_FieldExpansion_Query5_UCMDB";
			}
			queryHandler.runSP(new DataStepProcessor() {
				@Override
				public void dataStep(List<String[]> rez) {
					handleQ5(rez);
				}
			}, query5Name, appNames, prgIds, conn);
		}
	}

	private void processProgramsQ6(final EntryListInterface opList,
			final EntryListInterface backOpList, Map<Integer, List<String>> ids,
			EZSourceConnection conn) {
		L.debug("processProgramsQ6()");
		List<String> prgIds = ids.get(1);
		if (prgIds != null && prgIds.size() > 0) {
			String appName = (String) report.getProperty("APPLICATION_NAME");
			List<String> appNames = null;
			String query6Name = EZREPORTS_FIELD_EXPANSION_QUERY6;
			if (appName != null && !"".equals(appName)) {
				appNames = new ArrayList<String>();
				appNames.add(appName);
				query6Name = EZREPORTS_FIELD_EXPANSION_QUERY6_UCMDB;
			}
			queryHandler.runSP(new DataStepProcessor() {
				@Override
				public void dataStep(List<String[]> rez) {
					handleQ6(opList, backOpList, rez);
				}
			}, query6Name, appNames, prgIds, conn);
		}
	}

}
