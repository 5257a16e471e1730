package com.ez.report.application.ezreport.reports.impact;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezdao.api.NonBlockingOperationHandle;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.EZSourceNativeException;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.ProgramInput;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage.ArrayListItem;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListDetailProvider;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VariableDetailProvider implements ListDetailProvider {
   
   public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n" +
                                          "5737-B16\n" +
                                          "\u00a9 Copyright Example Corp. 2003, 2023.\n" +
                                          "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
                                          "restricted by GSA ADP Schedule Contract with Example Corp.\n" +
                                          "\n";
   
   private static final Logger L = LoggerFactory.getLogger(VariableDetailProvider.class);
   
   /**
    * entityType application variable
    */
   public static final String ENTITY_TYPE = Messages.getString(VariableDetailProvider.class, "entityType.variable");
   private static final Integer VAR_MAX_NO = 100000;
   
   /**
    * placeholder in queries, replaced before the query is executed
    */
   final static String EZ_MARKER = "EZ#MARKER";
   
   private static final String DBFIELD_QUERY_ORDER_BY_PART = "\tORDER BY ProgIDReference, ancestor, father, StartRow";
   
   private PrepareReportWizard wizard;
   
   //-------------------------------- queries used for obtaining variables --------------------------------------
   /**
    * obtain a list of variables (select name from connection's variables where id = ) from db
    * 
    * @return the select statement for obtaining variables for selected program
    */
   private String getProgramsVariableQuery(EZSourceConnection bridge) {
      return 
         new StringBuilder("SELECT Variables.VarID, Variables.iLevel, Variables.VarName, Variables.PIC, Variables.IsField, Variables.IsFiller, \r\n")
         .append("                      Occurrences.StartRow, Paragraphs.ParaName, '', Variables.father, Variables.type, Variables.ProgIDReference, Variables.ancestor, Variables.VarID\r\n") 
         .append("FROM         Variables INNER JOIN\r\n")
         .append("                      Occurrences ON Variables.OccurID = Occurrences.OccurID LEFT OUTER JOIN\r\n")
         .append("                      Paragraphs ON Occurrences.ParaID = Paragraphs.ParaID AND Occurrences.ProgID = Paragraphs.ProgramID\r\n")
         .append("WHERE     (Variables.IsCopy = 0) and (Variables.ProgIDReference in (select ProgramID from ")
         .append(Utils.getTempTableName(bridge, "numeric_param_temp")).append("))")
         .append("\nORDER BY Variables.ProgIDReference, Variables.ancestor, Variables.father, Occurrences.StartRow")
         .toString();
   }
   
   /**
    * return the count of variables for an application
    * @param bridge used for obtaining the temp table name
    * @return the query to execute
    */
   private String getProgramsCountVariableQuery(EZSourceConnection bridge) {
      return 
         new StringBuilder("SELECT count(*) FROM         Variables INNER JOIN\r\n")
         .append("                      Occurrences ON Variables.OccurID = Occurrences.OccurID LEFT OUTER JOIN\r\n")
         .append("                      Paragraphs ON Occurrences.ParaID = Paragraphs.ParaID AND Occurrences.ProgID = Paragraphs.ProgramID\r\n")
         .append("WHERE     (Variables.IsCopy = 0) and (Variables.ProgIDReference in (select ProgramID from ")
         .append(Utils.getTempTableName(bridge, "numeric_param_temp")).append("))")
         .toString();
   }
   
   /**
    * obtain a list of variables (select name from connection's variables in which include with id is used) from db
    * 
    * @return the select statement for obtaining variables for selected include
    */
   private String getIncludesVariableQuery(EZSourceConnection bridge) {
      return 
         new StringBuilder("SELECT DISTINCT \r\n")
         .append("                       -100, Variables.iLevel, Variables.VarName, Variables.PIC, Variables.IsField, Variables.IsFiller, \r\n")
         .append("                      Occurrences.StartRow, Paragraphs.ParaName,'', Variables.father, Variables.type, Variables.ProgIDReference, Variables.ancestor, Variables.VarID\r\n")
         .append("FROM         Variables INNER JOIN\r\n")
         .append("                      Occurrences ON Variables.OccurID = Occurrences.OccurID LEFT OUTER JOIN\r\n")
         .append("                      Paragraphs ON Occurrences.ParaID = Paragraphs.ParaID AND Occurrences.ProgID = Paragraphs.ProgramID\r\n")
         .append("WHERE     (Occurrences.PathID IN (select ProgramID from ")
         .append(Utils.getTempTableName(bridge, "numeric_param_temp")).append(")) ")
         .append(EZ_MARKER)
         .append(" ORDER BY Variables.ProgIDReference, Variables.ancestor, Variables.father, Occurrences.StartRow")
         .toString();
   }
   
   /**
    * return the count of variables for an include
    * @param bridge used for obtaining the temp table name
    * @return the query to execute
    */
   private String getIncludesCountVariableQuery(EZSourceConnection bridge) {
      return 
         new StringBuilder("SELECT count (DISTINCT Variables.VarID) FROM Variables INNER JOIN ")
         .append("     Occurrences ON Variables.OccurID = Occurrences.OccurID WHERE (Occurrences.PathID IN (select ProgramID from ")
         .append(Utils.getTempTableName(bridge, "numeric_param_temp")).append("))")
         .append(EZ_MARKER)
         .toString();
   }
   
   /**
    * return the query used to obtain information about application variables: getting - in any way - impact from any dbfield to application variables
    * @param conn the connection used to obtain names of temp table
    * @return the query used to obtain information about application variables: getting - in any way - impact from any dbfield to application variables
    */
   private String getDbFieldFwVariableQuery(EZSourceConnection conn) {
      return 
         new StringBuilder("SELECT DISTINCT Variables.VarID , Variables.iLevel, Variables.VarName, Variables.PIC, Variables.IsField, Variables.IsFiller, Occurrences.StartRow, Paragraphs.ParaName, ProgramAliases.ProgramId, Variables.father, Variables.type, Variables.ProgIDReference, Variables.ancestor, Variables.VarID, ProgramAliases.AliasName AS ProgramName\t\n")
         .append("\tFROM Occurrences \t\t\t\tINNER JOIN Variables             \t\tON Occurrences.OccurID = Variables.OccurID \t\n")
         .append("\t\t\tINNER JOIN Paths             \t\tON Occurrences.PathID = Paths.PathID \t\n")
         .append("\t\t\tINNER JOIN SqlTables \t\t\t\tINNER JOIN SqlFields \t\t\t\t\tON SqlTables.SqlTableID = SqlFields.SqlTableID \t\n")
         .append("\t\t\tINNER JOIN StatementReferenceEX             \t\tON SqlFields.SqlFieldID = StatementReferenceEX.ReadResourceID \t\t\t\t\tON Variables.VarID = StatementReferenceEX.WrittenResourceID \t\n")
         .append("\t\t\tINNER JOIN ProgramAliases             \t\tON StatementReferenceEX.ProgramID = ProgramAliases.ProgramId AND ProgramAliases.AliasType = 0 \t\t\t\tLEFT OUTER JOIN Paragraphs \t\t\t\t\tON Occurrences.ParaID = Paragraphs.ParaID AND Occurrences.ProgID = Paragraphs.ProgramID \t\n")
         .append("\t\tWHERE (StatementReferenceEX.ReadResourceType = 187) \t\t\t\tAND SqlFields.SqlFieldID IN (select ProgramID from ")
         .append(Utils.getTempTableName(conn, "numeric_param_temp")).append(") ")
         .toString();
   }
   
   /**
    * return the query used to obtain information about application variables: getting - in any way - impact to any dbfield from application variables
    * @param conn the connection used to obtain names of temp table
    * @return the query used to obtain information about application variables: getting - in any way - impact to any dbfield from application variables
    */
   private String getDbFieldBkwVariableQuery(EZSourceConnection conn) {
      return 
         new StringBuilder("SELECT DISTINCT Variables.VarID , Variables.iLevel, Variables.VarName, Variables.PIC, Variables.IsField, Variables.IsFiller, Occurrences.StartRow, Paragraphs.ParaName, ProgramAliases.ProgramID, Variables.father, Variables.type, Variables.ProgIDReference, Variables.ancestor, Variables.VarID, ProgramAliases.AliasName AS ProgramName\t\n")
         .append("\t\tFROM \t\t\t\tStatementReferenceEX \t\t\t\tINNER JOIN SqlFields \t\t\t\t\tON StatementReferenceEX.WrittenResourceID = SqlFields.SqlFieldID \n")
         .append("\t\t\t\tINNER JOIN Variables             \t\tON StatementReferenceEX.ReadResourceID = Variables.VarID \n")
         .append("\t\t\t\tINNER JOIN Occurrences             \t\tON Variables.OccurID = Occurrences.OccurID \n")
         .append("\t\t\t\tINNER JOIN Paths             \t\tON Occurrences.PathID = Paths.PathID \n")
         .append("\t\t\t\tINNER JOIN SqlTables             \t\tON SqlFields.SqlTableID = SqlTables.SqlTableID \n")
         .append("\t\t\t\tINNER JOIN ProgramAliases             \t\tON StatementReferenceEX.ProgramID = ProgramAliases.ProgramId AND ProgramAliases.AliasType = 0  \n")
         .append("           \tLEFT OUTER JOIN Paragraphs \t\t\t\t\tON Occurrences.ParaID = Paragraphs.ParaID AND Occurrences.ProgID = Paragraphs.ProgramID \t\t\n")
         .append("\tWHERE (StatementReferenceEX.WrittenResourceType = 187) \t\t\t\tAND SqlFields.SqlFieldID IN (select ProgramID from ")
         .append(Utils.getTempTableName(conn, "numeric_param_temp")).append(") ")
         .toString();
   }

   /**
    * return the query that should be used for obtaining affected program variables
    * @param bridge the connection to use for obtaining temporary tables
    * @return the select statement for obtaining variables
    */
   private String getDbFieldVariableQuery(EZSourceConnection bridge) {
      String q = null;
      Object direction = wizard.getValue("impact direction");
      if (direction == null) { //no direction mentioned, so use all
         q = new StringBuilder(getDbFieldFwVariableQuery(bridge)).append(" UNION ").append(getDbFieldBkwVariableQuery(bridge))
            .append(DBFIELD_QUERY_ORDER_BY_PART)
            .toString();
      }
      else if (VariableOrBrowsePage.FORWARD.equals(direction)) {
         q = new StringBuilder(getDbFieldFwVariableQuery(bridge)).append(DBFIELD_QUERY_ORDER_BY_PART)
            .toString();
      }
      else if (VariableOrBrowsePage.BACKWARD.equals(direction)) {
         q = new StringBuilder(getDbFieldBkwVariableQuery(bridge)).append(DBFIELD_QUERY_ORDER_BY_PART)
            .toString();
      }
      Assert.isNotNull(q);
      return q;
   }
//--------------------------------
   
   /**
    * set in getItems() each time this is called
    */
   private String description = null;
   private String selectionKey;
   
   /**
    * key of the flag: true if user selects programs, false if user selects use of include/for normal programs the use of another program
    */
   private String selectionOnProgramsKey;
   
   /**
    * key of the flag: true if user started from a db field
    */
   private String selectionOnDBFieldKey;
   
   /**
    * true if user started from a db field
    */
   private boolean isStartedOnDBField = false;
   
   /**
    * set this to same page key as used in wizard definition
    */
   private String pageKey = "";
   
   /**
    * true if usage after applying include
    */
   private boolean isFieldUsage = false;
   
   /**
    * the key used to obtain in this page the list of selected programs using includes <List<ProgramInput>> 
    */
   private String selectPrgUsingInclKey;

   /**
    * constructor
    * @param wizard
    * @param pageKey key of the page in wizard
    */
   public VariableDetailProvider(final PrepareReportWizard wizard, final String pageKey){  
      this(wizard, "selected id", "selectionOnPrograms", "selectionOnDBField", pageKey, "selectPrgUsingIncl");
   }
  
   public VariableDetailProvider(final PrepareReportWizard wizard, final String selectionKey, final String selectionOnProgramsKey, 
                  final String selectionOnDBField, final String pageKey, final String selectPrgUsingInclKey){
      this.wizard = wizard;
      this.selectionKey = selectionKey;
      this.selectionOnProgramsKey = selectionOnProgramsKey;
      this.selectionOnDBFieldKey = selectionOnDBField;
      this.pageKey = pageKey;
      this.selectPrgUsingInclKey = selectPrgUsingInclKey;
   }
   
   /**
    * constructor. this can be used for usage run
    * 
    * @param wizard
    * @param pageKey key of the page in wizard
    * @param isFieldUsage true if usage after applying include
    */
   public VariableDetailProvider(final PrepareReportWizard wizard, final String pageKey, final boolean isFieldUsage){  
      this(wizard, pageKey);
      this.isFieldUsage = isFieldUsage;
   }
   
   /**
    * set the id key for selection.
    * @param selectionKey the id key for selection.
    */
   public void setSelectionIDKey(final String selectionKey){
      this.selectionKey = selectionKey;
   }
  
   /**
    * set id key for programs selection
    * @param selectionOnProgramsKey its KEy.
    */
   public void setSelectionOnProgramsKey(final String selectionOnProgramsKey){
      this.selectionOnProgramsKey = selectionOnProgramsKey;
   }   
   
   /**
    * build a list of program ids if the variables collected belombs to a lisnkage. this is used for searching the list of variables
    * @param selection
    * @param conn
    * @return list of prgc ids as string
    */
   private List<String> prepareProgramParam(ArrayListItem selection, EZSourceConnection conn) {
      List<String> ret = new ArrayList<String>();
      if (selection.getStringArray().length > 3 && selection.getStringArray()[3].equals("8")) {
         try {
            String query = "select programid from programs where programtypeid in (15, 16) and ancestor = ? ";
            String[][] rez = conn.executeSQL(query, new Object[] { selection.getStringArray()[0] });
            if (rez != null && rez.length > 0) {
               for (String [] row : rez) {
                  ret.add(row[0]);
               }
               return ret;
            }
         } catch (EZSourceNativeException e) {
            L.error("prepareProgramParam()", e);
         }
         
      } else {
         ret.add(selection.getStringArray()[1]);
      }
      return ret;
   }
   
   /**
    * helper class that stores the information about program variables
    */
   class Node {
      String name = null;
      String[] row = null;
      List<Node> children = new LinkedList<Node>();
      
      Node() {
      }
      
      Node(final String name) {
         this.name = name;
      }
      
      String getName() {
         return name != null ? name : row[2];
      }
      
      String getLevel() {
         return name != null ? "" : (String.format("%02d", Integer.valueOf(row[1])))+ " ";
      }
      
      boolean isFiller() {
         return row == null ? false : row[5].equals("-1"); 
      }
      
      public boolean isDrawable() {
         if (row == null && name == null) {
            return false;
         }
         return true;
      }
   }
   
   /**
    * build eventually duplicated data to a tree with nodes
    * @param rez
    * @return
    */
   private Node buildTree(final String[][] rez) {
      Node head = new Node();
      Map<String, Node> nodes = new HashMap<String, VariableDetailProvider.Node>();
      String headFather = "0";
      Node dsect = null;
      Node local = null;
      List<String> fakeFathers = new ArrayList<String>();
      nodes.put(headFather, head);
      for (String [] row : rez) {
         String fatherId = row[9];
         String varId = row[13];
         String varType =  row[10];
         Node father = nodes.get(fatherId);
         if (father == null) {
            L.debug("unordered list, created fake node with id: {}", fatherId);
            father = new Node();
            nodes.put(fatherId, father);
            fakeFathers.add(fatherId);
         }
         if ("20".equals(varType) && fatherId.equals(headFather)) {
            if (dsect == null) {
               dsect = new Node("DSECT");
               head.children.add(dsect);
            }
            father = dsect;
         } else if (("21".equals(varType) || "22".equals(varType) ||
               "23".equals(varType) || "24".equals(varType)) && fatherId.equals(headFather)) {
            if (local == null) {
               local = new Node("Local");
               head.children.add(local);
            }
            father = local;
         }
         Node cNode = nodes.get(varId);
         if (cNode != null) {
            cNode.row = row;
         } else {
            cNode = new Node();
            cNode.row = row;
            nodes.put(varId, cNode);
         }
         fakeFathers.remove(varId);
         father.children.add(cNode);
      }
      for (String id : fakeFathers) {
         head.children.add(nodes.get(id));
      }
      return head;
   }
   
   /**
    * {@inheritDoc}
    */
   public List<ListItem> getItems(EZSourceConnection bridge, IProgressMonitor monitor) {
      if (monitor == null) {
         monitor = new NullProgressMonitor();
      }
      SubMonitor.convert(monitor,Messages.getString(VariableDetailProvider.class, "get.var.task.name") , IProgressMonitor.UNKNOWN);
      List<ListItem> items = null;
      List<String> param = null;
      String query = null;
      ArrayListItem selection = null;
      String pathOrPrgID = null;
      Object startOnField = wizard.getValue(selectionOnDBFieldKey);
      isStartedOnDBField = (startOnField != null && ((Boolean) startOnField).booleanValue());
      Integer prgId = null;
      if (isStartedOnDBField) {
         selection = (ArrayListItem) wizard.getValue ("selectedFieldID");
         query = getDbFieldVariableQuery(bridge);
         param = new ArrayList<String>();
         param.add(selection.getStringArray()[1]);
      } else {
         boolean forPrograms = ((Boolean) wizard.getValue(selectionOnProgramsKey)).booleanValue();
         if (wizard.getValue(selectionKey) instanceof Collection ) {
            List <ArrayListItem> lst = (List <ArrayListItem>) wizard.getValue(selectionKey) ;
            selection = lst.get(0); //take only first
         }
         else
         if (wizard.getValue(selectionKey) instanceof ArrayListItem ) {
            selection = (ArrayListItem) wizard.getValue(selectionKey) ;
         }
         pathOrPrgID = selection.getStringArray()[1];
         if(forPrograms){
            query = getProgramsVariableQuery(bridge);
            param = prepareProgramParam(selection, bridge);
         } else {
           query = getIncludesVariableQuery(bridge);
           param = new ArrayList<String>();
           param.add(pathOrPrgID);
           ArrayList<ProgramInput> prgInputs = (ArrayList<ProgramInput>) wizard.getValue(selectPrgUsingInclKey);
           
           //get the program id that should be used. any will do but we prefer the one selected from a list on prev page
           if (prgInputs == null) {
              String qforPrg = ProgramsUsingIncludeCollector.getProgramsUsingIncludesQuery(bridge, isFieldUsage).replace(EZ_MARKER, pathOrPrgID);
              String[][] rez = bridge.executeSQL(qforPrg);
              if (rez != null && rez.length > 0) {
                 prgId = Integer.valueOf(rez[0][1]);
                 wizard.set("PROGRAM_FOR_VAR_LAYOUT", rez[0][0]);
              }
           } else {
              prgId = prgInputs.get(0).getProgramID();
              wizard.set("PROGRAM_FOR_VAR_LAYOUT", prgInputs.get(0).getListableName()); //set program to be used for layouts. 
           }
           if (prgId != null) {
              query = query.replace(EZ_MARKER, new StringBuilder(" and ProgIDReference = ").append(prgId).toString());
            }
            else {
               L.warn("not found program Id that use selected include");
               query = query.replace(EZ_MARKER, "");
            }
         }
      }
      try{
         List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[param.size()]);
         Collections.fill(types, EZSourceDataType.Integer);
         String[][] rez = bridge.executeSQL(query, types, param);
         if(rez != null && rez.length > 0){
            Node head = buildTree(rez);
            Map<String, ArrayListItem >usedNames = new HashMap<String, ArrayListItem>();
            items = buildListItems(head, pathOrPrgID, 0, usedNames);
         }
         showError(null);
      }
      catch(EZSourceNativeException e){
         L.error("getItems()", e);
         items = null;
      }
      if(items == null || items.size() == 0)
         description = Messages.getString(VariableDetailProvider.class, "noVariable.message");
      else
         description = Messages.getString(VariableDetailProvider.class, "default.description");
      return items;
   }

   private void showError(final String errMsg){
     Display.getDefault().asyncExec(new Runnable() {
          public void run(){
            ((WizardPage)wizard.getPage(pageKey)).setErrorMessage(errMsg);
          }
      });
   }
   /**
    * execute query (this might block to get results) and check monitor for cancel requests
    * @param bridge
    * @param param
    * @param query
    * @param types
    * @param monitor
    * @return list of results or null
    */
   private String[][] getData(final EZSourceConnection bridge, final List<String> param, final String query, final List<EZSourceDataType> types, 
                        final IProgressMonitor monitor) {
      NonBlockingOperationHandle handler = null;
      List<String[]> resultPool = new ArrayList<String[]>();
      try {
         String[] procParam = new String[0];

         handler = bridge.beginNonTransactionalStoredProc("_testInclude", procParam, types, new ArrayList<String>(param), VAR_MAX_NO);

         // run a loop and wait for data
         boolean doIt = !monitor.isCanceled();
         while (doIt && !handler.finished()) {
            List<String[]> rows = handler.getAvailableData(); // this is blocking: or returns data as soon as available or waits
            if (rows != null)
               resultPool.addAll(rows);
            doIt = !monitor.isCanceled();
            System.out.println(resultPool.size());
         }
      } catch (EZSourceConnectionException e) {
         L.error("error getting data", e);
      } finally {
         if (handler != null) {
            handler.close();
            L.trace("after close handler");
         }
      }
      if (monitor.isCanceled())
         return null;
      return resultPool.toArray(new String[0][]);
   }

   /**
    * recursively travel in tree: inspect current node and return results
    * @param cNode current node in variable tree
    * @param pathOrPrgID
    * @param level indentation level used for node
    * @param usedNames names used in the tree so far: used for duplicates
    * @return nodes inspected
    */
   private List <ListItem>buildListItems(final Node cNode, final String pathOrPrgID, final int level, final Map <String, ArrayListItem> usedNames) {
      List<ListItem> items = new ArrayList<ListItem>();
      ListItem cItem = buildItem(cNode, pathOrPrgID, level, usedNames);
      int nivel = level;
      if (cItem != null) {
         items.add(cItem);
         nivel++;
      }
      for(Node child : cNode.children) {
         List<ListItem> cItems = buildListItems(child, pathOrPrgID, nivel, usedNames);
         items.addAll(cItems);
      }
      return items;
   }
   
   /**
    * build list item for given node
    * @param cNode current node in variable tree
    * @param pathOrPrgID
    * @param level indentation level used for node
    * @param usedNames names used in the tree so far: used for duplicates
    * @return list item
    */
   private ListItem buildItem(final Node cNode, final String pathOrPrgID, final int level, final Map <String, ArrayListItem> usedNames){
      if (!cNode.isDrawable()) {
        return null;
      }
      StringBuilder textBuf = new StringBuilder();
      ArrayListItem item = new ArrayListItem();
      String varName = cNode.getName();
      if (cNode.row != null) {
         item.setStringArray(cNode.row);
         if (!isStartedOnDBField) {
            item.setElementAt(8, pathOrPrgID);
         }
      }
      ident(textBuf, level);
      textBuf.append(cNode.getLevel());
      String varKey = varName;
      String varLine = cNode.row != null ? cNode.row[6] : "";
      if (cNode.isFiller()) {
         varName = "FILLER";
         varKey = varName.concat("|").concat(varLine).concat("|").concat(pathOrPrgID);
      };
      if (usedNames.containsKey(varKey.toUpperCase())) {
         ArrayListItem it = (ArrayListItem) usedNames.get(varKey.toUpperCase());
         if (it != null) {
            String[] array = it.getStringArray();
            if (array.length == 1 || (isStartedOnDBField && array.length == 2)) { 
               // it might happen that here the name to be different compared to
               // first instance
               if (array[0].equals(varLine)) {
                  if (!isStartedOnDBField) {
                     return null;
                  }
                  if (array[1].equals(cNode.row[8])) {
                     return null;
                  }
               }
            }
            else {
               if (it.getStringArray()[6].equals(varLine) && (cNode.row.length < 15 || (it.getStringArray().length == 15 && it.getStringArray()[14].equals(cNode.row[14])))) {
                  //avoid duplicates in listing
                  return null;
              }

              String paraName = it.getStringArray()[7];
              String prgName = "";
              if (isStartedOnDBField) {
                 prgName = new StringBuilder("program ").append(it.getStringArray()[14]).append(", ").toString(); 
              }
              if (Utils.filterNullValue(paraName) == null) {
                 paraName = "";
              } else {
                 paraName = new StringBuilder(paraName).append(", ").toString();
              }
              String newText = new StringBuilder(it.getListText())
                   .append(" (").append(prgName).append(paraName) 
                   .append("line:")
                   .append(it.getStringArray()[6])
                   .append(")")
                   .toString();
              it.setListText(newText);
              it.setDuplicateName(true);
              ArrayListItem ali = new ArrayListItem();
              String[] s = null;
              if (isStartedOnDBField) {
                 s = new String[] {it.getStringArray()[6], it.getStringArray()[8]};
              } else {
                 s = new String[] {it.getStringArray()[6]};
              }
              ali.setStringArray(s);
              usedNames.put(varKey.toUpperCase(), ali);
            }
         }
         String paraName = cNode.row[7];
         String prgName = "";
         if (isStartedOnDBField) {
            prgName = new StringBuilder("program ").append(cNode.row[14]).append(", ").toString(); 
         }
         if (Utils.filterNullValue(paraName) == null) {
            paraName = "";
         } else {
            paraName = new StringBuilder(paraName).append(", ").toString();
         }
         textBuf.append(varName)
         .append(new StringBuilder(" (").append(prgName).append(paraName).append("line:").toString())
         .append(varLine)
         .append(")");
         item.setDuplicateName(true);
      }
      else {
         usedNames.put(varKey.toUpperCase(), item);
         textBuf.append(varName);
      }
      item.setListText(textBuf.toString());
      return item;
   }
   
  private void ident(StringBuilder textBuf, int ident) {
     for(int j = 0; j < ident; j++){
       textBuf.append("      ");
     }    
  }
   
   /**
    * build list items and eliminates duplicates. rez is already sorted by level
    *   
    * @param rez DB results
    * @param pathOrPrgID
    * @return list of item to be displayed
    */
   private List<ListItem> buildListItems(final String[][] rez, final String pathOrPrgID) {
    List<ListItem> items = new ArrayList<ListItem>();
    int ident = 0;
    int oldLevel = -1;
    int level = -1;
    int filler = 0;
    Map <String, ArrayListItem> usedNames = new HashMap <String, ArrayListItem>();
    StringBuffer textBuf = new StringBuffer();
    for(int i = 0; i < rez.length; i++){
       textBuf.delete(0, textBuf.length());
       try{
          level = Integer.valueOf(rez[i][1]);
          filler = Integer.valueOf(rez[i][5]);
       }        
       catch(NumberFormatException nfe){
          level = 1;
          filler = 0;
          L.error("{}",nfe);
       }
       if(oldLevel == -1)
         oldLevel = level;
       if(level > oldLevel) ident++;
       else
       if(level < oldLevel) ident = 0;
      
        ArrayListItem li = new ArrayListItem();
        li.setStringArray(rez[i]);
        li.appendStringToArray(pathOrPrgID); //add selected program of forward select was applied
                    
        for(int j = 0; j < ident; j++){
          textBuf.append("      ");
       }   
       textBuf.append(rez[i][1]).append(" ");//append level
       if(filler == -1)
         textBuf.append("FILLER");
         else{
            String varName = rez[i][2];
            if(usedNames.containsKey(varName.toUpperCase()) ){
               //we assume (having info on I/O dependencies) that first instance of the same variable describes the most accurate usage
               ArrayListItem it = usedNames.get(varName.toUpperCase());
               if(it != null){
                  String [] array = it.getStringArray();
                  if (array.length == 1) { //it might happen that here the name to be different compared to first instance
                     if (array[0].equals(rez[i][6])) {
                        continue;//this name ocur second time on same line
                     }
                  } else {
                     if (it.getStringArray()[6].equals(rez[i][6])) {
                        continue; //this name ocur second time on same line, but at least 2 different occurrences for this name
                     }
                     //inform only once; if information already added, obey
                     String paraName = it.getStringArray()[7];
                     if (Utils.filterNullValue(paraName) == null) {
                        paraName = "";
                     } else {
                        paraName = new StringBuilder(paraName).append(", ").toString();
                     }
                     String newText = new StringBuilder(it.getListText()).append(" (").append(paraName)
                                 .append("line:")
                                 .append(it.getStringArray()[6])               
                                 .append(")").toString();
                     it.setListText(newText);
                     it.setDuplicateName(true);
                     ArrayListItem ali = new ArrayListItem();
                     ali.setStringArray(new String[] {it.getStringArray()[6]});
                     usedNames.put(varName.toUpperCase(), ali);
                  }
               }
               //report this instance
              String paraName = rez[i][7];
              if (Utils.filterNullValue(paraName) == null) {
                 paraName = "";
              } else {
                 paraName = new StringBuilder(paraName).append(", ").toString();
              }
                textBuf.append(varName)
                   .append(new StringBuilder(" (").append(paraName).append("line:").toString())
                   .append(rez[i][6])
                   .append(")");
                li.setDuplicateName(true);
            }
            else{
            //put it for later found duplicates
            usedNames.put(varName.toUpperCase(), li);
            textBuf.append(varName); //append var name
            }
         }//if not filler   
      li.setListText(textBuf.toString());
      items.add(li);
      oldLevel = level;
      
     }
    
    return items;
   }

   /**
    * {@inheritDoc}
    */
  public String getDescription() {
    return  description;
  }

  /**
   * {@inheritDoc}
   */
  public String getEntityType() {
    return ENTITY_TYPE;
  }

  /**
   * {@inheritDoc}
   */
  public String getTitle() {
    boolean hasmultipleSel = wizard.getValue("selectMultipleInputs") == null ||
                                 (Boolean) wizard.getValue("selectMultipleInputs");
   if(hasmultipleSel)
      return Messages.getString(VariableDetailProvider.class, "title.4multipleVarSelection");
    else
      return Messages.getString(VariableDetailProvider.class, "title");
  }

  /**
   * {@inheritDoc}
   */
  public boolean isCheckBox() {
    return false;
  }
  
  /**
   * optional method
   */
  public boolean hasFilters() {
	  return true;
  }
}
