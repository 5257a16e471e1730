package com.ez.report.application.ezreport.reports.summary.missing;

import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.SummaryGenericDataSource;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;
import com.ez.report.generation.common.datasource.SC2DataSource;
import com.ez.report.generation.common.datasource.SubreportDataSource;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Datasource for missing components report
 * 
 */
public class DataSource extends SummaryGenericDataSource {

	/** The copyright. */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + "5737-B16\n" + "© Copyright IBM Corp. 2003, 2018.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

	private static final Logger L = LoggerFactory.getLogger(DataSource.class);

	/** the skeleton group labels */
	private static final String BY_PROGRAM_LABEL = Messages.getString(DataSource.class, "group.byProgram.name");
	private static final String BY_PROCEDURE_LABEL = Messages.getString(DataSource.class, "group.byComponent.name");

	/** the total labels */
	private static final String DISTINCT_ACCESSED_COMPONENTS_TOTAL_LABEL = Messages.getString(DataSource.class, "group.byProgram.total.label2");
	private static final String DISTINCT_ACCESSING_PROGRAMS_TOTAL_LABEL = Messages.getString(DataSource.class, "group.byComponent.total.label2");
	private static final String BY_UNRESOLVED_VAR_LABEL = Messages.getString(DataSource.class, "group.byUnresolvedVariables");
	private static final String BY_MISSING_PROGRAMS = Messages.getString(DataSource.class, "group.byMissingPrograms");

	/** maps application names to total number of missing resources and the set of distinct resources found for each application */
	Map<String, Pair<Integer, Set<String>>> totals;

	/** the number of programs having missing components */
	int prgHavingMissing = 0;

	/** The set of applications to be displayed */
	private Set<String> applications;

	/**
	 * Constructor.
	 * 
	 * @param prgVsElemGroupMap
	 * @param showOnlySummary
	 * @param csvWriter
	 */
	public DataSource(Map prgVsElemGroupMap, boolean showOnlySummary, CSVWriter csvWriter) {
		super(prgVsElemGroupMap, showOnlySummary, csvWriter);
	}

	@Override
	protected void init() {
		// The empty name stands for the default application, so the default is always present
		// until setApplications supplies a non-empty set.
		applications = new HashSet<String>();
		applications.add("");
	}

	/**
	 * Adds data to the array list based on the information from specified pair
	 * 
	 * @param pair
	 *            the pair containing results for schema 1 and 2
	 */
	public void setData(Pair<String[][], String[][]> pair) {
		// The first array is always processed by program and the second by component. Only the
		// by-program pass recreates the list and totals, so swapping the order would discard the
		// component groups.
		String[][] results = pair.getFirst();
		buildDetails(results, true);
		results = pair.getSecond();
		buildDetails(results, false);

		// add an empty group when there are no results
		if (list.isEmpty()) {
			list.add(new ElementGroupInfo(null));
		}
	}

	@Override
	protected SubreportDataSource getAvgSummaryDataSource(String appName) {
		// This report supplies no average summary data source.
		return null;
	}

	@Override
	protected SubreportDataSource getTotalSummaryDataSource(String appName) {
		SubreportDataSource subReportDS = null;
		ObjectForSubreport obj = null;

		List<ObjectForSubreport> summaryList = new ArrayList<ObjectForSubreport>();
		// Totals stay null when the by-program array is null or empty, because buildDetails
		// returns before creating them.
		if (totals != null) {
			Pair<Integer, Set<String>> vals = totals.get(appName);
			obj = new ObjectForSubreport();
			obj.setExp(Messages.getString(DataSource.class, "report.summary.total.label1"));
			// The first value counts program groups per application, and the second counts
			// distinct component names. An application without entries shows "0" for both.
			obj.setExpVal(vals != null ? vals.getFirst() + "" : "0");
			summaryList.add(obj);

			obj = new ObjectForSubreport();
			obj.setExp(Messages.getString(DataSource.class, "report.summary.total.label2"));
			obj.setExpVal(vals != null ? vals.getSecond().size() + "" : "0");
			summaryList.add(obj);
			subReportDS = new SC2DataSource(null, summaryList);
		} else {
			// no results => a two level message
			obj = new ObjectForSubreport();
			obj.setExp(Messages.getString(DataSource.class, "report.summary.noResults"));
			obj.setExpVal("");
			summaryList.add(obj);
			subReportDS = new SC1DataSource("", summaryList);
		}

		return subReportDS;
	}

	protected Set<String> getApplications(String prgName, ProgramInputNoGUI prgInpt) {
		// The same set is returned for every program, whatever the arguments.
		return applications;
	}

