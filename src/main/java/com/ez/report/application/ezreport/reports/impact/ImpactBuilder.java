/*
 * Builds the shared input state and title parameters for impact reports from the wizard's choices:
 * selected variables or a database field and table, excluded variables and datasets, direction,
 * and an optional dataset-flow limit. The first initialize call takes one of two paths. Without a
 * report_model it reads the wizard inputs, turns include-level variable rows into program-level
 * rows by querying the repository under a shared project lock, and writes the results onto the
 * report model as properties. With a report_model it reloads the same fields from those
 * properties. titleParameters then reads these fields to build the input-resource appendix, the
 * excluded-variables list, the excluded-datasets subreport and the two cover page rows. The order
 * of calls matters: setInputs, then initialize, then titleParameters, because the shared fields
 * stay null until initialize loads them.
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceNativeException;
import com.ez.ezsource.connection.LockType;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.dataset.MultipleVSAMInput;
import com.ez.mainframe.model.dataset.VSAMInput;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage.ArrayListItem;
import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;
import com.ez.report.generation.common.utils.ReportsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract, so only subclasses are created; it holds the fields that initialize loads and that
 * getSelected and titleParameters later read.
 */
public abstract class ImpactBuilder extends AbstractReportBuilder
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n© Copyright Example Corp. 2003, 2021.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	
	private static final Logger L = LoggerFactory.getLogger(ImpactBuilder.class);

	/**
	 * Set at the end of the first initialize call; every later call returns at once, so inputs
	 * changed afterwards are not read again while this stays true.
	 */
	protected boolean resultsInitialized;
	/**
	 * Stays null unless the project_isUCMDB input is true and an application item is selected;
	 * titleParameters picks its application-specific messages only when this is non-null.
	 */
	protected String appName = null;
	/**
	 * Keyed by variable ID. Each Properties holds varName and resourceID, plus startRow and
	 * paragraphName for duplicate-named rows. getIDs fills it, so it stays null when no rows were
	 * selected or the report began from a typed name.
	 */
	protected Map<String, Properties> selectedInputsDetails;
	/**
	 * Maps column 1 of each "selected id" row to its column 0, so looking up a variable's
	 * resourceID returns the resource name used in the appendix and on the cover page.
	 */
	protected Map<String, String> resourcesDetails;
	/**
	 * When non-null, the report started from a typed variable name, and initialize skips all row
	 * handling.
	 */
	protected String startVarName = null;
	/**
	 * Distinct variable IDs passed to the report as its input; null when no rows were selected.
	 */
	protected Collection<String> selectedIDs;
	/**
	 * Set only when the report starts on a database field; filled, like dbField, from column 0 of
	 * the selected table item.
	 */
	protected String dbTable = null;
	protected String dbField = null;
	/**
	 * Program ID to name, built by getPrograms from 15-column rows; left null when the report
	 * starts on a database field.
	 */
	private Map<String, String> programs;
	
	/**
	 * Keyed by an index string. Include entries gain varIDNumber and varName.N properties during
	 * updateExcludedFromInclude.
	 */
	private Map<String,Properties>excludedVars;
	private List<VSAMInput> excludedDS;
	/**
	 * Read from the "impact direction" input but stored and reloaded under DIRECTION.
	 */
	private Integer direction;

	/**
	 * KEY FOR THE APPLICATION NAME
	 */
	public static final String APP_NAME = "APPLICATION_NAME";
	/**
	 * KEY FOR A MAP CONTAINING PROGRAM ID -> NAME
	 */
	public static final String PROGRAMS_MAP = "program map";
	public static final String DIRECTION= "direction";
	public static final String START_VARIABLE_NAME = "start_var_name";
	public static final String EXCLUDED_VARIABLES = "excluded variables";
	public static final String EXCLUDED_DATASETS = "excluded datasets";
	/**
	 * KEY FOR A MAP WITH THE COLUMNS DETAILS OF THE VARIABLE DATA; THE VALUE WILL BE A PROPERTIES, WITH VAR ID AS KEY;
	 * IN THIS MAP WILL BE PROPERTIES FOR: varName => Name resourceID => ID startRow =>
	 * LineNumber paragraphName => PrgParagraphName
	 */
	public static final String VARIABLES_DETAILS = "variables_details";
	/**
	 * KEY FOR A MAP WITH PROGRAMS AS KEY AND RESOURCE NAME AS VALUE
	 */
	public static final String RESOURCES_MAP = "resources_map";
	
	/**
	 * Read from the report model in titleParameters; a missing value or 0 means no depth is shown
	 * on the cover page.
	 */
	public static final String MAX_CYCLES = "max cycles";

	/**
	 * True makes initialize read wizard inputs, false makes it reload report properties. setInputs
	 * recomputes it and the input path clears it once done.
	 */
	protected boolean readFromInputs = true;

	public static final String SELECT_DB_FIELD_PAGE_KEY = "selectDBField";
	public static final String SELECTED_DBFIELD_ID = "selectedFieldID";
	public static final String SELECTED_DB_TABLE_ID = "selectedDBTableID";
	public static final String SELECTION_ON_DBFIELD = "selectionOnDBField";
	public static final String SELECT_DB_TABLE_PAGE_KEY = "selectDBTable";
	public static final String SELECT_MULTIPLE_INPUTS = "selectMultipleInputs";

	public static final String EXCLUDED_DATASETS_APPENDIX_DS_KEY = "excludedDatasets"; 	
	public static final String DATASET_FLOW_LIMITATION_APPENDIX_DS_KEY = "datasetFlowLimitation"; 
	public static final String IGNORED_VARS_SUMMARY_KEY = "ignoredVarsSummary";
	public static final String IGNORED_VARS_SUMMARY_LABEL_KEY = "ignoredVarsSummaryLabel";
	public static final String EXCLUDED_DATASETS4_APPENDIX_KEY = "excludedDatasets4Appendix";
	protected static final String IGNORED_DATASETS_SUMMARY_LABEL_KEY = "ignoredDatasetsSummaryLabel";

	public static final String SELECT_PRG_USING_INCL = "selectPrgUsingIncl";
	

	/**
	 * A report_model entry means the report already exists, so the next initialize restores its
	 * properties instead of reading the wizard values.
	 */
	@Override
	public void setInputs(Map<String, Object> inputs)
	{
		super.setInputs(inputs);
		readFromInputs = this.inputs.get("report_model") == null;
	}

	/**
	 * Loads the shared state once per instance. On the input path it runs repository queries, so
	 * it can throw CanceledException when the lock wait is interrupted, or RuntimeException when a
	 * query fails.
	 */
	protected void initialize(IProgressMonitor monitor)
	{
		if (!resultsInitialized)
		{
			if (readFromInputs)
			{
				direction = (Integer)inputs.get("impact direction");
				// Include entries are resolved in place: the Properties objects inside this map
				// are changed, so the map stored on the report below already holds the resolved
				// IDs.
				excludedVars = (Map)inputs.get(EXCLUDED_VARIABLES);
				
				if(excludedVars!=null) updateExcludedFromInclude(excludedVars, monitor);
				List esDS = (List)inputs.get(EXCLUDED_DATASETS);
				// Only the non-GUI objects of the selected datasets are kept for the report.
				if(esDS !=null) excludedDS = BaseResourceInput4GUI.extractNonGUIObjects( esDS);
				Boolean dsLimited = (Boolean)inputs.get("datesetflow is limited");
				// The threshold is stored only when the limit flag is explicitly true;
				// titleParameters treats a missing threshold as unlimited flow.
				if(dsLimited !=null && dsLimited){
					Integer dsLimit = (Integer)inputs.get("datasetflow threshold");
					report.addProperty("datasetflow threshold", dsLimit);
				}
				
				report.addProperty(DIRECTION, direction);
				startVarName = (String) inputs.get("variableName");

				
				// Without a typed name, the start points are the selected table rows, which may
				// arrive as one item or as a collection; both are merged into one set.
				if(startVarName == null){
					Object selVars = inputs.get("selected variable(s)");
					// A HashSet drops duplicate rows according to ArrayListItem equality.
					Set<ArrayListItem> results = new HashSet<ArrayListItem>(); 
					
					if(selVars instanceof Collection) results.addAll((Collection)selVars);
					else results.add((ArrayListItem)selVars);
					
					// check here for multiple programs filter
					List<Integer> prgToFilter = getToFilterPrograms();
					
					// Each include row is replaced by one clone per matching program variable, and
					// other rows pass through unchanged. From here on, column 8 of an include row
					// holds a program ID, not a path.
					results = updateIdsFromInclude(results,prgToFilter, monitor);
					
					Boolean projectIsUCMDB = (Boolean)inputs.get("project_isUCMDB");
					// For such projects the application name is column 0 of the selected
					// applications item; in other projects appName stays null.
					if(projectIsUCMDB != null && projectIsUCMDB){
						ArrayListItem appList = (ArrayListItem)this.inputs.get("selected applications");
						if(appList != null){
							String[] apps = (String[])appList.getStringArray();
							Set<String> appNames = new HashSet<String>();
							appNames.add(apps[0]);
							if(appNames == null || appNames.size() != 1){
								L.error("multiple application selection is not allowed in project");
								throw new RuntimeException("project is not prepared for multiple " +
										"application selection");
							}
							
							appName = appNames.iterator().next();
						}
					}
					// Stored so the reload path of initialize can restore it.
					report.addProperty(APP_NAME, appName);
					List<ArrayListItem> selected = null;
					// programs keeps only cases for program resource type
					
					
					if (isStartedOnDBField())
					{// case for start on db field
						// Field and table names come from column 0 of their items. The program map
						// takes column 8 and the last column of rows with 15 or 16 columns; for
						// example, a 16-column row maps cols[8] to cols[15].
						ArrayListItem s = (ArrayListItem) inputs.get(SELECTED_DBFIELD_ID);
						dbField = s.getStringArray()[0];
						s = (ArrayListItem) inputs.get(SELECTED_DB_TABLE_ID);
						dbTable = s.getStringArray()[0];
						Map<String, String> prgs = new HashMap<String, String>();
						for (Iterator iterator = results.iterator(); iterator.hasNext();)
						{
							ArrayListItem itm = (ArrayListItem) iterator.next();
							String[] cols = itm.getStringArray();
							if (cols.length == 15)
								prgs.put(cols[8], cols[14]);
							if (cols.length == 16)
								prgs.put(cols[8], cols[15]);
						}
						report.addProperty(PROGRAMS_MAP, prgs);
					}
					else if (inputs.get("selected id") instanceof ArrayListItem)
					{
						selected = new ArrayList<ArrayListItem>();
						selected.add((ArrayListItem) inputs.get("selected id"));
					}
					else
					{
						selected = (List<ArrayListItem>) inputs.get("selected id");
					}
					if(selected != null){
						// Built only when "selected id" rows exist; in the database-field case
						// selected stays null and so does this map.
						resourcesDetails = new HashMap<String, String>();
						for (ArrayListItem it : selected) {
							resourcesDetails.put(it.getStringArray()[1], it.getStringArray()[0]);
						}
					}
					// getIDs also fills selectedInputsDetails, so it has to run before that map is
					// stored on the report below.
					selectedIDs = getIDs(results);
					report.setInput(selectedIDs);
				
					// In the database-field case PROGRAMS_MAP was already set above from rows of
					// 15 and 16 columns, and writing getPrograms here would replace it.
					if(!isStartedOnDBField()){	// saves programs only if not started on DB Field
						programs =  getPrograms(results);
						report.addProperty(PROGRAMS_MAP, programs);
					}
					report.addProperty(VARIABLES_DETAILS, selectedInputsDetails);
					report.addProperty(RESOURCES_MAP, resourcesDetails);
					report.addProperty(SELECTED_DB_TABLE_ID, inputs.get(SELECTED_DB_TABLE_ID));
					report.addProperty(SELECTED_DBFIELD_ID, inputs.get(SELECTED_DBFIELD_ID));
				}
				else report.addProperty(START_VARIABLE_NAME, startVarName);
				
				report.addProperty(EXCLUDED_VARIABLES,excludedVars);
				report.addProperty(EXCLUDED_DATASETS,excludedDS);
				
				// Any later initialize, if resultsInitialized is cleared, takes the reload path.
				readFromInputs = false;
			}
			else
			{
				// Restores the fields that the input path wrote; selectedIDs come back from the
				// report's inputs property.
				selectedIDs = (Collection<String>) report.getProperty("inputs");
				appName = (String) report.getProperty(APP_NAME);
				resourcesDetails = (Map) report.getProperty(RESOURCES_MAP);
				selectedInputsDetails = (Map) report.getProperty(VARIABLES_DETAILS);
				programs = (Map) report.getProperty(PROGRAMS_MAP);
				startVarName = (String) report.getProperty(START_VARIABLE_NAME);
				direction= (Integer)report.getProperty(DIRECTION);
				excludedVars = (Map) report.getProperty(EXCLUDED_VARIABLES);
				excludedDS = (List) report.getProperty(EXCLUDED_DATASETS);
			}
			// Both paths set the flag, so neither the queries nor the reload run twice.
			resultsInitialized = true;
		}
	}

	
