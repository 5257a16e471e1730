/*
 * Runs an iterative data-flow search over named queries, starting from a variable name or from
 * given variable, program or include ids, and turns what it finds into report data sources and CSV
 * rows. doSearch seeds the queues q1, q2 and q3 with Entry objects chained by back ids, then
 * partOne runs directDA, nonDirectDA and newRedefineDA once per cycle, moving each queue into its
 * list l1, l2 or l3 and queuing new dependants until all three queues are empty or the cycle limit
 * is reached. partTwo fills entry details and builds the final variable, resource and source
 * lists; searchResults renders summary and detail sections by walking each entry's back links,
 * then closes the persistent lists. Cancellation is polled through closeTest, which reads the
 * innermost registered progress monitor.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.ServerType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.utils.AdabasUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.dataset.VSAMInput;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.impact.CSVImpactUtils;
import com.ez.report.application.ezreport.reports.impact.ObjectForSubreport3Link;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.utils.ReportsUtils;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FieldExpansionSearch {
  public static final String COPYRIGHT =
      ("\n\nLicensed Materials - Property of IBM\n5737-B16\n\u00a9 Copyright IBM Corp. 2003, 2020.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n");
  private static final Logger L = LoggerFactory.getLogger(FieldExpansionSearch.class);
  /**
   * Names of the queries handed to queryHandler.runSP. getQuery and getQuery4Extra pick the plain,
   * forward or backward variant from the direction property, and the _UCMDB variants are chosen
   * when the report has a non-empty APPLICATION_NAME, which is then passed along with the ids.
   */
  private static String
  EZREPORTS_FIELD_EXPANSION_QUERY9 = "EZReports_FieldExpansion_Query9",
  EZREPORTS_FIELD_EXPANSION_QUERY6_UCMDB = "EZReports_FieldExpansion_Query6_UCMDB",
  EZREPORTS_FIELD_EXPANSION_QUERY6 = "EZReports_FieldExpansion_Query6",
  EZREPORTS_FIELD_EXPANSION_QUERY5 = "EZReports_FieldExpansion_Query5",
  EZREPORTS_FIELD_EXPANSION_QUERY4 = "EZReports_FieldExpansion_Query4",
  EZREPORTS_FIELD_EXPANSION_QUERY2 = "EZReports_FieldExpansion_Query2",
  EZREPORTS_FIELD_EXPANSION_QUERY4_FORWARD = "EZReports_FieldExpansion_Query4_forward",
  EZREPORTS_FIELD_EXPANSION_QUERY2_FORWARD = "EZReports_FieldExpansion_Query2_forward",
  EZREPORTS_FIELD_EXPANSION_QUERY4_BACKWARD = "EZReports_FieldExpansion_Query4_backward",
  EZREPORTS_FIELD_EXPANSION_QUERY2_BACKWARD = "EZReports_FieldExpansion_Query2_backward",
  EZREPORTS_FIELD_EXPANSION_QUERY3 = "EZReports_FieldExpansion_Query3",
  EZREPORTS_FIELD_EXPANSION_QUERY6_1 = "EZReports_FieldExpansion_Query6_1",
  EZREPORTS_FIELD_EXPANSION_QUERY6_1_UCMDB = "EZReports_FieldExpansion_Query6_1_UCMDB",
  EZREPORTS_FIELD_EXPANSION_UpdateEntries_1 = "EZReports_FieldExpansion_UpdateEntries_1",
  EZREPORTS_FIELD_EXPANSION_UpdateEntries_2 = "EZReports_FieldExpansion_UpdateEntries_2",
  EZREPORTS_FIELD_EXPANSION_Step0_IncludeHandling = "EZReports_FieldExpansion_Step0_IncludeHandling",
  EZVIEWER_FIELD_EXPANSION_InitFromVariables_Sql_Impact = "EZViewer_FieldExpansion_InitFromVariables_Sql_Impact",
  EZREPORTS_FIELD_EXPANSION_FillProgramDetails = "EZReports_FieldExpansion_FillProgramDetails",
  EZREPORTS_FIELD_EXPANSION_FillIncludeDetails = "EZReports_FieldExpansion_FillIncludeDetails",
  EZReports_FieldExpansion_ExcludedVarIDs = "EZReports_FieldExpansion_ExcludedVarIDs",
  EZReports_FieldExpansion_FillVarDBFieldDetails = "EZReports_FieldExpansion_FillVarDBFieldDetails",
  EZReports_FieldExpansion_FillVarDBFieldDetails_fw = "EZReports_FieldExpansion_FillVarDBFieldDetails_fw",
  EZReports_FieldExpansion_FillVarDBFieldDetails_bkw = "EZReports_FieldExpansion_FillVarDBFieldDetails_bkw";
  /**
   * SQL variants of query 4; getQuery4Extra returns one of them and processOthers runs it before
   * query 4 to collect, per variable occurrence, the table ids that occurrence touches, which
   * later filters the query 4 rows.
   */
  private static String EZREPORTS_FIELD_EXPANSION_QUERY4_SQL_FORWARD = "EZReports_FieldExpansion_Query4_sql_forward",
  EZREPORTS_FIELD_EXPANSION_QUERY4_SQL_BACKWARD = "EZReports_FieldExpansion_Query4_sql_backward",
  EZREPORTS_FIELD_EXPANSION_QUERY4_SQL = "EZReports_FieldExpansion_Query4_sql";
  /**
   * Impact type put on the synthetic field-to-variable row that addFieldVarEntry prepends when the
   * root entry has no mapping row in variableMapp, or when no root entry is given.
   */
  private static final String SQL_FIELD_MAPPING_LABEL = Messages.getString(FieldExpansionSearch.class, "generic.sqlFieldMapping.label");
  private AbstractReport report;
  /**
   * Whether calls between programs are recorded in programCalls and printed as paths; the
   * constructor turns it off for the field expansion report, and doSearch then requires direction
   * 1 or 2 when it is on.
   */
  private boolean multiplePaths = true;
  /**
   * Read by the list initializers below, which run in declaration order after it, so with false
   * every queue and list except q3 starts as a PersistentEntryList with the cache size given
   * beside it.
   */
  private boolean useMemoryLists = false;

  //q1 contains the processed forward declarations and the backward links
  private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> q1 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
  //q2 contains forward links
  private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> q2 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
  //q3 collects final results that go to output
  private EntryList q3 = new EntryList();
  //q2extra is a copy of q2
  private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> q2extra = useMemoryLists ? new EntryList() : new PersistentEntryList(1024);
  //l1 contains the unprocessed forward declarations and the backward links
  private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> l1 = useMemoryLists ? new EntryList() : new PersistentEntryList(3072);
  //l2 contains the unprocessed forward links
  private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> l2 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
  /**
   * Holds the q3 entries newRedefineDA has taken for processing; handleRedefineDA, handleNddaStep3
   * and handleDdaStep3 check it so an id and offset pair already handled is not queued in q3
   * again. partOne clears it after the last cycle.
   */
  private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> l3 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
  //used by step three, to collect the entries found by a search result 
  private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> ltemp = useMemoryLists ? new EntryList() : new PersistentEntryList(4096);
  //a helper structure, main goal is to make the connections between all the entries
  private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> entries = useMemoryLists ? new EntryList() : new PersistentEntryList(4096);
  /**
   * Hands out internal ids and is built over entries; each new Entry is passed to Entry.register
   * with it after its fields are set, and back-link walks later fetch entries from entries by
   * those internal ids.
   */
  private IDProvider idProvider = new IDProvider(entries);
  /**
   * Programs met during the search; seeded by the two initializers and extended by handleQ5,
   * handleQ6_1 and handleStep0, which each check the program id with
   * FieldExpansionUtils.isProgramIDIn before adding.
   */
  private List<Program> programList = new ArrayList<Program>();
  /**
   * Rows of caller id, argument position, callee id, created Entry, start offset and end offset,
   * written by markProcessedCall and scanned front to back by getProcessedCall.
   */
  private List<Object[]> programParameterList = new ArrayList<Object[]>();
  //we cache here all the varIds of the variables we encounter in a program (that is, referenced by a program); 
  //at the end of the search we will look to see which of these variables are related to a different program;
  //if so, then the variable will appear in at least two of the programs in our list; 
  //we will then create the connection between these two programs.
  //@see partTwo()
  private Map<String, Set<VarLinkInfo>> varsInPrograms = new HashMap<String, Set<VarLinkInfo>>();
  /**
   * True only during the first partOne cycle; directDA runs step0 only once it has turned false,
   * and only for the field expansion report.
   */
  private boolean firstCycle = true;
  /**
   * Localized text with the cycle number and the l1 size that the DA steps pass into their
   * sub-task labels; partOne rebuilds it at the start of each cycle.
   */
  private String monitorPrefix = "";
  private CloseRunnable closeRunnable = new CloseRunnable();
  /**
   * Call graph used when multiplePaths is on: program id to CallsInfo, whose outCalls and inCalls
   * each keep one PInfo per caller and callee pair; filled by addProgramCall and read by the path
   * and linkage printers.
   */
  Map<String, CallsInfo> programCalls = new HashMap<String, CallsInfo>();
  /**
   * Resource type to resource id to a set filled by FieldExpansionUtils.registerResourceUsage from
   * each resource row's program id column; addResourceDetails and the extra dependency providers
   * read it.
   */
  Map<String, Map<String, Set<String>>> resourceUsage = new HashMap<String, Map<String, Set<String>>>();
  /**
   * Same text as the literal statement type that handleStep0 puts on programs and that
   * addProgramDetails compares against to choose the shared-include row.
   */
  private static final String USE_SHARED_INCLUDE = "Use_shared_include";
 
  /**
   * Passed to QueryHandler and to the FieldExpansionUtils lookups so that long loops outside this
   * class can poll for cancellation through closeTest as well.
   */
  private final class CloseRunnable implements Runnable {
    @Override
    public void run() {
      closeTest();
    }
  }
  private QueryHandler queryHandler = new QueryHandler(closeRunnable);
  
  /**
   * Set once the user chooses to go on with partial results; from then on closeTest never throws,
   * so the remaining search and rendering run to the end even if the monitor stays canceled.
   */
  boolean continued = false;
  /**
   * Monitors of the nested steps; closeTest looks only at the top one, and unRegisterMonitor pops
   * the top whatever monitor it is given, so steps must unregister in the reverse order of
   * registering.
   */
  Stack<IProgressMonitor> monitorStack = new Stack<IProgressMonitor>();
  /**
   * Equal to the keys step1 uses in its result map for variable, program and other ids.
   */
  static final int VARIABLE = 0;
  static final int PROGRAM = 1;
  static final int OTHER = 2;
  /**
   * Shown in place of a missing path or source; findProgramLanguageByPath and searchResults also
   * store it into null program paths, so later path comparisons and link checks see this text
   * instead of null.
   */
  private static final String NOT_AVAILABLE = Messages.getString(FieldExpansionSearch.class, "notAvailable");
  /**
   * Resource type key whose rows carry an entry's internal id in column 0 instead of a database
   * id, so searchResults and addResourceDetails fetch those entries with getEntryWithInternalID.
   */
  public static final String EXT_TYPE_DATASET = "EXT_TYPE_DATASET";
  /**
   * Localized impact type labels; entries are tagged with these strings and later compared against
   * them with equals, so a tag and its comparison must both come from the same message.
   */
  private final String STATEMENT_TYPE = Messages.getString(FieldExpansionSearch.class, "impactType.stmtType");
  private final String CALLED_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.calledProgram");
  private final String SHARED_INCLUDE = Messages.getString(FieldExpansionSearch.class, "impactType.sharedInclude");
  private final String PROGRAM_ARGUMENT = Messages.getString(FieldExpansionSearch.class, "impactType.programArgument");
  private final String CALL_PARAMETER = Messages.getString(FieldExpansionSearch.class, "impactType.callParameter");
  private final String REDEFINED = Messages.getString(FieldExpansionSearch.class, "impactType.variableRedefined");
  private final String CALLING_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.callingProgram");
  private final String DEFINITION_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.definitionProgram");
  /**
   * Number of completed partOne cycles; getCycles reports it plus one.
   */
  private int cycles = 0;
  private CSVWriter csv;
  /**
   * Resource type to provider of extra dependencies; doSearch registers one for type 9 unless the
   * impactDataflow property turns it off, and partTwo calls linkExtraDependencies for each type
   * only outside the field expansion report.
   */
  private Map<String, IExtraDependencyProvider> extraDependencyProviders = new HashMap<String, IExtraDependencyProvider>();
  /**
   * Summary name to the strings the extra dependency providers reported, merged across types;
   * searchResults prints each set three values per row and then sets the map to null.
   */
  private Map<String, Set<String>> extraDependencySummary = new HashMap<String, Set<String>>();

  /**
   * Pushes a step's monitor so closeTest checks that monitor while the step runs.
   */
  private final void registerMonitor(IProgressMonitor monitor) {
    monitorStack.push(monitor);
  }
  /**
   * Pops the top monitor; the argument is only logged, so every call must pair with a
   * registerMonitor in last-in, first-out order or a wrong monitor is dropped.
   */
  private final void unRegisterMonitor(IProgressMonitor monitor) {
    L.debug("{} from stack; received: {}", monitorStack.pop(), monitor);
  }
  /**
   * The working persistent lists are closed before throwing, but entries, l1 and q2extra stay
   * open, so the partial results partTwo and searchResults read are still there if the user
   * chooses to continue in doSearch.
   */
  private final void closeTest() {
    if (! continued && !monitorStack.isEmpty() && monitorStack.peek().isCanceled()) {
      closePersistentFiles(false);
      throw new CanceledException(Messages.getString(FieldExpansionSearch.class, "reportCanceled.exception"));
    }
  }

  //the possible values stored in the RES_TYPE field (Resource_usage table), each with its query
  private Map<String, String> resourceQueries = new HashMap<String, String>() {
    {
      // An empty query name makes partTwo skip the detail query for that type while its entries
      // still stay in resourceMap.
      put("1", "EZReports_FieldExpansion_Query11");
      put("6", "EZReports_FieldExpansion_Query12");
      put("9", "EZReports_FieldExpansion_Query13");// VSAM file
      put("18", "");
      put("19", "");
      put("20", "");
      put("21", "");
      put("56", "EZReports_FieldExpansion_Query24");
      put("61", "EZReports_FieldExpansion_Query14");// SP
      put("62", "EZReports_FieldExpansion_Query15");
      put("69", "EZReports_FieldExpansion_Query16");
      put("70", "EZReports_FieldExpansion_Query17");
      put("77", "EZReports_FieldExpansion_Query18");//trans,request
      put("78", "EZReports_FieldExpansion_Query19");
      put("81", "");
      put("82", "EZReports_FieldExpansion_Query25");
      put("182", "EZReports_FieldExpansion_Query20");
      put("189", "EZReports_FieldExpansion_Query21");
      put("190", "EZReports_FieldExpansion_Query22");
      put("193", "EZReports_FieldExpansion_Query23");// SQL table
      put("214", "EZReports_FieldExpansion_Query26");// gdg
      put("1000", "EZReports_FieldExpansion_Query27");//JCL data set
    }
  };
  //map: RES_TYPE,res2dataset
  private Map<String, EntryList> resourceMap = new HashMap<String, EntryList>();
  
  //map: res2,res2call+data [RES_TYPE, RESOURCE_NAME, RESOURCE_NAME2, data] (also used for sql_table results)
  private Map<String, List<String[]>> resourceResults = new HashMap<String, List<String[]>>();

  /**
   * Order of the resource summary sections in searchResults; 62 and 193 have no place because
   * partTwo merges their rows into the 56 list, and linkExtraDependencies appends each new type
   * its providers return.
   */
  private List<String> orderedTypes = new ArrayList<String>() {
    {
      add("1");
      add("6");
      add("9");
      add("18");
      add("19");
      add("20");
      add("21");
      add("56");
      add("61");
      add("69");
      add("70");
      add("77");
      add("78");
      add("81");
      add("82");
      add("182");
      add("189");
      add("190");
      add("1000");
      add("214");//gdg
    }
  };

  /**
   * Data type ids that isNumeric treats as numeric; handleProcessVariables drops offsets from a
   * new entry when both type columns it checks are numeric and the statement gives no offsets.
   */
  private Set<String> numericVarTypes = new HashSet<String>() {
    {
      add("1");
      add("2");
      add("3");
      add("4");
      add("5");
    }
  };

  /**
   * Built by partTwo from the l1 and q2extra ids and sorted by source and row; searchResults and
   * putDetails render it and searchResults clears it at the end.
   */
  private List<Variable> finalVariables = null;
  /**
   * Definition sources of the final variables plus resource sources, collected in partTwo for the
   * sources section; findProgramLanguageByPath also searches it for include paths.
   */
  private Set<Program> sourcesList = null;
 
  /**
   * Report property of excluded variables keyed by name; getExcludedIds iterates it, so the report
   * must provide it, even if empty.
   */
  private Map<String, Properties> excludedVars = null;
  /**
   * Flat list of excluded ids built by getExcludedIds; the handlers check it through isExcludedID
   * before queuing variable ids.
   */
  private List<String> excludedIds = null;

  /**
   * Data sets handed to the extra dependency providers so their search leaves them out.
   */
  private List<VSAMInput> excludedDS = null;
  private boolean fieldExpansionReport;

  /**
   * Report direction: 0, 1 or 2 select the plain, forward or backward query variants;
   * linkExtraDependencies sets it to the ordinal of Direction.BOTH when it is still null.
   */
  private Integer direction;

  //ids of the start variables
  private Set<String> inputVarIds = new HashSet<String>();

  /**
   * Input variable id to the first detail row returned for the selected database field, or null
   * when the report did not start on a database field; each read of it is reached only after
   * isStartedOnDBField or getDBFieldName has confirmed such a start.
   */
  private Map<String, String[]> variableMapp;

  /**
   * A field expansion report keeps a single path per entry, so multiplePaths is switched off and
   * doSearch then accepts any direction value.
   */
  public FieldExpansionSearch(AbstractReport report, boolean fieldExpansionReport) {
    this.report = report;
    this.fieldExpansionReport = fieldExpansionReport;
    if (fieldExpansionReport) {
      multiplePaths = false;
    }
  }

  /**
   * The 1000 monitor ticks split into 100 for setup, 500 for partOne and 400 for partTwo. The
   * report properties direction and excluded variables must be set, plus either start_var_name or
   * inputs; with max cycles missing or 0 the cycle loop runs until every queue is empty.
   */
  public void doSearch(EZSourceConnection conn, IProgressMonitor monitor) {
    // Boolean.parseBoolean gives true only for the text true ignoring case, so extra data set
    // dependencies stay on unless the property is set to something else.
    boolean useImpactDataFlow = Boolean.parseBoolean(System.getProperty("impactDataflow", "true"));
    if (useImpactDataFlow) {
      extraDependencyProviders.put("9", new FileToDatasetDependencyProvider(conn));
    }
    L.trace("start {} for report: {} -- {}", this, report.identifier, report.getProperty("variable_name"));
    SubMonitor sub = SubMonitor.convert(monitor, 1000);
    sub.beginTask(Messages.getString(FieldExpansionSearch.class, "generatingReport.monitor.description"), 1000);
    registerMonitor(sub);
    sub.subTask(Messages.getString(FieldExpansionSearch.class, "initializing.subTask.name"));
  
    //all parameter values will be int for now
    direction = (Integer) report.getProperty("direction");
    // getExcludedIds reads this map right away, so it has to be present before the seeding starts.
    excludedVars = (Map<String, Properties>) report.getProperty("excluded variables");
    excludedDS = (List<VSAMInput>) report.getProperty("excluded datasets");
    getExcludedIds(conn);
    String varName = (String) report.getProperty("start_var_name");
    Integer propVal = (Integer) report.getProperty("max cycles");
    int maxCycles = propVal != null ? propVal.intValue() : 0;
    L.debug("maxCycles={}", maxCycles);

    // Multiple-path search records calls as forward or backward, so only directions 1 and 2 are
    // accepted; both branches then reset the lists in the same way.
    if (multiplePaths) {
      if (direction != 1 && direction != 2) {
        L.error("direction must be 1 (forward) or 2 (backward) for multiple path");
        throw new RuntimeException("direction must be 1 (forward) or 2 (backward) for multiple path");
      }

      initialize();
    } else {
      initialize();
    }
    closeTest();
    // A start variable name takes precedence over the inputs property; either way the seeds land
    // in q1 and inputVarIds.
    if (varName != null) {
      initializeFromVariable(varName, conn);
    } else {
      initializeFromProgramOrInclude();
    }
    closeTest();
    sub.worked(100);
    sub.subTask(Messages.getString(FieldExpansionSearch.class, "searchVariables.subTask.name"));
    // Only a cancel inside partOne is caught here: the user is asked on the UI thread whether to
    // keep the partial results, and answering yes sets continued, which stops closeTest from
    // throwing for the rest of the run. A cancel later in partTwo propagates.
    try {
      partOne(sub.newChild(500), maxCycles, conn);
    } catch (CanceledException rc) {
      //report was canceled; ask whether the report should be created based the partial results 
      L.info("report was canceled. partial results are available, ask user if report should be generated with partial results");
      Display.getDefault().syncExec(new Runnable() {
        @Override
        public void run() {
          FieldExpansionSearch.this.continued = MessageDialog.openQuestion(null, Messages.getString(FieldExpansionSearch.class, "canceledDialog.title"), Messages.getString(FieldExpansionSearch.class, "canceledDialog.message"));
        }
      });
      if (!continued) {
        L.info("report generation is canceled");
        throw rc;
      } else {
        L.info("user chose to continue report with partial results. Cancel is not available anymore.");
      }
    } finally {
      // The queues are emptied whether partOne ends, is cut short or fails, because partTwo works
      // from entries, l1 and q2extra and not the queues; if clearing fails, the q1 and q2 fields
      // are set to null instead.
      try {
        q1.clear();
        q2.clear();
        q3.clear();
      } catch (Throwable ex) {
        L.warn("error at clear; ignore it and continue", ex);
        q1 = null; q2 = null;
      }
    }
    closeTest();
    printQueues("after partOne");
    sub.subTask(Messages.getString(FieldExpansionSearch.class, "preparingSearchResults.subTask.name"));
    partTwo(sub.newChild(400), conn);
    sub.subTask("");
    printQueues("after partTwo");
    // Computed after partTwo and kept for searchResults, whose detail rendering uses it to build
    // field-to-variable mapping rows.
    variableMapp=getVarDbFieldDetails(conn);
   
    unRegisterMonitor(sub);
  }
 
  /**
   * True when selectionOnDBField is true and the selected list item carries a non-null field id at
   * index 1 of its string array.
   */
  private boolean isStartedOnDBField() {
    boolean ret = false;
    Boolean vb = (Boolean) report.getProperty("selectionOnDBField");
    if (vb != null && vb) {
      SelectSingleFromListPage.ArrayListItem it = (SelectSingleFromListPage.ArrayListItem) report.getProperty("selectedFieldID");
      if (it != null) {
        String fieldID = it.getStringArray()[1];
        if (fieldID != null) {
          ret = true;
        }
      }
    }
    return ret;
  }
  
  //maps each input variable id to its details for the selected database field
  private Map<String, String[]> getVarDbFieldDetails(EZSourceConnection conn) {
    // Returns null unless the report started on a database field; otherwise maps each input
    // variable id to a row from the field details query, which also receives the field id and a
    // direction.
    if (isStartedOnDBField()) {
      SelectSingleFromListPage.ArrayListItem it = (SelectSingleFromListPage.ArrayListItem) report.getProperty("selectedFieldID");
      if (it != null) {
        String fieldID = it.getStringArray()[1];
        if (fieldID != null) {
          Collection<String> varIds =(Collection<String>) report.getProperty("inputs"); 
          final Map<String, String[]> mapping = new HashMap<String, String[]>();
     
          List<String> param=new ArrayList<String>();
          param.add(fieldID);
          String spName= EZReports_FieldExpansion_FillVarDBFieldDetails;
          // The field expansion report passes direction 0 to the query, while the impact report
          // passes its own direction.
          int direction =  fieldExpansionReport ? 0:this.direction;
          queryHandler.runSP(new DataStepProcessor() {
            @Override
            public void dataStep(List<String[]> rez) {
              if (rez != null) {
                for (String[] cols : rez) {
                  closeTest();
                  String varID = cols[0];
                  // Only the first row for a variable id is kept, so if the query returns two rows
                  // for id 7, the second is ignored.
                  if (!mapping.containsKey(varID)) {
                    mapping.put(varID, cols);
                  }
                }
              }
            }
          }, spName, varIds, true, "numeric_param_temp", new int[] {1}, new String[] {fieldID,String.valueOf(direction)}, conn);
          return mapping;
         
        }
      }
    }
    return null;
  }

  /**
   * Logs collection sizes only when trace logging is on; excludedIds is printed only beside
   * excludedVars, since getExcludedIds fills excludedIds whenever excludedVars exists.
   */
  private void printQueues(String stepName) {
    if (L.isTraceEnabled()) {
      L.trace("------------- {}", stepName);

      if (excludedVars != null) {
        L.trace("excludedVars(map).size(): {}", excludedVars.size());
        L.trace("excludedIds(list).size(): {}", excludedIds.size());//this is a list of ids 
      }
      if (finalVariables != null) {
        L.trace("finalVariables(list).size: {}", finalVariables.size());
      } else {
        L.trace("finalVariables(list) is null");
      }

      L.trace("programList(list).size: {}", programList.size());
      L.trace("resourceResults(map).size: {}", resourceResults.size());

      if (sourcesList != null) {
        L.trace("sourcesList(set).size: {}", sourcesList.size());
      } else {
        L.trace("sourcesList(set) is null");
      }
      L.trace("    -----------------------");
    }
  }

  /**
   * Flattens the excluded variables map into excludedIds. A Properties entry without varID is
   * resolved by name through the database; varID -100 marks a list whose varIDNumber gives the
   * count and whose ids are stored under varName.0, varName.1 and so on; any other varID is taken
   * as it is. For varName A with varIDNumber 2, the ids under A.0 and A.1 are added.
   */
  private void getExcludedIds(EZSourceConnection conn) {
    List<String> namedVariables = new ArrayList<String>();
    excludedIds = new ArrayList<String>();
    for (String key : excludedVars.keySet()) {
      closeTest();
      Properties prop = excludedVars.get(key);
      String varName = prop.getProperty("varName");
      String varID = prop.getProperty("varID");

      if (varID == null) {
        namedVariables.add(varName);
        continue;
      }

      if ("-100".equals(varID)) {//array of var ids
        int max = Integer.valueOf(prop.getProperty("varIDNumber"));
        for (int i = 0; i < max; i++) {
          excludedIds.add(prop.getProperty(varName + "." + i));
        }
        continue;
      }

      //else: regular varId
      excludedIds.add(varID);
    }
    
    getIdsForNamedVariables(namedVariables, conn);
  }
  
  /**
   * Appends the ids of the named variables and runs no query when there are no names. The engine
   * value is fixed to the SqlServer value of ServerType, so the comparison always selects the
   * excluded-ids query name.
   */
  private void getIdsForNamedVariables(final List<String> names, EZSourceConnection conn) {
   if (names != null && names.size() > 0) {
      int databaseEngine = ServerType.SqlServer.getValue();
      String spName = databaseEngine == ServerType.SqlServer.getValue() ? EZReports_FieldExpansion_ExcludedVarIDs : null;
      queryHandler.runSP(new DataStepProcessor() {
        @Override
        public void dataStep(List<String[]> rez) {
          if (rez != null) {
            int i = 0;
            for (String[] cols : rez) {
              if (i % 1000 == 0) {// check for cancellation every 1000 rows
                closeTest();
              }
              excludedIds.add(cols[0]);
              i++;
            }
          }
        }
      }, spName, names, true, "string_param_temp", new int[] {1}, conn);
    }
  }

  /**
   * Linear search, so each check costs up to the number of excluded ids; while excludedIds is
   * still null nothing counts as excluded.
   */
  private boolean isExcludedID(String id) {
    return excludedIds !=null? excludedIds.contains(id):false;
  }

  /**
   * Seeds q1 from the rows the name query returns; each row gives a variable id, a program id and
   * the program name. Sets keep one entry per variable id and one Program per program id, and a
   * row whose variable id is excluded is skipped before its program is looked at, so that program
   * is listed only if another row names it. The name is upper-cased before it is sent.
   */
  private void initializeFromVariable(final String varName, EZSourceConnection bridge) {
    final Set<String> varIDs = new HashSet<String>();
    final Set<String> progs = new HashSet<String>();
    String spName = EZVIEWER_FIELD_EXPANSION_InitFromVariables_Sql_Impact;
    List<String> param = new ArrayList<String>();
    param.add(varName.toUpperCase());
    queryHandler.runSP(new DataStepProcessor() {
      @Override
      public void dataStep(List<String[]> rez) {
        if (rez != null) {
          for (String[] cols : rez) {
            closeTest();
            if (isExcludedID(cols[0])) {continue;}
            if (! varIDs.contains(cols[0])) {
              com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[0]);
              com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp);
              q1.add(inp);
              varIDs.add(cols[0]);
            }
            if (! progs.contains(cols[1])) {
              Program prg = new Program();
              prg.setId(cols[1]);
              prg.name = cols[2];
              programList.add(prg);
              progs.add(cols[1]);
            }
          }
        }
      }
    }, spName, param, true, "string_param_temp", new int[] {1}, bridge);

    if(!varIDs.isEmpty()) {
      inputVarIds.addAll(varIDs);
    }
  }

	/**
	 * Seeds q1 from the inputs property, skipping null and excluded ids. Programs are listed only
	 * when at least one seed survived: from program map when it has entries, otherwise from
	 * resources_map, where each is flagged as an include when resource_type equals the include
	 * type ignoring case.
	 */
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

	/**
	 * Empties the queues, working lists and program collections; entries, resourceMap and the call
	 * maps are left as they are.
	 */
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

	/**
	 * The loop runs while the cycle limit allows, where 0 means no limit, and while any of q1, q2
	 * or q3 holds entries; with max cycles 2 at most cycles 0 and 1 run. Each cycle drains q1
	 * through directDA, q2 through nonDirectDA and q3 through newRedefineDA, and each step may
	 * queue new entries into any queue for the next cycle.
	 */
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
			// ltemp is reset between cycles so the handlers of the next cycle look up parents only
			// among the entries moved in that cycle.
			ltemp = recreatePersistentList(ltemp);
			firstCycle = false;
			cycles++;
		}
		L.debug("l2 size={}", l2.size());
		L.debug("l3 size={}", l3.size());
		// l2 and l3 only serve as seen-lists during the cycles; partTwo does not read them, so
		// they are emptied here.
		l2.clear();
		l3.clear();
		unRegisterMonitor(sub);
	}

	/**
	 * Fixed file in the temp directory that writeListToDebug appends to, so output from successive
	 * runs accumulates.
	 */
	private final String debugFile = new StringBuilder(
			String.valueOf(System.getProperty("java.io.tmpdir"))).append(File.separator)
			.append("ezreport_debug.txt").toString();

	// appends the given list's ids (or only the label, for a null list) to the debug file
	private void writeListToDebug(final String string, EntryListInterface i) {
		// Nothing is written unless the DEBUG_EXPANSION_LISTS system property is exactly true.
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

	/**
	 * Each q1 entry except calling-program entries is moved into l1 and into ltemp, the per-step
	 * working list, and q1 is then replaced by an empty list that the handlers refill with the
	 * next cycle's work. step1 sorts the ids by kind: variables go to the statement queries and to
	 * Q6_1, other ids to the resource queries, programs to Q5 and Q6; ddaStep3 then runs on
	 * everything in ltemp.
	 */
	private void directDA(final IProgressMonitor monitor, EZSourceConnection conn) {
		L.debug("directDA()");
		SubMonitor sub = SubMonitor.convert(monitor, -1);
		sub.beginTask(null, SubMonitor.UNKNOWN);
		registerMonitor(sub);

		ltemp = recreatePersistentList(ltemp);

		ArrayList<String> param = new ArrayList<String>();
		// Groups the moved entries by database id, since the same id can appear several times with
		// different offsets; the step handlers create one new entry per duplicate.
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

		// step0 receives the new empty q1 and l1, so its shared-include entries are checked
		// against what is already in l1 and what this cycle has queued.
		if (!firstCycle && fieldExpansionReport) {
			step0(q1, l1, param, origEntries, conn);
		}
		Map<Integer, List<String>> ids = step1(param, conn);
		if (ids != null) {
			sub.subTask(Messages.getString(FieldExpansionSearch.class,
					"findingDirectDeps.processVariables.subTask.name",
					new String[] { monitorPrefix }));
			// The handlers add new dependants to q1 and check l1 and q1 first, so an id already
			// moved or queued is not queued again unless the statement carries offsets;
			// processVariables does nothing when step1 found no variable ids.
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

	/**
	 * The field expansion report always uses the plain names; the impact report picks the plain,
	 * forward or backward name for direction 0, 1 or 2. Any other number or direction gives null,
	 * so getQuery(4) with direction 2 in an impact report gives the Query4_backward name and
	 * getQuery(3) gives null.
	 */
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

	/**
	 * Walks from e back through the back ids and reports whether e or any entry before it is a
	 * called-program entry; handleQ6_1 uses this to stop backward expansion along such chains in
	 * the impact report. The walk stops when a lookup returns null.
	 */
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

	/**
	 * Remembers the called or defining program entry made for a call, keyed by caller, argument
	 * position, callee and the offsets, so a later row for the same call reuses it.
	 */
	private void markProcessedCall(final Entry e, final String p1,
			final String argPos, final String p2, final String os,
			final String oe) {
		programParameterList.add(new Object[] { p1, argPos, p2, e, os, oe });
	}

	/**
	 * Returns the entry recorded for the same caller, argument position, callee and offsets, where
	 * two null offsets count as equal, or null. Offsets 1 and 8 match only a row stored with 1 and
	 * 8, not one stored with nulls. The scan runs over every call recorded so far.
	 */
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

	/**
	 * Runs the Q6_1 query for step1's variable ids, using the application-name variant and passing
	 * the name when APPLICATION_NAME is set; handleQ6_1 adds defining, calling-program and
	 * call-parameter entries to opList and checks backOpList.
	 */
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

	/**
	 * Runs a statement query for step1's variable ids; handleProcessVariables adds the dependants
	 * to opList after checking them against backOpList and opList.
	 */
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

	/**
	 * Returns the internal id of the first entry for a database id in the list and throws when
	 * there is none, so callers must pass an id that is already in that list.
	 */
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

	/**
	 * Handles ids step1 put under neither variables nor programs. When a SQL variant of query 4
	 * exists it first builds occurrence id to variable id to table ids; query 4's rows then become
	 * resource entries, and handleResourceResults uses that map to keep only the type 1 rows whose
	 * table matches. For direction 0 in an impact report there is no variant, the map stays empty
	 * and no row is filtered.
	 */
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
		// Starts empty so that direction 0, or any other unknown direction, makes processOthers
		// skip the first query.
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

	/**
	 * Runs Q5, or its application-name variant when APPLICATION_NAME is set, for step1's program
	 * ids; handleQ5 lists the programs and records calls.
	 */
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

	/**
	 * Runs Q6, or its application-name variant when APPLICATION_NAME is set, for step1's program
	 * ids; handleQ6 adds called-program and program-argument entries to opList, checked against
	 * backOpList.
	 */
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
            // Only a program with no back id yet takes one, so the first call entry that reaches a
            // program stays its link; every listed program with that id is checked in one pass
            // over programList.
            if (p.id.equals(prgID) && p.backID == -1) {
                p.backID = varBackID;
            }
        }
    }

    /**
     * Works on the q2 entries the way directDA works on q1, moving them into l2 and ltemp, except
     * calling-program entries. The variable and program queries run twice, once adding to q2
     * checked against l2 and once adding to q3 checked against l3, so a dependant can also be
     * queued for newRedefineDA; the resource and Q5 queries run once. nddaStep3 then queries the
     * moved entries.
     */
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
        // q2 is replaced only after its entries are copied into l2 and ltemp, so the handlers
        // below fill a fresh q2 for the next cycle.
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
    	// Runs Query8 for every entry nonDirectDA moved into ltemp; handleNddaStep3 queues the
    	// returned ids in q2 and q3 with the original entry's offsets, and origEntries keeps every
    	// duplicate so each one yields its own new entry.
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

    /**
     * Takes the first usable match.
     */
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
        // When getById returns a List, its first element is returned whatever the flags say.
        // Otherwise resources are always passed over, and with isVariable so are called and
        // calling program entries; among the rest the smallest internal id wins, or the first one
        // kept when getFirstFound is set. If every match is passed over, null is returned. For
        // kept internal ids 5 then 3, getFirstFound gives 5 and otherwise 3.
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

    /**
     * Returns whatever the list finds for that internal id; callers treat null as not found.
     */
    private Entry getEntryWithInternalID(int id, EntryListInterface list) {
        return (Entry) list.getByInternalId(id);
    }

    /**
     * The q3 entries are moved into ltemp and q3 is cleared for new results; all except program
     * entries are added to l3 and sent to the Query9_NEW query, whose rows handleRedefineDA routes
     * to q1, q2 and q3 by dependency type.
     */
    private void newRedefineDA(IProgressMonitor monitor, EZSourceConnection conn) {
    	L.debug("new redefineDA()"); //$NON-NLS-1$
        ArrayList<String> param = new ArrayList<>();
        ltemp = recreatePersistentList(ltemp);
        // q3 is an in-memory list, so it is copied into the persistent ltemp and then cleared
        // rather than recreated.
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

    /**
     * Commits and disposes a persistent list and returns a new empty one with the same cache size;
     * an in-memory list is simply replaced by a new one. Contents are dropped either way, so
     * callers must assign the result back to the field and copy out anything still needed
     * beforehand.
     */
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

    /**
     * The search is done when no queue holds work; l1, l2 and l3 do not count.
     */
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
        // Entry names, parents, paths and languages are filled first, because buildVariableList
        // and the report sections read them from the stored entries.
        updateEntries(conn);
        closeTest();
        // Variable ids come from l1 and q2extra; the set removes ids that appear more than once.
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
        // HashMap order is not fixed, so the order in which types are queried varies; results are
        // stored per type, and searchResults orders the sections by orderedTypes.
        for (String resType : resourceQueries.keySet()) {
            closeTest();
            String resQuery = resourceQueries.get(resType);
            if (resQuery == null) {
            	L.error("resource type {} not covered!", resType);
            } else if (resQuery.length() == 0) {
                // not implemented for now
            } else {
                // The same set is reused, cleared, as the id list for each type's query.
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
                                // Rows of these three types are merged into the single 56 list,
                                // where a row whose id is already present is not added again.
                                handleAdabasResources(data);
                            } else {
                                // Any earlier list for the type is replaced; each type's detail
                                // query runs at most once in this loop.
                                resourceResults.put(resType, data);
                            }
                        }

                    }, resQuery, param, conn);
                }
            }
            // only if not the field expansion report, get extra dependencies for the identified resources
            if (!fieldExpansionReport) {
                // A call can add a new resource type with its own entries and rows; those rows
                // then go through the source and summary handling below like the queried types.
                linkExtraDependencies(resType, conn, sub.newChild(10));
            }
        }
        sub.subTask(Messages.getString(FieldExpansionSearch.class, "processPrograms.subTask.name")); //$NON-NLS-1$
    	L.debug("processing programs"); //$NON-NLS-1$
        fillProgramsDetails(conn);
        // populate the list with sources that need to be retrieved
        sub.subTask(Messages.getString(FieldExpansionSearch.class, "processFinalVariables.subTask.name")); //$NON-NLS-1$
    	L.debug("processing final variables"); //$NON-NLS-1$
        // One source per final variable's definition; sourcesList is a set, so whether two
        // variables of the same source collapse into one source depends on Program's equality.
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
        // Resource rows become sources too, except for the types listed in the first case; in the
        // default case rows without a path are left out.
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
    // Both queries add to the same list: Query10_1 rows count as include definitions and Query10_2
    // rows do not, which decides how addUnique treats repeats. The list is then sorted by source
    // name ignoring case and then by row, so A.cbl row 40 comes before a.CBL row 55, which comes
    // before B.cbl row 3.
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

