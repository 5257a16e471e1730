package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.AdabasUtils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.CSVImpactUtils;
import com.ez.report.application.ezreport.reports.impact.ObjectForSubreport3Link;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.utils.ReportsUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Search for the field expansion // backlinks
 * 
 *
 */

public class FieldExpansionSearch {

	private static final Logger L = LoggerFactory.getLogger(FieldExpansionSearch.class);

	/**
	 * Steps in search
	 */
	private static String EZREPORTS_FIELD_EXPANSION_Step0_IncludeHandling = "EZReports_FieldExpansion_Step0_IncludeHandling"; //$NON-NLS-1$;

	private AbstractReport report;
	private boolean multiplePaths = true;
	private EntryListInterface<Entry> q2extra = useMemoryLists ? new EntryList() : new PersistentEntryList(1024);
	private EntryListInterface<Entry> l1 = useMemoryLists ? new EntryList() : new PersistentEntryList(3072);
	private EntryListInterface<Entry> ltemp = useMemoryLists ? new EntryList() : new PersistentEntryList(4096);
	private List<Program> programList = new ArrayList<Program>();

	private QueryHandler queryHandler = new QueryHandler(closeRunnable);
	private static final String NOT_AVAILABLE = Messages.getString(FieldExpansionSearch.class, "notAvailable");
	private final String CALLING_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.callingProgram");
	private int cycles = 0;
	private CSVWriter csv;
	private Map<String, Set<String>> extraDependencySummary = new HashMap<String, Set<String>>();
	private Map<String, EntryList> resourceMap = new HashMap<String, EntryList>();
	private Map<String, List<String[]>> resourceResults = new HashMap<String, List<String[]>>();
	private List<Variable> finalVariables = null;
	private Set<Program> sourcesList = null;
	private Map<String, String[]> variableMapp;

	/* --------------------------Instance Methods ---------------------------------*/

	/**
	 * first step
	 */
	private void step0(EntryListInterface opList, EntryListInterface backOpList, ArrayList<String> param, final Map<String, List<Entry>> origEntries, EZSourceConnection conn) {
		L.debug("step0()");

		if (param != null && param.size() > 0) {

			L.debug("step0: processing {} params", param.size());

			queryHandler.runSP(new DataStepProcessor() {

				@Override
				public void dataStep(List<String[]> rez) {
					handleStep0(opList, backOpList, origEntries, rez);
				}
			}, EZREPORTS_FIELD_EXPANSION_Step0_IncludeHandling, param, conn);
		}
	}

	/**
	 * get the intersected offset positions
	 * 
	 * @param currentStart
	 * @param currentEnd
	 * @param parent
	 * @return
	 */
	private int[] getIntersection(String currentStart, String currentEnd, Entry parent) {
		int pos = -1;
		int poe = -1;

		int cos = -1;
		int coe = -1;

		if (parent != null) {

			cos = Integer.parseInt(currentStart);
			coe = Integer.parseInt(currentEnd);

			if (parent.getStringOffsetStart() != null) {
				pos = Integer.parseInt(parent.getStringOffsetStart());
			}
			if (parent.getStringOffsetEnd() != null) {
				poe = Integer.parseInt(parent.getStringOffsetEnd());
			}

			if (pos != -1 && poe != -1) {
				// no intersection: mark both offsets as invalid
				if (coe < pos || cos > poe) {
					cos = coe = -1;
				} else {
					if (cos < pos) {
						cos = pos;
					}
					if (coe > poe) {
						coe = poe;
					}
				}
			}
		}

		return new int[] { cos, coe };

	}

