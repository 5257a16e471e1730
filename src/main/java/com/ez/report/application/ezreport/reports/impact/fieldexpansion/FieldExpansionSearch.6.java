package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.CSVImpactUtils;
import com.ez.report.application.ezreport.reports.impact.ObjectForSubreport3Link;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldExpansionSearch {

	private static final Logger L = LoggerFactory.getLogger(FieldExpansionSearch.class);

	private static String EZREPORTS_FIELD_EXPANSION_UpdateEntries_1 = "EZReports_FieldExpansion_UpdateEntries_1";
	private static String EZREPORTS_FIELD_EXPANSION_UpdateEntries_2 = "EZReports_FieldExpansion_UpdateEntries_2";

	private AbstractReport report;

	// memory lists or disk based lists, depending on useMemoryLists
	private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> q2extra = useMemoryLists
			? new EntryList() : new PersistentEntryList(1024);
	private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> l1 = useMemoryLists
			? new EntryList() : new PersistentEntryList(3072);
	private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> entries = useMemoryLists
			? new EntryList() : new PersistentEntryList(4096);

	private QueryHandler queryHandler = new QueryHandler(closeRunnable);

	private final String CALLED_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.calledProgram");
	private final String CALLING_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.callingProgram");

	private CSVWriter csv;

	private List<Variable> finalVariables = null;
	private Map<String, String[]> variableMapp;

	/**
	 * Build the variable detail data source for subtreport
	 * 
	 * @param el
	 *            the subreport where the data source is added
	 */
	private VariableElement putDetails(VariableElement el) {
		String fieldName = getDBFieldName();
		for (Variable var : finalVariables) {
			closeTest();

			// get the entry that matches the variable
			boolean isVarDirectImpacted = true;
			com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry entry = getEntryWithID(var.id, l1,
					false, true);
			if (entry == null) {
				L.debug("variable {} not found in L1", var.varName);
				isVarDirectImpacted = false;
				entry = getEntryWithID(var.id, q2extra);
				if (entry == null) {
					L.debug("variable {} not found in q2extra either", var.varName);
					continue;
				}
			}

			if (entry.getName() == null) {
				com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry tempentry = l1
						.getByInternalId(entry.internalID);
				if (tempentry != null) {
					entry = tempentry;
				} else {
					L.debug("second try to find in l1 entry {} was not succesful", var.id);
				}
			}

			if (entry.getName() != null) {
				// filter out the filler variables
				if (entry.getName().startsWith("FILLER #"))
					continue;
			} else {
				L.warn("entry name is null at building report's details; filter out by variable name");
				if (var.varName.startsWith("FILLER #")) {
					L.info("var: {} filtered out", var.varName);
					continue;
				} else
					L.warn("wrong in details! entry={}", entry);
			}
			// get all entries with id
			Iterable<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> iterableEntries = isVarDirectImpacted
					? l1.getById(var.id) : q2extra.getById(var.id);
			Map<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry, List<VarDetails>> entriesDetails = getAllVarDetails(
					iterableEntries);
			boolean varPrinted = false;
			for (Iterator<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> enIterator = entriesDetails
					.keySet().iterator(); enIterator.hasNext();) {

				com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry entry2 = enIterator.next();
				List<VarDetails> details = entriesDetails.get(entry2);
				DetailsDataSource elemDS = null;
				// skip the entries without relations
				if (details.size() == 0) {
					L.debug("could not found relations for {}", var.varName);
					continue;
				}

				// If there is a field from DB selected, add the variable to
				// the field's entry list.
				if (fieldName != null) {
					boolean added = false;
					// a variable with only one relation that is already
					// mapped counts as added
					if (details.size() == 1 && variableMapp.keySet().contains(entry.dbId)) {
						added = true;
					}

					if (!added) {
						int backId = entry.getBackID();
						com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry found = null;
						while (backId > -1) {
							found = getEntryWithInternalID(backId, entries);
							backId = found.getBackID();
						}
						addFieldVarEntry(fieldName, details.get(0).from, details, found);
					}
				}

				elemDS = new DetailsDataSource(6);
				// record for the vars table
				ArrayList<ObjectForSubreport3Link> objList = new ArrayList<ObjectForSubreport3Link>();

				elemDS.setList(objList);
				String varNameToPrint = ((com.ez.mainframe.data.utils.Utils.filterNullValue(var.parentRecord) == null
						? "" : var.parentRecord + ".") + var.varName);

				if (!varPrinted) {
					// this code is printed only once, if there are many
					// relations for one variable
					String varType = Messages.getString(FieldExpansionSearch.class, "variable.details.type");
					String detailsTitle = Messages.getString(FieldExpansionSearch.class, "details.section.title",
							new String[] { varType, varNameToPrint });
					String subTitle = Messages.getString(FieldExpansionSearch.class, "details.path.section.title",
							new String[] { var.defSource, String.valueOf(var.startRow) });
					String subTitle2 = Messages.getString(FieldExpansionSearch.class,
							"details.contextProgram.section.title", new String[] { entry.getProgramName() });

					elemDS.setSubTitle(subTitle);
					elemDS.setSubTitle2(subTitle2);
					elemDS.setSubtitleLink(
							(var.defSource + "," + var.language + "," + var.startRow));
					elemDS.setTitle(detailsTitle);
					elemDS.setTitleAnchor(var.id);
					elemDS.setTocEntry(varNameToPrint);
					varPrinted = true;
				}

				// titles for table header
				elemDS.setCol1Title(Messages.getString(FieldExpansionSearch.class, "details.section.column1.text"));
				elemDS.setCol2Title(Messages.getString(FieldExpansionSearch.class, "details.section.column2.text"));
				elemDS.setCol3Title(Messages.getString(FieldExpansionSearch.class, "details.section.column3.text"));

				for (VarDetails vd : details) {
					closeTest();
					ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
					obj.setLeftValue(vd.from);
					obj.setMiddleValue(vd.to);
					obj.setRightValue((vd.impactType));
					if (vd.toLink != null) {
						String language = vd.toLanguage;
						if (language == null || language.isEmpty())
							language = findProgramLanguageByPath(vd.toLink);
						obj.setRightLink((vd.toLink + "," + language + "," + vd.toLine));
					}
					// add to list
					objList.add(obj);

					if (csv != null) {
						csv.write(new String[] { CSVImpactUtils.CSV_IMPACT_VAR_DETAIL, entry.getProgramName(),
								varNameToPrint,
								(Messages.getString(FieldExpansionSearch.class, "csv.variable.details")), vd.from, // source
								vd.to, // to
								vd.impactType });
					}
				}

				el.addDataSource(elemDS);
			}
		}

		return el;
	}

	/**
	 * Get all details per entry
	 * 
	 * @param iterableEntries
	 * @return
	 */
	private Map<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry, List<VarDetails>> getAllVarDetails(
			Iterable<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> iterableEntries) {
		Map<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry, List<VarDetails>> detailsPerEntry = new HashMap<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry, List<VarDetails>>();

		if (iterableEntries.iterator().hasNext()) {
			// remove duplicate entries
			Collection<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> collection = new ArrayList<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry>();
			for (Iterator<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> it = iterableEntries
					.iterator(); it.hasNext();) {
				collection.add(it.next());
			}
			Set<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> uniqueEntries = new TreeSet<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry>(
					new Comparator<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry>() {
						@Override
						public int compare(com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry o1,
								com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry o2) {
							if (o1.getIntOS() == o2.getIntOS() && o1.getIntOE() == o2.getIntOE())
								return 0;
							if (o1.getIntOS() == 0 && o1.getIntOE() == 0 && o2.getIntOS() == 1
									&& o2.getIntOE() == o2.varSize)
								return 0;
							if (o2.getIntOS() == 0 && o2.getIntOE() == 0 && o1.getIntOS() == 1
									&& o1.getIntOE() == o1.varSize)
								return 0;
							return 1;
						}
					});
			uniqueEntries.addAll(collection);

			for (Iterator<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> it1 = uniqueEntries
					.iterator(); it1.hasNext();) {
				com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry entry1 = it1.next();
				List<VarDetails> details = getVarDetails(entry1);
				if (!details.isEmpty())
					detailsPerEntry.put(entry1, details);
			}
			return detailsPerEntry;
		} else {
			return detailsPerEntry;
		}
	}

	/**
	 * Check if the report is started on a field selected from DB
	 * 
	 * @return selected field
	 */
	protected String getDBFieldName() {
		String fieldName = null;
		if (isStartedOnDBField()) {
			SelectSingleFromListPage.ArrayListItem it = (SelectSingleFromListPage.ArrayListItem) report
					.getProperty("selectedFieldID");

			if (it != null)
				fieldName = it.getStringArray()[0];
		}
		return fieldName;
	}

	/**
	 * Update the details of the entries that were not yet set, using one query
	 * for programs and one for variables.
	 * 
	 * @param conn
	 */
	private void updateEntries(final EZSourceConnection conn) {
		Set<String> varParam = new HashSet<String>();
		Set<String> prgParam = new HashSet<String>();

		ArrayList<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> called = new ArrayList<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry>();

		for (com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry e : entries) {
			closeTest();
			if (!CALLED_PROGRAM.equals(e.getImpactType()) && !CALLING_PROGRAM.equals(e.getImpactType())) {
				varParam.add(e.dbId);
			} else {
				prgParam.add(e.dbId);
				called.add(e);
			}
		}

		if (!prgParam.isEmpty()) {
			L.debug("updateEntries; details for programs");
			queryHandler.runSP(new DataStepProcessor() {

				@Override
				public void dataStep(List<String[]> rez) {
					if (rez == null)
						return;

					for (String[] cols : rez) {
						closeTest();
						Iterable<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> duplicates1 = entries
								.getById(cols[0]);
						if (duplicates1 == null || duplicates1.iterator() == null
								|| !duplicates1.iterator().hasNext())
							continue;

						final ArrayList<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> updateList = new ArrayList<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry>();
						for (com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry e : duplicates1) {
							if (!CALLED_PROGRAM.equals(e.getImpactType()) && !CALLING_PROGRAM.equals(e.getImpactType()))
								continue;
							if (e.isResource)
								continue;

							boolean needsUpdate = false;
							if (e.programPath == null) {
								e.programPath = cols[2];
								needsUpdate = true;
							}
							if (e.language == null) {
								e.language = cols[3];
								needsUpdate = true;
							}

							if (needsUpdate) {
								updateList.add(e);
							}
						}

						for (final com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry e : updateList) {
							update(e);
						}

					}
				}
			}, EZREPORTS_FIELD_EXPANSION_UpdateEntries_1, prgParam, conn);
		}

		if (!varParam.isEmpty()) {
			L.debug("updateEntries; details for variables");
			queryHandler.runSP(new DataStepProcessor() {

				@Override
				public void dataStep(List<String[]> rez) {
					if (rez == null)
						return;

					for (String[] cols : rez) {
						closeTest();
						Iterable<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> duplicates = entries
								.getById(cols[0]);
						if (duplicates == null || duplicates.iterator() == null || !duplicates.iterator().hasNext())
							continue;

						final ArrayList<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> updateList = new ArrayList<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry>();
						for (com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry e : duplicates) {
							if (CALLED_PROGRAM.equals(e.getImpactType()) || CALLING_PROGRAM.equals(e.getImpactType()))
								continue;
							if (e.isResource) {
								L.debug("{} is not updated as being resource and not variable", e);
								continue;
							}

							if (e.getName() == null)
								e.setName(cols[1]);
							e.parent = (com.ez.mainframe.data.utils.Utils.filterNullValue(cols[7]) == null ? ""
									: cols[7].trim());
							if (e.getProgramName() == null)
								e.setProgramName(cols[6]);
							if (e.programPath == null)
								e.programPath = cols[4];
							if (e.language == null)
								e.language = cols[5];
							if (e.startRow == null)
								e.startRow = cols[3];
							if (e.progID == null)
								e.progID = cols[8];

							updateList.add(e);
						}
						for (final com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry e : updateList) {
							update(e);
						}
					}
				}
			}, EZREPORTS_FIELD_EXPANSION_UpdateEntries_2, varParam, conn);
		}

		for (com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry e : called) {
			closeTest();
			if (!e.isResource && e.language == null) {
				// take the language from the back entry
				com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry back = getEntryWithInternalID(
						e.getBackID(), entries);
				if (back != null) {
					e.language = back.language;
				}
			}
		}
	}

	/**
	 * update each entry
	 */
	private void update(com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry e) {

		L.trace("start update entry: {}", e);

		entries.update(e);

		com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry cpyEntry = l1
				.getByInternalId(e.internalID);
		if (cpyEntry != null) {
			L.trace("try to update l1");
			l1.update(e);
		} else {
			Iterable<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> tmp = l1.getById(e.dbId);
			if (tmp != null && tmp.iterator() != null && tmp.iterator().hasNext()) {
				L.trace("second try to update l1");
				l1.update(e);
			}
		}

		cpyEntry = q2extra.getByInternalId(e.internalID);
		if (cpyEntry != null) {
			L.trace("try to update q2Extra");
			q2extra.update(e);
		} else {
			Iterable<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> tmp = q2extra
					.getById(e.dbId);
			if (tmp != null && tmp.iterator() != null && tmp.iterator().hasNext()) {
				L.trace("second try to update q2Extra");
				q2extra.update(e);
			}
		}

		L.trace("end update entry: {}", e);
	}

	/**
	 * Get Var details
	 * 
	 * @param entry
	 * @return
	 */
	private List<VarDetails> getVarDetails(com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry entry) {
		return getVarDetails(entry, false);
	}
}