	/**
	 * Each row is program name, component name, line, type ID and input ID. Groups form only from
	 * adjacent rows, so rows must be sorted by column 0 and then by column 1. A program split
	 * across rows gets a separate group each time and is counted again.
	 */
	private void buildDetails(String[][] results, boolean isByProgram) {
		String compName;
		String line;
		String prgID;
		String prgName;

		if (results == null || (results.length == 0)) {
			L.warn("no results for MissingComponents report");
			return;
		}

		L.debug("MissingComponents results:");
		String currentProgram = null;
		String currentComp = null;
		Set<String> allComponents = null;
		Set<String> apps = null;

		if (isByProgram) {
			totals = new HashMap<String, Pair<Integer, Set<String>>>();
			// init applications for summary, including default application
			apps = new HashSet<String>();
			apps.add("");
		}

		List<ObjectForSubreport> compsList = null;
		ObjectForSubreport current = null;
		int occ = 0;
		int compNr = 0;

		// determine proper labels for data in the response:
		// when reporting by program a program is seen as having variables and components
		// and when reporting by component a component is seen only as programs

		String groupName = isByProgram ? BY_PROGRAM_LABEL : BY_PROCEDURE_LABEL;
		String column1Name = isByProgram ? Messages.getString(DataSource.class, "group.byProgram.column1.label")
				: Messages.getString(DataSource.class, "group.byComponent.column1.label");
		String column2Name = Messages.getString(DataSource.class, "group.byProgram.column2.label");

		String totalPerObjLabel2 = isByProgram ? DISTINCT_ACCESSED_COMPONENTS_TOTAL_LABEL : DISTINCT_ACCESSING_PROGRAMS_TOTAL_LABEL;
		String totalPerObjLabel1 = Messages.getString(DataSource.class, "group.byComponent.total.label1");

		if (isByProgram) {
			list = new ArrayList<ElementGroupInfo>();
		}
		for (int i = 0; i < results.length; i++) {
			prgName = results[i][0];
			compName = results[i][1];
			line = results[i][2];
			// A non-numeric type value makes Integer.valueOf throw NumberFormatException.
			Integer typeID = Integer.valueOf(results[i][3]); // program type is always available regardless of reporting by program or by component
			prgID = results[i][4];
			ProgramInputNoGUI prgInpt = (ProgramInputNoGUI) getProgramInput(prgID, prgVsElemGroupMap);
			// Without an input, the raw names are kept, and in the by-program pass the previous
			// row's applications are reused.
			if (prgInpt == null) {
				L.warn("program not found as input: {}", prgName);
			} else {
				// change the names to listable names
				if (isByProgram) {
					prgName = prgInpt.getListableName();
				} else {
					compName = prgInpt.getListableName();
				}
				if (isByProgram) {
					// application tables for totals summary
					if (prgInpt.getApplications() != null && !prgInpt.getApplications().isEmpty()) {
						apps = prgInpt.getApplications();
					} else {
						apps = new HashSet<String>();
						apps.add("");
					}
				}
			}

			// export to CSV
			if (csvWriter != null) {
				// The CSV receives the listable names before XML escaping.
				csvWriter.write(new String[] { prgName, compName, line });
			}

			// escape the component name for XML
			String compEscapeText = ReportsUtils.stripNonValidXMLCharacters(compName, true);
			// equalsIgnoreCase(null) is false, so the first row always opens a group. A null
			// program name would throw.
			if (!prgName.equalsIgnoreCase(currentProgram)) {
				// Summaries are attached when the next group starts, because occurrence and
				// component counts are final only then.
				if (current != null) {
					// need to add current summary
					buildAndAddSummary(current, occ, compNr, totalPerObjLabel1, totalPerObjLabel2);
				}
				// new program group
				currentProgram = prgName;
				currentComp = compName;
				occ = 1;
				compNr = 1;
				if (isByProgram) {
					prgHavingMissing++;
				}
				// create swt elGroup
				ElementGroupInfo prgGroup = new ElementGroupInfo(
						isByProgram ? BY_PROGRAM_LABEL : typeID == -1 ? BY_UNRESOLVED_VAR_LABEL : BY_MISSING_PROGRAMS);
				// create swt sub DS
				SC1DataSource compDS = new SC1DataSource();
				compDS.setLayout(3);
				// set columns headers names
				compDS.setColumn1Name(column1Name);
				compDS.setColumn2Name(column2Name);
				compsList = new ArrayList<ObjectForSubreport>();
				compDS.setList(compsList);
				compDS.setTocEntry(ReportsUtils.stripNonValidXMLCharacters(prgName, true));
				// add details subDS to details report
				prgGroup.addDataSource(compDS);
				// add subreport to list
				list.add(prgGroup);
				// add the first line for current program
				current = new ObjectForSubreport();
				compsList.add(current);
				String txt = isByProgram ? (typeID == -1 ? Messages.getString(DataSource.class, "variable.label", new String[] { compEscapeText }) : compEscapeText)
						: compEscapeText;
				current.setExp(txt);
				current.setExpVal(line);
				current.setParent(groupName);
				current.setElGroup(prgName);

				// application tables for totals summary
				if (isByProgram) {
					// Each program adds one to the count of every application it belongs to.
					for (String appName : apps) {
						Pair<Integer, Set<String>> pair = totals.get(appName);
						if (pair == null) {
							pair = new Pair<Integer, Set<String>>();
							pair.setFirst(Integer.valueOf(0));
							pair.setSecond(new HashSet<String>());
							totals.put(appName, pair);
						}
						Integer count = pair.getFirst();
						pair.setFirst(count + 1);
						allComponents = pair.getSecond();
						allComponents.add(compName);
					}
				}
			} else {
				// check for a new component within the same program
				if (!currentComp.equalsIgnoreCase(compName)) {
					currentComp = compName;
					compNr++;
					// add the first line for current comp
					current = new ObjectForSubreport();
					compsList.add(current);
					String txt = typeID == -1 ? Messages.getString(DataSource.class, "variable.label", new String[] { compEscapeText }) : compEscapeText;
					current.setExp(txt);
					current.setExpVal(line);
					current.setParent(groupName);
					current.setElGroup(prgName);

					// application tables for totals summary
					if (isByProgram) {
						// The entries are expected to exist from the group's first row. An
						// application seen only from this row on would give a null pair.
						for (String appName : apps) {
							Pair<Integer, Set<String>> pair = totals.get(appName);
							allComponents = pair.getSecond();
							allComponents.add(compName);
						}
					}
				} else {
					// add more details to the current line
					String val = current.getExpVal();
					// Repeated rows for one component join their lines, for example "10" and then
					// "20" gives "10, 20".
					current.setExpVal(val + ", " + line);
				}

				// For rows (A,X,10), (A,X,20), (A,Y,5), occ ends at 3 and compNr at 2.
				occ++;
			}

			L.debug("{}", column1Name + results[i][0]);
			L.debug("comp: {}", results[i][1]);
			L.debug("line: {}", results[i][2]);
			L.debug("\n");
		}
		// add existing summary
		if (current != null) {
			// Flushes the summary of the last group, which no later group triggers.
			buildAndAddSummary(current, occ, compNr, totalPerObjLabel1, totalPerObjLabel2);
		}
	}