	/**
	 * do the DDA third step
	 * 
	 * @param conn
	 */
	private void ddaStep3(EZSourceConnection conn) {
		ArrayList<String> param = new ArrayList<String>();
		final Map<String, List<Entry>> origEntries = new HashMap<String, List<Entry>>();
		for (Entry e : ltemp) {
			closeTest();
			if (!CALLING_PROGRAM.equals(e.getImpactType())) {
				param.add(e.dbId);
				List<Entry> duplicates = origEntries.get(e.dbId);
				if (duplicates == null) {
					duplicates = new ArrayList<Entry>();
					origEntries.put(e.dbId, duplicates);
				}
				duplicates.add(e);
			} else {
				L.info("calling prog found in dda; id={}", e.dbId);
			}
		}
		L.debug("ddaStep3() processing {} params", param.size());
		if (param.size() > 0) {
			queryHandler.runSP(new DataStepProcessor() {

				@Override
				public void dataStep(List<String[]> rez) {
					handleDdaStep3(origEntries, rez);
				}
			}, "EZReports_FieldExpansion_Query7", param, conn); //$NON-NLS-1$
		}
	}

	/**
	 * 
	 * @return the Holder object that contains all the DetailsDataSource objects added to report
	 */
	@SuppressWarnings("nls")
	public Holder searchResults() {
		List<String[]> rez;
		String titleAnchor;

		L.info("cycles={}", cycles);

		// write the header to CSV
		CSVImpactUtils.writeCsvHeader(csv, multiplePaths);

		Holder h = new Holder();

		// the first detailed grid element to be added to the summary
		VariableElement elem = new VariableElement(""); //$NON-NLS-1$
		h.setSummaryEl(elem);

		// summary datasource
		List<ObjectForSubreport3Link> summaryEntries = new ArrayList<ObjectForSubreport3Link>();

		VariableElement el = new VariableElement(""); //$NON-NLS-1$
		h.setDetailsEl(el);

		DetailsDataSource summaryDS = new DetailsDataSource(7);
		summaryDS.setList(summaryEntries);

		elem.addDataSource(summaryDS);

		elem.setSummaryAdded(true);
		summaryDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "summarytotals.column1.title")); //$NON-NLS-1$
		summaryDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "summarytotals.column2.title")); //$NON-NLS-1$

		titleAnchor = "Variable summary";

		ObjectForSubreport3Link objSumm = new ObjectForSubreport3Link();
		objSumm.setLeftValue(Messages.getString(FieldExpansionSearch.class, "summary.variable.column1.text"));

		if (finalVariables == null) {
			finalVariables = new ArrayList<Variable>();
		}

		int varNo = finalVariables.size();

		if (varNo > 0) {
			objSumm.setLeftLink(titleAnchor);
			objSumm.setLeftAnchor(true);
		} else {
			L.debug("no variables in summary");
		}

		summaryEntries.add(objSumm);

		DetailsDataSource detailsDS = null;
		List<ObjectForSubreport3Link> detailsEntries = null;

		Set<String> finalVarIds = new HashSet<String>();
		ObjectForSubreport3Link obj = null;
		if (varNo > 0) {

			detailsEntries = new ArrayList<ObjectForSubreport3Link>();

			Collections.sort(finalVariables);
			L.trace("after sorting variables");

			for (Variable var : finalVariables) {

				closeTest();

				// find the entry by its id
				Entry entry = getEntryWithID(var.id, l1, false, true);

				if (entry == null) {
					// try to find in the extra level 2 list
					L.debug("variable {} not found in L1 for summary", var.varName);

					entry = getEntryWithID(var.id, q2extra);

					if (entry == null) {
						L.error("entry not found for {}", var.id);
						continue;
					}
				}
				if (entry.getName() == null) {
					Entry tempentry = l1.getByInternalId(entry.internalID);
					if (tempentry != null)
						entry = tempentry;
					else
						L.debug("second try to find in l1 the entry {} was not succesful", var.id);
				}
				if (entry.getName() != null) {
					if (entry.getName().startsWith("FILLER #")) {
						L.info("filler: {} filtered out", entry.getName());
						continue;
					}
				} else {
					L.warn("entry name is null, consider variable's name for filtering");
					if (var.varName.startsWith("FILLER #")) {
						L.info("var: {} filtered out", var.varName);
						continue;
					} else {
						L.warn("wrong in summary! entry={}", entry);
					}
				}

				obj = new ObjectForSubreport3Link();

				if (entry.getBackID() == -1 && (!isStartedOnDBField() || !variableMapp.keySet().contains(entry.dbId))) {
					L.debug("input variable: {}", var.id);
				} else {
					obj.setMiddleLink(var.id);
					obj.setMiddleAnchor(true);
				}

				obj.setLeftValue(com.ez.mainframe.data.utils.Utils.filterNullValue(var.parentRecord) == null ? "" : var.parentRecord);
				obj.setMiddleValue(var.varName);
				obj.setRightValue(Messages.getString(FieldExpansionSearch.class, "source.column.entry", new Object[] { var.defSource, Integer.valueOf(var.startRow) }));

				obj.setRightLink(var.defSource + "," + var.language + "," + var.startRow);

				detailsEntries.add(obj);
				finalVarIds.add(var.id);
			}

			objSumm.setMiddleValue(Integer.toString(finalVarIds.size()));
			if (programList.size() > 1) {
				detailsEntries = detailsEntries.stream().filter(Utils.distinctByKeys(detail -> String.valueOf(detail.getElGroup()) + detail.getParent() + detail.getHyperlink())).collect(Collectors.toList());
			}

			if (detailsEntries.isEmpty()) {
				objSumm.setLeftAnchor(false);
				objSumm.setLeftLink(null);
			} else {
				detailsDS = new DetailsDataSource(3);
				detailsDS.setList(detailsEntries);

				detailsDS.setTitle(Messages.getString(FieldExpansionSearch.class, "variable.summary.page.title"));
				detailsDS.setTitleAnchor(titleAnchor);
				detailsDS.setTocEntry(Messages.getString(FieldExpansionSearch.class, "variable.summary.page.TOCentry"));

				elem.addDataSource(detailsDS);

				detailsDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "variable.summary.column1.title"));
				detailsDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "variable.summary.column2.title"));
				detailsDS.setCol3Title(Messages.getString(FieldExpansionSearch.class, "variable.summary.column3.title"));
				closeTest();
			}
		}

		// programs summary handling
		if (programList.size() > 0) {
			titleAnchor = "programs summary";

			obj = new ObjectForSubreport3Link();
			obj.setLeftValue(Messages.getString(FieldExpansionSearch.class, "summary.programs.column1.text"));
			obj.setLeftLink(titleAnchor);
			obj.setLeftAnchor(true);
			obj.setMiddleValue(Integer.toString(programList.size()));

			summaryEntries.add(obj);

			detailsEntries = new ArrayList<ObjectForSubreport3Link>();

			detailsDS = new DetailsDataSource(4);
			detailsDS.setList(detailsEntries);

			detailsDS.setTitle(Messages.getString(FieldExpansionSearch.class, "summary.programs.page.title"));
			detailsDS.setTitleAnchor(titleAnchor);
			detailsDS.setTocEntry(Messages.getString(FieldExpansionSearch.class, "summary.programs.page.TOCentry"));

			elem.addDataSource(detailsDS);

			detailsDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "programs.summary.column1.text"));
			detailsDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "programs.summary.column2.text"));

			closeTest();
			Collections.sort(programList);
			L.trace("after sorting programs");
			for (Program p : programList) {
				closeTest();
				if (p.path == null) {
					p.path = NOT_AVAILABLE;
				}

				obj = new ObjectForSubreport3Link();
				obj.setLeftValue(p.name);

				boolean hasDetails = addProgramDetails(el, p, finalVarIds);
				if (hasDetails) {
					obj.setLeftLink("program_" + p.id);
					obj.setLeftAnchor(true);
				}

				obj.setMiddleValue(p.path);

				if (!p.path.equals(NOT_AVAILABLE)) {
					obj.setMiddleLink(p.path + ", " + p.type);
				}

				detailsEntries.add(obj);
			}
		}
		// we don't need them anymore, too big
		finalVarIds.clear();
		finalVarIds = null;

		// process all the unprocessed resources
		for (String resType : orderedTypes) {
			closeTest();
			// if resource type is not present, it's not added to list
			rez = resourceResults.get(resType);

			if (rez != null && rez.size() > 0) {

				String resTypeName = getResourceTypeName(resType);

				titleAnchor = resTypeName + " summary";

				obj = new ObjectForSubreport3Link();
				obj.setLeftValue(Messages.getString(FieldExpansionSearch.class, "summary.resource.column1.text", new String[] { resTypeName }));
				obj.setLeftLink(titleAnchor);
				obj.setLeftAnchor(true);
				obj.setMiddleValue(Integer.toString(rez.size()));

				summaryEntries.add(obj);

				detailsEntries = new ArrayList<ObjectForSubreport3Link>();

				detailsDS = new DetailsDataSource(4);
				detailsDS.setList(detailsEntries);

				detailsDS.setTitle(Messages.getString(FieldExpansionSearch.class, "summary.resource.page.title", new String[] { resTypeName }));
				detailsDS.setTitleAnchor(titleAnchor);
				detailsDS.setTocEntry(Messages.getString(FieldExpansionSearch.class, "summary.resource.page.TOCentry", new String[] { resTypeName }));

				elem.addDataSource(detailsDS);

				detailsDS.setCol1Title(resTypeName);
				String col2Title = Messages.getString(FieldExpansionSearch.class, "resources.summary.column2.text");

				boolean isDataset = false;
				if (resType.equalsIgnoreCase("EXT_TYPE_DATASET")) {
					EntryList all = resourceMap.get(resType);
					if (all != null) {
						String type = getResourceTypeName(resType);
						for (String[] cols : rez) {
							closeTest();
							Entry entry = getEntryWithInternalID(Integer.parseInt(cols[0]), all);
							if (entry != null) {
								entry.setName(cols[1] + "(" + type + ")");
								if (entry.getProgramName() == null) {
									entry.setProgramName(cols[1]);
								}
								if (entry.programPath == null) {
									entry.programPath = cols[2];
								}
								if (entry.startRow == null) {
									entry.startRow = cols[3];
								}
								update(entry);
							}
						}
					}

					detailsDS.setCol3Title(col2Title);
					isDataset = true;
				} else {
					detailsDS.setCol2Title(col2Title);
				}

				for (String[] cols : rez) {
					closeTest();

					obj = new ObjectForSubreport3Link();

					if (resType.equals("56")) {
						cols[1] = AdabasUtils.getListableName(cols[1], cols[4]);
					}

					String resName = ReportsUtils.stripNonValidXMLCharacters(cols[1], true);
					obj.setLeftValue(resName);

					boolean hasDetails = addResourceDetails(el, resType, cols);
					if (hasDetails) {
						obj.setLeftLink(resTypeName + cols[0]); // cols[0] is the id in entry
						obj.leftTooltip = Messages.getString(FieldExpansionSearch.class, "resource.summary.details.tooltip", new String[] { ReportsUtils.prepareTooltip(cols[1]) });
						obj.setLeftAnchor(true);
					}

					if (isDataset) {
						obj.setRightValue(NOT_AVAILABLE);
					} else if (com.ez.mainframe.data.utils.Utils.filterNullValue(cols[3]) == null || cols[3].trim().equals("")) {
						if (com.ez.mainframe.data.utils.Utils.filterNullValue(cols[2]) == null || cols[2].trim().equals("")) {
							obj.setMiddleValue(NOT_AVAILABLE);
						} else {
							String line = cols[3];
							String source = Messages.getString(FieldExpansionSearch.class, "source.column.entry", new Object[] { cols[2], line }); //$NON-NLS-1$

							obj.setMiddleValue(source);

							String language = null;
							if (resType.equals("1") && cols.length > 4) {
								language = cols[4];
							}

							if (language == null) {
								language = findProgramLanguageByPath(cols[2]);
							}
							String link = cols[2] + "," + (language == null ? getResourceTypeName(resType) : language) + "," + line;

							obj.setMiddleLink(link);
						}
					} else {
						String line = cols[3];
						String source = Messages.getString(FieldExpansionSearch.class, "source.column.entry", new Object[] { cols[2], line }); //$NON-NLS-1$

						obj.setMiddleValue(source);

						String language = null;
						if (resType.equals("1") && cols.length > 4) {
							language = cols[4];
						}

						if (language == null) {
							language = findProgramLanguageByPath(cols[2]);
						}

						String link = cols[2] + "," + (language == null ? getResourceTypeName(resType) : language) + "," + line;

						obj.setMiddleLink(link);
					}

					detailsEntries.add(obj);
				}
			}
		}
		programList.clear();

		resourceResults.clear();

		if (extraDependencySummary != null && !extraDependencySummary.isEmpty()) {
			// add the dependencies to the report

			for (String extraDepName : extraDependencySummary.keySet()) {
				closeTest();

				Set<String> content = extraDependencySummary.get(extraDepName);

				titleAnchor = extraDepName + " summary";

				obj = new ObjectForSubreport3Link();
				obj.setLeftValue(Messages.getString(FieldExpansionSearch.class, "extraDep.sources.column1.text", new String[] { extraDepName }));
				obj.setLeftLink(titleAnchor);
				obj.setLeftAnchor(true);
				obj.setMiddleValue(Integer.toString(content.size()));

				summaryEntries.add(obj);

				detailsEntries = new ArrayList<ObjectForSubreport3Link>();

				detailsDS = new DetailsDataSource(3);
				detailsDS.setList(detailsEntries);

				detailsDS.setTitle(Messages.getString(FieldExpansionSearch.class, "extraDep.summary.page.title", new String[] { extraDepName }));
				detailsDS.setTitleAnchor(titleAnchor);
				detailsDS.setTocEntry(Messages.getString(FieldExpansionSearch.class, "extraDep.summary.page.TOCentry", new String[] { extraDepName }));

				elem.addDataSource(detailsDS);

				detailsDS.setCol1Title(null);
				detailsDS.setCol2Title(null);
				detailsDS.setCol3Title(null);

				int step = 0;
				// sort before adding
				List<String> lst = new ArrayList<String>(content);
				Collections.sort(lst);

				for (String res : lst) {

					switch (step) {
					case 0:
						obj = new ObjectForSubreport3Link();
						detailsEntries.add(obj);

						obj.setLeftValue(res);

						step++;
						break;
					case 1:
						obj.setMiddleValue(res);
						step++;
						break;
					case 2:
						obj.setRightValue(res);
						step = 0;
						break;
					}
				}
			}

			extraDependencySummary.clear();
			extraDependencySummary = null;
		}

		if (sourcesList != null && sourcesList.size() > 0) {
			titleAnchor = "sources summary";

			obj = new ObjectForSubreport3Link();
			obj.setLeftValue(Messages.getString(FieldExpansionSearch.class, "summary.sources.column1.text"));
			obj.setLeftLink(titleAnchor);
			obj.setLeftAnchor(true);
			obj.setMiddleValue(Integer.toString(sourcesList.size()));

			summaryEntries.add(obj);

			detailsEntries = new ArrayList<ObjectForSubreport3Link>();

			detailsDS = new DetailsDataSource(4);
			detailsDS.setList(detailsEntries);

			detailsDS.setTitle(Messages.getString(FieldExpansionSearch.class, "summary.sources.section.title"));
			detailsDS.setTitleAnchor(titleAnchor);
			detailsDS.setTocEntry(Messages.getString(FieldExpansionSearch.class, "summary.sources.page.TOCentry"));

			elem.addDataSource(detailsDS);

			detailsDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "sources.summary.column1.text"));
			detailsDS.setCol3Title(Messages.getString(FieldExpansionSearch.class, "sources.summary.column2.text"));

			List<Program> lstSourcesList = new ArrayList<Program>(sourcesList);
			Collections.sort(lstSourcesList);
			L.trace("after sorting sources");

			closeTest();

			for (Program s : lstSourcesList) {
				closeTest();

				obj = new ObjectForSubreport3Link();
				obj.setLeftValue(s.name);

				obj.setLeftLink(s.path + ", " + s.type);

				String type = s.type;

				obj.setRightValue(type + (s.isInclude ? (" " + Utils.RESOURCE_TYPE_INCLUDE) : ""));

				detailsEntries.add(obj);
			}
			lstSourcesList.clear();
		}

		printQueues("build summary objects for report");

		putDetails(el);

		printQueues("after build detailed objects for report");

		finalVariables.clear();

		printQueues("before end");

		closePersistentFiles(true);

		return h;
	}

}
