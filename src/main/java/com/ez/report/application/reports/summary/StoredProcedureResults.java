/*
 * Holds the positional String rows that the summary reports gather, one public array field per
 * kind of resource, plus four maps of totals keyed by application name. Each setter only stores
 * its argument in its own field, so callers fill the holder in any order and readers take the
 * fields directly.
 */
package com.ez.report.application.reports.summary;

import java.util.HashMap;
import java.util.Map;

/**
 * Rows the summary reports collect per kind of resource (positional String rows, as the repository returns them);
 * the BFP totals are kept per application name.
 */
public class StoredProcedureResults {
	/**
	 * Each array field stays null until its setter runs, so a reader must treat null as no rows
	 * gathered for that kind.
	 */
	public String[][] resultsPrgsVSFile;
	public String[][] resultsPrgsVSSQLTables;
	public String[][] resultsPrgsVSSmartTables;
	public String[][] resultsPrgsVSInclude;
	public String[][] resultsPrgsVSSmartScreen;
	public String[][] resultsPrgsVSLogicalFile;
	public String[][] resultsPrgsVSPrinterFile;
	public String[][] resultsPrgsVSCLFile;
	public String[][] resultsProceduresOccurrences;
	public String[][] resultsStmtsOccurrences;
	public String[][] resultsCallsOccurrences;
	public String[][] resultsPrgsVSIDMSRecord;
	public String[][] resultsPrgsVSIDMSSet;
	public String[][] resultsBFPCobol;
	public String[][] resultsBFPPl1;
	public String[][] resultsBFPNatural;
	public String[][] resultsBFPAssembler;
	public String[][] resultsPrgsVSDatacomTables;
	public String[][] resultsPrgVsIMSDB;
	/**
	 * These maps start empty rather than null, so readers can look up or iterate them even when no
	 * totals were set.
	 */
	public Map<String, String[][]> totalBFPCobol = new HashMap<String, String[][]>();
	public Map<String, String[][]> totalBFPPl1 = new HashMap<String, String[][]>();
	public Map<String, String[][]> totalBFPNatural = new HashMap<String, String[][]>();
	public Map<String, String[][]> totalBFPAssembler = new HashMap<String, String[][]>();

	/**
	 * Each setter keeps the reference it is given without copying, and a second call replaces the
	 * earlier rows.
	 */
	public void setResultsPrgVSFiles(String[][] results) {
		this.resultsPrgsVSFile = results;
	}

	public void setResultsPrgVSSQLTables(String[][] results) {
		this.resultsPrgsVSSQLTables = results;
	}

	public void setResultsPrgVSSmartTables(String[][] results) {
		this.resultsPrgsVSSmartTables = results;
	}

	public void setResultsPrgsVSInclude(String[][] results) {
		this.resultsPrgsVSInclude = results;
	}

	public void setResultsPrgsVSSmartScreen(String[][] results) {
		this.resultsPrgsVSSmartScreen = results;
	}

	public void setResultsPrgsVSLogicalFile(String[][] results) {
		this.resultsPrgsVSLogicalFile = results;
	}

	public void setResultsPrgsVSPrinterFile(String[][] results) {
		this.resultsPrgsVSPrinterFile = results;
	}

	public void setResultsPrgsVSCLFile(String[][] results) {
		this.resultsPrgsVSCLFile = results;
	}

	/**
	 * Several setter names differ from the fields they fill: this one, the next two and the two
	 * IDMS setters store into resultsProceduresOccurrences, resultsStmtsOccurrences,
	 * resultsCallsOccurrences, resultsPrgsVSIDMSRecord and resultsPrgsVSIDMSSet.
	 */
	public void setProceduresOccurrences(String[][] results) {
		this.resultsProceduresOccurrences = results;
	}

	public void setStmtsOccurrences(String[][] results) {
		this.resultsStmtsOccurrences = results;
	}

	public void setResultsCallsOccur(String[][] results) {
		this.resultsCallsOccurrences = results;
	}

	public void setResultsIDMSRecord(String[][] results) {
		this.resultsPrgsVSIDMSRecord = results;
	}

	public void setResultsIDMSSet(String[][] results) {
		this.resultsPrgsVSIDMSSet = results;
	}

	public void setResultsBFPCobol(String[][] results) {
		this.resultsBFPCobol = results;
	}

	public void setResultsBFPPl1(String[][] results) {
		this.resultsBFPPl1 = results;
	}

	public void setResultsBFPNatural(String[][] results) {
		this.resultsBFPNatural = results;
	}

	public void setResultsBFPAssembler(String[][] results) {
		this.resultsBFPAssembler = results;
	}

	public void setResultsPrgVSDatacomTables(String[][] results) {
		this.resultsPrgsVSDatacomTables = results;
	}

	public void setResultsPrgVSIMSDB(String[][] results) {
		this.resultsPrgVsIMSDB = results;
	}

	/**
	 * Map.put replaces any rows already stored for the same appName, so each application keeps
	 * only its latest totals; a HashMap also accepts a null appName as a key.
	 */
	public void setTotalBFPCobol(String appName, String[][] results) {
		totalBFPCobol.put(appName, results);
	}

	public void setTotalBFPPl1(String appName, String[][] results) {
		totalBFPPl1.put(appName, results);
	}

	public void setTotalBFPNatural(String appName, String[][] results) {
		totalBFPNatural.put(appName, results);
	}

	public void setTotalBFPAssembler(String appName, String[][] results) {
		totalBFPAssembler.put(appName, results);
	}
}
