package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.ServerType;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.model.dataset.VSAMInput;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;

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
  private static String EZREPORTS_FIELD_EXPANSION_QUERY4_SQL_FORWARD = "EZReports_FieldExpansion_Query4_sql_forward",
  EZREPORTS_FIELD_EXPANSION_QUERY4_SQL_BACKWARD = "EZReports_FieldExpansion_Query4_sql_backward",
  EZREPORTS_FIELD_EXPANSION_QUERY4_SQL = "EZReports_FieldExpansion_Query4_sql";
  private static final String SQL_FIELD_MAPPING_LABEL = Messages.getString(FieldExpansionSearch.class, "generic.sqlFieldMapping.label");
  private AbstractReport report;
  private boolean multiplePaths = true;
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
  private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> l3 = useMemoryLists ? new EntryList() : new PersistentEntryList(2048);
  //used by step three, to collect the entries found by a search result 
  private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> ltemp = useMemoryLists ? new EntryList() : new PersistentEntryList(4096);
  //a helper structure, main goal is to make the connections between all the entries
  private EntryListInterface<com.ez.report.application.ezreport.reports.impact.fieldexpansion.Entry> entries = useMemoryLists ? new EntryList() : new PersistentEntryList(4096);
  private IDProvider idProvider = new IDProvider(entries);
  private List<Program> programList = new ArrayList<Program>();
  private List<Object[]> programParameterList = new ArrayList<Object[]>();
  //we cache here all the varIds of the variables we encounter in a program (that is, referenced by a program); 
  //at the end of the search we will look to see which of these variables are related to a different program;
  //if so, then the variable will appear in at least two of the programs in our list; 
  //we will then create the connection between these two programs.
  //@see partTwo()
  private Map<String, Set<VarLinkInfo>> varsInPrograms = new HashMap<String, Set<VarLinkInfo>>();
  private boolean firstCycle = true;
  private String monitorPrefix = "";
  private CloseRunnable closeRunnable = new CloseRunnable();
  Map<String, CallsInfo> programCalls = new HashMap<String, CallsInfo>();
  Map<String, Map<String, Set<String>>> resourceUsage = new HashMap<String, Map<String, Set<String>>>();
  private static final String USE_SHARED_INCLUDE = "Use_shared_include";
 
  private final class CloseRunnable implements Runnable {
    @Override
    public void run() {
      closeTest();
    }
  }
  private QueryHandler queryHandler = new QueryHandler(closeRunnable);
  
  boolean continued = false;
  Stack<IProgressMonitor> monitorStack = new Stack<IProgressMonitor>();
  static final int VARIABLE = 0;
  static final int PROGRAM = 1;
  static final int OTHER = 2;
  private static final String NOT_AVAILABLE = Messages.getString(FieldExpansionSearch.class, "notAvailable");
  public static final String EXT_TYPE_DATASET = "EXT_TYPE_DATASET";
  private final String STATEMENT_TYPE = Messages.getString(FieldExpansionSearch.class, "impactType.stmtType");
  private final String CALLED_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.calledProgram");
  private final String SHARED_INCLUDE = Messages.getString(FieldExpansionSearch.class, "impactType.sharedInclude");
  private final String PROGRAM_ARGUMENT = Messages.getString(FieldExpansionSearch.class, "impactType.programArgument");
  private final String CALL_PARAMETER = Messages.getString(FieldExpansionSearch.class, "impactType.callParameter");
  private final String REDEFINED = Messages.getString(FieldExpansionSearch.class, "impactType.variableRedefined");
  private final String CALLING_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.callingProgram");
  private final String DEFINITION_PROGRAM = Messages.getString(FieldExpansionSearch.class, "impactType.definitionProgram");
  private int cycles = 0;
  private CSVWriter csv;
  private Map<String, IExtraDependencyProvider> extraDependencyProviders = new HashMap<String, IExtraDependencyProvider>();
  private Map<String, Set<String>> extraDependencySummary = new HashMap<String, Set<String>>();

  private final void registerMonitor(IProgressMonitor monitor) {
    monitorStack.push(monitor);
  }
  private final void unRegisterMonitor(IProgressMonitor monitor) {
    L.debug("{} from stack; received: {}", monitorStack.pop(), monitor);
  }
  private final void closeTest() {
    if (! continued && !monitorStack.isEmpty() && monitorStack.peek().isCanceled()) {
      closePersistentFiles(false);
      throw new CanceledException(Messages.getString(FieldExpansionSearch.class, "reportCanceled.exception"));
    }
  }

  //the possible values stored in the RES_TYPE field (Resource_usage table), each with its query
  private Map<String, String> resourceQueries = new HashMap<String, String>() {
    {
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

  private Set<String> numericVarTypes = new HashSet<String>() {
    {
      add("1");
      add("2");
      add("3");
      add("4");
      add("5");
    }
  };

  private List<Variable> finalVariables = null;
  private Set<Program> sourcesList = null;
 
  private Map<String, Properties> excludedVars = null;
  private List<String> excludedIds = null;

  private List<VSAMInput> excludedDS = null;
  private boolean fieldExpansionReport;

  private Integer direction;

  //ids of the start variables
  private Set<String> inputVarIds = new HashSet<String>();

  private Map<String, String[]> variableMapp;

  public FieldExpansionSearch(AbstractReport report, boolean fieldExpansionReport) {
    this.report = report;
    this.fieldExpansionReport = fieldExpansionReport;
    if (fieldExpansionReport) {
      multiplePaths = false;
    }
  }

  public void doSearch(EZSourceConnection conn, IProgressMonitor monitor) {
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
    excludedVars = (Map<String, Properties>) report.getProperty("excluded variables");
    excludedDS = (List<VSAMInput>) report.getProperty("excluded datasets");
    getExcludedIds(conn);
    String varName = (String) report.getProperty("start_var_name");
    Integer propVal = (Integer) report.getProperty("max cycles");
    int maxCycles = propVal != null ? propVal.intValue() : 0;
    L.debug("maxCycles={}", maxCycles);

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
    if (varName != null) {
      initializeFromVariable(varName, conn);
    } else {
      initializeFromProgramOrInclude();
    }
    closeTest();
    sub.worked(100);
    sub.subTask(Messages.getString(FieldExpansionSearch.class, "searchVariables.subTask.name"));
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
    variableMapp=getVarDbFieldDetails(conn);
   
    unRegisterMonitor(sub);
  }
 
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
          int direction =  fieldExpansionReport ? 0:this.direction;
          queryHandler.runSP(new DataStepProcessor() {
            @Override
            public void dataStep(List<String[]> rez) {
              if (rez != null) {
                for (String[] cols : rez) {
                  closeTest();
                  String varID = cols[0];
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

  private boolean isExcludedID(String id) {
    return excludedIds !=null? excludedIds.contains(id):false;
  }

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

}