/**
 * Collects the program IDs selected under SELECT_PRG_USING_INCL in their listed order. It returns
 * null when that input is absent, which turns off program filtering downstream.
 */
protected List<Integer> getToFilterPrograms(){
	
ArrayList<ProgramInput> prgInputs =  (ArrayList<ProgramInput>)inputs.get(SELECT_PRG_USING_INCL);
List<Integer> prgToFilter = null;
	
	if(prgInputs != null){ // there are programs for filter the includes
		prgToFilter = new ArrayList<Integer>();
		
		for (ProgramInput pi : prgInputs) {
			prgToFilter.add(pi.getProgramID());
		}
		
		return prgToFilter;
	}
	
	return prgToFilter;
}
	

/**
 * Updates excluded ids from the Include table
 */
private void updateExcludedFromInclude(final Map<String,Properties> excludedVars, IProgressMonitor monitor) {
	// The queries run inside executeWithLock with a shared lock on this project's connection.
	// Interruption becomes CanceledException, and execution failures go to ErrorUtils.
	IMFConnectionService connService = (IMFConnectionService)ServiceUtils.getService(IMFConnectionService.class);
	IMFProjectHandler ph = connService.getProjectHandler(this.project, null);
	try {
		ph.executeWithLock(ph, new IMFRunnable(){

			@Override
			public void run(EZSourceConnection bridge, IProgressMonitor pmonitor) {
				for (Iterator iterator = excludedVars.keySet().iterator(); iterator.hasNext();) {
					String varIDIndex = (String) iterator.next();
					Properties p = excludedVars.get(varIDIndex);
					String varID = p.getProperty("varID");
					if("-100".equals(varID)){ // it's an include
						String pathId = p.getProperty("resourceID/Path");
						String varName = p.getProperty("varName");
						String startRow = p.getProperty("startRow");
						// With excludedVar true, the query matches the variable by its escaped
						// name, start row and path, and program filtering is off.
						String query = createQueryToUpdateIdsFromInclude(bridge, varName, startRow, pathId, false, true,false);
						try {
							String[][] rez = bridge.executeSQL(query);
							if(rez.length > 0){
								List<String> ids = new ArrayList<String>();
								// Results are stored as a count plus one property per row. For
								// example, two rows for WS-A set varIDNumber=2, with WS-A.0 and
								// WS-A.1 holding their first-column variable IDs. No rows leaves
								// the entry unchanged.
								p.setProperty("varIDNumber", String.valueOf(rez.length));
								int i = 0;
								for (String[] row : rez) {
									p.setProperty(varName+"."+i,row[0]);
									i++;
								}
								
							}
						} catch (EZSourceNativeException e) {
							L.error("cannot retrieve ID for include",e);
							// A native failure is rethrown unchecked, which ends the whole locked
							// run.
							throw new RuntimeException("cannot connect to Application Discovery build");
						}
					}
					
				}
				
			}
			
		}, LockType.Shared, monitor);
	} catch (InterruptedException interruptedEx) {
		throw new CanceledException("connection interrupted");
	} catch (ExecutionException executionEx) {
		ErrorUtils.handleExecutionException(executionEx);
	}
	
}
	



	
	
	/**
	 * Builds a query that returns variable ID, program ID and program name, plus the variable name
	 * for FILLER rows, for variables at one start row and path. isFiller takes priority over
	 * excludedVar, and excludedVar over filterByPrg, when choosing the name filter.
	 */
	private String createQueryToUpdateIdsFromInclude(EZSourceConnection bridge, String varName,String startRow, 
			String pathID, boolean isFiller,boolean excludedVar, boolean filterByPrg) {
		// The default prefix takes program names from ProgramAliases rows with AliasType 0.
		final String IDENTIFY_INCLUDE_VAR_PREFIX = new StringBuilder(
					"SELECT Variables.VarID, ProgramAliases.ProgramId, ProgramAliases.AliasName AS ProgramName \n").
					append(isFiller? ", Variables.VarName ": "").
					append("FROM (Variables INNER JOIN Occurrences ON Variables.OccurID = Occurrences.OccurID) ").
					append("INNER JOIN ProgramAliases ON Occurrences.ProgID = ProgramAliases.ProgramId and " +
							"ProgramAliases.AliasType = 0 "). 
				toString();
		
		// This prefix adds the component and application joins so results can be limited to one
		// application.
		final String IDENTIFY_INCLUDE_VAR_UCMDB_PREFIX = new StringBuilder()
				.append("SELECT Variables.VarID, Programs.ProgramID, Programs.ProgramName ").append(isFiller? ", Variables.VarName ": "").append(" FROM (")
				.append("Components ").append("INNER JOIN (").append("(Variables ")
				.append("INNER JOIN Occurrences ").append("\t\t\tON Variables.OccurID = Occurrences.OccurID").append(") ")
				.append("INNER JOIN Programs ").append("\t\t\tON Occurrences.ProgID = Programs.ProgramID ").append(") ")
				.append("\tON Components.ResourceID = Occurrences.ProgID ").append(") ")
				.append("INNER JOIN (").append("Applications ").append("INNER JOIN AppToComponents ")
				.append("\t\t\tON Applications.ApplicationID = AppToComponents.ApplicationID").append(") ")
				.append("\tON Components.ComponentID = AppToComponents.ComponentID").toString();

		StringBuilder wcBuf = new StringBuilder(" WHERE ");
		String query = IDENTIFY_INCLUDE_VAR_PREFIX;
		// The application-scoped prefix is used only when the project flag is true and an
		// application item exists. The application ID is column 1 of that item, and
		// Components.ResourceType is fixed at 5.
		Boolean projectIsUCMDB = (Boolean)this.inputs.get("project_isUCMDB");
		if(projectIsUCMDB != null && projectIsUCMDB){
			ArrayListItem appList = (ArrayListItem)this.inputs.get("selected applications");
			if(appList != null){
				String[] apps = (String[])appList.getStringArray();
				Set<String> ids = new HashSet<String>();
				ids.add(apps[1]);
				if(ids.size() == 0 || ids.size() > 1) throw new IllegalArgumentException(
						"report is not built for multiple or no application selection");
				String appId = ids.iterator().next();
				wcBuf.append("(Components.ResourceType = ");
				wcBuf.append(5);
				wcBuf.append(")  AND (Applications.ApplicationID = ");
				wcBuf.append(toNumericLiteral(appId));
				wcBuf.append(") AND ");

				
				query = IDENTIFY_INCLUDE_VAR_UCMDB_PREFIX;
					
			}
		}
		
		// FILLER rows match any name starting with FILLER; the caller then takes the real name
		// from the fourth result column.
		if(isFiller){
			wcBuf.append("(Variables.VarName LIKE 'FILLER%') AND ");
		}
		else if( excludedVar) {
			// quotes are doubled to keep the SQL literal intact
			wcBuf.append("(Variables.VarName='").append(String.valueOf(varName).replace("'", "''")).append("') AND ");
		}
		else if(filterByPrg){
			// The caller passes the prgToFilter IDs as Integer-typed parameters when it runs this
			// query.
			wcBuf.append("(Variables.ProgIDReference in (Select ProgramID from ").
			append(Utils.getTempTableName(bridge, "numeric_param_temp")).
			append(")) AND ");
		}
		
		// Both values go through toNumericLiteral, so a non-numeric start row or path throws
		// NumberFormatException before any SQL runs.
		wcBuf.append("(Occurrences.StartRow = ").append(toNumericLiteral(startRow)).append(") AND ");
		wcBuf.append("(Occurrences.PathID = ").append(toNumericLiteral(pathID)).append(")");
		query+=wcBuf.toString();
		return query;
	}

	/**
	 * Renders a string as an SQL integer literal: null becomes the keyword null, " 42 " becomes
	 * 42, and text that does not parse as a long throws NumberFormatException.
	 */
	private static String toNumericLiteral(String value) {
		if (value == null) return "null";
		return String.valueOf(Long.parseLong(value.trim()));
	}

	/**
	 * Column 5 equal to -1 marks a FILLER row; a null row counts as not FILLER.
	 */
	boolean isFiller(String[] row) {
		if(row == null) return false;
		return row[5].equals("-1");
	}

	/**
	 * Returns a new set in which each row with -100 in column 0 is replaced by one clone per query
	 * result, and every other row is kept. An include with no matches disappears from the set. The
	 * query uses column 2 as name, 6 as start row and 8 as path.
	 */
	private Set<ArrayListItem> updateIdsFromInclude(
			final Set<ArrayListItem> selectedSet, final List<Integer> prgToFilter, IProgressMonitor monitor) {
		final HashSet<ArrayListItem> updated = new HashSet<ArrayListItem>();
		IMFConnectionService connService = (IMFConnectionService)ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = connService.getProjectHandler(this.project, null);
		try {
			ph.executeWithLock(ph, new IMFRunnable(){

				@Override
				public void run(EZSourceConnection bridge, IProgressMonitor pmonitor) {
					
					for (ArrayListItem ali : selectedSet) {
						String[] selected = ali.getStringArray();
						if(selected[0].equals("-100")){
							boolean isFiller = isFiller(selected);
							String query = createQueryToUpdateIdsFromInclude(bridge, selected[2], 
									selected[6], selected[8] ,
									isFiller,false,prgToFilter!=null);
							try {
								String[][] rez = null;
								if(prgToFilter != null ){
									// One Integer type per program ID, so the list length matches
									// the parameters; for example, three programs give three
									// Integer entries.
									List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[prgToFilter.size()]);
									Collections.fill(types, EZSourceDataType.Integer);
									rez = bridge.executeSQL(query,types,prgToFilter);
								}
								else rez = bridge.executeSQL(query);
								
								if(rez != null)
									for (int idIdx = 0; idIdx < rez.length; idIdx++) {
										// Each clone takes the variable ID into column 0 and the
										// program ID into column 8, and the program name is passed
										// to appendStringToArray; the source row itself is not
										// changed.
										ArrayListItem clone = (ArrayListItem) ali.clone();
										clone.setElementAt(0, rez[idIdx][0]);
										clone.setElementAt(8, rez[idIdx][1]);
										clone.appendStringToArray(rez[idIdx][2]);
										// For FILLER rows the name column is replaced by the real
										// variable name. If the result has fewer than four
										// columns, the FILLER name is kept and a warning is
										// logged.
										if(isFiller){// update column name with the correct value
											if(rez[idIdx].length < 4){
												L.warn("wrong results for details; use the same name for this FILLER: {}", rez[idIdx][0]);
											}
											else clone.setElementAt(2, rez[idIdx][3]);
										}
										updated.add(clone);
									}
							} catch (EZSourceNativeException e) {
								L.error("cannot retrieve ID for include",e);
								throw new RuntimeException("cannot connect to Application Discovery build");
							}
						}
						else {
							updated.add(ali);
						}
					}
					
				}
				
			}, LockType.Shared, monitor);
		} catch (InterruptedException interruptedEx) {
			// Interruption while waiting for the lock cancels the build; the partly filled set is
			// not returned.
			throw new CanceledException("connection interrupted");
		} catch (ExecutionException executionEx) {
			ErrorUtils.handleExecutionException(executionEx);
		}
		return updated;
	}

	/**
	 * Performs the same include expansion without a lock, program filter or FILLER handling. It
	 * builds its query inline and borrows the current connection from EZSourceConnectionManager
	 * for each include row.
	 */
	private Set<ArrayListItem> updateIdsFromIncludevechi(
			final Set<ArrayListItem> selectedSet) {
		final HashSet<ArrayListItem> updated = new HashSet<ArrayListItem>();
		final String IDENTIFY_INCLUDE_VAR_PREFIX = "SELECT Variables.VarID, Programs.ProgramID, Programs.ProgramName\r\n"+
		"FROM (Variables INNER JOIN Occurrences ON Variables.OccurID = Occurrences.OccurID) INNER JOIN Programs ON Occurrences.ProgID = Programs.ProgramID";
		
		final String IDENTIFY_INCLUDE_VAR_UCMDB_PREFIX = "SELECT Variables.VarID, Programs.ProgramID, Programs.ProgramName\r\n" +
				"FROM (Components INNER JOIN ((Variables INNER JOIN Occurrences \t\t\tON Variables.OccurID = Occurrences.OccurID) " +
				"INNER JOIN Programs \t\t\tON Occurrences.ProgID = Programs.ProgramID) ON Components.ResourceID = Occurrences.ProgID) " +
				"     INNER JOIN (Applications INNER JOIN AppToComponents " +
						"\t\t\t\t\tON Applications.ApplicationID = AppToComponents.ApplicationID) " +
						"\t\t\tON Components.ComponentID = AppToComponents.ComponentID";

		
		for (ArrayListItem ali : selectedSet) {
			String[] selected = ali.getStringArray();
			// Only rows with -100 in column 0 are queried; the name, start row and path come from
			// columns 2, 6 and 8.
			if(selected[0].equals("-100")){
				StringBuffer wcBuf = new StringBuffer(" WHERE ");
				String query = IDENTIFY_INCLUDE_VAR_PREFIX;
				boolean projectIsUCMDB = (Boolean)this.inputs.get("project_isUCMDB");
				if(projectIsUCMDB){
					ArrayListItem appList = (ArrayListItem)this.inputs.get("selected applications");
					if(appList != null){
						String[] apps = (String[])appList.getStringArray();
						Set<String> ids = new HashSet<String>();
						ids.add(apps[1]);
						if(ids.size() == 0 || ids.size() > 1) throw new IllegalArgumentException(
								"report is not built for multiple or no application selection");
						String appId = ids.iterator().next();
						wcBuf.append("(Components.ResourceType = ");
						wcBuf.append(5);
						wcBuf.append(")  AND (Applications.ApplicationID = ");
						wcBuf.append(toNumericLiteral(appId));
						wcBuf.append(") AND ");

						
						query = IDENTIFY_INCLUDE_VAR_UCMDB_PREFIX;
							
					}
				}
								
				String varName = selected[2];
				String startRow = selected[6];
				String pathID = selected[8];
				// quotes are doubled to keep the SQL literal intact
				wcBuf.append("(Variables.VarName='").append(String.valueOf(varName).replace("'", "''")).append("') AND ");
				wcBuf.append("(Occurrences.StartRow = ").append(toNumericLiteral(startRow)).append(") AND ");
				wcBuf.append("(Occurrences.PathID = ").append(toNumericLiteral(pathID)).append(")");
				query+=wcBuf.toString();
				EZSourceConnection bridge = null;
				try {
					bridge = EZSourceConnectionManager.getCurrent();
					String[][] rez = bridge.executeSQL(query);
					for (int idIdx = 0; idIdx < rez.length; idIdx++) {
						ArrayListItem clone = (ArrayListItem) ali.clone();
						clone.setElementAt(0, rez[idIdx][0]);
						clone.setElementAt(8, rez[idIdx][1]);
						clone.appendStringToArray(rez[idIdx][2]);
						updated.add(clone);
					}
				} catch (EZSourceNativeException e) {
					L.error("cannot retrieve ID for include",e);
					throw new RuntimeException("cannot connect to Application Discovery build");
				} finally {
					// The connection is released in finally, so it goes back even when the query
					// throws.
					if(bridge != null) EZSourceConnectionManager.release(bridge);
				}
			}
			else {
				updated.add(ali);
			}
		}
		return updated;
	}

	/**
	 * Returns the IDs loaded by initialize; the value is null before that or when nothing was
	 * selected, and that case is only logged.
	 */
	@Override
	protected Collection getSelected()
	{
		if (selectedIDs == null)
			L.warn("no IDs!");
		return selectedIDs;
	}

	/**
	 * Adds the locale and the localized resources-summary label after the base parameters.
	 */
	@Override
	protected void putGenericParams(Map params)
	{
		super.putGenericParams(params);
		addLocaleParameter(params);
		parameters.put("resourcesSummary", Messages.getString(ImpactBuilder.class, "resources.summary"));
	}

	/**
	 * Puts the input-resource list, the excluded-variables list and the cover page rows into
	 * params, and the excluded-datasets subreport into the parameters field. It relies on the
	 * state from initialize, so initialize has to run first.
	 */
	@SuppressWarnings("unchecked")
	protected void titleParameters(Map<String, Object> params)
	{
		String resType = (String) report.getProperty("resource_type");
		String externalizedResType = null;
		// An include report with a non-empty program map is labelled as a program, because its
		// rows were resolved to the programs that use the include.
		if(com.ez.report.application.utils.Utils.RESOURCE_TYPE_PROGRAM.equals(resType) || (com.ez.report.application.utils.Utils.RESOURCE_TYPE_INCLUDE.equals(resType) && programs != null && !programs.isEmpty())){ // for programs
			externalizedResType = Messages.getString(ImpactBuilder.class, "resourceType.program");
		}
		else if(com.ez.report.application.utils.Utils.RESOURCE_TYPE_INCLUDE.equals(resType)){ // for includes
			externalizedResType = Messages.getString(ImpactBuilder.class, "resourceType.include");
		}else if(isStartedOnDBField()){
			externalizedResType = Messages.getString(ImpactBuilder.class, "resourceType.databaseField");
		}else L.warn("what is the resource type?!");
		
		String paragraphPart = "";

			List<ObjectForSubreport> lst = new ArrayList<ObjectForSubreport>();
			String appendixStr = null;
			// Program names are sorted and joined with commas; for example, {3=PAYB, 1=PAYA} gives
			// "PAYA, PAYB". The application variant of the message is used when appName is set.
			if(isStartedOnDBField()){
				// started on DB FIELD: 
				// no ID as input, only the fieldname and tablename, but program list
				Map<String, String> progs = (Map<String, String>)report.getProperty(PROGRAMS_MAP);
				if(progs !=null && !progs.isEmpty()){
					List<String> tmp = new ArrayList<String>(progs.values());
					Collections.sort(tmp);
					StringBuilder progsStr = new StringBuilder();
					for (Iterator iterator = tmp.iterator(); iterator.hasNext();) {
						String prg = (String) iterator.next();
						progsStr.append(prg);
						if(iterator.hasNext()) progsStr.append(", ");
					}
					if(appName != null){
						appendixStr = Messages.getString(ImpactBuilder.class, 
							"appendix.dbfield.withProgramsAndApps.input", 
							new String[]{dbField, dbTable, progsStr.toString(), appName});
					}else appendixStr = Messages.getString(ImpactBuilder.class,
							"appendix.dbfield.withPrograms.input",
							new String[]{dbField, dbTable, progsStr.toString()});
				}
				else appendixStr = Messages.getString(ImpactBuilder.class, 
								"appendix.dbfield.input", new String[]{dbField, dbTable});
				
				ObjectForSubreport obj = new ObjectForSubreport();
				obj.setExp(appendixStr);
				obj.setExpVal("");
				lst.add(obj);
			}
			else if(appName != null){
				// there is an application defined
				if(startVarName == null){ // report was started with variables from table
					Iterator it = selectedInputsDetails.keySet().iterator();
					while(it.hasNext()){
						String key = (String)it.next();
						Properties p = selectedInputsDetails.get(key);
						String varName = p.getProperty("varName");
						String varParagraph = p.getProperty("paragraphName");
						String varLine = p.getProperty("startRow");
						String resourceName = com.ez.report.application.utils.Utils.RESOURCE_TYPE_INCLUDE.equals(resType)? programs.get(p.getProperty("resourceID")):
							resourcesDetails.get(p.getProperty("resourceID"));
							// In this branch a paragraph carries a trailing "; " separator, which
							// the message text expects.
							paragraphPart = (varParagraph==null)?"":varParagraph+"; ";
							
							if(varLine != null && !varLine.isEmpty()){
								if(paragraphPart.isEmpty()){
									appendixStr = Messages.getString(ImpactBuilder.class, 
											"appendixStrVarLine", new String[]{varName, 
											varLine, externalizedResType, 
											resourceName});
								}
								else {
									appendixStr = Messages.getString(ImpactBuilder.class, 
											"appendixStrVarParagraphLine", 
											new String[]{varName, 
											paragraphPart, varLine, 
											externalizedResType, resourceName});
								}
							}else appendixStr = Messages.getString(ImpactBuilder.class, "appendixStrNoApplication", 
									new String[]{varName, externalizedResType, 
									resourceName, appName});
						ObjectForSubreport obj = new ObjectForSubreport();
						obj.setExp(appendixStr);
						obj.setExpVal("");
						lst.add(obj);
					}
					
				}else{ // report was started with a name
					appendixStr = Messages.getString(ImpactBuilder.class, "appendixStrWithApplication", new String[]{startVarName, externalizedResType, null, appName});
				}
			}
			else{
				// Without an application, each selected variable still gets one entry, and the
				// messages take one fewer argument.
				if(startVarName == null){  // report was started with variables from table
					Iterator it = selectedInputsDetails.keySet().iterator();
					while(it.hasNext()){
						String key = (String)it.next();
						Properties p = selectedInputsDetails.get(key);
						String varName = p.getProperty("varName");
						String varParagraph = p.getProperty("paragraphName");
						String varLine = p.getProperty("startRow");
						String resourceName = com.ez.report.application.utils.Utils.RESOURCE_TYPE_INCLUDE.equals(resType)? programs.get(p.getProperty("resourceID")):
													resourcesDetails.get(p.getProperty("resourceID"));
											// Here the paragraph is used without a separator.
											paragraphPart = (varParagraph==null)?"":varParagraph;
											
											if(varLine != null && !varLine.isEmpty()){
												if(paragraphPart.isEmpty()){
													appendixStr = Messages.getString(ImpactBuilder.class, 
															"appendixStrVarLine", new String[]{varName, 
															varLine, externalizedResType, 
															resourceName});
												}
												else {
													appendixStr = Messages.getString(ImpactBuilder.class, 
															"appendixStrVarParagraphLine", 
															new String[]{varName, 
															paragraphPart, varLine, 
															externalizedResType, resourceName});
												}
											}else appendixStr = Messages.getString(ImpactBuilder.class,
													"appendixStrNoApplication", 
													new String[]{varName, externalizedResType, 
													resourceName});
						ObjectForSubreport obj = new ObjectForSubreport();
						obj.setExp(appendixStr);
						obj.setExpVal("");
						lst.add(obj);
					}
					
				}
				else{
					// A typed start name without an application produces one entry holding just
					// that name.
					appendixStr = Messages.getString(ImpactBuilder.class,
							"appendixStrNoApplicationStartVar", 
							new String[]{startVarName});
					ObjectForSubreport obj = new ObjectForSubreport();
					obj.setExp(appendixStr);
					obj.setExpVal("");
					lst.add(obj);
				}
			}
			// The list holds one entry per selected variable, or a single entry for a
			// database-field start or a typed name without an application.
			params.put("inputResources", lst);
		
		//for excluded Vars
		if(excludedVars != null && excludedVars.size() > 0){
			/* provide the label */
			params.put(IGNORED_VARS_SUMMARY_LABEL_KEY, Messages.getString(ImpactBuilder.class, "appendix.excludedVariables.label"));
			/* provide the datasource */
			lst = new ArrayList<ObjectForSubreport>();
			// Each excluded variable gives one line. The message depends on which of paragraph and
			// line are present: both, paragraph only, line only, or neither with a known resource
			// type. When nothing is known, the bare name is used.
			for (Iterator iterator = excludedVars.keySet().iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				
				// ignored Vars details lookup
				Properties entryProp = excludedVars.get(key);
				
				String resourceName = entryProp.getProperty("resourceName");
				String isProgram = entryProp.getProperty("isProgram");
				String startRow = entryProp.getProperty("startRow");
				String paragraph = entryProp.getProperty("paragraph");
				String varName = entryProp.getProperty("varName");
				/* prepare the entry text */
				String txt = varName;
				String resTypeStr = null;
				Boolean hasParagraph = false, hasLine = false;
				if(resourceName != null && !resourceName.isEmpty()){
					// isProgram is parsed with Boolean.valueOf, so anything other than "true" in
					// any case counts as an include.
					if(Boolean.valueOf(isProgram)){
						resTypeStr = Messages.getString(ImpactBuilder.class, "appendix.excludedVariables.resourcetype.program");
					}else resTypeStr = Messages.getString(ImpactBuilder.class, "appendix.excludedVariables.resourcetype.include");					}
				if(!(Utils.filterNullValue(paragraph) == null || paragraph.isEmpty())) hasParagraph = true;
				if(!(startRow == null || startRow.isEmpty())) hasLine = true;

				if(hasParagraph || hasLine){
					if(!hasLine){
						txt = Messages.getString(ImpactBuilder.class, "appendix.excludedVariables.varEntryWithParagraph", new String[]{varName, resTypeStr, resourceName, paragraph});
					}else{
						if(hasParagraph){
							txt = Messages.getString(ImpactBuilder.class, "appendix.excludedVariables.varEntryWithParagraphAndLine", new String[]{varName, resTypeStr, resourceName, paragraph, startRow});
						}else txt = Messages.getString(ImpactBuilder.class, "appendix.excludedVariables.varEntryWithLine", new String[]{varName, resTypeStr, resourceName, startRow});
					}
					
				}else if(resTypeStr != null){
					txt = Messages.getString(ImpactBuilder.class, "appendix.excludedVariables.varEntry", new String[]{varName, resTypeStr, resourceName});
				}
				ObjectForSubreport obj = new ObjectForSubreport();
				obj.setExp(txt);
				obj.setExpVal("");
				lst.add(obj);
				
			}
			params.put(IGNORED_VARS_SUMMARY_KEY, lst);
		}
		
		// The subreport is built when datasets were excluded or a threshold was stored. The
		// limitation table always comes first, titled with the threshold or with the unlimited
		// text.
		Integer lmt = (Integer)report.getProperty("datasetflow threshold");
		if(excludedDS != null || lmt != null){
			String excludedDSTitle = Messages.getString(ImpactBuilder.class,"appendix.excludedDatasets.label");
			ElementGroupInfo ds = new ElementGroupInfo("");
			DSFactory factory = new DSFactory();
			List<ObjectForSubreport> objList = null;
			
			/* generate the table for the limitation string */ 
			String lmtTitle = Messages.getString(ImpactBuilder.class, "appendix.datasetflow.unlimited");
			if(lmt != null) lmtTitle = Messages.getString(ImpactBuilder.class, "appendix.datasetflow.limited", new String[]{lmt.toString()}); 
			BaseSubreportDataSource elemDS = new SC1DataSource();
			elemDS.setKey(DATASET_FLOW_LIMITATION_APPENDIX_DS_KEY);
			elemDS.setTitle(lmtTitle);
			((SC1DataSource)elemDS).setLayout(5);
			objList = new ArrayList<ObjectForSubreport>();
			elemDS.setList(objList);
			ObjectForSubreport obj = factory.createObj(3, new String[]{"",""}, null);
			objList.add(obj);
			ds.addDataSource(elemDS);
			
			/* generate the table for the excluded datasets */ 
			if(excludedDS != null){
				elemDS = new SC1DataSource();
				elemDS.setTitle(excludedDSTitle);
				elemDS.setKey(EXCLUDED_DATASETS_APPENDIX_DS_KEY);
				((SC1DataSource)elemDS).setLayout(7);
				objList = new ArrayList<ObjectForSubreport>();
				elemDS.setList(objList);
				ds.addDataSource(elemDS);
				
				// Sorting uses the natural order of the dataset inputs. Names are then paired two
				// per row; for example, five datasets A to E give rows (A,B), (C,D) and (E) with
				// no second value.
				Collections.sort(excludedDS);
				for (int i = 0; i < excludedDS.size(); i++) {					
					checkStop();
					MultipleVSAMInput res1 = (MultipleVSAMInput)excludedDS.get(i);
					// This extra increment makes each pass use two entries, so the loop ends after
					// the last pair.
					i++;
					MultipleVSAMInput res2 = (MultipleVSAMInput)((i < excludedDS.size())? excludedDS.get(i): null);
					obj = new ObjectForSubreport();
					obj.setExp(ReportsUtils.stripNonValidXMLCharacters(res1.getListableName(), true));
					if(res2 != null) obj.setExpVal(ReportsUtils.stripNonValidXMLCharacters(res2.getListableName(), true));
					objList.add(obj);
				}
			}
			parameters.put(EXCLUDED_DATASETS4_APPENDIX_KEY, ds);
			// Registers the sub-report template under the key that the main report uses for this
			// group.
			com.ez.report.generation.common.utils.Utils.putSubreportStream("reports/subBase.jasper", "excludedDatasets4AppendixTemplate", parameters);
		}
		
		/*
		 * build the cover page's rows
		 */

		String coverPageRow1 = "";
		String coverPageRow2 = "";
		
		// Row 1 names the start point: the field and table, or up to two selected variables
		// followed by a count of the rest. For example, five variables show two and then a message
		// with 3.
		if(isStartedOnDBField()){
			coverPageRow1 = Messages.getString(ImpactBuilder.class, "coverPage.row1.startOnField", new String[]{
					dbField, dbTable});
		}else {
			coverPageRow1 = Messages.getString(ImpactBuilder.class, "coverPage.row1.startOnVars");
			if(selectedInputsDetails!= null && !selectedInputsDetails.isEmpty()){
				int i=0;
				// The counter limits the loop to the first two map entries in the HashMap's
				// iteration order.
				for (Iterator it = selectedInputsDetails.keySet().iterator();it.hasNext() && i < 2 && selectedInputsDetails.size() > i;) {
					String key = (String)it.next();
					Properties p = selectedInputsDetails.get(key);
					String varName = p.getProperty("varName");
					String varParagraph = p.getProperty("paragraphName");
					String varLine = p.getProperty("startRow");
					String resourceName = com.ez.report.application.utils.Utils.RESOURCE_TYPE_INCLUDE.equals(resType)? programs.get(p.getProperty("resourceID")):
						resourcesDetails.get(p.getProperty("resourceID"));
										paragraphPart = (varParagraph==null)?"":varParagraph+"; ";
										i++;
										
										if(varLine != null && !varLine.isEmpty()){
											if(resourceName != null)coverPageRow1 += Messages.getString(ImpactBuilder.class, 
													"coverPage.row1.startOnVarWithParagraphAndResrs", new String[]{varName, 
													paragraphPart, varLine, 
													externalizedResType, resourceName});
											else coverPageRow1 += Messages.getString(ImpactBuilder.class, "coverPage.row1.startOnVarWithParagraphNoResrs", new String[]{varName, 
												paragraphPart, varLine, 
												externalizedResType, resourceName});
										}else if(resourceName != null)coverPageRow1 += Messages.getString(ImpactBuilder.class,"coverPage.row1.startOnVarNoParagraphWithResrs", new String[]{varName == null? startVarName: varName, 
												externalizedResType, resourceName});
										else coverPageRow1 += Messages.getString(ImpactBuilder.class,	"coverPage.row1.startOnVarNoParagraphNoResrs", new String[]{varName == null?startVarName: varName});
					// A comma follows each shown variable while more remain, so with three or more
					// inputs the second one is followed by a comma before the count message.
					if(i < selectedInputsDetails.size()) coverPageRow1+=", ";
				}
				if(selectedInputsDetails.size() > 2) coverPageRow1 += Messages.getString(ImpactBuilder.class, "coverPage.row1.multiple.inputs", new String[]{String.valueOf(selectedInputsDetails.size() - 2)});
			}
			else{
				// With no details, for example when the report began from a typed name, only that
				// name is shown.
				coverPageRow1 += Messages.getString(ImpactBuilder.class,"coverPage.row1.startOnVarNoParagraphNoResrs", new String[]{startVarName});
			}
		}
		
		// Row 2 combines direction and depth. Depth counts only when MAX_CYCLES is set and
		// non-zero, and with neither direction nor depth row 2 stays empty.
		Object depth = getReportModel().getProperty(MAX_CYCLES);
		boolean noDepth = depth == null || ((Integer)depth)==0;
		String dirStr = direction != null? getDirectionStr(direction): null;
		if(dirStr != null){
			if(noDepth){
				coverPageRow2 = Messages.getString(ImpactBuilder.class, "coverPage.row2.directionNoDepth", new String[]{dirStr});
			}else 
				coverPageRow2 = Messages.getString(ImpactBuilder.class, "coverPage.row2.directionAndDepth", new String[]{dirStr, String.valueOf(depth)});
		}else if(!noDepth){
				coverPageRow2 = Messages.getString(ImpactBuilder.class, "coverPage.row2.depthNoDirection", new String[]{String.valueOf(depth)});
		}

		params.put("title.varName", coverPageRow1);
		if (coverPageRow2 != null)
		{
			params.put("title.resourceName", coverPageRow2);
		}

		if (appName != null)
		{
			// The application appears both as a formatted title and as its raw name.
			params.put("title.applicationName", Messages.getString(ImpactBuilder.class, "title.applicationName", new String[]{appName}));
			params.put("title.appFieldValues", appName);
		}

		parameters.put("separateColumn", false);
	}
	
	/**
	 * Returns the localized forward or backward text by comparing with the FORWARD and BACKWARD
	 * constants; any other value, including null, gives null.
	 */
	public static String getDirectionStr(Integer dir) {
		String direction = null;
		if(VariableOrBrowsePage.FORWARD.equals(dir)){
			direction = Messages.getString(ImpactBuilder.class, "direction.forward");
		}
		else if(VariableOrBrowsePage.BACKWARD.equals(dir)){
			direction = Messages.getString(ImpactBuilder.class, "direction.backward");
		}
		return direction;
	}
	
	/**
	 * Maps column 8 (the program ID after include expansion) to column 14 for rows of exactly 15
	 * columns and skips other widths. Null or empty input gives null, not an empty map.
	 */
	private Map<String, String> getPrograms(Collection<ArrayListItem> inputs)
	{
		Map<String, String> ret = null;
		if (inputs != null && !inputs.isEmpty())
		{
			ret = new HashMap<String, String>();
			for (ArrayListItem arrayListItem : inputs)
			{
				String[] cols = arrayListItem.getStringArray();
				if (cols.length == 15)
					ret.put(cols[8], cols[14]);
			}
			return ret;
		}
		return ret;
	}

	/**
	 * Collects distinct column-0 IDs and, as it goes, replaces selectedInputsDetails with one
	 * Properties per row keyed by that ID. For null or empty input it returns null and leaves
	 * selectedInputsDetails as it was.
	 */
	private Collection<String> getIDs(Collection<ArrayListItem> inputs)
	{
		Set<String> ret = null;
		if (inputs != null && !inputs.isEmpty())
		{
			selectedInputsDetails = new HashMap<String, Properties>();
			ret = new HashSet<String>();
			for (ArrayListItem arrayListItem : inputs)
			{
				ret.add(arrayListItem.getStringArray()[0]);
				String[] details = arrayListItem.getStringArray();
				Properties p = new Properties();
				// varName => Name
				p.setProperty("varName", details[2]);
				// resourceID => ID 
				p.setProperty("resourceID", details[8]);
				// Start row and paragraph are recorded only for rows flagged by hasDuplicateName.
				// Other rows get no startRow, so titleParameters picks the message variants
				// without a line.
				if (arrayListItem.hasDuplicateName())
			    {
					p.setProperty("startRow", details[6]);
					String paragraph = details[7];
					if(paragraph != null){
						p.setProperty("paragraphName", details[7]);
					}
			    }

				// Rows sharing an ID overwrite each other's details, and the last one wins.
				selectedInputsDetails.put(details[0], p);
				
			}
			return ret;
		}
		return ret;
	}

	/**
	 * Returns the filled print, marked for PDF hyperlink export; it is null when there is no
	 * report or no print yet.
	 */
	@Override
	public JasperPrint getReportDocument()
	{
		JasperPrint print = (report != null) ? report.print : null;
		if (print != null)
			report.print.setProperty("pdf_hyperlink_export", "true");
		return print;
	}

	/**
	 * Reads the flag from inputs on every call; an absent flag means false, and a non-Boolean
	 * value throws ClassCastException.
	 */
	protected boolean isStartedOnDBField()
	{
		boolean ret = false;
		Object startOnField = inputs.get(SELECTION_ON_DBFIELD);
		if (startOnField != null)
			ret = (Boolean) startOnField;

		return ret;
	}

}
