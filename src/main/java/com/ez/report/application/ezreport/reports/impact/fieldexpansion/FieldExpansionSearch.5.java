package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.CSVImpactUtils;
import com.ez.report.application.ezreport.reports.impact.ObjectForSubreport3Link;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.utils.ReportsUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldExpansionSearch {
	private static final Logger L = LoggerFactory.getLogger(FieldExpansionSearch.class);
	/**
	 * the procedure that fills the data for impacted input programs
	 */
	private static String EZREPORTS_FIELD_EXPANSION_FillProgramDetails = "EZReports_FieldExpansion_FillProgramDetails";
	/**
	 * the procedure that fills the data for an input include
	 */
	private static String EZREPORTS_FIELD_EXPANSION_FillIncludeDetails = "EZReports_FieldExpansion_FillIncludeDetails";
	/**
	 * the label of the special type of link
	 */
	private static final String SQL_FIELD_MAPPING_LABEL = Messages.getString(FieldExpansionSearch.class,
			"generic.sqlFieldMapping.label");
	/**
	 * the report
	 */
	private AbstractReport report;
	/**
	 * whether some complex facilities will be enabled
	 */
	private boolean multiplePaths = true;
	/**
	 * the queue with entries to be analyzed
	 */
	private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> q1 = useMemoryLists ? new EntryList() :
			new PersistentEntryList(2048);
	/**
	 * the queue with entries to be analyzed
	 */
	private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> q2 = useMemoryLists ? new EntryList() :
			new PersistentEntryList(2048);
	/**
	 * the second queue with entries to be analyzed
	 */
	private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> q2extra = useMemoryLists ? new EntryList() :
			new PersistentEntryList(1024);
	private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> l1 = useMemoryLists ? new EntryList() :
			new PersistentEntryList(3072);
	private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> l2 = useMemoryLists ? new EntryList() :
			new PersistentEntryList(2048);
	private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> l3 = useMemoryLists ? new EntryList() :
			new PersistentEntryList(2048);
	private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> ltemp = useMemoryLists ? new EntryList() :
			new PersistentEntryList(4096);
	/**
	 * the list with entries
	 */
	private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> entries = useMemoryLists ? new EntryList() :
			new PersistentEntryList(4096);
	/**
	 * the list with programs to be analyzed
	 */
	private List<Program> programList = new ArrayList<Program>();
	/**
	 * the variables found in programs
	 */
	private Map<String, Set<VarLinkInfo>> varsInPrograms = new HashMap<String, Set<VarLinkInfo>>();
	/**
	 * the calls in programs
	 */
	Map<String, CallsInfo> programCalls = new HashMap<String, CallsInfo>();
	/**
	 * the resources usage map
	 */
	Map<String, Map<String, Set<String>>> resourceUsage = new HashMap<String, Map<String, Set<String>>>();
	/**
	 * the query handler
	 */
	private QueryHandler queryHandler = new QueryHandler(closeRunnable);
	/**
	 * no data available
	 */
	private static final String NOT_AVAILABLE = Messages.getString(FieldExpansionSearch.class, "notAvailable");
	/**
	 * the type of the link (impact) which creates a "SHARED_INCLUDE"
	 */
	private final String SHARED_INCLUDE = Messages.getString(FieldExpansionSearch.class,
			"impactType.sharedInclude");
	/**
	 * the CSV handler
	 */
	private CSVWriter csv;
	/**
	 * the list with resources
	 */
	private Map<String, EntryList> resourceMap = new HashMap<String, EntryList>();
	/**
	 * the list of sources
	 */
	private Set<Program> sourcesList = null;
	/**
	 * flag for scenario field expansion
	 */
	private boolean fieldExpansionReport;
	/**
	 * the direction of the search
	 */
	private Integer direction;
	/**
	 * the ids of the input variables
	 */
	private Set<String> inputVarIds = new HashSet<String>();
	/**
	 * the map variable id -> variable mapping details
	 */
	private Map<String, String[]> variableMapp;
	/**
	 * the details processor entry class
	 */
	private final class InputDetailsProcessor implements DataStepProcessor {
		/**
		 * whether it is the step for includes
		 */
		boolean doInclude = false;

		/**
		 * the constructor
		 * @param isInclude - whether it is the step for includes
		 */
		InputDetailsProcessor(final boolean isInclude) {
			doInclude = isInclude;
		}

		@Override
		public void dataStep(List<String[]> rez) {
			if (rez != null) {
				for (String[] cols : rez) {
					Iterator iterator2 = programList.iterator();

					while (true) {
						if (iterator2.hasNext()) {
							Program program = (Program) iterator2.next();
							closeTest();
							boolean checkIt = doInclude == program.isInclude;
							if (checkIt && program.id.equals(cols[0])) {
								program.type = cols[3];
								program.path = com.ez.mainframe.data.utils.Utils.filterNullValue(cols[1]) == null ?
										NOT_AVAILABLE : cols[1];
							} else {
								continue;
							}
						}
						break;
					}
				}
			}
		}
	}

	private void closePersistentFiles(final boolean all) {
		// close persistence files
		if (q1 != null && !q1.isClosed()) {
			q1.close();
		}
		if (q2 != null && !q2.isClosed()) {
			q2.close();
		}
		if (l2 != null && !l2.isClosed()) {
			l2.close();
		}
		if (l3 != null && !l3.isClosed()) {
			l3.close();
		}
		if (ltemp != null && !ltemp.isClosed()) {
			ltemp.close();
		}
		if (all) {
			if (entries != null && !entries.isClosed()) {
				entries.close();
			}
			if (l1 != null && !l1.isClosed()) {
				l1.close();
			}
			if (q2extra != null && !q2extra.isClosed()) {
				q2extra.close();
			}
		}
	}

	/**
	 * identify the language of a program by its path; iterate the input list
	 * @param prgPath - the path
	 * @return the language or null
	 */
	private String findProgramLanguageByPath(final String prgPath) {
		String language = null;
		for (Program p : programList) {
			if (language == null) {
				closeTest();
				if (p.path == null) {
					p.path = NOT_AVAILABLE;
				}
				if (p.path.equalsIgnoreCase(prgPath)) {
					language = p.type;
					L.trace("path found, use the language of program: {}", p.name);
				}
			}
		}
		if (language == null && sourcesList != null) {
			Iterator<Program> it = sourcesList.iterator();
			while (it.hasNext() && language == null) {
				Program p = it.next();
				closeTest();
				if (prgPath.equalsIgnoreCase(p.path) && p.isInclude) {
					language = p.type;
					L.trace("path found, use the language of include: {}", p.name);
				}
			}
		}
		return language;

	}

	/**
	 * read the details for the input program and add them to the section
	 * @param el - the xml element
	 * @param p - the program
	 * @param finalVarIds - the ids of the final variables at the end of the report
	 * @return whether it has the relevant details
	 */
	private boolean addProgramDetails(VariableElement el, Program p, Set<String> finalVarIds) {
		com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry entry = null;
		VarDetails vd = null;
		if (p.backID != -1) {
			entry = getEntryWithInternalID(p.backID, entries);
		} else {
			entry = getEntryWithID(p.varID, entries);
			if (entry != null) {
				// add the program impact type
				vd = new VarDetails();
				vd.to = Messages.getString(FieldExpansionSearch.class, "program.column.entry", new String[] {
					p.name });
				vd.from = entry.getName();
				vd.programName = entry.getProgramName();
				if ("Use_shared_include".equals(p.stmtType)) { // do translation here
					vd.impactType = SHARED_INCLUDE;
					vd.toLink = entry.programPath;
					vd.toLine = entry.startRow;
					vd.toLanguage = entry.language;
				} else {
					vd.impactType = p.stmtType;
					vd.toLink = p.stmtPath == null ? p.path : p.stmtPath + "," + entry.language + "," + p.startRow;
				}
			}
		}

		boolean isStart = false; // if the program is the one on which the execution started
		List<VarDetails> details = null;
		if (entry != null) {
			details = getVarDetails(entry, true);
			if (details != null) {
				for (int i = 0; i < details.size(); i++) {
					final VarDetails v1 = details.get(i);
					if (v1.programName != null) {
						isStart = v1.programName.equalsIgnoreCase(p.name);
						break;
					}
				}
			}
		}
		boolean considerPrg = details != null && !details.isEmpty();

		if (fieldExpansionReport) {
			considerPrg = considerPrg && !isStart;
		} else if (multiplePaths) {
			considerPrg = true;
		}

		boolean hasDetails = false;
		if (considerPrg) {
			DetailsDataSource elemDS = new DetailsDataSource(6);

			String tocEntry = Messages.getString(FieldExpansionSearch.class, "details.program.tocEntry",
					new String[] {p.name });
			String textToPrint = Messages.getString(FieldExpansionSearch.class, "details.program.entry", new String[] {
				p.name });
			String detailsTitle = getTitle4DetailsSection(textToPrint);
			elemDS.setList(new ArrayList<>());
			elemDS.setTitle(detailsTitle);
			elemDS.setTitleAnchor("program_" + p.id);
			elemDS.setTocEntry(tocEntry);

			if (isStart || entry == null) {
				elemDS.setCol1Title(null);
				elemDS.setCol2Title(null);
				elemDS.setCol3Title(null);
				details = new ArrayList<VarDetails>();

				ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
				obj.setLeftValue("");
				elemDS.getList().add(obj);

			} else {
				elemDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "details.section.column1.text"));
				elemDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "details.section.column2.text"));
				elemDS.setCol3Title(Messages.getString(FieldExpansionSearch.class, "details.section.column3.text"));
			}
			if (vd != null) {
				details.add(vd);
			}

			// follow the back links to the first entry
			com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry backEntry = null;
			if (entry != null) {
				if (isStartedOnDBField()) {
					int backId = entry.getBackID();
					while (backId > -1) {
						backEntry = getEntryWithInternalID(backId, entries);
						backId = backEntry.getBackID();
					}
				}
			}

			String[] csvDetails = entry == null ? null : new String[] {entry.getProgramName(), p.name,
					Utils.RESOURCE_TYPE_PROGRAM, p.type };

			boolean hasVarPaths = addVarDetails(el, details, elemDS, null, null, null, false, true, backEntry,
					csvDetails);
			if (multiplePaths) {
				final PathPrinter pp = new PathPrinter();
				pp.setCSVWriter(csv);
				boolean hasPaths = pp.printProgramPaths(direction, p.id, p.name, programCalls, elemDS);
				final VariablePrinter vp = new VariablePrinter();
				vp.setCSVWriter(csv);
				Set cpy = new HashSet(inputVarIds);
				if (isStartedOnDBField()) {
					for (String variD : variableMapp.keySet()) {
						cpy.remove(variD);
					}
				}
				boolean hasvariables = vp.printVariableList(p.id, p.name, varsInPrograms, cpy, elemDS);
				final LinkagePrinter lp = new LinkagePrinter();
				lp.setCSVWriter(csv);
				boolean hasCalls = lp.printLinkage(p.id, p.name, programCalls, finalVarIds, elemDS);
				hasDetails = hasPaths || hasvariables || hasCalls || hasVarPaths;
			} else {
				hasDetails = hasVarPaths;
			}
			if (!hasDetails) {
				L.info("prg without details: {}", p.name);
			} else {
				el.addDataSource(elemDS);
			}

		} else {
			L.info("not considered prg: {}", p.name);
		}
		return hasDetails;
	}

	/**
	 * read the details for the input resource and add them to the section
	 * @param el - the xml element
	 * @param resType - the type of the resource
	 * @param cols - the resource data: id, name, path, start row
	 * @return whether it has the relevant details
	 */
	private boolean addResourceDetails(VariableElement el, String resType, String[] cols) {
		EntryList all = resourceMap.get(resType); // the impacted resources of this type
		boolean hasDetails = false;
		if (all != null) {
			com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry entry = null;
			// datasets are looked up by their internal id
			if (!resType.equalsIgnoreCase("EXT_TYPE_DATASET")) {
				entry = getEntryWithID(cols[0], all);
			} else {
				entry = getEntryWithInternalID(Integer.parseInt(cols[0]), all);
			}

			if (entry != null) {
				String progID = entry.progID;
				entry.getProgramName();
				String type = getResourceTypeName(resType);
				if (!resType.equalsIgnoreCase("EXT_TYPE_DATASET")) {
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
					if (resType.equals("9")) {
						update(entry);
					}
				}

				String resName = ReportsUtils.stripNonValidXMLCharacters(cols[1], true);
				String tocEntry = Messages.getString(FieldExpansionSearch.class, "details.resource.tocEntry",
						new String[] {type, resName });
				String resType4Details = Messages.getString(FieldExpansionSearch.class, "resourceType.detailsName."
						+ resType);
				String nameToPrint = Messages.getString(FieldExpansionSearch.class, "details.resource.tocEntry",
						new String[] {resType4Details, resName });

				DetailsDataSource elemDS = new DetailsDataSource(6);
				ArrayList<ObjectForSubreport3Link> objList = new ArrayList<ObjectForSubreport3Link>();
				elemDS.setList(objList);
				elemDS.setTitle(getTitle4DetailsSection(nameToPrint));
				elemDS.setTitleAnchor(type + cols[0]);
				elemDS.setTitleTooltip(ReportsUtils.prepareTooltip(type + " " + cols[1]));

				elemDS.setTocEntry(tocEntry);
				elemDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "details.section.column1.text"));
				elemDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "details.section.column2.text"));
				elemDS.setCol3Title(Messages.getString(FieldExpansionSearch.class, "details.section.column3.text"));
				el.addDataSource(elemDS);

				// follow the back links to the first entry
				com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry backEntry = null;
				if (isStartedOnDBField()) {
					int backId = entry.getBackID();
					while (backId > -1) {
						backEntry = getEntryWithInternalID(backId, entries);
						backId = backEntry.getBackID();
					}
				}

				List<VarDetails> details = getVarDetails(entry);

				hasDetails = addVarDetails(el, details, elemDS, null, null, null, false, false, backEntry,
						new String[] {entry.getProgramName(), cols[1], type, null });
				boolean hasPaths = false;
				if (multiplePaths) {
					Map<String, Set<String>> usageByType = resourceUsage.get(resType);

					final PathPrinter pp = new PathPrinter();
					pp.setCSVWriter(csv);
					if (usageByType != null) {
						Set<String> usageInPrograms = usageByType.get(entry.dbId);
						if (usageInPrograms != null && !usageInPrograms.isEmpty()) {
							hasPaths = pp.printResource(direction, programCalls, elemDS, cols[1], resType4Details,
									usageInPrograms);
						}
					}
				}

				hasDetails = hasDetails || hasPaths;
			}
		}
		return hasDetails;
	}

	/**
	 * add the variable details to the section and write them to the CSV
	 * @param el - the xml element
	 * @param details - the variable details
	 * @param elemDS - the data source of the section, or null to create one
	 * @param textInDetails - the text for the title of a new section
	 * @param tocEntry - the toc entry of a new section
	 * @param titleAnchor - the title anchor of a new section
	 * @param addLinks - whether the from and to columns get links
	 * @param hasSubtitle - whether the section gets the start program subtitle
	 * @param backEntry - the first entry of the back links
	 * @param csvDetails - start program, name, type and language for the CSV, or null
	 * @return whether details were found
	 */
	private boolean addVarDetails(VariableElement el, List<VarDetails> details, DetailsDataSource elemDS,
			String textInDetails, String tocEntry, String titleAnchor, boolean addLinks, boolean hasSubtitle,
			com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry backEntry, String[] csvDetails) {
		boolean hasDetails = false;
		String detailsTitle = elemDS != null ? elemDS.getTitle() : getTitle4DetailsSection(textInDetails);
		if (details.size() != 0) {
			if (elemDS == null) {
				elemDS = new DetailsDataSource(6);
				ArrayList<ObjectForSubreport3Link> objList = new ArrayList<ObjectForSubreport3Link>();
				elemDS.setList(objList);
				elemDS.setTitle(detailsTitle);
				elemDS.setTitleAnchor(titleAnchor);
				elemDS.setTocEntry(tocEntry);
				elemDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "details.section.column1.text"));
				elemDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "details.section.column2.text"));
				elemDS.setCol3Title(Messages.getString(FieldExpansionSearch.class, "details.section.column3.text"));
			}

			ArrayList<ObjectForSubreport3Link> objList = (ArrayList) elemDS.getList();
			if (isStartedOnDBField()) {
				String fieldName = getDBFieldName();
				if (fieldName != null) {
					addFieldVarEntry(fieldName, details.get(0).from, details, backEntry);
				}
			}
			String startProgram = null;
			boolean isFirst = true; // whether it is the first entry
			for (final VarDetails vd : details) {
				closeTest();
				if (startProgram == null) {
					startProgram = vd.programName;
				}
				ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
				obj.setLeftValue(ReportsUtils.stripNonValidXMLCharacters(vd.from, true));
				if (addLinks) {
					if (vd.fromLink != null) {
						obj.setLeftLink(vd.fromLink + "," + vd.fromLanguage + "," + vd.fromLine);
					}
				}
				obj.setMiddleValue(ReportsUtils.stripNonValidXMLCharacters(vd.to, true));
				if (addLinks) {
					if (vd.toLink != null) {
						obj.setMiddleLink(vd.toLink + "," + vd.toLanguage + "," + vd.toLine);
					}
				}
				obj.setRightValue(ReportsUtils.stripNonValidXMLCharacters(vd.impactType, true));
				String filteredToLink = com.ez.mainframe.data.utils.Utils.filterNullValue(vd.toLink);
				if (filteredToLink != null) {
					String language = vd.toLanguage;
					if (language == null || language.isEmpty()) {
						language = findProgramLanguageByPath(vd.toLink); // search the programs for this path
					}
					obj.setRightLink(vd.toLink + "," + language + "," + vd.toLine);
				}
				objList.add(obj); // here we add in table
				if (csvDetails != null) { // add entry in csv
					String[] dets = new String[] {CSVImpactUtils.CSV_IMPACT_VAR_DETAIL, startProgram, csvDetails[1],
							csvDetails[2] + (csvDetails[3] == null ? "" : " (" + csvDetails[3] + ")"), vd.from, vd.to,
							vd.impactType };
					csv.write(dets);
				}
				if (isFirst && hasSubtitle) {
					String subTitle = Messages.getString(FieldExpansionSearch.class,
							"details.startProgram.section.title", new String[] {vd.programName });
					elemDS.setSubTitle(subTitle);
					isFirst = false;
				}

			}
			hasDetails = true;
		} else {
			L.debug("could not found relations for {}", tocEntry);
			if (elemDS == null) {
				elemDS = new DetailsDataSource(6);
				ArrayList<ObjectForSubreport3Link> objList = new ArrayList<ObjectForSubreport3Link>();
				elemDS.setList(objList);
				elemDS.setTitle(detailsTitle);
				elemDS.setTitleAnchor(titleAnchor);
				elemDS.setTocEntry(tocEntry);

				ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
				obj.setLeftValue(Messages.getString(FieldExpansionSearch.class, "noDataAvailable.text"));

				elemDS.getList().add(obj);

			}
		}
		return hasDetails;
	}

	/**
	 * in order to map the sql-based run of the exec, to the variables used in the program, we need a fake relation here
	 * @param fieldName - the name of the sql field
	 * @param varName - the name of the input variable in the prg
	 * @param details - the details
	 * @param backEntry - the entry
	 */
	private void addFieldVarEntry(final String fieldName, final String varName, final List<VarDetails> details,
			final com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry backEntry) {
		VarDetails fake = new VarDetails();
		fake.from = fieldName;
		fake.to = varName;
		if (backEntry != null) {
			String[] dets = this.variableMapp.get(backEntry.dbId);
			if (dets == null) {
				fake.impactType = SQL_FIELD_MAPPING_LABEL;
			} else {
				fake.impactType = dets[2];
				fake.toLine = dets[3];
				fake.toLink = dets[4];
				fake.toLanguage = dets[5];
				fake.programName = backEntry.getProgramName();
			}
		} else {
			fake.impactType = SQL_FIELD_MAPPING_LABEL;
		}
		details.add(0, fake);
	}

	/**
	 * @param impactedTarget - the impacted target
	 * @return the title of the details section
	 */
	public static String getTitle4DetailsSection(String impactedTarget) {
		return Messages.getString(FieldExpansionSearch.class, "details.section.title", new String[] {impactedTarget,
			"" });
	}

	/**
	 * fill the type and the path of the input programs and includes
	 * @param conn - the connection
	 */
	private void fillProgramsDetails(final EZSourceConnection conn) {
		Set<String> param = new HashSet<String>();
		Set<String> paramIncl = new HashSet<String>();
		for (Program program : programList) {
			closeTest();
			if (!program.isInclude) {
				param.add(program.id);
			} else {
				paramIncl.add(program.id);
			}
		}
		if (!param.isEmpty()) {
			queryHandler.runSP(new InputDetailsProcessor(false), EZREPORTS_FIELD_EXPANSION_FillProgramDetails, param,
					conn);
		}
		if (!paramIncl.isEmpty()) {
			queryHandler.runSP(new InputDetailsProcessor(true), EZREPORTS_FIELD_EXPANSION_FillIncludeDetails,
					paramIncl, conn);
		}
	}

	private String getResourceTypeName(String resType) {
		return Messages.getString(FieldExpansionSearch.class, "resourceType." + resType);
	}

}
