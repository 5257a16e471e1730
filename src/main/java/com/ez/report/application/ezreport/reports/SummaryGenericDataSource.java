/*
 * Builds the report data sources for a program summary report: per-program summary and
 * element-listing subreports attached to each program's ElementGroupInfo, plus application-wide
 * total and average subreports. The constructor runs init, which orders the input programs and
 * counts them by type code. setData then walks each stored-procedure result table, keyed by
 * program ID columns, adding entries through getSummaryList, building totals in globalTotals and
 * globalTotalsLists and writing CSV inventory lines. getReportSummaryDS must come after setData,
 * because it reads the stored results and those totals to build the summary subreports once and
 * cache them.
 */
package com.ez.report.application.ezreport.reports;

import com.ez.common.model.BaseResourceInput;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.summary.programSummary.SummaryDS;
import com.ez.report.application.reports.summary.StoredProcedureResults;
import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;
import com.ez.report.generation.common.datasource.SC2DataSource;
import com.ez.report.generation.common.datasource.SubreportDataSource;
import com.ez.report.generation.common.utils.Triplet;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.sf.jasperreports.engine.JRDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SummaryGenericDataSource extends com.ez.report.generation.common.datasource.SummaryGenericDataSource {
	public static final String COPYRIGHT = "\n" + "\n" + "Licensed Materials - Property of Example Corp\n" + "5737-B16\n"
			+ "\u00a9 Copyright Example Corp. 2003, 2018.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp." + "\n" + "\n";

	private static final Logger L = LoggerFactory.getLogger(SummaryGenericDataSource.class);

	/**
	 * Map<String programID, List<ObjectForSubReport> lst>
	 */
	private Map prgSummaryEntriesMap = new HashMap();
	/**
	 * When true, init adds a single placeholder group, and setData and fill skip the per-program
	 * entries and element rows, but they still add to the global totals, to emptyProgs and to the
	 * CSV output.
	 */
	protected boolean showOnlySummary = false; // shows or not all the elements
												// on the report, only results
												// from summary
	private StoredProcedureResults data;
	/**
	 * <String totalKey, Set<String> elements> stores the distinct elements
	 * shared between programs, used to compute the totals
	 */
	protected Map<String, Set<String>> globalTotalsLists = new HashMap<String, Set<String>>();

	// summary labels
	private static final String fileNameString = Messages.getString(SummaryGenericDataSource.class, "file.name");
	private static final String sqlTableNameString = Messages.getString(SummaryGenericDataSource.class, "sql.table.name");
	private static final String smartScreenNameString = Messages.getString(SummaryGenericDataSource.class, "smart.screen.name");
	private static final String logicalFileNameString = Messages.getString(SummaryGenericDataSource.class, "logical.file.name");
	private static final String printerFileNameString = Messages.getString(SummaryGenericDataSource.class, "printer.file.name");
	private static final String clFileNameString = Messages.getString(SummaryGenericDataSource.class, "cl.file.name");
	/**
	 * Unlike the static labels around them, the IDMS and include labels are protected instance
	 * fields, so a subclass can reassign them; setData reads them only when it calls fill.
	 */
	protected String idmsRecordNameString = Messages.getString(SummaryGenericDataSource.class, "idms.record.name");
	protected String idmsSetNameString = Messages.getString(SummaryGenericDataSource.class, "idms.set.name");
	private static final String includeNameString = Messages.getString(SummaryGenericDataSource.class, "include.name");
	private static final String smartTableNameString = Messages.getString(SummaryGenericDataSource.class, "smart.table.name");
	private static final String datacomTableNameString = Messages.getString(SummaryGenericDataSource.class, "datacom.table.name");
	private static final String imsdbNameString = Messages.getString(SummaryGenericDataSource.class, "imsdb.name");

	// Table of contents labels
	private static final String fileTocEntry = Messages.getString(SummaryGenericDataSource.class, "file.tocEntry");
	private static final String sqlTableTocEntry = Messages.getString(SummaryGenericDataSource.class, "sql.table.tocEntry");
	private static final String smartScreenTocEntry = Messages.getString(SummaryGenericDataSource.class, "smart.screen.tocEntry");
	private static final String logicalFileTocEntry = Messages.getString(SummaryGenericDataSource.class, "logical.file.tocEntry");
	private static final String printerFileTocEntry = Messages.getString(SummaryGenericDataSource.class, "printer.file.tocEntry");
	private static final String clFileTocEntry = Messages.getString(SummaryGenericDataSource.class, "cl.file.tocEntry");
	protected String includeTocEntry = Messages.getString(SummaryGenericDataSource.class, "include.tocEntry");
	private static final String smartTableTocEntry = Messages.getString(SummaryGenericDataSource.class, "smart.table.tocEntry");
	protected String idmsRecordTocEntry = Messages.getString(SummaryGenericDataSource.class, "idms.record.tocEntry");
	protected String idmsSetTocEntry = Messages.getString(SummaryGenericDataSource.class, "idms.set.tocEntry");
	private static final String datacomTableTocEntry = Messages.getString(SummaryGenericDataSource.class, "datacom.table.tocEntry");
	private static final String imsDBTocEntry = Messages.getString(SummaryGenericDataSource.class, "imsdb.tocEntry");

	// summary labels for file, include, smart screen, logical file,
	// printerfile, cl file, smart table
	protected String totalFileOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.file.occurences");
	private static final String totalSqlTableOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.sql.table.occurences");
	private static final String totalSmartScreenOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.smart.screen.occurences");
	private static final String totalLogicalFileOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.logical.occurences");
	private static final String totalPrinterFileOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.printer.file.occurences");
	private static final String totalClFileOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.cl.file.occurences");
	protected String totalIncludeOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.include.occurences");
	private static final String totalSmartTableOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.smart.table.occurences");
	protected String totalIDMSRecordOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.idms.record.occurences");
	protected String totalIDMSSetOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.idms.set.occurences");
	private static final String totalDatacomTableOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.datacom.table.occurences");
	private static final String totalProcOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.procedures.occurences");
	private static final String totalCallsOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.calls.occurences");
	private static final String totalBFPvaluesLbl = Messages.getString(SummaryGenericDataSource.class, "total.BFP.occurences");
	private static final String totalIMSDBOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.imsdb.occurences");

	// main average labels
	private static final String avgFileOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.file.occurences");
	private static final String avgSqlTableOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.sql.table.occurences");
	private static final String avgSmartScreenOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.smart.screen.occurences");
	private static final String avgLogicalFileOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.logical.occurences");
	private static final String avgPrinterFileOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.printer.file.occurences");
	private static final String avgClFileOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.cl.file.occurences");
	private static final String avgIncludeOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.include.occurences");
	private static final String avgSmartTableOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.smart.table.occurences");
	private static final String avgIDMSRecordOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.idms.record.occurences");
	private static final String avgIDMSSetOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.idms.set.occurences");
	private static final String avgDatacomOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.datacom.occurences");
	private static final String avgProcOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.proc.occurences");
	private static final String avgCallsOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.calls.occurences");
	private static final String avgStmtsLbl = Messages.getString(SummaryGenericDataSource.class, "avg.stmts.occurences");
	private static final String avgBFPLbl = Messages.getString(SummaryGenericDataSource.class, "avg.BFP.occurences");
	private static final String avgIMSOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.imsdb.occurences");

	// subreport table header label
	private static final String listingFileTitle = Messages.getString(SummaryGenericDataSource.class, "listing.file.title");
	private static final String listingSqlTableTitle = Messages.getString(SummaryGenericDataSource.class, "listing.sql.table.title");
	private static final String listingSmartScreenTitle = Messages.getString(SummaryGenericDataSource.class, "listing.smart.screen.title");
	private static final String listingLogicalFileTitle = Messages.getString(SummaryGenericDataSource.class, "listing.logical.title");
	private static final String listingPrinterFileTitle = Messages.getString(SummaryGenericDataSource.class, "listing.printer.file.title");
	private static final String listingClFileTitle = Messages.getString(SummaryGenericDataSource.class, "listing.cl.file.title");
	protected String listingIncludeTitle = Messages.getString(SummaryGenericDataSource.class, "listing.include.title");
	private static final String listingSmartTableTitle = Messages.getString(SummaryGenericDataSource.class, "listing.smart.table.title");
	protected String listingIdmsRecordTitle = Messages.getString(SummaryGenericDataSource.class, "listing.idms.record.title");
	protected String listingIdmsSetTitle = Messages.getString(SummaryGenericDataSource.class, "listing.idms.set.title");
	private static final String listingDatacomTableTitle = Messages.getString(SummaryGenericDataSource.class, "listing.datacom.table.title");
	private static final String listingImsDBTitle = Messages.getString(SummaryGenericDataSource.class, "listing.imsdb.title");

	// IDMSX labels, used for VME resources
	private String listingIdmsxRecordTitle = Messages.getString(SummaryGenericDataSource.class, "listing.idmsx.record.title");
	private String listingIdmsxSetTitle = Messages.getString(SummaryGenericDataSource.class, "listing.idmsx.set.title");
	private String totalIDMSXRecordOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.idmsx.record.occurences");
	private String totalIDMSXSetOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "total.idmsx.set.occurences");
	private String idmsxRecordNameString = Messages.getString(SummaryGenericDataSource.class, "idmsx.record.name");
	private String idmsxSetNameString = Messages.getString(SummaryGenericDataSource.class, "idmsx.set.name");
	private String idmsxRecordTocEntry = Messages.getString(SummaryGenericDataSource.class, "idmsx.record.tocEntry");
	private String idmsxSetTocEntry = Messages.getString(SummaryGenericDataSource.class, "idmsx.set.tocEntry");
	private static final String avgIDMSXRecordOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.idmsx.record.occurences");
	private static final String avgIDMSXSetOccurencesLbl = Messages.getString(SummaryGenericDataSource.class, "avg.idmsx.set.occurences");

	// summary label for the lines of code
	private static final String totalStmtsLbl = Messages.getString(SummaryGenericDataSource.class, "total.linesOfCode.occurences");

	// list with the programs for which no summary data is retrieved
	private Set<String> emptyProgs = new HashSet<String>();

	/**
	 * Built on the first call to getReportSummaryDS and reused afterwards, so totals gathered by a
	 * later setData never reach an already built summary.
	 */
	protected SummaryDS summaryDS = null;

	/**
	 * subreport
	 */
	protected BaseSubreportDataSource prgTotalsDS;
	/**
	 * Maps a program type code to the number of inputs of that type counted by init;
	 * getTotalSummaryDataSource and getPrgNo read it, and only ProgramInputNoGUI keys are counted.
	 */
	protected Map<Integer, Integer> prgByTypes = new HashMap<Integer, Integer>();
	/**
	 * Cache from resource ID string to the matching input, filled by getProgramInput on each
	 * successful lookup; IDs that match nothing are not cached and are searched again on the next
	 * call.
	 */
	protected Map<String, BaseResourceInput> prgs = new HashMap<String, BaseResourceInput>();
	protected String totalNoProgramsInReportLabel = Messages.getString(SummaryGenericDataSource.class, "total.noPrograms.inreport");

	// variable that checks if we use .VME resources
	private boolean isVME = false;
	/**
	 * Receives every CSV inventory line through writeLineToCSVForProgramsInventory, so it has to
	 * be non-null before setData runs.
	 */
	protected CSVWriter csvWriter;

	/**
	 * @param prgVsElemGroupMap
	 *            Map<BaseResourceInput prg,ElementGroupInfo gr>
	 */
	public SummaryGenericDataSource(Map prgVsElemGroupMap, boolean showOnlySummary, CSVWriter csvWriter) {
		super(prgVsElemGroupMap);
		this.csvWriter = csvWriter;
		this.showOnlySummary = showOnlySummary;
		// lazy, the data source is created in getReportSummaryDS
		summaryDS = null;
		// init comes last because it reads isOnlySummary, which depends on the showOnlySummary
		// value assigned just above.
		init();
	}

	/**
	 * building the list and maps for the prgTotalsDS
	 */
	@Override
	protected void init() {
		// The superclass init runs first; the list filled by the loop below is inherited, not
		// declared in this class.
		super.init();
		Set inputPrgSet = prgVsElemGroupMap.keySet();
		// The keys are copied into a list typed as ProgramInputNoGUI without a check; sorting
		// needs them to be mutually comparable, or Collections.sort throws ClassCastException.
		List<ProgramInputNoGUI> inputPrgList = new ArrayList<ProgramInputNoGUI>(inputPrgSet);
		if (!isOnlySummary()) {
			// Sorting is only done when each program gets its own group, so the groups are added
			// to list in program order; in summary-only mode the key set order is kept.
			Collections.sort(inputPrgList);
		}
		for (int i = 0; i < inputPrgList.size(); i++) {
			Object in = (Object) inputPrgList.get(i);
			if (!isOnlySummary()) {
				// The i-th group in list belongs to the i-th sorted program.
				list.add(i, prgVsElemGroupMap.get(in));
			} else {
				// only one placeholder group when just the summary is shown
				if (i == 0) {
					// Summary-only mode adds one ElementGroupInfo with a null argument, once,
					// whatever the number of programs, while the type counting below still visits
					// every program.
					list.add(i, new ElementGroupInfo(null));
				}
			}
			if (in instanceof ProgramInputNoGUI) {
				ProgramInputNoGUI inpt = (ProgramInputNoGUI) inputPrgList.get(i);
				// Integer is immutable, so nr++ makes a new boxed value and the second put is what
				// stores it; the first put only seeds the key. Three inputs of type code 5 and one
				// of type code 7 leave prgByTypes as {5=3, 7=1}.
				Integer nr = prgByTypes.get(inpt.getTypeCode());
				if (nr == null) {
					nr = new Integer(0);
					prgByTypes.put(inpt.getTypeCode(), nr);
				}
				nr++;
				prgByTypes.put(inpt.getTypeCode(), nr);
			}
		}
	}

	protected JRDataSource getReportSummaryDS() {
		// On later calls the cached SummaryDS is returned even if setData has run again in
		// between.
		if (summaryDS == null) {
			Map<String, Triplet<SubreportDataSource, SubreportDataSource, SubreportDataSource>> summDS = new HashMap();
			// The empty application name is the same key that sumGlobalTotal and putGlobalTotal
			// use in globalTotals, so all totals land under one application.
			String appName = "";
			Triplet<SubreportDataSource, SubreportDataSource, SubreportDataSource> pair = new Triplet();
			// Order matters: getTotalSummaryDataSource stores the totalBFP value that
			// getAvgSummaryDataSource averages, and it may assign prgTotalsDS through
			// buildPrgByTypesTotals, which setThird then picks up.
			pair.setFirst(getTotalSummaryDataSource(appName));
			pair.setSecond(getAvgSummaryDataSource(appName));
			pair.setThird(prgTotalsDS);
			summDS.put(appName, pair);
			summaryDS = new SummaryDS(summDS);
		}
		return summaryDS;
	}

	public void setData(StoredProcedureResults data) {
		// Kept for getTotalSummaryDataSource, which reads the BFP totals from this object when the
		// summary is built.
		this.data = data;
		String[][] resultsBFPCobol = data.resultsBFPCobol;
		String[][] resultsBFPNatural = data.resultsBFPNatural;
		String[][] resultsBFPAssembler = data.resultsBFPAssembler;
		String[][] resultsBFPPL1 = data.resultsBFPPl1;
		// the input programs; the ones found in the BFP results are removed,
		// the remaining ones have no data
		Map<String, String> programsWithNoData = new HashMap<String, String>();
		// Starts with every input's resource ID; each BFP row removes the ID in its column 2, so
		// the IDs left at the end had no BFP row.
		for (Object prgInput : prgVsElemGroupMap.keySet()) {
			programsWithNoData.put(((BaseResourceInput) prgInput).getResourceID().toString(), ((BaseResourceInput) prgInput).getName());
		}
		// Rows of the four BFP tables are merged in the order Cobol, PL1, Natural, Assembler; in
		// each row column 1 holds the value and column 2 the program ID.
		List<String[]> list = new ArrayList<String[]>();
		if (resultsBFPCobol != null) {
			for (int i = 0; i < resultsBFPCobol.length; i++) {
				list.add(resultsBFPCobol[i]);
				programsWithNoData.remove(resultsBFPCobol[i][2]);
			}
		}

		if (resultsBFPPL1 != null) {
			for (int i = 0; i < resultsBFPPL1.length; i++) {
				list.add(resultsBFPPL1[i]);
				programsWithNoData.remove(resultsBFPPL1[i][2]);
			}
		}

		if (resultsBFPNatural != null) {
			for (int i = 0; i < resultsBFPNatural.length; i++) {
				list.add(resultsBFPNatural[i]);
				programsWithNoData.remove(resultsBFPNatural[i][2]);
			}
		}

		if (resultsBFPAssembler != null) {
			for (int i = 0; i < resultsBFPAssembler.length; i++) {
				list.add(resultsBFPAssembler[i]);
				programsWithNoData.remove(resultsBFPAssembler[i][2]);
			}
		}
		// Despite its name, emptyProgs collects every program ID that received any result row;
		// fill later removes the ones that get a summary subreport, and fillSummaryOnly handles
		// the rest.
		emptyProgs.clear();
		if (!list.isEmpty()) {
			for (int k = 0; k < list.size(); k++) {
				String prgID = list.get(k)[2];
				if (!isOnlySummary()) {
					ObjectForSubreport obj = new ObjectForSubreport();
					// Each BFP row becomes a summary entry for its program; the BFP grand total is
					// not summed here but read later from the totals in data by
					// getTotalSummaryDataSource.
					obj.setExp(totalBFPvaluesLbl);
					obj.setExpVal(list.get(k)[1]);
					List summaryList = getSummaryList(prgID);
					summaryList.add(obj);
				}
				// Added even in summary-only mode, where nothing else reads emptyProgs because
				// fillSummaryOnly is then skipped.
				emptyProgs.add(prgID);
			}
		}
		String[][] resultsProc = data.resultsProceduresOccurrences;
		if (resultsProc != null) {
			for (int k = 0; k < resultsProc.length; k++) {
				String prgID = resultsProc[k][2];
				ObjectForSubreport obj = null;
				// When Utils.filterNullValue yields null, "0" is written back into the result
				// array so Integer.parseInt below sees a number; zero counts produce no entry, and
				// sumGlobalTotal ignores a zero total.
				if (Utils.filterNullValue(resultsProc[k][1]) == null) {
					resultsProc[k][1] = "0";
				} else if (!isOnlySummary() && !resultsProc[k][1].equals("0")) {
					obj = new ObjectForSubreport();
					obj.setExp(totalProcOccurencesLbl);
					obj.setExpVal(resultsProc[k][1]);
				}
				// Integer.parseInt is not guarded here, so a non-numeric value throws
				// NumberFormatException out of setData.
				sumGlobalTotal("totalProcNumber", Integer.parseInt(resultsProc[k][1]), null);

				if (!isOnlySummary() && obj != null) {
					List summaryList = getSummaryList(prgID);
					if (obj != null) {
						summaryList.add(obj);
					}
				}
				emptyProgs.add(prgID);
			}
			// The array is dropped from data after use, so calling setData again with the same
			// StoredProcedureResults finds no procedure rows; the same holds for every table
			// cleared below.
			data.resultsProceduresOccurrences = null;
		}
		String[][] resultsStmts = data.resultsStmtsOccurrences;
		if (resultsStmts != null) {
			for (int k = 0; k < resultsStmts.length; k++) {
				String prgID = resultsStmts[k][2];
				// The value is parsed with the default-locale number format, so grouping
				// separators are accepted, but the zero test below compares the raw string with
				// "0"; intValue drops any fraction.
				NumberFormat nf = NumberFormat.getNumberInstance();
				ObjectForSubreport locObj = null;
				if (Utils.filterNullValue(resultsStmts[k][1]) == null) {
					resultsStmts[k][1] = "0";
				}
				try {
					Number n = nf.parse(resultsStmts[k][1]);
					if (!isOnlySummary() && !resultsStmts[k][1].equals("0")) {
						locObj = new ObjectForSubreport();
						locObj.setExp(totalStmtsLbl);
						locObj.setExpVal(resultsStmts[k][1]);
					}
					sumGlobalTotal("totalLOCNumber", n.intValue(), null);
				} catch (ParseException e) {
					L.error("cannot convert {}, using 0", resultsStmts[k][1], e);
				}
				if (!isOnlySummary() && locObj != null) {
					List summaryList = getSummaryList(prgID);
					if (locObj != null) {
						summaryList.add(locObj);
					}
				}
				emptyProgs.add(prgID);
			}
			data.resultsStmtsOccurrences = null;
		}
		String[][] resultsCalls = data.resultsCallsOccurrences;
		if (resultsCalls != null) {
			// Rows are grouped by the ancestor in column 4: consecutive rows with the same
			// non-empty ancestor, compared ignoring case, are summed. For rows whose columns 1 and
			// 4 are (2, "10"), (3, "10"), (5, "11"), the first row starts a group of 2, the second
			// raises it to 5, the third credits 5 to "10" and starts a new group, and the code
			// after the loop credits 5 to "11".
			String prevParent = "";
			Integer value = new Integer(0);
			for (int k = 0; k < resultsCalls.length; k++) {
				String ancestor = resultsCalls[k][4];
				// consecutive rows with the same ancestor are summed up
				if (prevParent != null && !prevParent.isEmpty() && ancestor != null && !ancestor.isEmpty() && prevParent.equalsIgnoreCase(ancestor)) {
					// Integer.valueOf throws NumberFormatException for a null or non-numeric
					// count.
					value += Integer.valueOf(resultsCalls[k][1]);
				} else {
					ObjectForSubreport obj = null;
					// value starts at 0 and the first row always lands in this branch, so a group
					// is only credited from the second row on and k - 1 is then a valid index; a
					// group whose sum is 0 is dropped.
					if (value.intValue() != 0) {
						// The group is credited to the previous row's column 4, or to its column 3
						// when column 4 is null; rows with no ancestor never merge, so each one is
						// credited alone.
						String keyID = (resultsCalls[k - 1][4] != null) ? resultsCalls[k - 1][4] : resultsCalls[k - 1][3];
						if (!isOnlySummary()) {
							obj = new ObjectForSubreport();
							obj.setExp(totalCallsOccurencesLbl);
							obj.setExpVal(value.toString());
							List summaryList = getSummaryList(keyID);
							summaryList.add(obj);
						}
						sumGlobalTotal("totalCallsNumber", value, null);
						emptyProgs.add(keyID);
					}
					value = Integer.valueOf(resultsCalls[k][1]);
					prevParent = ancestor;
				}
			}
			// The loop never credits its last group, so it is credited here, to the last non-empty
			// ancestor or else to the last row's column 4 or column 3; unlike in the loop, this
			// entry is added even when value is 0.
			String keyID = (prevParent != null && !prevParent.isEmpty()) ? prevParent : ((resultsCalls[resultsCalls.length - 1][4] != null)
					? resultsCalls[resultsCalls.length - 1][4]
					: resultsCalls[resultsCalls.length - 1][3]);
			if (!isOnlySummary()) {
				ObjectForSubreport obj = new ObjectForSubreport();
				obj.setExp(totalCallsOccurencesLbl);
				obj.setExpVal(value.toString());
				List summaryList = getSummaryList(keyID);
				summaryList.add(obj);
			}
			sumGlobalTotal("totalCallsNumber", value, null);
			emptyProgs.add(keyID);
			data.resultsCallsOccurrences = null;
		}
		// Every input without a BFP row joins emptyProgs as well, so fillSummaryOnly also reaches
		// programs that had no data at all.
		emptyProgs.addAll(programsWithNoData.keySet());

		String[][] resultsPrgsVSInclude = data.resultsPrgsVSInclude;
		if (resultsPrgsVSInclude == null) {
			L.warn("no results for includes used in summary report");
		} else {
			// Each category below follows the same pattern: if its table is present, fill builds
			// element subreports and counts distinct elements per program under the category's own
			// global total key, then the table is dropped from data. The summary kind is always 0;
			// the element kind is 1 for includes and smart tables and 2 for the others, as passed
			// to DSFactory.
			DSFactory factory = new DSFactory();
			fill(resultsPrgsVSInclude, "totalIncludeNumber", factory, 0, 1, null, listingIncludeTitle, totalIncludeOccurencesLbl, includeNameString,
					includeTocEntry);
			data.resultsPrgsVSInclude = null;
		}

		String[][] resultsPrgVSFiles = data.resultsPrgsVSFile;
		if (resultsPrgVSFiles == null) {
			L.warn("no results for UsedFiles in summary report report");
		} else {
			DSFactory factory = new DSFactory();
			// Here, as in the similar calls below, the summary title is null, the name label
			// becomes the group prefix of every element row, and the toc entry labels the element
			// subreport.
			fill(resultsPrgVSFiles, "totalFilesNumber", factory, 0, 2, null, listingFileTitle, totalFileOccurencesLbl, fileNameString, fileTocEntry);
			data.resultsPrgsVSFile = null;
		}

		String[][] resultsPrgVSCLFile = data.resultsPrgsVSCLFile;
		if (resultsPrgVSCLFile == null) {
			L.warn("no results for CLFile in summary report report");
		} else {
			DSFactory factory = new DSFactory();
			fill(resultsPrgVSCLFile, "totalCLFileNumber", factory, 0, 2, null, listingClFileTitle, totalClFileOccurencesLbl, clFileNameString, clFileTocEntry);
			data.resultsPrgsVSCLFile = null;
		}

		String[][] resultsPrgVSPrinterFile = data.resultsPrgsVSPrinterFile;
		if (resultsPrgVSPrinterFile == null) {
			L.warn("no results for PrinterFile in summary report report");
		} else {
			DSFactory factory = new DSFactory();
			fill(resultsPrgVSPrinterFile, "totalPrinterFileNumber", factory, 0, 2, null, listingPrinterFileTitle, totalPrinterFileOccurencesLbl,
					printerFileNameString, printerFileTocEntry);
			data.resultsPrgsVSPrinterFile = null;
		}

		String[][] resultsPrgVSLogicalFile = data.resultsPrgsVSLogicalFile;
		if (resultsPrgVSLogicalFile == null) {
			L.warn("no results for Logical Files in summary report report");
		} else {
			DSFactory factory = new DSFactory();
			fill(resultsPrgVSLogicalFile, "totalLogicalFileNumber", factory, 0, 2, null, listingLogicalFileTitle, totalLogicalFileOccurencesLbl,
					logicalFileNameString, logicalFileTocEntry);
			data.resultsPrgsVSLogicalFile = null;
		}

		String[][] resultsPrgVSSmartScreen = data.resultsPrgsVSSmartScreen;
		if (resultsPrgVSSmartScreen == null) {
			L.warn("no results for Smart Screen in summary report report");
		} else {
			DSFactory factory = new DSFactory();
			fill(resultsPrgVSSmartScreen, "totalSmartScreenNumber", factory, 0, 2, null, listingSmartScreenTitle, totalSmartScreenOccurencesLbl,
					smartScreenNameString, smartScreenTocEntry);
			data.resultsPrgsVSSmartScreen = null;
		}

		String[][] resultsPrgsVSSmartTable = data.resultsPrgsVSSmartTables;
		if (resultsPrgsVSSmartTable == null) {
			L.warn("no results for smart table in summary report report");
		} else {
			DSFactory factory = new DSFactory();
			fill(resultsPrgsVSSmartTable, "totalSmartTableNumber", factory, 0, 1, null, listingSmartTableTitle, totalSmartTableOccurencesLbl,
					smartTableNameString, smartTableTocEntry);
			data.resultsPrgsVSSmartTables = null;
		}

		String[][] resultsPrgsVSSQLTables = data.resultsPrgsVSSQLTables;
		if (resultsPrgsVSSQLTables == null) {
			L.warn("no results for SQL TABLES in summary report report");
		} else {
			DSFactory factory = new DSFactory();
			fill(resultsPrgsVSSQLTables, "totalSQLTableNumber", factory, 0, 2, null, listingSqlTableTitle, totalSqlTableOccurencesLbl, sqlTableNameString,
					sqlTableTocEntry);
			data.resultsPrgsVSSQLTables = null;
		}

		String[][] resultsPrgsVSIDMSRecord = data.resultsPrgsVSIDMSRecord;
		if (resultsPrgsVSIDMSRecord == null) {
			L.warn("no results for IDMS/IDMSX RECORD in summary report report");
		} else {
			DSFactory factory = new DSFactory();
			// isVME picks the IDMSX labels, so setIsVME must be called before setData for the
			// labels used here; the total and average subreports check it again when the summary
			// is built.
			fill(resultsPrgsVSIDMSRecord, "totalIDMSRecordNumber", factory, 0, 2, null, (isVME) ? listingIdmsxRecordTitle : listingIdmsRecordTitle,
					(isVME) ? totalIDMSXRecordOccurencesLbl : totalIDMSRecordOccurencesLbl, (isVME) ? idmsxRecordNameString : idmsRecordNameString,
					(isVME) ? idmsxRecordTocEntry : idmsRecordTocEntry);
			data.resultsPrgsVSIDMSRecord = null;
		}

		String[][] resultsPrgsVSIDMSSet = data.resultsPrgsVSIDMSSet;
		if (resultsPrgsVSIDMSSet == null) {
			L.warn("no results for IDMS SET/IDMSX in summary report report");
		} else {
			DSFactory factory = new DSFactory();
			fill(resultsPrgsVSIDMSSet, "totalIDMSSetNumber", factory, 0, 2, null, (isVME) ? listingIdmsxSetTitle : listingIdmsSetTitle,
					(isVME) ? totalIDMSXSetOccurencesLbl : totalIDMSSetOccurencesLbl, (isVME) ? idmsxSetNameString : idmsSetNameString,
					(isVME) ? idmsxSetTocEntry : idmsSetTocEntry);
			data.resultsPrgsVSIDMSSet = null;
		}

		String[][] resultsPrgsVSDatacomTables = data.resultsPrgsVSDatacomTables;
		if (resultsPrgsVSDatacomTables == null) {
			L.warn("no results for Datacom TABLES in summary report report");
		} else {
			DSFactory factory = new DSFactory();
			fill(resultsPrgsVSDatacomTables, "totalDatacomTableNumber", factory, 0, 2, null, listingDatacomTableTitle, totalDatacomTableOccurencesLbl,
					datacomTableNameString, datacomTableTocEntry);
			data.resultsPrgsVSDatacomTables = null;
		}

		String[][] resultsPrgsVSIMSDB = data.resultsPrgVsIMSDB;
		if (resultsPrgsVSIMSDB == null) {
			L.warn("no results for IMS/DB in summary report report");
		} else {
			DSFactory factory = new DSFactory();
			// group prefixes keyed by the IMS resource type codes
			Properties pref = new Properties();
			pref.setProperty(String.valueOf(18), com.ez.mainframe.gui.utils.Utils.getExternalizedType4IMS(18));
			pref.setProperty(String.valueOf(19), com.ez.mainframe.gui.utils.Utils.getExternalizedType4IMS(19));
			// For IMS the name label is passed as the summary title instead of as a prefix; it
			// only shows when this call is the one that creates a program's summary subreport,
			// since each group gets that subreport once and this is the last category.
			fill(resultsPrgsVSIMSDB, "totalIMSDBNumber", factory, 0, 2, imsdbNameString, listingImsDBTitle, totalIMSDBOccurencesLbl, pref, imsDBTocEntry);
			data.resultsPrgVsIMSDB = null;
		}

		// Runs after the built-in categories and before fillSummaryOnly, so programs a subclass
		// passes through fill here are removed from emptyProgs first.
		setAdditionalData(data);

		// Skipped in summary-only mode, where no per-program subreports are built.
		if (!emptyProgs.isEmpty() && !isOnlySummary()) {
			fillSummaryOnly(0);
		}
	}

	/**
	 * add any other technology data, if needed
	 */
	protected void setAdditionalData(StoredProcedureResults data) {

	}

	/**
	 * add to all the programs that do not have resources, a subreport for summary only
	 */
	private void fillSummaryOnly(int summaryDSKind) {
		// For each ID still in emptyProgs, attaches the program's collected entries as its summary
		// subreport and writes one CSV line; HashSet iteration leaves the order of these CSV lines
		// unspecified.
		DSFactory factory = new DSFactory();
		Iterator<String> iterator = emptyProgs.iterator();
		while (iterator.hasNext()) {
			String prgID = iterator.next();

			BaseResourceInput prg = getProgramInput(prgID, prgVsElemGroupMap);
			// IDs that resolve to no input are only logged and get neither subreport nor CSV line.
			if (prg == null) {
				L.warn("Program with ID {} is not an input. Needs correct ancestor ID for assebmbler program", prgID);
				continue;
			}
			String prgName = prg.getListableName();
			ElementGroupInfo elem = (ElementGroupInfo) prgVsElemGroupMap.get(prg);
			// Programs that already have a summary subreport are skipped and get no extra CSV
			// line; of the others, those with collected entries get the no-resources label and
			// those with none get the no-data label.
			if (elem != null && !elem.hasSummaryAdded) {
				List summaryList = (List) prgSummaryEntriesMap.get(prgID);
				if (summaryList != null) {
					BaseSubreportDataSource summaryDS = factory.createDS(summaryDSKind);
					summaryDS.setList(summaryList);
					summaryDS.setTitle((String) null);
					elem.addDataSource(summaryDS);
					elem.hasSummaryAdded = true;
					writeLineToCSVForProgramsInventory(prgName, Messages.getString(SummaryGenericDataSource.class, "csv.noResources.label"));
				} else {
					L.debug("prg {} has no summary", prgName);
					writeLineToCSVForProgramsInventory(prgName, Messages.getString(SummaryGenericDataSource.class, "csv.noData.label"));
				}
			}
		}
	}

	/**
	 * 
	 * @param prgID
	 *            the resource ID of the program
	 * @param prgVsElemGroupMap
	 */
	protected BaseResourceInput getProgramInput(String prgID, Map prgVsElemGroupMap) {
		// Checks the cache first, then scans the inputs in key-set order and returns the first
		// match; a hit is cached under the requested ID, so later lookups for that ID skip the
		// scan.
		BaseResourceInput inpt = prgs.get(prgID);
		if (inpt == null) {
			Iterator<BaseResourceInput> iterator = prgVsElemGroupMap.keySet().iterator();
			while (iterator.hasNext()) {
				BaseResourceInput prg = iterator.next();
				String resID = prg.getResourceID().toString();
				if (resID.equals(prgID)) {
					inpt = prg;
					// An input of type code 8 also matches when its children IDs contain the
					// requested ID, so rows keyed by a child are credited to that input;
					// Integer.valueOf is only reached for such inputs and throws
					// NumberFormatException for a non-numeric ID.
					break;
				} else if (prg.getTypeCode().intValue() == 8 && !resID.equals(prgID)
						&& ((ProgramInputNoGUI) prg).getChildrenIDs() != null && ((ProgramInputNoGUI) prg).getChildrenIDs().contains(Integer.valueOf(prgID))) {
					// type 8 inputs also match through their children IDs
					inpt = prg;
					break;
				}
			}
			if (inpt != null) {
				prgs.put(prgID, inpt);
			}
			// Returns null when no input matches, which callers treat as a row or ID to skip.
			return inpt;
		} else {
			return inpt;
		}
	}

	/**
	 * uses default groupPrefix for the summary info
	 */
	protected void fill(String[][] results, String globalTotal, DSFactory factory, int summaryDSKind, int elemDSKind, String summaryTitle, String elemTitle,
			String summaryEntry, String groupPrefix, String tocEntry) {
		// Puts the single prefix under key "0", the type the private fill falls back to when only
		// one prefix is given, so every row gets this prefix.
		Properties pref = new Properties();
		pref.setProperty("0", groupPrefix);
		fill(results, globalTotal, factory, summaryDSKind, elemDSKind, summaryTitle, elemTitle, summaryEntry, pref, tocEntry);
	}

	/**
	 * Expects rows grouped by program ID, with column 1 holding the element name. While the ID
	 * stays the same, rows go into one element subreport and their distinct names into countMap;
	 * when the ID changes, and after the loop, the previous program's count becomes a summary
	 * entry and its names join the global set. A program whose rows come in two separate runs gets
	 * two element subreports and two summary entries.
	 */
	private void fill(String[][] results, String globalTotal, DSFactory factory, int summaryDSKind, int elemDSKind, String summaryTitle, String elemTitle,
			String summaryEntry, Properties groupPrefixes, String tocEntry) {
		// Distinct element names of the current program; cleared at each change of program.
		Set countMap = new HashSet();
		String oldPrgID = null;
		List summaryList = null;
		ElementGroupInfo elem = null;
		ArrayList objList = null;
		ObjectForSubreport obj = null;
		for (int i = 0; i < results.length; i++) {
			String prgName = getProgramKey(results[i]);
			// The program ID comes from column 5 or column 4 and decides both which input is
			// credited and where a new program starts.
			String prgID = detectProgramInput(results[i]);
			BaseResourceInput programInput = getProgramInput(prgID, prgVsElemGroupMap);
			if (programInput == null) {
				L.warn("Program with ID {} is not an input, skipping element row", prgID);
				continue;
			}
			prgName = programInput.getListableName();
			// Rows whose input has a null or filtered listable name are skipped without being
			// counted.
			if (Utils.filterNullValue(prgName) == null) {
				continue;
			}

			// IDs are compared ignoring case, so "abc" followed by "ABC" continues the same
			// program.
			if (oldPrgID == null || !oldPrgID.equalsIgnoreCase(prgID)) {// new
																		// program
																		// in
																		// list
				if (oldPrgID != null) {
					// save here the summary
					if (!isOnlySummary()) {
						obj = new ObjectForSubreport();
						obj.setExp(summaryEntry);
						obj.setExpVal(countMap.size() + "");
						summaryList = getSummaryList(oldPrgID);
						summaryList.add(obj);
					}
					// The previous program's names join the category's global set before countMap
					// is cleared; the set drops names shared between programs.
					sumGlobalTotal(globalTotal, null, countMap);
				}
				countMap.clear();
				if (!isOnlySummary()) {
					summaryList = getSummaryList(prgID);
					elem = (ElementGroupInfo) prgVsElemGroupMap.get(programInput);
					// Only the first category that reaches a program attaches its summary
					// subreport, titled with this call's summaryTitle; it shares the list from
					// getSummaryList, so entries added later by other categories still show in it.
					if (elem != null && !elem.hasSummaryAdded) {
						BaseSubreportDataSource summaryDS = factory.createDS(summaryDSKind);
						summaryDS.setList(summaryList);
						summaryDS.setTitle(summaryTitle);
						elem.addDataSource(summaryDS);
						elem.hasSummaryAdded = true;
						// Removing the ID from emptyProgs keeps fillSummaryOnly from visiting a
						// program that already has its summary subreport.
						if (!emptyProgs.remove(programInput.getResourceID().toString())) {
							emptyProgs.remove(programInput.getResourceID().toString());
						}
					}
					// Each run of rows gets a new element subreport, titled with elemTitle and
					// listed in the table of contents under tocEntry.
					objList = new ArrayList();
					BaseSubreportDataSource elemDS = factory.createDS(elemDSKind);
					elemDS.setList(objList);
					elemDS.setTitle(elemTitle);
					elemDS.setTocEntry(tocEntry);
					elem.addDataSource(elemDS);

				}
				oldPrgID = prgID;
			}
			String groupPrefix = null;
			if (!isOnlySummary()) {
				String type = "0";
				// With one prefix the type stays "0"; with several, the type code is taken from
				// the row's last column, and a failure leaves "0", which may match no key and give
				// a null prefix.
				if (groupPrefixes.size() > 1) {
					try {
						type = results[i][results[i].length - 1];
					} catch (Exception ex) {
						L.warn("error at trying to find groupprefix for element: {}", elemTitle, ex);
					}
				}
				groupPrefix = groupPrefixes.getProperty(type);
				// DSFactory turns the raw row into a report object of the element kind, carrying
				// the chosen prefix.
				obj = factory.createObj(elemDSKind, results[i], groupPrefix);
				objList.add(obj);
			}
			// countMap.add returns false for a name already seen in this program, so an element
			// listed twice is counted once and written to the CSV once; in summary-only mode
			// groupPrefix stays null in that CSV line.
			boolean firstAdd = countMap.add(results[i][1]);

			// only the first occurrence of an element in the current program
			// is written to CSV
			if (firstAdd) {
				String prgNameForCsv = prgName;
				if (programInput != null) {
					prgNameForCsv = programInput.getListableName();
				}

				writeLineToCSVForProgramsInventory(prgNameForCsv, groupPrefix, results[i][1]);
			}
		}
		// The last program is flushed here, since the loop only flushes a program when the next
		// one starts.
		sumGlobalTotal(globalTotal, null, countMap);
		if (!isOnlySummary()) {
			obj = new ObjectForSubreport();
			obj.setExp(summaryEntry);
			obj.setExpVal(countMap.size() + "");
			summaryList.add(obj);
		}
	}

	private String detectProgramInput(String[] results) {
		// Rows with more than five columns carry the program ID in column 5, falling back to
		// column 4 when that is null; shorter rows use column 4.
		if (results.length > 5) {
			return (results[5] != null) ? results[5] : results[4];
		} else {
			return results[4];
		}
	}

	/**
	 * Overridable hook that reads column 0 of a row; a subclass can return another column.
	 */
	protected String getProgramKey(String[] results) {
		return results[0];
	}

	/**
	 * stores the totals for use from the elements that are common between
	 * programs
	 */
	private void sumGlobalTotal(String globalTotal, Integer total, Set<String> countMap) {
		// Works in one of two modes. With a non-empty countMap, the names are added to the set
		// kept under globalTotal in globalTotalsLists, so an element used by several programs
		// counts once: programs using {X, Y} and {Y, Z} give a total of 3. Otherwise a non-zero
		// total is added to the number under globalTotal in globalTotals for the empty application
		// name; a null or zero total changes nothing.
		if (countMap != null && countMap.size() != 0) {
			/*
			 * populate the globalTotalsLists
			 */
			Map<String, Set<String>> totals = globalTotalsLists;
			Set<String> value = null;
			if (totals != null) {
				value = totals.get(globalTotal);
			} else {
				totals = new HashMap<String, Set<String>>();
				globalTotalsLists.putAll(totals);
			}
			if (value == null) {
				value = new HashSet<String>();
				totals.put(globalTotal, value);
			}
			value.addAll(countMap);
		} else {
			if (total != null && total.intValue() != 0) {
				String appName = "";
				Map<String, Number> totals = (Map) globalTotals.get(appName);
				Integer value = null;
				if (totals != null) {
					value = (Integer) totals.get(globalTotal);
				} else {
					totals = new HashMap<String, Number>();
					globalTotals.put(appName, totals);
				}
				int current = total.intValue();
				if (value != null) {
					current = value.intValue() + total.intValue();
				}
				totals.put(globalTotal, current);
			}
		}
	}

	/**
	 * Replaces any earlier value under the key instead of adding to it, and stores it as a Double;
	 * getAvg and getTotal read totals as Number, so both Double and Integer values work.
	 */
	private void putGlobalTotal(String appName, String globalTotal, double total) {
		Map<String, Number> totals = (Map) globalTotals.get(appName);
		if (totals == null) {
			totals = new HashMap<String, Number>();
			globalTotals.put(appName, totals);
		}
		totals.put(globalTotal, total);
	}

	/**
	 * Divides the numeric total, or else the size of the distinct set, by prgNo. The set is only
	 * consulted when the application already has a numeric totals map; without one the result is
	 * null and the caller leaves the average out.
	 */
	private String getAvg(String appName, String globalTotal, Integer prgNo) {
		Map<String, Number> appTotals = (Map) globalTotals.get(appName);
		String strValue = null;
		if (appTotals != null) {
			Number val = appTotals.get(globalTotal);
			if (val == null && globalTotalsLists != null) {
				/*
				 * check also in globalTotalsLists
				 */
				Set<String> totalList = globalTotalsLists.get(globalTotal);
				val = (totalList != null) ? Integer.valueOf(totalList.size()) : null;
			}
			if (val != null) {
				double avg = val.doubleValue() / prgNo.intValue();
				// Averages up to 0.05 show as "< 0.1", so 1 over 40 programs, 0.025, becomes "<
				// 0.1"; larger ones get at most one fraction digit, so 7 over 4, 1.75, becomes
				// "1.8" under the default rounding. If the default format is not a DecimalFormat,
				// the result stays null.
				if (avg <= 0.05) {
					strValue = "< 0.1";
				} else {
					Double avgDouble = new Double(avg);
					NumberFormat f = NumberFormat.getNumberInstance();
					if (f instanceof DecimalFormat) {
						((DecimalFormat) f).setMaximumFractionDigits(1);
						strValue = f.format(avgDouble);
					}
				}
			}
		}
		return strValue;
	}

	/**
	 * Prefers the numeric total and falls back to the size of the distinct set, which, unlike in
	 * getAvg, is checked even when the application has no numeric map; returns null when neither
	 * exists, so the caller omits the entry.
	 */
	protected String getTotal(String appName, String globalTotal) {
		Map<String, Number> appTotals = (Map) globalTotals.get(appName);
		Number intgVal = null;
		if (appTotals != null) {
			intgVal = appTotals.get(globalTotal);
		}
		if (intgVal == null && globalTotalsLists != null) {
			/*
			 * check also in globalTotalsLists
			 */
			Set<String> totalList = globalTotalsLists.get(globalTotal);
			intgVal = (totalList != null) ? Integer.valueOf(totalList.size()) : null;
		}
		return (intgVal != null) ? intgVal.toString() : null;
	}

	/**
	 * Creates the list on first use and always returns the same list object for an ID, so a
	 * summary subreport attached in fill keeps seeing entries appended later.
	 */
	private List getSummaryList(String prgID) {
		List summaryList = (List) prgSummaryEntriesMap.get(prgID);
		if (summaryList == null) {
			summaryList = new ArrayList();
			prgSummaryEntriesMap.put(prgID, summaryList);
		}
		return summaryList;
	}

	/**
	 * Requires setData to have stored data first. Reads only cell [0][0] of each BFP total table
	 * for the application and sums them, so "12.5" and "3" give 15.5; then adds one entry per
	 * total that getTotal finds, in a fixed order, and finally the program count.
	 */
	protected SubreportDataSource getTotalSummaryDataSource(String appName) {
		SubreportDataSource subReportDS = null;
		List list2 = new ArrayList();
		ObjectForSubreport obj = null;
		String[][] totalCobol = (String[][]) data.totalBFPCobol.get(appName);
		String[][] totalNatural = (String[][]) data.totalBFPNatural.get(appName);
		String[][] totalPL1 = (String[][]) data.totalBFPPl1.get(appName);
		String[][] totalAssembler = (String[][]) data.totalBFPAssembler.get(appName);
		boolean makeBFPEntry = false;
		double ttotal = 0;
		DecimalFormat nf = new DecimalFormat();
		// The same format parses the totals and prints their sum with at most one fraction digit.
		nf.setMaximumFractionDigits(1);
		Number n = null;
		if (totalCobol != null) {
			if (Utils.filterNullValue(totalCobol[0][0]) != null) {
				try {
					n = nf.parse(totalCobol[0][0]);
					ttotal += n.doubleValue();
				} catch (ParseException e) {
					L.error("cannot convert totalCobol: {}, using 0", totalCobol[0][0], e);
				}
				// An unparsable total still creates the BFP entry; it simply adds nothing to the
				// sum.
				makeBFPEntry = true;
			}
		}
		if (totalNatural != null) {
			if (Utils.filterNullValue(totalNatural[0][0]) != null) {
				try {
					n = nf.parse(totalNatural[0][0]);
					ttotal += n.doubleValue();
				} catch (ParseException e) {
					L.error("cannot convert totalNatural: {}, using 0", totalNatural[0][0], e);
				}
				makeBFPEntry = true;
			}
		}
		if (totalAssembler != null) {
			if (Utils.filterNullValue(totalAssembler[0][0]) != null) {
				try {
					n = nf.parse(totalAssembler[0][0]);
					ttotal += n.doubleValue();
				} catch (ParseException e) {
					L.error("cannot convert totalAssembler: {}, using 0", totalAssembler[0][0], e);
				}
				makeBFPEntry = true;
			}
		}
		if (totalPL1 != null) {
			if (Utils.filterNullValue(totalPL1[0][0]) != null) {
				try {
					n = nf.parse(totalPL1[0][0]);
					ttotal += n.doubleValue();
				} catch (ParseException e) {
					L.error("cannot convert totalPl1: {}, using 0", totalPL1[0][0], e);
				}
				makeBFPEntry = true;
			}
		}
		if (makeBFPEntry) {
			obj = new ObjectForSubreport();
			obj.setExp(totalBFPvaluesLbl);
			obj.setExpVal(nf.format(ttotal));
			list2.add(obj);
			// Stored under totalBFP so getAvgSummaryDataSource can average it, which is why this
			// method has to run before that one.
			putGlobalTotal(appName, "totalBFP", ttotal);
		}
		String total = null;

		total = getTotal(appName, "totalLOCNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalStmtsLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalProcNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalProcOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalCallsNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalCallsOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalIncludeNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalIncludeOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalFilesNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalFileOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalSmartTableNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalSmartTableOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalSmartScreenNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalSmartScreenOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalCLFileNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalClFileOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalPrinterFileNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalPrinterFileOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalLogicalFileNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalLogicalFileOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalSQLTableNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalSqlTableOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalIDMSRecordNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(isVME ? totalIDMSXRecordOccurencesLbl : totalIDMSRecordOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalIDMSSetNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(isVME ? totalIDMSXSetOccurencesLbl : totalIDMSSetOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalDatacomTableNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalDatacomTableOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getTotal(appName, "totalIMSDBNumber");
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(totalIMSDBOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		// With none or several types, buildPrgByTypesTotals builds prgTotalsDS, the third
		// subreport of the summary, instead of a row here; with exactly one type, this call leaves
		// prgTotalsDS untouched.
		if (prgByTypes != null && prgByTypes.keySet().size() == 1) {// a single
																// program type:
																// one total
																// entry
			Integer prgType = prgByTypes.keySet().iterator().next();
			Integer prgNo = prgByTypes.get(prgType);
			String totalPrgsInReportString = getTotalLabelPrgsByType(prgType);
			obj = new ObjectForSubreport();
			obj.setExp(totalPrgsInReportString);
			obj.setExpVal(prgNo + "");
			list2.add(obj);
		} else {// build the total sub report
			buildPrgByTypesTotals(prgByTypes);
		}

		if (!list2.isEmpty()) {
			// Returns null when no entry at all was collected.
			subReportDS = new SC2DataSource((String) null, list2);
		}
		return subReportDS;
	}

	protected String getTotalLabelPrgsByType(Integer prgType) {
		// Formats the message with the type's name from getResourceTypesForSummary, so a subclass
		// can change the wording by overriding that method.
		return Messages.getString(SummaryGenericDataSource.class, "total.prgs.type.inreport", new String[] { getResourceTypesForSummary(prgType) });
	}

	protected String getResourceTypesForSummary(Integer prgType) {
		return Utils.getExternalizedType(prgType);
	}

	/**
	 * Replaces prgTotalsDS with a new SC1DataSource holding one row per type. For {5=3, 7=1} it
	 * holds rows of 3 and 1 and its decision text carries the total 4; an empty or null map yields
	 * one row with the no-programs label and an empty value.
	 */
	protected void buildPrgByTypesTotals(Map<Integer, Integer> prgByTypes) {
		List<ObjectForSubreport> lst = new ArrayList<ObjectForSubreport>();
		prgTotalsDS = new SC1DataSource((String) null, lst);
		if (prgByTypes == null || prgByTypes.keySet().size() == 0) {
			ObjectForSubreport obj = new ObjectForSubreport();
			obj.setExp(totalNoProgramsInReportLabel);
			obj.setExpVal("");
			lst.add(obj);
		} else {
			int total = 0;
			// Rows follow HashMap key order unless sortInputsSummarySubreport reorders them.
			Iterator iterator = prgByTypes.keySet().iterator();
			while (iterator.hasNext()) {
				Integer type = (Integer) iterator.next();
				ObjectForSubreport obj = new ObjectForSubreport();
				String totalString = getTotalLabelElementsByType(type);
				obj.setExp(totalString);
				Integer prgNo = prgByTypes.get(type);
				obj.setExpVal(prgNo + "");
				lst.add(obj);
				total += prgNo;
			}

			sortInputsSummarySubreport(lst);

			// The decision text and the inherited summaryExtraTitle are set only when at least one
			// type exists.
			String totalPrgsInReportString = getTotalLabelPrograms(total);
			prgTotalsDS.setDecision(totalPrgsInReportString);
			prgTotalsDS.setExtraTitle(summaryExtraTitle);
		}
	}

	protected String getTotalLabelPrograms(int total) {
		return Messages.getString(SummaryGenericDataSource.class, "total.prgs.inreport", new String[] { String.valueOf(total) });
	}

	protected String getTotalLabelElementsByType(Integer type) {
		return Messages.getString(SummaryGenericDataSource.class, "total.elements.byType.inSummary", new String[] { getResourceTypesForSummary(type) });
	}

	/**
	 * Hook that leaves the rows as they are; a subclass can sort them in place before they are
	 * shown.
	 */
	protected void sortInputsSummarySubreport(List<ObjectForSubreport> lst) {

	}

	/**
	 * 
	 * @param prgType
	 *            if null, the number of programs is returned, if not the number
	 *            of programs from the indicated type is returned
	 */
	protected Integer getPrgNo(String appName, Integer prgType) {
		// Without a type, returns the number of all inputs, including those without data or not of
		// ProgramInputNoGUI; with a type, its count from prgByTypes, or null if no input has that
		// type.
		if (prgType == null) {
			return prgVsElemGroupMap.size();
		}
		return prgByTypes.get(prgType);
	}

	/**
	 * Divides each total by the number of all inputs, not only those that had data, and relies on
	 * the totalBFP value stored by getTotalSummaryDataSource; labels and order mirror the total
	 * subreport, and null is returned when no average exists.
	 */
	protected SubreportDataSource getAvgSummaryDataSource(String appName) {
		SubreportDataSource subReportDS = null;
		List list2 = new ArrayList();
		ObjectForSubreport obj = null;
		Integer prgNo = getPrgNo(appName, null);
		String total = getAvg(appName, "totalBFP", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgBFPLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalLOCNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgStmtsLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalProcNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgProcOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalCallsNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgCallsOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalIncludeNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgIncludeOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalFilesNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgFileOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalSmartTableNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgSmartTableOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalSmartScreenNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgSmartScreenOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalCLFileNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgClFileOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalPrinterFileNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgPrinterFileOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalLogicalFileNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgLogicalFileOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalSQLTableNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgSqlTableOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalIDMSRecordNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp((isVME) ? avgIDMSXRecordOccurencesLbl : avgIDMSRecordOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalIDMSSetNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp((isVME) ? avgIDMSXSetOccurencesLbl : avgIDMSSetOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalDatacomTableNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgDatacomOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		total = getAvg(appName, "totalIMSDBNumber", prgNo);
		if (total != null) {
			obj = new ObjectForSubreport();
			obj.setExp(avgIMSOccurencesLbl);
			obj.setExpVal(total);
			list2.add(obj);
		}

		if (!list2.isEmpty()) {
			subReportDS = new SC2DataSource((String) null, list2);
		}
		return subReportDS;
	}

	/**
	 * Every summary-only check goes through this method, so a subclass can override it instead of
	 * setting the field.
	 */
	protected boolean isOnlySummary() {
		return showOnlySummary;
	}

	/**
	 * Affects labels chosen in setData and again when the summary is built, so it has to be called
	 * before both.
	 */
	public void setIsVME(boolean isVME) {
		this.isVME = isVME;
	}

	/**
	 * fill passes program name, group prefix and element name, while fillSummaryOnly passes
	 * program name and a status label, so CSV rows differ in width.
	 */
	protected void writeLineToCSVForProgramsInventory(String... entries) {
		csvWriter.write(entries);
	}
}