	/**
	 * Generate a summary data source for the specified program data sources and add it to current group.
	 * 
	 * @param current
	 *            the current description data sources based on which the summary is built
	 * @param occ
	 * @param compNr
	 * @param totalPerObjLabel1
	 * @param totalPerObjLabel2
	 */
	private void buildAndAddSummary(ObjectForSubreport current, int occ, int compNr, String totalPerObjLabel1, String totalPerObjLabel2) {

		SC1DataSource summDS = new SC1DataSource();
		summDS.setLayout(7);
		List<ObjectForSubreport> lst = new ArrayList<ObjectForSubreport>();
		summDS.setList(lst);
		ObjectForSubreport obj = new ObjectForSubreport();
		obj.setExp(totalPerObjLabel1);
		obj.setExpVal(String.valueOf(occ));
		lst.add(obj);
		obj = new ObjectForSubreport();
		obj.setExp(totalPerObjLabel2);
		obj.setExpVal(String.valueOf(compNr));
		lst.add(obj);
		// The summary hangs on the group's last detail row.
		current.setSubreportName(summDS.getReportName());
		current.setSubreportDS(summDS);

	}

	/**
	 * Gets the number of programs having missing components.
	 * 
	 * @return number of missing comp
	 */
	public int getNrProgramsHavingMissingComp() {
		return prgHavingMissing;
	}
	
	/**
	 * Set the applications to be displayed
	 * @param apps applications to be displayed
	 */
	public void setApplications(Collection<String> apps) {
		// A null or empty collection keeps the previous set, and a non-empty one is copied.
		if (apps != null && !apps.isEmpty()) {
			applications = new HashSet<String>(apps);
		}		
	}
}
