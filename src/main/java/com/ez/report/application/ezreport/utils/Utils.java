/*
 * Static helpers for report generation. They load statement-type settings from a defaults property
 * set and then a current one, ask the repository connection about SCL programs and VME
 * availability, build and fill engine-specific temporary tables, resolve the output and metadata
 * paths, and drain queued log messages into the error display. The only shared state is the static
 * logger. The temp-table helpers choose their SQL by database engine: SQL Server, Db2 or Db2Z.
 */
package com.ez.report.application.ezreport.utils;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.model.LogMessage;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.ServerType;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.utils.LogUtil;
import com.ez.internal.utils.PathUtils;
import com.ez.mainframe.model.StmtState;
import com.ez.mainframe.model.StmtType;
import com.ez.mainframe.model.StmtWeight;
import com.ez.mainframe.reports.gui.internal.Activator;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.preferences.PreferenceUtils;
import com.ez.mainframe.selection.Manager;
import com.ez.report.application.ezreport.reports.summary.ProgramSummaryScriptlet;
import com.ez.report.generation.common.model.Constants;
import com.ez.report.generation.common.utils.ReportsUtils;
import com.ez.scl.procedures.SCLProceduresReader;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {
	
	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of Example Corp\n5737-B16\n" +
		"\u00a9 Copyright Example Corp. 2003, 2023.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Example Corp.\n\n"		
		;
	
	private static final Logger L = LoggerFactory.getLogger(Utils.class);
	/**
	 * Weight given to a statement type whose id has no entry in the defaults properties.
	 */
	private static final Integer DEFAULT_VALUE_OF_WEIGHTS = new Integer(1);
	public static final String GENERATED_PROPERTIES_FILENAME = "generated.properties";

	/**
	 * Loads every statement type, then fills weights for report type 5 or states for report type
	 * 4. Any other report type gets the types as read. The filled map is then grouped by
	 * getStmtGroups.
	 */
	public static List readStmtGroups(Properties defProp, Properties thisProp, int reportType) {
		Map allStmtTypes = null;
		allStmtTypes = com.ez.mainframe.data.utils.Utils.readStmtTypes();

		// 5: statement weights report
		if (reportType == 5){
			fillStmtWeightInfo(allStmtTypes, defProp, true);
			// Must follow the defaults pass: a type absent from thisProp takes the default value
			// set by the call above.
			fillStmtWeightInfo(allStmtTypes, thisProp, false);
		}
		// 4: unused statements report
		else if(reportType == 4){
			fillStmtState(allStmtTypes, defProp, true);
			fillStmtState(allStmtTypes, thisProp, false);
		}

		List groups = com.ez.mainframe.data.utils.Utils.getStmtGroups(allStmtTypes, null, null);
		
		return groups;
	}

	/**
	 * Properties are keyed by the type id as a string, and values are parsed with Integer.valueOf,
	 * so non-numeric text throws NumberFormatException. Example: defaults {"12":"3"} and current
	 * {} give defValue 3 and value 3, while current {"12":"7"} gives value 7.
	 */
	@SuppressWarnings("unchecked")
	private static void fillStmtWeightInfo(Map stmtTypes, Properties prop,
			boolean readAsDefault) {
		String value;
		StmtType type;
		StmtWeight weight;
		for (Iterator stmtTypeIt = stmtTypes.values().iterator(); stmtTypeIt.hasNext(); ) {
			type = (StmtType) stmtTypeIt.next();
			// The weight is kept in the type's generic object slot; a new one is created and
			// attached when the type has none yet.
			weight = (StmtWeight) type.getObj();
			if(weight == null){
				weight = new StmtWeight(type);
				type.setWeight(weight);
			}

			value = null;
			
			if (prop != null) {
				value = prop.getProperty(type.getId().toString());
			}
			// In the defaults pass only the default is set here; a missing key falls back to
			// DEFAULT_VALUE_OF_WEIGHTS.
			if (readAsDefault) {
				weight.setDefValue(value != null ? Integer.valueOf(value) : DEFAULT_VALUE_OF_WEIGHTS);
			}
			if (value != null && !readAsDefault) {
				weight.setValue(Integer.valueOf(value));
			} else {
				// Also runs in the defaults pass, so the value mirrors the default until the
				// current properties override it.
				weight.setValue((Integer) weight.getDefValue());
			}
		}
	}

	/**
	 * Same two-pass scheme as for weights, but with string states. A missing key yields default
	 * "true" in the defaults pass and copies the default in the current pass. Unlike weights, the
	 * defaults pass never sets the value. Example: defaults lack "8" and current has "8"="false",
	 * giving defValue "true" and value "false".
	 */
	@SuppressWarnings("unchecked")
	private static void fillStmtState(Map stmtTypes, Properties prop,
			boolean readAsDefault) {
		StmtType type;
		StmtState state;
		String value; 
		for (Iterator stmtTypeIt = stmtTypes.values().iterator(); stmtTypeIt.hasNext(); ) {
			type = (StmtType) stmtTypeIt.next();
			state = type.getState();
			if(state == null){
				state = new StmtState(type);
				type.setState(state);
			}

			value = null;
			if(prop != null){
				if(prop.containsKey(type.getId().toString())){
					value = prop.getProperty(type.getId().toString());
				}
			}
			
			if (value != null) {
				if(readAsDefault){
					state.setDefValue(value);
				}else{
					state.setValue(value);
				}
			}
			else {
				if(readAsDefault){
					state.setDefValue("true");
				}else{
					state.setValue(state.getDefValue());
				}
			}
		}
	}

	/**
	 * The project name is not used; only the connection is passed on.
	 */
	public static boolean lockProject(String prjName, EZSourceConnection conn) {
		return com.ez.report.application.utils.Utils.lockProject(conn);
	}
	
	/**
	 * A null or empty class name falls back to ProgramSummaryScriptlet. The class loader of
	 * Activator is handed to ReportsUtils along with the name.
	 */
	public static void addScriptlet(Map parameters, String className){

		if(className == null || className.isEmpty()) {//add the default scriptlet
			className = ProgramSummaryScriptlet.class.getName();
		}

		ClassLoader loader = Activator.class.getClassLoader();
		ReportsUtils.addScriptlet(parameters, className, loader);

	}
	
	/**
	 * Iteration order of the result is not that of the input; a null collection throws
	 * NullPointerException.
	 */
	public static Set<Integer> getIDs(Collection<BaseResourceInput> resources) {
		//put them in a hash-set, so duplicate ids are kept only once
		Set<Integer> selectedIds = new HashSet<Integer>();
		BaseResourceInput inpt;		
		for (Iterator iterator = resources.iterator(); iterator.hasNext();) {
			inpt = (BaseResourceInput) iterator.next();
			selectedIds.add(inpt.getResourceID());
		}
		return selectedIds;		
	}
	
	public static boolean hasSCL(Collection<Integer> inputIds){
		return hasSCL(inputIds, null);
	}
	
	/**
	 * Counts programs with type ids 13 or 19, restricted to inputIds when that is non-empty; a
	 * null or empty collection counts across all programs.
	 */
	public static boolean hasSCL(Collection<Integer> inputIds, EZSourceConnection conn){
		// Starts true, so a failed query reports that SCL is present.
		boolean ret = true;
		EZSourceConnection bridge = null;
		try {
			bridge = (conn == null ? EZSourceConnectionManager.getCurrent() : conn);
			String sqlString = "select count(*) from programs where programtypeid in (13,19) ";
			if(inputIds != null && inputIds.size() > 0){
				// The ID list is cut from the collection's toString by removing the brackets: [4,
				// 9] becomes "4, 9", giving "and programid in (4, 9)".
				String idsStr = inputIds.toString();
				idsStr = idsStr.substring(1);
				idsStr = idsStr.substring(0, idsStr.length() - 1);
				sqlString += "and programid in (" + idsStr + ")";
			}
			String[][] res = bridge.executeSQL(sqlString);
			// The count arrives as text in the first cell; any value other than "0" yields true,
			// and a null or empty result yields false.
			ret = res != null && res.length > 0 && !res[0][0].equals("0");
		} catch (EZSourceConnectionException e) {
			L.error("exception at counting SCLs", e);
			EZReportErrorLog.err(Messages.getString(Utils.class, "countingSCLProgramsError.logMessage"), e);
		} finally{
			//release connection only if it was obtained here
			if(conn == null && bridge != null ){
				EZSourceConnectionManager.release(bridge);
			}
		}
		return ret;
	}
	
	/**
	 * Asks the selection Manager whether the project supports env=VME. Without project info it
	 * logs a warning and returns false.
	 */
	public static boolean isVME(EZSourceConnection bridge){
		boolean ret = false;
		ProjectInfo prjInfo = bridge.getProjectInfo();
		if(prjInfo != null){
			Properties parameters = new Properties();
			parameters.setProperty("env", "VME");
			ret = Manager.getInstance().checkAvailability(prjInfo, parameters);
			L.debug("{} isVME={}", bridge.getOpenedProject(), ret);
		}else{
			L.warn("no project info for given bridge");
		}
		return ret;
	}
	
	/**
	 * Fills the temp table named by tempTableName with SCL standard procedure names, taken either
	 * from the database or from SCLProceduresReader.
	 */
	public static void insertSCLProcs(EZSourceConnection bridge, String tempTableName){
		
		// Boolean.valueOf is true only for "true", ignoring case, so any other value of the system
		// property selects the reader path.
		boolean useDBSclProcedures = Boolean.valueOf(System.getProperties().getProperty("useDbSclProcedures", "true"));
		
		if (useDBSclProcedures){
			L.info("Using SCL Procedures from database.");
			
			L.debug("before insert into temp table.");
			// SELECT * copies whole rows, so the temp table's columns must match those of
			// SCLStandardProcedures.
			bridge.executeUpdate(
						"INSERT INTO "
								+ com.ez.mainframe.data.utils.Utils
										.getTempTableName(bridge, tempTableName)
								+ " SELECT * FROM "
								+ "SCLStandardProcedures");
		}else {
			L.info("Using SCL Procedures from JSON.");
			
			Set<String> procedures = SCLProceduresReader.getSCLProceduresContainer().getProcedureNames();
			L.debug("before insert into temp table; number of procedures: {}", procedures.size());			

			if(procedures!= null && !procedures.isEmpty()){
				// Names are inserted as String values; an empty set inserts nothing and only logs
				// a warning.
				com.ez.mainframe.data.utils.Utils.insertValues(bridge, tempTableName, EZSourceDataType.String, procedures);
			}else{
				L.warn("no SCL standard procedures to be inserted!");
			}
		}
		
		
		
	}
	
	/**
	 * 
	 * @param bridge - connection to EZS repository
	 * @param L - a logger
	 * @return the base name of the created temp table
	 */
	public static String createCallingTempTable(EZSourceConnection bridge, Logger L){
		// The parameter L shadows the class logger. The stored table name comes from
		// getTempTableName applied to this fixed base name.
		String tempTableName = "calling_temp";
		String tempTable = com.ez.mainframe.data.utils.Utils.getTempTableName(bridge, tempTableName);
		String createStr = null;
		String columnCreateStr = " (StartRow int, PathStr varchar(255), ProgramName varchar(255), ancestor varchar(255) )";
		
		ServerType dbEngine = bridge.getProjectInfo().getDbEngine();
		// Only SqlServer, Db2 and Db2Z produce a statement; Db2 replaces an existing table, and
		// Db2Z declares the table with CCSID UNICODE.
		switch (dbEngine) {
		case SqlServer:
			createStr = "create table " + tempTable + columnCreateStr;
			break;
		case Db2:
			createStr = " DECLARE GLOBAL TEMPORARY TABLE " + tempTable
					+ columnCreateStr + " WITH REPLACE"
					+ " ON COMMIT PRESERVE ROWS NOT LOGGED ";
			break;
		case Db2Z:
			createStr = " DECLARE GLOBAL TEMPORARY TABLE " + tempTable
			+ columnCreateStr + " CCSID UNICODE "
			+ " ON COMMIT PRESERVE ROWS NOT LOGGED ";
			break;
		default:
			break;
		}
		
		// Any other engine leaves createStr null, so the assertion throws before any SQL runs.
		Assert.isNotNull(createStr);
		
		bridge.executeUpdate(createStr);
		L.trace("after create " + tempTable + " temp table");
		
		// Programs_1 is the program matched by StatementReference.ResourceID and pa the program
		// matched by OccurrencesStmt.ProgID; both use alias type 0. Rows where the two names are
		// equal are dropped, and PathStr comes from the occurrence path of pa. DISTINCT removes
		// repeated rows.
		String q = String.format(
				"insert into %s (StartRow,PathStr,ProgramName,Ancestor) " +
				"SELECT DISTINCT StatementReference.StartRow, Paths.PathStr, pa.ProgramName, pa.Ancestor " +
				"FROM StatementReference " +
				"INNER JOIN OccurrencesStmt " +
				"ON StatementReference.OccurID = OccurrencesStmt.OccurID " +
				"INNER JOIN (SELECT Programs.ProgramID, Programs.ProgramTypeID, ProgramAliases.AliasName AS ProgramName " +
				"\tFROM Programs INNER JOIN " +
				"ProgramAliases ON Programs.ProgramID = ProgramAliases.ProgramId and ProgramAliases.AliasType = 0) " +
				"AS Programs_1  ON StatementReference.ResourceID = Programs_1.ProgramID " +
				"INNER JOIN (SELECT Programs.ProgramID, Programs.OccurID, ProgramAliases.AliasName AS ProgramName, Programs.Ancestor " +
				"\tFROM Programs INNER JOIN " +
				"ProgramAliases ON Programs.ProgramID = ProgramAliases.ProgramId and ProgramAliases.AliasType = 0) " +
				"AS pa  ON OccurrencesStmt.ProgID = pa.ProgramID AND Programs_1.ProgramName <> pa.ProgramName " +
				"INNER JOIN Occurrences ON pa.OccurID = Occurrences.OccurID " +
				"INNER JOIN Paths ON Occurrences.PathID = Paths.PathID " +
				"WHERE (StatementReference.ResourceType = 5) AND (Programs_1.ProgramTypeID not in (-1,9) ) ", 
				tempTable);
				
		bridge.executeInsert(q);
		L.trace("after insert into " + tempTable + " temp table");
		// Returns the base name, not the full table name, so callers resolve it again with
		// getTempTableName.
		return tempTableName;
	}
	
	/**
	 * Obtain generated directory from preferences file
	 * 
	 * @return the directory path, ending with a path separator
	 */
	public static String getGeneratedDirectory(){
		String pathFromPref = null;
		IPreferenceStore store = PreferenceUtils.getPreferenceStore();
		pathFromPref = store.getString("reportsPathPreference");
		if(pathFromPref == null || pathFromPref.equals("")){
			pathFromPref = store.getDefaultString("reportsPathPreference");
		}
		if(!pathFromPref.endsWith(Constants.PATH_SEPARATOR)){
			pathFromPref = pathFromPref + Constants.PATH_SEPARATOR;
        }
		return pathFromPref;
	}
	
	public static String getGeneratedFileProperties(){
		// Resolves to generated.properties inside the metadata folder, as an absolute path.
		String path = PathUtils.METADATA_FOLDER.getAbsolutePath() + File.separator;
		String filePath = path + GENERATED_PROPERTIES_FILENAME;
        return filePath;
	}
	
	/**
	 * Returns the preference store of the plug-in activator.
	 * @return the preference store, or null if the activator is not available
	 */
	@Deprecated 
	public static IPreferenceStore getPreferenceStore() {

        //the activator may not be initialized
    	Activator activator = Activator.getDefault();
        IPreferenceStore ret = null;
    	if(activator != null){
    		ret = activator.getPreferenceStore();
    	}
		return ret;
	}
	
	/**
	 * Polls until the queue is empty, so every queued message is removed even though each is only
	 * displayed. A message without a plugin id is reported under the reports GUI plugin id.
	 */
	public static void printMessages(Queue<LogMessage> buildMessages){
		if(buildMessages == null || buildMessages.isEmpty()){
			return;
		}
		
		boolean b = true;
		while(b){
			LogMessage msg = buildMessages.poll();
			b = msg != null;
			if(b){
				String plugin = msg.getPluginID();
				if(plugin == null){
					plugin = "com.ez.mainframe.reports.gui";
				}
				// Each message becomes an Eclipse Status carrying its severity, text and
				// throwable.
				LogUtil.displayErrorMessage(new Status(msg.getSeverity(), plugin, msg.getMessage(), msg.getThrowable()), false);				
			}			
		}
	}	
	
	/**
	 * Only builds the CREATE statement; the caller must execute it. The columns are dsId and
	 * dsMemberName, and the Db2 and Db2Z variants match those in createCallingTempTable.
	 */
	public static String buildCreateStr4DSParamTable(EZSourceConnection conn, String tempTableName){
		StringBuilder createTempSql = new StringBuilder();
		String tblName = com.ez.mainframe.data.utils.Utils.getTempTableName(conn, tempTableName);
		String columnDefs = " (dsId int not null, dsMemberName varchar(250))";
		ServerType dbEngine = conn.getProjectInfo().getDbEngine();
		switch (dbEngine) {
		case SqlServer:
			createTempSql.append("create table ").append(tblName).append(columnDefs);
			break;
		case Db2:
			createTempSql.append(" DECLARE GLOBAL TEMPORARY TABLE ").append(tblName)
			.append(columnDefs).append(" WITH REPLACE")
			.append(" ON COMMIT PRESERVE ROWS NOT LOGGED ");
			break;
		case Db2Z:
			createTempSql.append(" DECLARE GLOBAL TEMPORARY TABLE ").append(tblName)
			.append(columnDefs).append(" CCSID UNICODE ")
			.append(" ON COMMIT PRESERVE ROWS NOT LOGGED ");
			break;
		default:
			break;
		}
		
		// For an engine with no case the result is an empty string, so callers must check before
		// executing it.
		if(createTempSql.length() == 0){
			L.warn("empty CREATE string for tableName={} and dbEngine={}", tblName, dbEngine);
		}

		return createTempSql.toString();
	}

}