/**
 * Turns rows into Variable objects and drops a row that repeats the previously kept one in name,
 * parent, source and row, with names compared ignoring case and two null parents counted as equal.
 * Only the previous kept row is compared, so repeats are caught when the query returns them next
 * to each other. A repeat is dropped in the field expansion report; in the impact report it is
 * kept only for the include query.
 */
private void addUnique(List<Variable> rez, List<String[]> qrez, boolean isInclude) {
    if (qrez != null) {
        Variable pVar = null;
        for (String[] cols : qrez) {
            closeTest();
            Variable cVar = new Variable();
            // column 0 : variable id, column 1 : parent record name, column 2 : name, column 3 : source, column 4 : row, column 5 : prog id
            Entry e = getEntryWithID(cols[0], entries);
            cVar.defSourceIsInclude = isInclude;
            // The row's id is expected to be in entries, since the language is copied from that
            // entry.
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
                    // Non-filler variables are indexed by the program id in column 5, for the
                    // VariablePrinter sections in searchResults; the TreeSet orders and
                    // de-duplicates them by VarLinkInfo's own comparison.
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

/**
 * Classifies ids with Query1 by the code in column 1: code 4 goes under key 0, which callers treat
 * as variables, code 5 under key 1, treated as programs, and anything else under key 2. Excluded
 * ids are dropped only under key 0, though that key's list is still created. Returns null when
 * there were no ids or no rows. For rows (10,4), (20,5), (30,9) the map is {0:[10], 1:[20],
 * 2:[30]}.
 */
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

	/* --------------------------Instance Methods ---------------------------------*/

	/**
	 * first step
	 */
	private void step0(EntryListInterface opList, EntryListInterface backOpList, ArrayList<String> param, final Map<String, List<Entry>> origEntries, EZSourceConnection conn) {
		L.debug("step0()");

		// Runs only on later cycles of the field expansion report and queues, for each moved q1
		// entry, the variables the shared-include query returns for it.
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
		// Clamps the current range to the parent's offsets. When the parent has both offsets and
		// the ranges do not meet, both results are -1; when the parent lacks an offset the current
		// range comes back unchanged; a null parent gives -1 and -1. For current 3 to 10 and
		// parent 5 to 8 the result is 5 to 8; for current 9 to 12 and parent 1 to 8 it is -1, -1.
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
		// Runs Query7 for every non-calling-program entry that directDA put in ltemp, repeated ids
		// included; handleDdaStep3 creates one new entry per original with that id.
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
		// Builds the report model from what doSearch left: the summary element gets one row per
		// section, variables, programs, resource types in orderedTypes order, extra dependencies
		// and sources, each tied to its detail data source by a shared anchor string, while the
		// details element receives per-program, per-resource and per-variable sections. It writes
		// to csv, so setCSVWriter is expected first, and it clears its data and closes every
		// persistent list at the end, so it runs once per search.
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

			// Sorting here uses Variable's own ordering, not the source and row order that
			// buildVariableList applied.
			Collections.sort(finalVariables);
			L.trace("after sorting variables");

			for (Variable var : finalVariables) {

				closeTest();

				// find the entry by its id
				Entry entry = getEntryWithID(var.id, l1, false, true);

				// The l1 lookup skips program and resource entries and takes the smallest internal
				// id; a variable reached only through q2extra is looked up there next, and one
				// found in neither list is left out of the summary.
				if (entry == null) {
					// try to find in the extra level 2 list
					L.debug("variable {} not found in L1 for summary", var.varName);

					entry = getEntryWithID(var.id, q2extra);

					if (entry == null) {
						L.error("entry not found for {}", var.id);
						continue;
					}
				}
				// An entry without a name may have a named copy in l1 under the same internal id,
				// which is tried before falling back to the variable's own name for the filler
				// check.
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

				// Input variables, whose back id is -1, get no link to a details section, unless
				// the report started on a database field and the variable is one of the mapped
				// inputs, because those get a field-to-variable row.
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

			// The count is of distinct variable ids, so a variable that appears in both definition
			// queries counts once.
			objSumm.setMiddleValue(Integer.toString(finalVarIds.size()));
			// With more than one program, rows that agree on group, parent and hyperlink are
			// reduced to one through Utils.distinctByKeys.
			if (programList.size() > 1) {
				detailsEntries = detailsEntries.stream().filter(Utils.distinctByKeys(detail -> String.valueOf(detail.getElGroup()) + detail.getParent() + detail.getHyperlink())).collect(Collectors.toList());
			}

			// If every variable was filtered out, the summary row keeps its count but loses its
			// link, as there is no section to jump to.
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
			// The anchor string ties the summary row's link to the section title below; every
			// section in this method is paired with its summary row the same way.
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

				// The program row links to its details only when addProgramDetails added a
				// section, whose anchor is program_ followed by the program id.
				boolean hasDetails = addProgramDetails(el, p, finalVarIds);
				if (hasDetails) {
					obj.setLeftLink("program_" + p.id);
					obj.setLeftAnchor(true);
				}

				obj.setMiddleValue(p.path);

				// A missing path was just replaced by the not-available text, so such rows get no
				// source link.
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

			// Types with no rows get no section.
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
				// Data set rows from the extra dependency providers hold internal ids; their
				// entries take display names and locations from the row before the rows are
				// printed, update writes them back, and the rows show the not-available text in
				// the right column instead of a source.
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

					// For type 56 the displayed name is rebuilt by AdabasUtils.getListableName
					// from columns 1 and 4, and the row itself is changed, so addResourceDetails
					// and the tooltip below see the rebuilt name.
					if (resType.equals("56")) {
						cols[1] = AdabasUtils.getListableName(cols[1], cols[4]);
					}

					String resName = ReportsUtils.stripNonValidXMLCharacters(cols[1], true);
					obj.setLeftValue(resName);

					// The left link is the type name plus column 0, the same string
					// addResourceDetails uses as its section anchor.
					boolean hasDetails = addResourceDetails(el, resType, cols);
					if (hasDetails) {
						obj.setLeftLink(resTypeName + cols[0]); // cols[0] is the id in entry
						obj.leftTooltip = Messages.getString(FieldExpansionSearch.class, "resource.summary.details.tooltip", new String[] { ReportsUtils.prepareTooltip(cols[1]) });
						obj.setLeftAnchor(true);
					}

					// Column 2 is the source path and column 3 the row. A row with a row number
					// gets a source link; one without a row number gets a link only if it has a
					// path, otherwise the not-available text.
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
							// A type 1 row with a fifth column carries its language there;
							// otherwise the language is looked up by path, and failing that the
							// resource type name is put into the link.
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
		// Program and resource data are dropped once rendered.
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

				// The sorted values are laid out three per row, left, middle and right; for a, b,
				// c, d the rows are (a, b, c) and (d).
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

			// Sources are sorted by Program's ordering; each row links to path and type, and
			// include sources get the include tag after the type.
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

		// Variable detail sections are built last and need l1, q2extra and entries still open,
		// which is why the persistent lists are closed only afterwards.
		putDetails(el);

		printQueues("after build detailed objects for report");

		finalVariables.clear();

		printQueues("before end");

		closePersistentFiles(true);

		return h;
	}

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
			// For each row, finds the first listed program whose id is column 0 and whose include
			// flag matches this processor, and sets its type from column 3 and its path from
			// column 1, or the not-available text when that is null; later programs with the same
			// id are not touched.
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

	/**
	 * Closes the lists that are still open; with all false it leaves entries, l1 and q2extra open
	 * for the result building, and q3, which is in memory, is not closed here.
	 */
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
		// Returns the type of the first listed program whose path equals prgPath ignoring case,
		// else the type of the first include source with that path, else null. Programs checked
		// before a match have a null path replaced by the not-available text.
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
		// A program with a back id, set from the call handlers through
		// updateProgramWithCallStatement, uses that entry. Otherwise the entry of the variable
		// that led to it is used and a row for the program's own statement is prepared: a shared
		// include links to the entry's location; other statements link to the statement path,
		// language and row, or just the program path when there is no statement path.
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
		// The program counts as the start when the first detail that names a program names this
		// one.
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
		// A program gets a section when it has details; the field expansion report also drops the
		// start program, and with multiplePaths every program is considered, since the path
		// printers may still find content.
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

			// For the start program, or when no entry was found, the chain rows are replaced by an
			// empty placeholder row, so only the statement row, if one was prepared, is printed.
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
				// With a database field start, the walk follows back ids up to the root entry,
				// whose id keys the field mapping row in variableMapp.
				if (isStartedOnDBField()) {
					int backId = entry.getBackID();
					while (backId > -1) {
						backEntry = getEntryWithInternalID(backId, entries);
						backId = backEntry.getBackID();
					}
				}
			}

			// With no entry there is no CSV detail, so addVarDetails writes no CSV rows for this
			// program.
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
				// The variable printer gets the start variables minus those mapped from the
				// database field, which already have a mapping row.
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
				// The section is added only if the chain or at least one printer produced content.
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
		// Resources of most types are looked up by database id in the type's list, data sets by
		// internal id. For other types the entry takes its display name and missing location from
		// the row, and only type 9 entries are written back through update.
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
				// The section is added before its rows are known, so it appears even when no
				// details or paths are found; the return value only decides whether the summary
				// row links to it.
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
					// With multiplePaths, the call paths are printed for the programs recorded as
					// using this resource id.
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
		// The title comes from the given section, or is built from textInDetails when none is
		// given.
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
			// When the report started on a database field, a mapping row from the field to the
			// first detail's from name is put in front of the details list, which also changes the
			// caller's list.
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
				// The CSV start program is the first non-null program name among the details.
				if (startProgram == null) {
					startProgram = vd.programName;
				}
				ObjectForSubreport3Link obj = new ObjectForSubreport3Link();
				obj.setLeftValue(ReportsUtils.stripNonValidXMLCharacters(vd.from, true));
				if (addLinks) {
					if (vd.fromLink != null) {
						// Links have the form path, language, row, the same form used for every
						// link in this class.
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
					// When the detail has no language, the language of a listed program or include
					// with that path is used; the right column links to the target location even
					// when addLinks is false.
					if (language == null || language.isEmpty()) {
						language = findProgramLanguageByPath(vd.toLink); // search the programs for this path
					}
					obj.setRightLink(vd.toLink + "," + language + "," + vd.toLine);
				}
				objList.add(obj); // here we add in table
				if (csvDetails != null) { // add entry in csv
					// CSV row: detail marker, start program, name, type with the language in
					// brackets when given, then from, to and impact type; type T with language L
					// gives T (L).
					String[] dets = new String[] {CSVImpactUtils.CSV_IMPACT_VAR_DETAIL, startProgram, csvDetails[1],
							csvDetails[2] + (csvDetails[3] == null ? "" : " (" + csvDetails[3] + ")"), vd.from, vd.to,
							vd.impactType };
					csv.write(dets);
				}
				// The subtitle names the program of the first detail only.
				if (isFirst && hasSubtitle) {
					String subTitle = Messages.getString(FieldExpansionSearch.class,
							"details.startProgram.section.title", new String[] {vd.programName });
					elemDS.setSubTitle(subTitle);
					isFirst = false;
				}

			}
			hasDetails = true;
		} else {
			// With no details a new section would get a no-data row, while a section passed in is
			// left unchanged.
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
		// The row goes at index 0. When the root entry has a mapping row, its columns 2 to 5 give
		// the impact type, row, link and language, and the program name comes from the root entry;
		// otherwise only the generic label is set.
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
		// The second format argument is always empty.
		return Messages.getString(FieldExpansionSearch.class, "details.section.title", new String[] {impactedTarget,
			"" });
	}

	/**
	 * fill the type and the path of the input programs and includes
	 * @param conn - the connection
	 */
	private void fillProgramsDetails(final EZSourceConnection conn) {
		// Programs and includes use different queries, each run only when there are ids of that
		// kind; sets remove repeated ids.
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
		// Reads the message key resourceType followed by a dot and the type, so type 9 reads
		// resourceType.9. The same text appears in section anchors and summary links, so both
		// sides must call this.
		return Messages.getString(FieldExpansionSearch.class, "resourceType." + resType);
	}

	/**
	 * Build the variable detail data source for subtreport
	 * 
	 * @param el
	 *            the subreport where the data source is added
	 */
	private VariableElement putDetails(VariableElement el) {
		// Adds one detail section per distinct offset range of each final variable, in the final
		// variable order. Entries come from l1 when the variable was reached directly, else from
		// q2extra; fillers and entries with no chain rows are skipped, and the title, subtitles
		// and anchor, the variable id linked from the summary, are set only on the first section
		// of a variable.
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
			// All duplicates of the variable in the chosen list are gathered and then reduced per
			// offset range.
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
						// Otherwise the root of the chain is found by walking back ids, and the
						// mapping row is built from it.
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

					// Unlike addVarDetails, this writes CSV rows only when a writer was set.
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
		// Two entries count as the same range when their offsets match, or when one has offsets 0
		// and 0 and the other runs from 1 to its varSize, since both stand for the whole variable;
		// for varSize 8, entries 0..0 and 1..8 collapse and the first one added stays. Any other
		// pair compares as 1. Entries whose chain yields no rows are left out of the map.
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
		// Index 0 of the selected item is the field name, index 1 the field id that
		// isStartedOnDBField checks.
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
		// Fills the details of every registered entry in two passes: called and calling entries
		// get path and language from UpdateEntries_1, all others get name, parent, program, path,
		// language, row and program id from UpdateEntries_2. Only empty fields are filled, except
		// parent, which is always reset; resource entries are skipped, and each changed entry goes
		// through update so l1 and q2extra see it. Last, a called or calling entry still without a
		// language takes its back entry's.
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

						// Only entries whose path or language actually changed are written back.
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

		// Writes the entry to entries, then to l1 and q2extra when they hold it, matched by
		// internal id or, failing that, by database id.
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

	
	/**
	 * Builds the rows of an entry's back chain, root first: each step turns the back entry, as
	 * from, and the current entry, as to, into one row, then moves to the back entry, stopping at
	 * back id -1, at a missing entry or at an entry whose back id is its own id. Names depend on
	 * the impact type: shared includes show name and include, program types show the program, and
	 * arguments and data show the variable with parent and linkage label. Repeated data variables
	 * on the chain are cut out afterwards.
	 */
	private List<VarDetails> getVarDetails(Entry entry, boolean isProgram)
	{
		L.info("getVarDetails for entry={}", entry);
		List<VarDetails> rez = new ArrayList<VarDetails>();
		
		Map<String, List<Integer>> visitedDBIds = new HashMap<String, List<Integer>>();
		int back = entry.getBackID();
		Entry found;
		int idx = -1;
		
		// At the root of a database field start, the first row is the field-to-variable mapping.
		if ( isStartedOnDBField() && back == -1 && variableMapp.keySet().contains(entry.dbId))
		{
			// starting to page on DB field, we have the backID = 	-1
			//	update from/to labels
			String fieldName =  getDBFieldName();
			if ( fieldName != null)
				addFieldVarEntry(fieldName, entry.getName(), rez, entry);
		}
			
		while ( back != -1)
		{
			closeTest();
			found = getEntryWithInternalID(back, entries);
			if ( found == null )
			{
				L.error("cound not find entry with internal id {}", back);
				break;
			}
			if ( found.getBackID() == found.internalID )
			{
				L.error("cycle");
				break;
			}
			
			// idx counts steps from the starting entry, 0 for the first row made; the filter below
			// works on these numbers.
			idx ++;
			
			if ( (!entry.isResource) && (!CALLING_PROGRAM.equals(entry.getImpactType()) && (!CALLED_PROGRAM.equals(entry.getImpactType()))) )
			{
				// Keys are database id plus offsets, so the same variable with another range
				// counts as a different key.
				String visitedKey = new StringBuilder().append(entry.dbId).append(":").append(entry.getStringOffsetStart()).append(",").append(entry.getStringOffsetEnd()).toString();
				
				if ( visitedDBIds.containsKey(visitedKey))
				{
					List<Integer> posList = visitedDBIds.get(visitedKey);
					posList.add(idx);
				}
				else
				{
					List<Integer> posList = new ArrayList<Integer>();
					posList.add(idx);
					visitedDBIds.put(visitedKey, posList);
				}
			}
			
			VarDetails vd = new VarDetails();
		
			String toName, fromName, impactType;
			toName = "";
			boolean toIsProgram = false;
			boolean fromIsProgram = false;
			impactType = null;
			fromName = "";
			if ( SHARED_INCLUDE.equals(entry.getImpactType()))
			{
				toName = new StringBuilder().append(entry.getName()).append(" (").append(entry.impactName).append(")").toString();
				impactType = entry.getImpactType();
			}
			else if ( PROGRAM_ARGUMENT.equals(entry.getImpactType()) || 
					DEFINITION_PROGRAM.equals(entry.getImpactType()) || 
					CALLED_PROGRAM.equals(entry.getImpactType()) || CALLING_PROGRAM.equals(entry.getImpactType()) )
			{
				if ( PROGRAM_ARGUMENT.equals(entry.getImpactType()))
				{
					toName = entry.getName();
					if ( entry.isLinkage() )
						toName = Messages.getString(FieldExpansionSearch.class, "linkagesect.column.entry", new String[]{toName});
				}
				else
				{
					if ( entry.isResource )
					{
						toName = entry.impactName;
					}
					else
					{
						toName = Messages.getString(FieldExpansionSearch.class, "program.column.entry", new String[]{entry.impactName});
						toIsProgram = true;
					}
				}
				impactType = entry.getImpactType();
			}
			else 	// data
			{
				if ( entry.parent != null && ! entry.parent.trim().equals(""))
					toName = new StringBuilder().append(entry.parent).append(".").toString();
				
				if ( entry.getName() == null)
				{	// no name: look the entry up again in L1, then in q2extra
					Entry tempentry = l1.getByInternalId(entry.internalID);
					if ( tempentry == null )
					{
						L.debug("second try: entry {} not found in L1", entry.internalID);
						tempentry = q2extra.getByInternalId(entry.internalID);
					}
					if ( tempentry == null )
						L.debug("second try: entry {} not found in q2extra either", entry.internalID);
					else
						entry = tempentry;
				}
				toName = new StringBuilder().append(toName).append(entry.getName() == null ? entry.dbId : entry.getName()).toString();
				if (entry.isLinkage() )
					toName = Messages.getString(FieldExpansionSearch.class, "linkagesect.column.entry", new String[]{toName});
				// A statement link shows the statement name as its impact; a call parameter shows
				// the type alone; other data shows name, a dot and type when a name exists.
				if ( STATEMENT_TYPE.equals(entry.getImpactType()))
					impactType = entry.impactName;
				else if ( CALL_PARAMETER.equals(entry.getImpactType()))
					impactType = entry.getImpactType();
				else
				{
					if ( entry.impactName == null)
						impactType = entry.getImpactType();
					else
						impactType = new StringBuilder().append(entry.impactName).append(".").append(entry.getImpactType()).toString();
				}
			}
			if ( SHARED_INCLUDE.equals(found.getImpactType()))
				fromName = new StringBuilder().append(found.getName()).append(" (").append(found.impactName).append(")").toString();
			else if ( PROGRAM_ARGUMENT.equals(found.getImpactType()) || 
					DEFINITION_PROGRAM.equals(found.getImpactType()) || 
					CALLED_PROGRAM.equals(found.getImpactType()) || CALLING_PROGRAM.equals(found.getImpactType()) )
			{
				if ( PROGRAM_ARGUMENT.equals(found.getImpactType()))
				{
					fromName = found.getName();
					if ( found.isLinkage() )
						fromName = Messages.getString(FieldExpansionSearch.class, "linkagesect.column.entry", new String[]{fromName});
				}
				else
				{
					fromName = Messages.getString(FieldExpansionSearch.class, "program.column.entry", new String[]{found.impactName});
					fromIsProgram = true;
				}
			}
			else
			{
				if ( found.parent != null && ! found.parent.trim().equals(""))
					fromName = new StringBuilder().append(found.parent).append(".").toString();
				fromName = new StringBuilder().append(fromName).append(found.getName() == null ? found.dbId : found.getName()).toString();
				
				if (found.isLinkage() )
					fromName = Messages.getString(FieldExpansionSearch.class, "linkagesect.column.entry", new String[]{fromName});
			}
			
			if ( ! toIsProgram )
			{
				// Offsets are appended unless both sum to zero or the range is the whole variable,
				// that is, start 1 and varSize equal to start plus end minus 1. For start 3, end 6
				// and varSize 10 the name gets (3, 6); for start 1, end 10 and varSize 10 nothing
				// is added.
				if ( entry.getIntOS() + entry.getIntOE() != 0 )
				{	// do not add if the length is fixed (not a group) and we start at offset 1
					if ( entry.getIntOS() != 1 || entry.varSize != (entry.getIntOS() + entry.getIntOE() -1))
						toName = new StringBuilder().append(toName).append("(").append(entry.getIntOS()).append(", ").append(entry.getIntOE()).append(")").toString();
					else
						L.debug("do not print offsets for toName={} ({} -> {} = {})", toName, toName, fromName, impactType);
				}
			}
			if ( ! fromIsProgram )
			{
				if ( found.getIntOS() + found.getIntOE() != 0 )
				{	// do not add if the length is fixed (not a group) and we start at offset 1
					if ( found.getIntOS() != 1 || found.varSize != (found.getIntOS() + found.getIntOE() -1))
						fromName = new StringBuilder().append(fromName).append("(").append(found.getIntOS()).append(", ").append(found.getIntOE()).append(")").toString();
					else
						L.debug("do not print offsets for fromName={} ({} -> {} = {})", fromName, toName, fromName, impactType);
				}
			}
			
			vd.to = toName;
			vd.from = fromName;
			vd.impactType = impactType;
			vd.fromLink = found.programPath;
			vd.fromLanguage = found.language;
			vd.fromLine = found.startRow;
			vd.toLink = entry.programPath;
			vd.toLanguage = entry.language;
			vd.toLine = entry.startRow;
			// For a called program the program name comes from the back entry, the caller side.
			vd.programName = CALLED_PROGRAM.equals(entry.getImpactType())? found.getProgramName() : entry.getProgramName();
			
			// Rows are inserted at the front, so the list ends with the starting entry's row and
			// the row made at step k sits at index size minus 1 minus k.
			rez.add(0, vd);
			
			entry = found;
			back = entry.getBackID();
			// At the root the row just made, the first in the list, gets the root's program name
			// in brackets, unless the chain is built for a program section.
			if ( back == -1 && ! isProgram)
			{	// we are on the end of the chain - add program at the from label
				vd.from = new StringBuilder().append(vd.from).append(" (").append(entry.getProgramName()).append(")").toString();
			}
		}
		
		//		filter: if we encounter the same dbid in the chain twice (within the offsets) we remove others from the list
		//			eg: LNK-VAR -> REP-VAR -> VENDOR-CODE -> REP-VAR -> VENDOR-NUMBER ......
		//			we remove VENDOR-CODE
			L.debug("visitedDbid={}", visitedDBIds);
		// Pairs mark a key seen at two steps more than one apart. With the chain in the comment
		// above and equal offsets, REP-VAR is seen at steps 1 and 3, giving the pair (1, 3); being
		// the only pair it is widened to (0, 3), and the rows made at steps 1 and 2, VENDOR-CODE
		// to REP-VAR and REP-VAR to VENDOR-CODE, are skipped, leaving LNK-VAR to REP-VAR and
		// REP-VAR to VENDOR-NUMBER.
		List<Pair<Integer, Integer>> pairs = new ArrayList<Pair<Integer,Integer>>();
		
		for ( String visitedKey : visitedDBIds.keySet())
		{
			List<Integer> posList = visitedDBIds.get(visitedKey);
			if ( posList.size() <= 1 )
			{
				// no duplicate, continue
				continue;
			}
			Integer firstIdx = posList.get(0);
			Integer lastIdx = posList.get(posList.size() -1 );
			if ( lastIdx > firstIdx + 1)
			{
				Pair<Integer, Integer> p = new Pair<Integer, Integer>(firstIdx, lastIdx);
				pairs.add(p);
				L.debug("{}={}", visitedKey, p);
			}
			else
			{	// this particular case: definition_program - linkage variable; checking if there are repeated keys
				L.info("{} had indexes: {} which are not filtered, as guessing being a definition_program and his linkage variable", visitedKey, posList);
			}
		}
		// now fix this pairs as they could have intersection; created to ensure that pairs with overlap in this moment are updated (to keep the right order)
		List<Pair<Integer, Integer>> filtered = new ArrayList<Pair<Integer,Integer>>();
		// Each pair is merged against those already kept: a kept pair inside the new one is
		// stretched to cover it from one step earlier, a kept pair around it is widened downward
		// by one, overlapping pairs are left alone, and for each disjoint kept pair the new pair's
		// start moves down by one. Pairs are visited in the map's key order.
		for ( Pair<Integer, Integer> p:pairs)
		{
			boolean processed = false;
			for ( Pair<Integer, Integer> f : filtered)
			{
				 if ( f.getFirst() >= p.getFirst() && f.getSecond() <= p.getSecond())
				{	// we should move f below p 
					f.setFirst(p.getFirst() -1 );// leave an empty entry as it will be filtered in the last steps
					f.setSecond(p.getSecond());
					processed = true;
					continue;
				}
				else if ( f.getFirst() < p.getFirst() && f.getSecond() > p.getSecond())
				{
					f.setFirst(f.getFirst() - 1);
					processed = true;
					continue;
				}
				else if (f.getSecond() >= p.getFirst() && f.getFirst() <= p.getSecond() ){
					L.warn("pairs overlap: {} -- {}, both it will be filtered" , f, p);
					continue;
				}
				p.setFirst(p.getFirst()-1);
			}
			if ( ! processed )
			{
				if ( filtered.isEmpty() && pairs.size() == 1 )
				{
					// in the case "IF ( ACCT-NUM (4:1) = 0 OR
                	//             ACCT-NUM2 (4:1) =0)" we have a virtual equality in chain (ACCT-NUM->ACCT-NUM2->ACCT-NUM)
					// so we decrease also the first position (maybe the statement is a MOVE or SET)
					p.setFirst(p.getFirst() -1);
				}
				filtered.add(p);
			}
		}
		
		L.debug("filtered={}", filtered);
		
		List<VarDetails> filteredRez = new ArrayList<VarDetails>();
		// i walks down from the last index while rez is read front to back, so i equals the step
		// at which each row was made; a row is skipped when some pair (a, b) has a < i < b.
		int i = rez.size() - 1;
		for ( VarDetails vd : rez)
		{
			boolean skip = false;
			L.debug("{}:{} ->> {}", i, vd.from, vd.to);
			for ( Pair<Integer, Integer> p:filtered)
			{
				L.debug("p={}, {}", p.getFirst(), p.getSecond());
				if ( p.getFirst() < i && p.getSecond() > i )
				{
					L.info("{}->{} will be skipped; p={}, i={}", vd.from, vd.to, p, i);
					skip = true;
					break;
				}
			}
			if ( ! skip )
				filteredRez.add(vd);
			
			i--;
		}
		return filteredRez;
	}

	
	
	/**
	 * Draws from the same provider as the search's own entries, so the ids do not collide with
	 * theirs.
	 */
	public int getNewID()
	{
		return idProvider.newID();
	}

	
	public boolean isContinued()
	{
		return continued;
	}

	
	/**
	 * Completed cycles plus one.
	 */
	public int getCycles()
	{
		return cycles + 1;
	}

	
	public void disposeResources()
	{ // saves some memory - call when the search ends and there's no need for its content
		// Persistent lists are disposed and collections cleared and set to null, so no other
		// method of this object may be used afterwards.
		if ( entries != null ) entries.dispose();
		if ( l1 != null )l1.dispose();
		if ( l2 != null )l2.dispose();
		if ( l3 != null )l3.dispose();
		if ( ltemp != null )ltemp.dispose();
		if ( q1 != null )q1.dispose();
		if ( q2 != null )q2.dispose();
		if ( q2extra != null )q2extra.dispose();
		if ( q3 != null ){q3.clear();q3 = null;}
		if ( programParameterList != null ){programParameterList.clear();programParameterList = null;}
		if ( resourceMap != null){ resourceMap.clear(); resourceMap = null;}
		if ( resourceResults != null){ resourceResults.clear();resourceResults = null;}
		if ( programList != null){ programList.clear(); programList = null;}
		if ( sourcesList != null){ sourcesList.clear(); sourcesList = null;}
		if ( finalVariables != null){ finalVariables.clear();finalVariables = null;}
		if ( extraDependencySummary != null){ extraDependencySummary.clear(); extraDependencySummary = null;}
		if ( varsInPrograms != null){ varsInPrograms.clear();varsInPrograms = null;}
		if ( variableMapp != null){ variableMapp.clear(); variableMapp = null;}
		if ( inputVarIds != null){ inputVarIds.clear(); inputVarIds = null;}
	}


	/**
	 * Must be set before searchResults; the same writer is handed to the path, variable and
	 * linkage printers.
	 */
	public void setCSVWriter(CSVWriter csvFw)
	{
		this.csv = csvFw;
		
	}


	/**
	 * Asks the provider registered for resType, if any and if that type has resources, to search
	 * from them with resourceUsage, the excluded data sets, the direction and the datasetflow
	 * threshold. Its entries and rows are merged under the provider's own type, that type is
	 * appended to orderedTypes once, and its summary sets are merged by name. A null result is
	 * treated like a cancel: the user is asked, and declining throws CanceledException.
	 */
	private void linkExtraDependencies(String resType, EZSourceConnection conn, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor);
		IExtraDependencyProvider edp = extraDependencyProviders.get(resType);
		
		if ( edp != null )
		{
			// pass the collection of resources (name-entries hash) + id provider others as well
			EntryList entryList = resourceMap.get(resType);
			if ( entryList != null )
			{
				// A missing direction becomes both directions for the provider, and the field
				// keeps that value afterwards.
				if ( direction == null )
					direction = Direction.BOTH.ordinal();
				
				Integer dsLimit = (Integer) report.getProperty("datasetflow threshold");
				Pair<EntryList, List<String[]>> results = edp.search(entryList, resourceUsage, excludedDS, direction, dsLimit, idProvider, conn, monitor.newChild(10));
				if ( results != null && ! monitor.isCanceled()){
					// put results into resources map and resources results
					String newType = edp.getType();
					
					EntryList el = resourceMap.get(newType);
					if ( el == null )
					{
						resourceMap.put(newType, results.getFirst());
					}
					else 
					{
						el.addAll(results.getFirst());
					}
					List<String[]> r = resourceResults.get(newType);
					if ( r == null )
					{
						r = new ArrayList<String[]>();
						resourceResults.put(newType, r);
					}
					r.addAll(results.getSecond());
					
					//set order of the new extradependency types.
					if (!orderedTypes.contains(newType)) {
						orderedTypes.add(newType);
					}
					// update extraDependencySummary
					Map<String, Set<String>> edpSumm = edp.getSummary();
					if (edpSumm!= null) {
						for (String resName : edpSumm.keySet()) {
							Set<String> cont = extraDependencySummary.get(resName);
							if ( cont == null )
							{
								cont = new HashSet<String>();
								extraDependencySummary.put(resName, cont);
							}
							cont.addAll(edpSumm.get(resName));
						}
					}
					return;
				} else {
					L.info("report was canceled. partial results are available, ask user if report should be generated with partial results");
					// ask user if he wants to continue generating. If yes, we can't cancel canceling anymore. 
					Display.getDefault().syncExec(new Runnable() {
						
						@Override
						public void run() {
							continued = MessageDialog.openQuestion(null, 
									Messages.getString(FieldExpansionSearch.class, "canceledDialog.title"),
									Messages.getString(FieldExpansionSearch.class, "canceledDialog.message"));									
						}
					});
					if ( ! continued)
					{
						L.info("report generation is canceled when trying to bring extra-dependencies");
						throw new CanceledException(Messages.getString(FieldExpansionSearch.class, "reportCanceled.extraDependencies.exception"));
					}
					else 
						L.info("user chose to continue report with partial results. Cancel is not available anymore.");
				}
			}
		}
	}

	/**
	 * Handles impact with fields defined as redefines.
	 * 
	 * @param origEntries
	 *            the starting info
	 * @param rez
	 *            the redefined info
	 */
	private void handleRedefineDA(Map<String, List<Entry>> origEntries, List<String[]> rez) {
		if (rez != null) {
			// Each row gives the original id in column 0, the target id in 1, impact type in 2,
			// returned start and end offsets in 3 and 4, the dependency type in 5 and the target
			// size in 7; it is applied once for each original entry with that id.
			int newStart, newEnd;
			for (String[] cols : rez) {
				closeTest();

				String varSize = cols[7];

				final List<Entry> dupEntries = origEntries.get(cols[0]);
				for (Entry oe : dupEntries) {
					// extract from original reference
					final String inpSOS = oe.getStringOffsetStart();
					final String inpSOE = oe.getStringOffsetEnd();
					final int inpOffsetStart = oe.getIntOS();
					final int inpOffsetEnd = oe.getIntOE();

					// extract from returned row
					final int retOffsetStart = Integer.parseInt(cols[3]);
					final int retOffsetEnd = Integer.parseInt(cols[4]);

					// compute offsets
					boolean type1ToQ1 = false;
					boolean type3Or4ToQ1 = false;
					// Default offsets: the returned ones, shifted by the input start when the
					// input has offsets; input 4 to 9 and returned 2 to 6 give start 4 + 2 - 1 = 5
					// and end 2 + 9 - 1 = 10. The blocks below override these for the cases they
					// handle.
					newStart = inpSOS == null ? retOffsetStart : (inpOffsetStart + retOffsetStart - 1);
					newEnd = inpSOE == null ? retOffsetEnd : (inpOffsetStart + retOffsetStart + inpOffsetEnd - inpOffsetStart - 1);
					String newStartS, newEndS;
					newStartS = String.valueOf(newStart);
					newEndS = String.valueOf(newEnd);

					final String dependencyTypeId = cols[5];

					if (dependencyTypeId.equals("4") && !fieldExpansionReport) { //$NON-NLS-1$
						// bypass condition for impact analysis
						continue;
					}

					// Type 1 rows whose returned range misses the input range are dropped; those
					// inside it take the q1 route, the rest the q2 route. Type 3 rows inside the
					// input take the q1 route too; for type 4 the flag stays false, so its rows
					// take the q2 route.
					if (dependencyTypeId.equals("1")) { //$NON-NLS-1$
						if (retOffsetStart > inpOffsetEnd || retOffsetEnd < inpOffsetStart) {
							continue;
						}
						else if (retOffsetStart >= inpOffsetStart && retOffsetEnd <= inpOffsetEnd) {
							type1ToQ1 = true;
						}
					}

					if (dependencyTypeId.equals("3")) { //$NON-NLS-1$
						if (retOffsetStart >= inpOffsetStart && retOffsetEnd <= inpOffsetEnd) {
							type3Or4ToQ1 = true;
						}
					}

					// q1 route: types 7 and 8 always, 1 and 3 when contained, and only for an id
					// in neither l1 nor q1. Type 1 takes the intersection made relative to the
					// returned start; the others copy the input offsets, so an input without
					// offsets queues nothing here.
					if (dependencyTypeId.equals("1") && type1ToQ1 || //$NON-NLS-1$
							dependencyTypeId.equals("3") && type3Or4ToQ1 || //$NON-NLS-1$
							dependencyTypeId.equals("4") && type3Or4ToQ1 || //$NON-NLS-1$
							dependencyTypeId.equals("7") || //$NON-NLS-1$
							dependencyTypeId.equals("8")) { //$NON-NLS-1$
						if (!isExcludedID(cols[1])) {
							if (!FieldExpansionUtils.isIDIn(cols[1], l1, closeRunnable)) {
								if (!FieldExpansionUtils.isIDIn(cols[1], q1, closeRunnable)) {
									// add to Q1

									newStartS = null;
									newEndS = null;
									// change offsets if type 1
									if (dependencyTypeId.equals("1")) { //$NON-NLS-1$
										final int[] range = getIntersection(cols[3], cols[4], oe);
										int cos = range[0];
										int coe = range[1];

										if (cos == -1 || coe == -1) {
											// no intersection
										}
										else {
											// Makes the intersection relative to the returned
											// start: returned 3 to 10 and input 5 to 8 intersect
											// at 5 to 8, which becomes 5 - 3 + 1 = 3 to 3 + 3 = 6.
											cos = cos - Integer.parseInt(cols[3]) + 1;
											coe = cos + (coe - range[0]);
											newStartS = String.valueOf(cos);
											newEndS = String.valueOf(coe);
										}

									}
									else {
										// change offsets if type 3 or 4
										newStartS = inpSOS;
										newEndS = inpSOE;
									}

									if (newStartS != null && newEndS != null) {
										final Entry inp = Entry.instantiate(idProvider, cols[1]);
										inp.setImpactType(cols[2]);
										inp.setBackID(oe.internalID);
										inp.varSize = Integer.valueOf(varSize);
										inp.setOffsetStart(newStartS);
										inp.setOffsetEnd(newEndS);
										Entry.register(idProvider, inp);
										q1.add(inp);
									}

								}
							}
						}
					}

					// q2 route: type 2 always, types 1, 3 and 4 when not contained. The new entry
					// is skipped when the same id and offsets are already in l2 or q2.
					if (dependencyTypeId.equals("2") || dependencyTypeId.equals("1") && !type1ToQ1 || //$NON-NLS-1$ //$NON-NLS-2$
							dependencyTypeId.equals("3") && !type3Or4ToQ1 || //$NON-NLS-1$
							dependencyTypeId.equals("4") && !type3Or4ToQ1) { //$NON-NLS-1$
						if (dependencyTypeId.equals("1") && !type1ToQ1 || //$NON-NLS-1$
								dependencyTypeId.equals("3") && !type3Or4ToQ1 || //$NON-NLS-1$
								dependencyTypeId.equals("4") && !type3Or4ToQ1) { //$NON-NLS-1$

							// change offsets if type 1
							if (dependencyTypeId.equals("1")) { //$NON-NLS-1$
								final int[] range = getIntersection(cols[3], cols[4], oe);
								int cos = range[0];
								int coe = range[1];

								if (cos == -1 || coe == -1) {
									// no intersection
									continue;
								}
								else {
									cos = cos - Integer.parseInt(cols[3]) + 1;
									coe = cos + (coe - range[0]);
									newStartS = String.valueOf(cos);
									newEndS = String.valueOf(coe);
								}
							}
							else {
								// intersect with the input offsets if they are defined
								if ((inpOffsetStart == 0 && inpOffsetEnd == 0)) {
									// An input with offsets 0 and 0 takes the returned range;
									// otherwise the overlap is used, so input 2 to 6 and returned
									// 4 to 9 give 4 to 6.
									newStart = retOffsetStart;
									newEnd = retOffsetEnd;
								}
								else {
									newStart = Math.max(inpOffsetStart, retOffsetStart);
									newEnd = Math.min(inpOffsetEnd, retOffsetEnd);
								}
								newStartS = String.valueOf(newStart);
								newEndS = String.valueOf(newEnd);
							}
						}

						// change offsets if type 2
						if (dependencyTypeId.equals("2")) { //$NON-NLS-1$
							// Type 2 keeps the input's length and moves it by the returned start:
							// input 3 to 5 and returned start 10 give 12 to 14. Without input
							// offsets the default offsets from the top stay.
							if (oe.getStringOffsetEnd() != null && oe.getStringOffsetStart() != null) {
								int lenght = oe.getIntOE() - oe.getIntOS();
								newStart = Integer.parseInt(cols[3]) + oe.getIntOS() - 1;
								newEnd = newStart + lenght;

								newStartS = String.valueOf(newStart);
								newEndS = String.valueOf(newEnd);
							}
						}

						if (!isExcludedID(cols[1])) {
							if (!FieldExpansionUtils.isIDOffsetIn(cols[1], newStartS, newEndS, l2, closeRunnable)) {
								if (!FieldExpansionUtils.isIDOffsetIn(cols[1], newStartS, newEndS, q2, closeRunnable)) {
									/*
									 * If it's reference modification (id = 2) then get only offsets changed, do not intersect them with previous offsets
									 */

									// add to Q2
									final Entry inp = Entry.instantiate(idProvider, cols[1]);
									inp.setImpactType(cols[2]);

									inp.setBackID(oe.internalID);

									inp.setOffsetStart(newStartS);
									inp.setOffsetEnd(newEndS);
									inp.varSize = Integer.valueOf(varSize);

									Entry.register(idProvider, inp);

									q2.add(inp);

									// Entries from the not-contained type 1 and 3 cases are also
									// kept in q2extra, whose variables partTwo reports.
									if (dependencyTypeId.equals("1") && !type1ToQ1 || //$NON-NLS-1$
											dependencyTypeId.equals("3") && !type3Or4ToQ1) { //$NON-NLS-1$
										q2extra.add(inp);
									}
								}
							}
						}
					}

					// Types 3 and 4 are also queued for newRedefineDA with whichever offsets the
					// blocks above last left in newStartS and newEndS.
					if ((dependencyTypeId.equals("3") || dependencyTypeId.equals("4"))) { //$NON-NLS-1$ //$NON-NLS-2$
						if (!isExcludedID(cols[1])) {
							if (!FieldExpansionUtils.isIDOffsetIn(cols[1], newStartS, newEndS, l3, closeRunnable)) {
								if (!FieldExpansionUtils.isIDOffsetIn(cols[1], newStartS, newEndS, q3, closeRunnable)) {
									// add to Q3
									final Entry inp = Entry.instantiate(idProvider, cols[1]);
									inp.setImpactType(cols[2]);
									inp.setBackID(oe.internalID);

									inp.setOffsetStart(newStartS);
									inp.setOffsetEnd(newEndS);
									inp.varSize = Integer.valueOf(varSize);

									Entry.register(idProvider, inp);

									q3.add(inp);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds the dependants from statement query rows. Columns: 0 original id, 1 dependant id, 2
	 * statement name, 3 program name, 4 path, 5 row, 6 a flag compared with -1, 7 and 8 the
	 * original and dependant sizes, 9 and 10 data type ids, 11 to 14 statement offsets and
	 * lengths. A row linking a variable to itself is skipped.
	 */
	private void handleProcessVariables(EntryListInterface opList, EntryListInterface backOpList, List<String[]> rez) {
		if (rez != null) {
			for (String[] cols : rez) {
				closeTest();
				final String original = cols[0];
				final String dependant = cols[1];

				if (original.equals(dependant)) {
					continue;
				}
				String origSize = cols[7];
				String depSize = cols[8];

				// sometimes size might not be found => can cause some errors
				if (origSize == null || origSize.equalsIgnoreCase("null")) { //$NON-NLS-1$
					L.warn("varSize null for original varid={}", original); //$NON-NLS-1$
					origSize = "-1"; //$NON-NLS-1$
				}

				if (depSize == null || depSize.equalsIgnoreCase("null")) { //$NON-NLS-1$
					L.warn("varSize null for dependent varid={}", dependant); //$NON-NLS-1$
					depSize = "-1"; //$NON-NLS-1$
				}

				// Statement offsets, columns 11 or 12, decide whether computeDestination derives
				// the dependant range and whether an already seen id may be queued again.
				boolean useOffsets = false;

				// If the statement is used in all links then it won't have offsets
				if (cols.length >= 12 && (cols[12] != null || cols[11] != null)) {
					useOffsets = true;
				}

				// When both data type ids are numeric and the statement has no offsets, the new
				// entries get no offsets at all.
				boolean ignoreOffsets = false;
				if (isNumeric(cols[9]) && isNumeric(cols[10])) {
					ignoreOffsets = !useOffsets;
				}

				boolean justAdded = false;
				Entry inp = null;
				// The original is looked up among this step's moved entries; without offsets it is
				// taken to span 1 to its size.
				Entry parent = getEntryWithID(original, ltemp);

				boolean considerDependent = true;

				int pSt = 0, pEnd = 0, dSt = 0, dEnd = 0;
				if (parent != null && parent.getStringOffsetStart() != null && parent.getStringOffsetEnd() != null) {
					pSt = parent.getIntOS();
					pEnd = parent.getIntOE();
				}
				else {
					// the variable is probably entire
					pSt = 1;
					pEnd = Integer.parseInt(origSize);
				}

				// size of entire dependent
				final int depSizeAsInt = Integer.parseInt(depSize);

				// Without statement offsets, an original range at least as long as the dependant
				// is clamped to it and dropped when it starts past the dependant's end, while a
				// shorter range is copied. Original 1 to 20 and dependant size 8 give 1 to 8;
				// original 3 to 5 gives 3 to 5; original 12 to 40 with size 8 is dropped.
				if (useOffsets) { // for statement interval
					// impact = original \intersection statementInterval

					// compute destination
					final boolean isForward = direction == 1;
					final int[] destination = computeDestination(pSt, pEnd, cols, isForward);

					if (destination == null) {
						continue;
					}

					dSt = destination[0];
					dEnd = destination[1];
				}
				else {
					// for statement entire
					// impact = dependent interval

					if (pEnd - pSt >= depSizeAsInt) {
						if (pSt > depSizeAsInt) {
							/*
							 * if dependent interval is 1..size, and pSt > size => dependent is not impacted
							 */
							considerDependent = false;
						}
						else {
							// otherwise impact is dependent interval
							dSt = Math.max(pSt, 1);
							dEnd = Math.min(pEnd, depSizeAsInt);
						}
					}
					else {
						// pEnd(original) - pSt(original) < size(dependent)
						dSt = pSt;
						dEnd = pEnd;
					}
				}

				if (considerDependent) {
					boolean existInBackOp, existInOp;
					existInBackOp = FieldExpansionUtils.isIDIn(dependant, backOpList, closeRunnable);

					if (!isExcludedID(dependant)) {
						// An id already queued or processed is added again only when the statement
						// has offsets, since another range of it may be affected.
						if (!existInBackOp || existInBackOp && useOffsets) {

							existInOp = FieldExpansionUtils.isIDIn(dependant, opList, closeRunnable);
							if (!existInOp || existInOp && useOffsets) {

								// add to Q
								inp = Entry.instantiate(idProvider, dependant);
								inp.setImpactType(STATEMENT_TYPE);
								inp.impactName = cols[2];
								inp.setBackID(parent.internalID);

								inp.setProgramName(cols[3]);

								inp.programPath = cols[4];
								inp.startRow = cols[5];

								if (!ignoreOffsets) {
									inp.setOffsetStart(String.valueOf(dSt));
									inp.setOffsetEnd(String.valueOf(dEnd));
								}

								inp.varSize = Integer.valueOf(depSize);

								Entry.register(idProvider, inp);
								opList.add(inp);

								justAdded = true;
							}
						}
					}

					// for statements insert only for entire fields
					if (cols[6].equals("-1")) { //$NON-NLS-1$
						// Whole-field rows are also queued in q2 unless the id is in l2: an entry
						// just added to q2 above is only copied to q2extra; otherwise a new entry
						// goes to both q2 and q2extra when q2 lacks the id.
						if (!isExcludedID(dependant) && !FieldExpansionUtils.isIDIn(dependant, l2, closeRunnable)) {

							if (justAdded && opList.equals(q2)) {
								q2extra.add(inp);
							}
							else {
								if (!FieldExpansionUtils.isIDIn(dependant, q2, closeRunnable)) {
									// search in Q2
									inp = Entry.instantiate(idProvider, dependant);
									inp.setImpactType(STATEMENT_TYPE);
									inp.impactName = cols[2];

									if (!ignoreOffsets) {
										inp.setOffsetStart(String.valueOf(dSt));
										inp.setOffsetEnd(String.valueOf(dEnd));
									}

									inp.setBackID(parent.internalID);
									inp.setProgramName(cols[3]);
									inp.programPath = cols[4];
									inp.startRow = cols[5];
									inp.varSize = Integer.valueOf(depSize);

									Entry.register(idProvider, inp);

									q2.add(inp);
									q2extra.add(inp);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Derives the dependant range from pSt to pEnd and the statement's original offset and length,
	 * columns 11 and 13, and dependant offset and length, columns 12 and 14; null means the
	 * dependant is not affected. Forward, pSt 1, pEnd 10, original offset 3 and length 4,
	 * dependant offset 2 and length 5, size 20: pSt becomes 3, pEnd 10 - 3 + 1 = 8 and then 4, the
	 * size 5; since 4 - 3 is below 5 the result is 2 to 4.
	 */
	protected int[] computeDestination(int pSt, int pEnd, String[] cols, boolean isForward) {
		int dSt = 0, dEnd = 0;
		// size of entire dependent
		int depSizeAsInt = Integer.parseInt(cols[8]);

		// offsets and lengths given by the statement
		final Integer origLenght = cols[13] != null ? Integer.valueOf(Integer.parseInt(cols[13])) : null;

		final Integer dOffset = cols[12] != null ? Integer.valueOf(Integer.parseInt(cols[12])) : null;
		final Integer origOffset = cols[11] != null ? Integer.valueOf(Integer.parseInt(cols[11])) : null;
		final Integer depLenght = cols[14] != null ? Integer.valueOf(Integer.parseInt(cols[14])) : null;

		if (origOffset != null) {
			if (pSt + pEnd <= origOffset || (origLenght != null && origOffset + origLenght <= pSt)) {
				L.debug("out of range, different intervals"); //$NON-NLS-1$
				return null;
			}
			// restrict the original interval to the statement's original offset
			pSt = Math.max(pSt, origOffset);
			pEnd = isForward ? pEnd - origOffset + 1 : pEnd;
			pEnd = origLenght != null ? Math.min(pEnd, origLenght) : pEnd;
		}

		// the dependent offset must lie within the dependent
		if (dOffset != null) {
			if (dOffset > depSizeAsInt) {
				L.debug("out of range for dependent"); //$NON-NLS-1$
				return null;
			}
			// if we have some size then use it
			depSizeAsInt = depLenght != null ? Math.min(depLenght, depSizeAsInt) : depSizeAsInt;
		}

		if (pEnd - pSt >= depSizeAsInt) {

			if (pSt > depSizeAsInt && isForward) {
				L.debug("dependent is not impacted"); //$NON-NLS-1$
				return null;
			}

			dSt = dOffset != null ? Math.max(1, dOffset) : 1;
			dEnd = Math.min(pEnd, depSizeAsInt);
		}
		else {

			dSt = dOffset != null ? Math.max(dOffset, 1) : 1;
			dEnd = pEnd;
		}
		return new int[] { dSt, dEnd };
	}

	/**
	 * Check if dependent variable is numeric, according to its data type id
	 * 
	 * @param varType
	 *            a String with the data type id
	 * @return a boolean to indicate if dependent variable is numeric or not
	 */
	private boolean isNumeric(String varType) {
		boolean ret = numericVarTypes.contains(varType);
		return ret;
	}

	/**
	 * Fills missing name, program, path, language and row of each duplicate from a
	 * variable-details row and always resets the parent; called and calling program entries and
	 * resources are skipped, and definition-program entries too unless updateDefProg is set. Each
	 * remaining entry is written back through update.
	 */
	private void updateVars(String[] cols, Iterable<Entry> duplicates, boolean updateDefProg) {
		if (duplicates != null && duplicates.iterator() != null && duplicates.iterator().hasNext()) {
			for (Entry e : duplicates) {
				if (CALLED_PROGRAM.equals(e.getImpactType()) || CALLING_PROGRAM.equals(e.getImpactType()) || !updateDefProg && DEFINITION_PROGRAM.equals(e.getImpactType())) {
					continue;
				}

				if (e.isResource) {
					L.debug("{} is not updated as being resource and not variable", e); //$NON-NLS-1$
					continue;
				}

				if (e.getName() == null) {
					e.setName(cols[1]);
				}
				e.parent = com.ez.mainframe.data.utils.Utils.filterNullValue(cols[7]) == null ? "" : cols[7].trim(); //$NON-NLS-1$
				if (e.getProgramName() == null) {
					e.setProgramName(cols[6]);
				}
				if (e.programPath == null) {
					e.programPath = cols[4];
				}
				if (e.language == null) {
					e.language = cols[5];
				}

				if (e.startRow == null) {
					e.startRow = cols[3];
				}

				update(e);
			}
		}
	}

    /**
     * For each moved entry with the row's variable id, finds or creates the called-program entry
     * for caller column 9, argument position 5 and callee 2, with the variable's offsets, and
     * marks it so the same call and offsets reuse it later; the callee's listed program takes it
     * as back id if it has none. Then a program-argument entry for column 4, flagged as linkage,
     * is queued unless that id and range is already in either list.
     */
    private void handleQ6(EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> opList, EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> backOpList, List<String[]> rez) {
        if (rez != null) {
            for (String[] cols : rez) {
                closeTest();

                List<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> vps = FieldExpansionUtils.getEntriesWithID(cols[0], ltemp);

                for (com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry vp : vps) {

                	com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry parent = getProcessedCall(cols[9], cols[5], cols[2], vp.getStringOffsetStart(), vp.getStringOffsetEnd());

                    if (parent == null) {
                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[2]);
                        inp.setImpactType(CALLED_PROGRAM);
                        inp.impactName = cols[3];
                        parent = vp;
                        if (parent != null) {
                            inp.setBackID(parent.internalID);
                            if (parent.getStringOffsetStart() != null) {
                                inp.setOffsetStart(parent.getStringOffsetStart());
                            }
                            if (parent.getStringOffsetEnd() != null) {
                                inp.setOffsetEnd(parent.getStringOffsetEnd());
                            }
                        }
                        inp.programPath = cols[6];
                        inp.startRow = cols[7];
                        inp.ordinalPos = cols[5];
                        inp.setProgramName(cols[3]);
                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp);

                        updateProgramWithCallStatement(inp.internalID, cols[2]);
                        markProcessedCall(inp, cols[9], cols[5], cols[2], vp.getStringOffsetStart(), vp.getStringOffsetEnd());
                        parent = inp;
                    }

                    // Forward searches record the call from caller to callee; backward ones record
                    // it reversed, unless the chain already came through a calling-program entry
                    // for this caller and callee made by handleQ6_1, so the same pair is not
                    // recorded both ways.
                    if (multiplePaths) {
                        if (direction.intValue() == 1) {
                            addProgramCall(cols[9], cols[10], cols[2], cols[3], "->", cols[0], cols[11], cols[4], cols[12], parent.getStringOffsetStart(),
                                    parent.getStringOffsetEnd());
                        }
                        else {
                            if (!onSamePath(vp, cols[9], cols[2])) // exclude an bidirectional path
                            {
                                addProgramCall(cols[2], cols[3], cols[9], cols[10], "<-", cols[4], cols[12], cols[0], cols[11],
                                        parent.getStringOffsetStart(), parent.getStringOffsetEnd());
                            }
                        }
                    }

                    // if the varID on which we apply the function has not been already previously processed
                    if ((parent != null) && (!isExcludedID(cols[4]))) {
                        if (!FieldExpansionUtils.isIDOffsetIn(cols[4], parent.getStringOffsetStart(), parent.getStringOffsetEnd(), backOpList, closeRunnable)) {
                            if (!FieldExpansionUtils.isIDOffsetIn(cols[4], parent.getStringOffsetStart(), parent.getStringOffsetEnd(), opList, closeRunnable)) {
                                com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[4]);
                                inp.setImpactType(PROGRAM_ARGUMENT);
                                inp.impactName = cols[3];
                                inp.setIsLinkage(true);
                                inp.setBackID(parent.internalID);
                                if (parent.getStringOffsetStart() != null) {
                                    inp.setOffsetStart(parent.getStringOffsetStart());
                                }
                                if (parent.getStringOffsetEnd() != null) {
                                    inp.setOffsetEnd(parent.getStringOffsetEnd());
                                }
                                inp.varSize = Integer.valueOf(cols[8]);
                                inp.setProgramName(cols[3]);

                                com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp);

                                opList.add(inp);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the reverse case, from a variable to programs that call its program. For each moved
     * entry with the row's id it finds or creates the defining-program entry, marks the variable
     * as linkage and records the call; in the impact report a variable whose chain passed through
     * a called-program entry is not followed backward. Unless the id and range is in opList, it
     * lists the calling program of column 5, queues a calling-program entry carrying column 2 in
     * info, and then a call-parameter entry for column 4.
     */
    private void handleQ6_1(EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> opList, EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> backOpList, List<String[]> rez) {
        if (rez != null) {
            for (String[] cols : rez) {
                closeTest();
                List<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> vps = FieldExpansionUtils.getEntriesWithID(cols[0], ltemp);
                for (com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry vp : vps) {

                    // verifica daca am un program intermediar care face legatura
                	com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry parent = getProcessedCall(cols[9], cols[5], cols[2], vp.getStringOffsetStart(), vp.getStringOffsetEnd());

                    // A call already handled with the same caller, position, callee and offsets
                    // reuses its entry, so no second defining-program entry is made.
                    if (parent == null) {
                        parent = vp;

                        if ((fieldExpansionReport == false) && onAForwardCallChain(parent)) {
                            if (L.isTraceEnabled()) {
                                L.trace("will not continue backward because of forward chain {}", Arrays.asList(cols));
                            }
                            continue;
                        }

                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[0]);

                        inp.setImpactType(DEFINITION_PROGRAM);

                        inp.impactName = cols[3];
                        parent.setIsLinkage(true);
                        inp.setBackID(parent.internalID);
                        if (parent.getStringOffsetStart() != null) {
                            inp.setOffsetStart(parent.getStringOffsetStart());
                        }
                        if (parent.getStringOffsetEnd() != null) {
                            inp.setOffsetEnd(parent.getStringOffsetEnd());
                        }
                        inp.ordinalPos = cols[1];

                        inp.setProgramName(cols[3]);

                        // The defining entry's size comes from column 9, while column 10 sizes the
                        // call parameter below.
                        inp.varSize = Integer.valueOf(cols[9]);

                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp);

                        updateProgramWithCallStatement(inp.internalID, cols[2]);

                        markProcessedCall(inp, cols[2], cols[1], cols[5], parent.getStringOffsetStart(), parent.getStringOffsetEnd());
                        parent = inp;
                    }

                    if (multiplePaths) {
                        if (direction.intValue() == 1) {
                            addProgramCall(cols[2], cols[3], cols[5], cols[6], "<-", cols[0], cols[11], cols[4], cols[12], parent.getStringOffsetStart(),
                                    parent.getStringOffsetEnd());
                        }
                        else {
                            addProgramCall(cols[5], cols[6], cols[2], cols[3], "->", cols[4], cols[12], cols[0], cols[11], parent.getStringOffsetStart(),
                                    parent.getStringOffsetEnd());
                        }
                    }

                    // if the varID on which we apply the function has not been already previously processed
                    if ((parent != null) && (!isExcludedID(cols[4]))) {
                        if (!FieldExpansionUtils.isIDOffsetIn(cols[4], parent.getStringOffsetStart(), parent.getStringOffsetEnd(), opList, closeRunnable)) {
                            // add the program to the list if it is not already there
                            if (!FieldExpansionUtils.isProgramIDIn(cols[5], programList, closeRunnable)) {
                                Program inp = new Program();
                                inp.setId(cols[5]);
                                inp.name = cols[6];
                                inp.varID = cols[4];
                                programList.add(inp);
                            }

                            // adaug entry pentru program call
                            com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp2 = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[5]);
                            inp2.setImpactType(CALLING_PROGRAM);
                            inp2.impactName = cols[6];
                            inp2.setBackID(parent.internalID);
                            inp2.ordinalPos = cols[1];
                            inp2.setProgramName(cols[6]);
                            inp2.info = cols[2];

                            if (cols.length > 6) {
                                inp2.programPath = cols[7];
                                inp2.startRow = cols[8];
                            }

                            if (parent.getStringOffsetStart() != null) {
                                inp2.setOffsetStart(parent.getStringOffsetStart());
                            }
                            if (parent.getStringOffsetEnd() != null) {
                                inp2.setOffsetEnd(parent.getStringOffsetEnd());
                            }

                            com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp2);

                            updateProgramWithCallStatement(inp2.internalID, cols[5]);

                            opList.add(inp2);
                            parent = inp2;

                            // adaug entry pentru call parameter
                            if (!FieldExpansionUtils.isIDOffsetIn(cols[4], parent.getStringOffsetStart(), parent.getStringOffsetEnd(), backOpList, closeRunnable)) {

                                com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp3 = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[4]);
                                inp3.setImpactType(CALL_PARAMETER);
                                inp3.impactName = cols[6];
                                inp3.setBackID(parent.internalID);
                                inp3.ordinalPos = cols[1];
                                inp3.setProgramName(cols[6]);
                                inp3.programPath = cols[7];
                                inp3.startRow = cols[8];
                                inp3.varSize = Integer.valueOf(cols[10]);

                                if (parent != null) {
                                    if (parent.getStringOffsetStart() != null) {
                                        inp3.setOffsetStart(parent.getStringOffsetStart());
                                    }
                                    if (parent.getStringOffsetEnd() != null) {
                                        inp3.setOffsetEnd(parent.getStringOffsetEnd());
                                    }
                                }

                                com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp3);

                                opList.add(inp3);
                                // The call parameter also goes to q1 unless q1 already has that id
                                // and range, so directDA expands it next cycle; when opList is q1
                                // the entry was just added, and the check keeps a second copy out.
                                if (!FieldExpansionUtils.isIDOffsetIn(cols[4], parent.getStringOffsetStart(), parent.getStringOffsetEnd(), q1, closeRunnable)) {
                                    q1.add(inp3);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

/**
 * Records a call twice, as an out call of fromId and an in call of toId, creating each program's
 * CallsInfo on first use. Each side keeps one PInfo per from and to pair; a further call for the
 * pair adds its VInfo, and an equal VInfo that carries a linkage variable id replaces the stored
 * one.
 */
private void addProgramCall(String fromId, String fromName, String toId, String toName, String dir, String fromVId, String fromVName, String toVId, String toVName,
            String sOffset, String eOffset) {
        // test if there is already this entry
        CallsInfo fromInfo = programCalls.get(fromId);
        if (fromInfo == null) {
            fromInfo = new CallsInfo();
            fromInfo.id = fromId;
            fromInfo.name = fromName;
            fromInfo.inCalls = new ArrayList<>();
            fromInfo.outCalls = new ArrayList<>();
            programCalls.put(fromId, fromInfo);
        }

        // entry exists, check out calls to see if the one that needs to be added exists...
        PInfo outExists = null;
        for (PInfo pinfo : fromInfo.outCalls) {
            if (pinfo.fromId.equals(fromId) && pinfo.toId.equals(toId)) {
                outExists = pinfo;
                break;
            }
        }

        if (outExists == null) {
            PInfo pinfo = new PInfo();
            pinfo.fromId = fromId;
            pinfo.fromName = fromName;
            pinfo.toId = toId;
            pinfo.toName = toName;
            pinfo.callDir = dir;

            VInfo vinfo = VInfo.create(dir, fromVId, fromVName, toVId, toVName, sOffset, eOffset);

            pinfo.vInfo.add(vinfo);

            fromInfo.outCalls.add(pinfo);
        }
        else {
            // check if you have to add or to replace
            VInfo vinfo = VInfo.create(dir, fromVId, fromVName, toVId, toVName, sOffset, eOffset);
            if (outExists.vInfo.contains(vinfo) && vinfo.linkageVId != null) {
                outExists.vInfo.remove(vinfo);
                outExists.vInfo.add(vinfo);
            }
            else {
                outExists.vInfo.add(vinfo);
            }
        }

        // do the same on the to entry, but this time create an IN references instead
        CallsInfo toInfo = programCalls.get(toId);
        if (toInfo == null) {
            toInfo = new CallsInfo();
            toInfo.id = toId;
            toInfo.name = toName;
            toInfo.inCalls = new ArrayList<>();
            toInfo.outCalls = new ArrayList<>();
            programCalls.put(toId, toInfo);
        }

        // entry exists, check in calls to see if the one that needs to be added exists...
        PInfo inExists = null;
        for (PInfo pinfo : toInfo.inCalls) {
            if (pinfo.fromId.equals(fromId) && pinfo.toId.equals(toId)) {
                inExists = pinfo;
                break;
            }
        }

        if (inExists == null) {
            PInfo pinfo = new PInfo();
            pinfo.fromId = fromId;
            pinfo.fromName = fromName;
            pinfo.toId = toId;
            pinfo.toName = toName;
            pinfo.callDir = dir;

            VInfo vinfo = VInfo.create(dir, fromVId, fromVName, toVId, toVName, sOffset, eOffset);

            pinfo.vInfo.add(vinfo);

            toInfo.inCalls.add(pinfo);
        }
        else {
            // check if you have to add or to replace
            VInfo vinfo = VInfo.create(dir, fromVId, fromVName, toVId, toVName, sOffset, eOffset);
            if (inExists.vInfo.contains(vinfo) && vinfo.linkageVId != null) {
                inExists.vInfo.remove(vinfo);
                inExists.vInfo.add(vinfo);
            }
            else {
                inExists.vInfo.add(vinfo);
            }
        }

    }

    /**
     * Checks to see if the supplied entry is on a path where the supplied idFrom and idTo are also on the same path.
     * We use this in order to exclude possible cyclic/bidirectional relations between a called program and a call source.
     */
    private boolean onSamePath(com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry e, String idFrom, String idTo) {
        // Matches a calling-program entry whose database id is idFrom and whose info, set by
        // handleQ6_1 to the callee id, is idTo.
        boolean onSame = false;
        while (e != null) {
            if (CALLING_PROGRAM.equals(e.getImpactType()) && idFrom.equals(e.dbId) && idTo.equals(e.info)) {
                onSame = true;
                break;
            }
            else {
                e = getEntryWithInternalID(e.getBackID(), entries);
            }
        }

        return onSame;
    }

    /**
     * Lists the program of column 2 once, with the variable in 0, statement type 1, statement path
     * 4 and row 5; only for a program not yet listed, and with multiplePaths, is the call between
     * it and the program of columns 6 and 7 recorded, with the variable's offsets from this step's
     * entries.
     */
    private void handleQ5(List<String[]> rez) {
        if (rez != null) {
            for (String[] cols : rez) {
                closeTest();
                if (!FieldExpansionUtils.isProgramIDIn(cols[2], programList, closeRunnable)) {
                    if (multiplePaths) {
                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry parent = getEntryWithID(cols[0], ltemp);
                        String sOffset = null;
                        String eOffset = null;
                        if (parent != null) {
                            sOffset = parent.getStringOffsetStart();
                            eOffset = parent.getStringOffsetEnd();
                        }

                        if (direction.intValue() == 1) {
                            addProgramCall(cols[6], cols[7], cols[2], cols[3], "->", cols[0], cols[8], null, null, sOffset, eOffset);
                        }
                        else {
                            addProgramCall(cols[2], cols[3], cols[6], cols[7], "<-", null, null, cols[0], cols[8], sOffset, eOffset);
                        }
                    }

                    // add the program to the list if it is not already there
                    Program inp = new Program();
                    inp.setId(cols[2]);
                    inp.name = cols[3];
                    inp.varID = cols[0];
                    inp.stmtType = cols[1];
                    inp.stmtPath = cols[4];
                    inp.startRow = cols[5];
                    programList.add(inp);
                }
            }
        }
    }

    /**
     * For each original entry with the row's id and a valid range, both offsets non-negative with
     * start not after end, queues the target id with the same offsets and the row's impact type in
     * q2 and in q3, each unless already seen there with that range. Originals without offsets
     * produce nothing.
     */
    private void handleNddaStep3(Map<String, List<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry>> origEntries, List<String[]> rez) {
        if (rez != null) {
            for (String[] cols : rez) {
                closeTest();
                String varSize = cols[3];
                List<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> dupEntries = origEntries.get(cols[0]);
                for (com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry orig : dupEntries) {
                    if (orig.getStringOffsetStart() != null && orig.getStringOffsetEnd() != null) {
                        if (orig.getIntOE() >= 0 && orig.getIntOS() >= 0 && orig.getIntOS() <= orig.getIntOE()) {
                            // unless the parameter has been excluded from the analysis
                            if (!isExcludedID(cols[1])) {
                                if (!FieldExpansionUtils.isIDOffsetIn(cols[1], orig.getStringOffsetStart(), orig.getStringOffsetEnd(), l2, closeRunnable)) {
                                    if (!FieldExpansionUtils.isIDOffsetIn(cols[1], orig.getStringOffsetStart(), orig.getStringOffsetEnd(), q2, closeRunnable)) {
                                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[1]);
                                        inp.setImpactType(cols[2]);
                                        inp.setOffsetStart(orig.getStringOffsetStart());
                                        inp.setOffsetEnd(orig.getStringOffsetEnd());
                                        inp.setBackID(orig.internalID);
                                        inp.varSize = Integer.valueOf(varSize);

                                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp);
                                        q2.add(inp);
                                    }
                                }
                            }

                            // unless the parameter has been excluded from the analysis
                            if (!isExcludedID(cols[1])) {
                                // again check if it is in one of the lists
                                if (!FieldExpansionUtils.isIDOffsetIn(cols[1], orig.getStringOffsetStart(), orig.getStringOffsetEnd(), l3, closeRunnable)) {
                                    // does not exist, so add the entry to the lists
                                    if (!FieldExpansionUtils.isIDOffsetIn(cols[1], orig.getStringOffsetStart(), orig.getStringOffsetEnd(), q3, closeRunnable)) {
                                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry inp = com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.instantiate(idProvider, cols[1]);
                                        inp.setImpactType(cols[2]);
                                        inp.setOffsetStart(orig.getStringOffsetStart());
                                        inp.setOffsetEnd(orig.getStringOffsetEnd());
                                        inp.setBackID(orig.internalID);
                                        inp.varSize = Integer.valueOf(varSize);

                                        com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry.register(idProvider, inp);

                                        q3.add(inp);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns query 4 rows into resource entries grouped by type in resourceMap. Type 1 rows are
     * kept only when the table id in column 3 is among those collected for occurrence column 11
     * and variable column 0; with nothing collected the row is kept. Usage is registered for every
     * kept row, but an entry is created only once per resource id and type, with its back id set
     * to the variable's entry, which must be in ltemp.
     */
    private void handleResourceResults(
            Map<String, Map<String, Set<String>>> occurrences, 
            List<String[]> rows)
    {
        if (rows != null) 
        {
            for (String[] cols : rows)
            {
                closeTest();

                String resTypeId = cols[2];
                boolean considerRes = true;
                if (resTypeId.equals("1")) //SQL Table
                {
                    Map<String, Set<String>> occ = occurrences.get(cols[11]);
                    if (occ != null) 
                    {
                        Set<String> tbls = occ.get(cols[0]);
                        if (tbls != null) 
                        {
                            considerRes = tbls.contains(cols[3]);
                        }
                    }
                }
                
                if (!considerRes) 
                {
                    L.info("sql table skipped; {}", Arrays.toString(cols));
                    continue;
                }
                
                EntryList resourceList = resourceMap.get(resTypeId);
                if (resourceList == null)
                {
                    resourceList = new EntryList();
                    resourceMap.put(cols[2], resourceList);
                }

                FieldExpansionUtils.registerResourceUsage(resourceUsage, resTypeId, cols[3], cols[10]);
                if (!FieldExpansionUtils.isIDIn(cols[3], resourceList, 
                        closeRunnable))
                {
                    Entry newEntry = Entry.instantiate(idProvider, cols[3]);
                    newEntry.setImpactType(STATEMENT_TYPE);
                    newEntry.impactName = cols[5];
                    newEntry.setBackID(getInternalIDFor(cols[0], ltemp));
                    newEntry.isResource = true;
                    newEntry.setProgramName(cols[8]);
                    newEntry.programPath = cols[7];
                    newEntry.startRow = cols[6];
                    newEntry.programType = cols[9];
                    newEntry.progID = cols[10];
                    // Resources of types 189 and 190 get a fixed language for their links.
                    if (resTypeId.equals("189") || resTypeId.equals("190"))
                    {
                        newEntry.language = "COBOL";
                    }

                    Entry.register(idProvider, newEntry);
                    resourceList.add(newEntry);
                }
            }
        }
    }

    /**
     * Routes Query7 rows by the type in column 2: types 1, 3, 5, 6, 7 and 8 go to q1 with the
     * overlap of the row's range, columns 4 and 5, and the parent's, made relative to the row's
     * start; type 2 goes to q2 with the parent's length moved by the row's start; type 3 also goes
     * to q3 with the parent's offsets. Each queue skips an id already seen with that range, and q1
     * also skips any id in l1.
     */
    private void handleDdaStep3(
            Map<String, List<Entry>> origEntries, 
            List<String[]> rows)
    {
        if (rows != null)
        {
            for (String[] cols : rows)
            {
                closeTest();
                String varSize = cols[6];
                List<Entry> dupEntries = origEntries.get(cols[0]);
                for (Entry parent : dupEntries)
                {
                    if ((cols[2].equals("1") || cols[2].equals("5") 
                            || cols[2].equals("6") || cols[2].equals("7") 
                            || cols[2].equals("8") || cols[2].equals("3")) 
                            && 
                            (!isExcludedID(cols[1]) 
                            && !FieldExpansionUtils.isIDIn(cols[1], l1, closeRunnable) 
                            && 
                            !FieldExpansionUtils.isIDOffsetIn(cols[1], cols[4], 
                            cols[5], q1, closeRunnable)))
                    {
                        int[] range = getIntersection(cols[4], cols[5], parent);
                        int rangeStart = range[0];
                        int rangeEnd = range[1];
                        // Rows whose range misses the parent's are dropped. Row 5 to 12 with
                        // parent 7 to 10 gives 7 - 5 + 1 = 3 to 6; with a parent without offsets
                        // it gives 1 to 8.
                        if (rangeStart != -1 && rangeEnd != -1)
                        {
                            Entry newEntry = Entry.instantiate(idProvider,
                                    cols[1]);
                            newEntry.setImpactType(STATEMENT_TYPE);
                            newEntry.impactName = cols[3];
                            if (rangeStart != -1)
                            {
                                rangeStart = rangeStart 
                                        - Integer.parseInt(cols[4]) + 1;
                                rangeEnd = rangeStart + (rangeEnd - range[0]);
                                newEntry.setOffsetStart("" + rangeStart);
                                newEntry.setOffsetEnd("" + rangeEnd);
                            }
                            newEntry.varSize = Integer.valueOf(varSize);
                            newEntry.setBackID(parent.internalID);
                            Entry.register(idProvider, newEntry);
                            q1.add(newEntry);
                        }
                    }

                    if (cols[2].equals("2") && 
                            (!isExcludedID(cols[1]) && 
                            !FieldExpansionUtils.isIDOffsetIn(cols[1], cols[4], 
                            cols[5], l2, closeRunnable) &&
                            !FieldExpansionUtils.isIDOffsetIn(cols[1], cols[4], 
                            cols[5], q2, closeRunnable)))
                    {
                        Entry newEntry = Entry.instantiate(idProvider, cols[1]);
                        newEntry.setImpactType(cols[3]);
                        newEntry.setBackID(parent.internalID);
                        newEntry.varSize = Integer.valueOf(varSize);
                        // Parent 3 to 5 and row start 10 give 12 to 14; a parent without offsets
                        // takes the row's offsets as they are.
                        if (parent.getStringOffsetEnd() != null 
                                && parent.getStringOffsetStart() != null)
                        {
                            int lenght = parent.getIntOE() - parent.getIntOS();
                            int newStart = Integer.parseInt(cols[4]) 
                                    + parent.getIntOS() - 1;
                            int newEnd = newStart + lenght;
                            newEntry.setOffsetEnd(newEnd + "");
                            newEntry.setOffsetStart(newStart + "");
                        }
                        else
                        {
                            newEntry.setOffsetEnd(cols[5]);
                            newEntry.setOffsetStart(cols[4]);
                        }

                        Entry.register(idProvider, newEntry);
                        q2.add(newEntry);
                    }

                    if (cols[2].equals("3") && (!isExcludedID(cols[1]) && 
                            (!FieldExpansionUtils.isIDOffsetIn(cols[1], cols[4], 
                            cols[5], l3, closeRunnable)) && 
                            (!FieldExpansionUtils.isIDOffsetIn(cols[1], cols[4], 
                            cols[5], q3, closeRunnable))))
                    {
                        Entry newEntry = Entry.instantiate(idProvider, cols[1]);
                        newEntry.setImpactType(cols[3]);
                        newEntry.setBackID(parent.internalID);
                        newEntry.setOffsetEnd(parent.getStringOffsetEnd());
                        newEntry.setOffsetStart(parent.getStringOffsetStart());
                        newEntry.varSize = Integer.valueOf(varSize);
                        Entry.register(idProvider, newEntry);
                        q3.add(newEntry);
                    } 
                }
            }
        }
    }

    /**
     * For each original entry with the row's id, queues the variable of column 1 as a
     * shared-include entry named after column 3 with the original's offsets, unless that id and
     * range is in opList or backOpList, and lists the program of column 2 once with the statement
     * type addProgramDetails recognizes.
     */
    private void handleStep0(EntryListInterface opList, 
            EntryListInterface backOpList, 
            Map<String, List<Entry>> origEntries, List<String[]> rows)
    {
        if (rows != null) 
        {
            for (String[] cols : rows)
            {
                closeTest();
                List<Entry> dupEntries = origEntries.get(cols[0]);
                String varSize = cols[4];
                // A missing size becomes -1 so the parse below still gets a number.
                if (varSize == null || varSize.equalsIgnoreCase("null"))
                {
                    L.warn("varSize null for varid={}", cols[1]);
                    varSize = "-1";
                }
                for (Entry parent : dupEntries)
                {
                    if ((!isExcludedID(cols[1]) 
                            && !FieldExpansionUtils.isIDOffsetIn(cols[1],
                            parent.getStringOffsetStart(), 
                            parent.getStringOffsetEnd(), opList, 
                            closeRunnable)
                            && !FieldExpansionUtils.isIDOffsetIn(cols[1],
                            parent.getStringOffsetStart(), 
                            parent.getStringOffsetEnd(), backOpList, 
                            closeRunnable)))
                    {
                        Entry newEntry = Entry.instantiate(idProvider,
                                cols[1]);
                        newEntry.setImpactType(SHARED_INCLUDE);
                        newEntry.impactName = cols[3];
                        newEntry.setBackID(parent.internalID);
                        newEntry.setOffsetStart(parent.getStringOffsetStart());
                        newEntry.setOffsetEnd(parent.getStringOffsetEnd());
                        newEntry.varSize = Integer.parseInt(varSize);
                        Entry.register(idProvider, newEntry);
                        opList.add(newEntry);
                    }
                    if (!FieldExpansionUtils.isProgramIDIn(cols[2], 
                            programList, closeRunnable))
                    {
                        Program program = new Program();
                        program.setId(cols[2]);
                        program.name = cols[3];
                        program.varID = cols[0];
                        program.stmtType = "Use_shared_include";
                        programList.add(program);
                    }
                }
            }
        }
    }

    /**
     * Merges rows of types 56, 62 and 193 into the 56 list. The first call stores its rows as they
     * are; later calls insert each row whose id is not yet present at a position found by
     * comparing names and then databases, and keep the stored row for a known id, only logging a
     * differing name or database.
     */
    private void handleAdabasResources(List<String[]> data)
    {
        List<String[]> oldData = resourceResults.get("56");
        if (oldData != null) 
        {
            for (String[] row : data) 
            {
                String newId = row[0];
                int pos = 0;
                for (int i = 0; i < oldData.size(); i++)
                {
                    String[] d = oldData.get(i);
                    if (d[0].equals(newId)) 
                    {
                        L.debug("found adabasFileId={}", newId);
                        // -100 marks an already known file id; nothing is inserted
                        pos = -100;
                        if (!d[1].equals(row[1])) 
                        {
                            L.warn("different fileName for fileId={}; old={}, new={}. First"
                                    + " it will be kept.", newId, d[1], row[1]);
                        }
                        if (!d[2].equals(row[2])) 
                        {
                            L.warn("different database for fileId={}; old={}, new={}. First"
                                    + " it will be kept.", newId, d[2], row[2]);
                        }
                        break;
                    } 
                    else 
                    {
                        int comp = d[1].compareToIgnoreCase(row[1]);
                        if (comp == 0) 
                        {
                            comp = d[2].compareToIgnoreCase(row[2]);
                        }
                        if (comp > 0) 
                        {
                            pos = i + 1;
                        } 
                        else 
                        {
                            pos = i;
                        }
                    }
                }
                if (pos != -100) 
                {
                    oldData.add(pos, row);
                }
            }
        } 
        else 
        {
            resourceResults.put("56", data);
        }
    }

}
