/*
 * Builds a network dependency report for selected AAuto networks. A stored procedure walks forward
 * or backward links from the selected inputs, up to an optional level limit, and its link rows
 * become an adjacency map. A second procedure then fetches details for every network seen, and the
 * resulting graph of AAutoNetwork objects goes to a Datasource. The step field switches
 * getProcedure between these two calls, and getReportParameters must run before getDataSource
 * because it creates the Holder that getDataSource fills when nothing is found. The appendix, the
 * CSV header and the limit notes read the same report model properties: inputs, direction and
 * limitLevel.
 */
package com.ez.report.application.ezreport.reports.aauto.networkdependency;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezdao.api.ParameterDirection;
import com.ez.ezdao.api.ParameterInfo;
import com.ez.ezsource.connection.ServerType;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.AAutoUtils;
import com.ez.mainframe.data.utils.CloseTestRunnable;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AAutoNetwork;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.SingleQueryResult;
import com.ez.report.application.reports.calltree.Holder;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC1DataSource;
import com.ez.report.generation.common.datasource.SC3DataSource;
import com.ez.report.generation.common.utils.ReportsUtils;
import com.ez.report.generation.common.utils.Utils;
import com.ez.workspace.preferences.WorkspacePrefUtils;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportBuilder extends com.ez.report.application.ezreport.reports.calltree.ReportBuilder {

  public static final String COPYRIGHT = //
      "\n\n" + //
          "Licensed Materials - Property of Example Corp.\n" + //
          "5737-B16\n" + //
          "\u00a9 Copyright Example Corp. 2003, 2018.\n" + //
          "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //
          "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);
  private static final String FORWARD_NETWORK_PROC_NAME = "EZViewer_AAuto_Graph_Forward";
  private static final String BACKWARD_NETWORK_PROC_NAME = "EZViewer_AAuto_Graph_Backward";
  private static final String NETWORK_DETAILS_PROC_NAME = "EZViewer_AAuto_Network_Details";
  /**
   * Selects the procedure that getProcedure returns: 0 gives the direction-specific graph
   * procedure, and 1 gives the details procedure. getDataSource sets it to 1 between its two
   * queries.
   */
  int step = 0;

  /**
   * Constructor for ReportBuilder.
   */
  public ReportBuilder(String reportName) {
    // The model starts out null so that getReportModel builds it lazily from the inputs map on
    // first use. markOnlyExpandable is read once here from the workspace preferences and later
    // decides whether truncated nodes are filtered by an extra SQL query.
    report = null;
    summaryChartTitle = Messages.getString(ReportBuilder.class, "report.chartTitle");
    xAxisLbl = Messages.getString(ReportBuilder.class, "chart.xAxis");
    yAxisLbl = Messages.getString(ReportBuilder.class, "chart.yAxis");
    runWithLock = false;
    markOnlyExpandable = WorkspacePrefUtils.getPreferenceStore().getBoolean(
        "graphHighlightedOnlyExpandableAtLimit");
  }

  @Override
  public Map<String, Object> getReportParameters(IProgressMonitor pmonitor) {
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ReportBuilder.class, "computeParams.taskName"));
    addLocaleParameter(parameters);
    String externalized = Messages.getString(ReportBuilder.class, "report.title");
    parameters.put("report.title", externalized);
    parameters.put("group.name", "");
    parameters.put("group.summary.lbl", Messages.getString(ReportBuilder.class, "groupSummaryLbl"));
    externalized = Messages.getString(ReportBuilder.class, "report.sum1");
    parameters.put("report.sum1.lbl", externalized);
    externalized = Messages.getString(ReportBuilder.class, "report.sum2");
    parameters.put("report.sum2.lbl", externalized);
    externalized = Messages.getString(ReportBuilder.class, "report.sum3");
    parameters.put("report.sum3.lbl", externalized);
    externalized = Messages.getString(ReportBuilder.class, "report.sum3.1");
    parameters.put("report.sum3.1.lbl", externalized);
    externalized = Messages.getString(ReportBuilder.class, "report.sum3.2");
    parameters.put("report.sum3.2.lbl", externalized);
    Utils.putSubreportStream("reports/subBase.jasper", "detailsSubreportTemplate", //$NON-NLS-1$
        parameters);

    // A fresh Holder is created on each call and shared through the parameters map. getDataSource
    // writes to it when the graph query returns no rows, so this method must run first.
    h = new Holder();
    parameters.put("holder", h);
    monitor.worked(100); // end progress
    return parameters;
  }

  @Override
  public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
    // Any direction other than FORWARD, including null, is treated as backward for the chain
    // separator.
    Direction d = (Direction) getReportModel().getProperty("direction");
    if (Direction.FORWARD.equals(d)) {
      chainDirection = " -> ";
    } else {
      chainDirection = " <- ";
    }
    csvFile = createTempCSVFile();
    addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
    Integer levelLimit = (Integer) getReportModel().getProperty("limitLevel");
    Datasource dds = null;
    String[][] results;
    SingleQueryResult queryResult;
    pmonitor.subTask(Messages.getString(ReportBuilder.class, "collectingData.subtaskname"));

    // A null limit or -1 both mean unlimited depth. In that case the procedure receives a SQL null
    // instead of a number, and no truncation bookkeeping is done.
    boolean noLimit = (levelLimit == null) || (-1 == levelLimit);
    ParameterInfo[] pInfo = new ParameterInfo[] { ParameterInfo.newParam(ParameterDirection.Input,
        Types.INTEGER) };
    Object[] params = new Object[] { noLimit ? null : levelLimit };
    // step is still 0 here, so this call runs the forward or backward graph procedure, restricted
    // to the ids of the selected inputs.
    queryResult = queryForData(new CloseTestRunnable(pmonitor), params, pInfo,
        EZSourceDataType.Integer, filterSelectedIDs());
    results = queryResult.data;
    // Inputs are copied before sorting so that the model's own collection keeps its order. Their
    // count becomes the report.sum2 summary value.
    List<AAutoNetwork> inpts = new ArrayList<>((Collection) getReportModel().getProperty("inputs"));
    Collections.sort(inpts);
    Integer inptsNo = new Integer(inpts.size());
    parameters.put("report.sum2", inptsNo);
    // With no link rows there is no graph. The Holder records every input as not called, and the
    // method returns a null data source, unless the appendix is added below.
    if ((results == null) || (results.length <= 0)) {
      h.setMax(new Integer(0));
      h.setPrgs(inptsNo);
      h.setNotCalled(inptsNo);
    } else {
      Map<Integer, Set<Integer>> ends = null;
      if (!noLimit) {
        // Only needed under a level limit: it maps each target id to every link level at which it
        // was reached, taken from the third result column.
        ends = new HashMap<>(); // will be used to get data for
        // truncated nodes
      }
      Map<Integer, AAutoNetwork> netwks = new HashMap<>(); // all
      // intermediary
      // nodes
      Map<Integer, List<Integer>> graph = new HashMap<>(); // keys -
      // prev
      // node
      // id,
      // values
      // - next
      // node
      // ids
      for (String[] result : results) {
        checkStop();
        // Rows are read as (first, second) columns. Forward treats the first as the source and the
        // second as the target, and backward swaps them, so the graph keys are always the node the
        // walk expanded from.
        String prevNetworkId = Direction.FORWARD.equals(d) ? result[0] : result[1];
        String tgtNetworkId = Direction.FORWARD.equals(d) ? result[1] : result[0];
        Integer tgtNetworkIdInt = Integer.valueOf(tgtNetworkId);
        if (ends != null) {
          // last column will have the link level
          Set st = ends.get(tgtNetworkIdInt);
          if (st == null) {
            st = new HashSet<>();
            ends.put(tgtNetworkIdInt, st);
          }
          st.add(Integer.valueOf(result[2]));
        }

        // A row without a source marks a root reached on its own. It gets an empty child list
        // unless it already has children, so it still appears as a graph key.
        if (prevNetworkId == null) {
          netwks.put(tgtNetworkIdInt, null);
          if (!graph.containsKey(tgtNetworkIdInt)) {
            graph.put(tgtNetworkIdInt, new ArrayList<Integer>());
          }
        } else {
          Integer prevNetworkIdInt = Integer.valueOf(prevNetworkId);
          netwks.put(prevNetworkIdInt, null);
          netwks.put(tgtNetworkIdInt, null);
          List<Integer> children = (graph.get(prevNetworkIdInt));
          if (children == null) {
            children = new ArrayList<Integer>();
            graph.put(prevNetworkIdInt, children);
          }
          // Duplicate links from repeated rows are dropped, so each child appears once per parent.
          if (!children.contains(tgtNetworkIdInt)) {
            children.add(tgtNetworkIdInt);
          }
        }
      }
      L.debug("graph: {}", graph);
      L.info("graph.keys.size={}", Integer.valueOf(graph.keySet().size()));
      checkStop();
      List<Integer> tmp = new ArrayList<>();
      // The candidates for truncation are the networks seen that have no children in the graph,
      // that is, the leaves of the walk.
      if (!noLimit) {
        tmp.addAll(netwks.keySet());
        tmp.removeAll(graph.keySet());
        if (ends != null) {
          for (Integer s : ends.keySet()) {
            Set<Integer> st = ends.get(s);
            // A leaf stays marked only if the limit cut it off. For example, with limit 3, levels
            // {3} or {4} stay, while {2} and {2,3} are removed because the node was also reached,
            // and so fully expanded, at a shallower level.
            if (st.contains(levelLimit)) {
              if (st.size() > 1) {
                tmp.remove(s);
              }
            } else {
              boolean removeIt = true;
              for (Integer l : st) {
                if (l.intValue() > levelLimit.intValue()) {
                  removeIt = false;
                }
              }
              if (removeIt) {
                tmp.remove(s);
              }
            }
          }
          ends.clear();
        }
        L.trace("end nodes: {}", tmp.toString());
      }

      // The leaf candidates are replaced by the ids that the SQL query returns for them. If
      // monitoring is canceled or the query gives no data, nothing is marked.
      if (markOnlyExpandable) {
        Set<Integer> tmpst = new HashSet<>(tmp);
        SingleQueryResult sqlRes = querySQLForData(EZSourceDataType.Integer, tmpst, pmonitor);
        String[][] aautoNetworksWithChildren = sqlRes != null ? sqlRes.data : null;
        tmp.clear();
        tmpst.clear();
        if ((!pmonitor.isCanceled()) && (aautoNetworksWithChildren != null)) {
          for (String[] result : aautoNetworksWithChildren) {
            tmp.add(Integer.valueOf(result[0]));
          }
        }
      }
      Map<Integer, List<AAutoNetwork>> graph1 = null;

      Set<AAutoNetwork> toMark = new HashSet<>();
      // Switches getProcedure to the details procedure for the next query, which fetches the id
      // and the two detail columns for every network in netwks.
      step = 1;
      queryResult = queryForData(new CloseTestRunnable(pmonitor), new String[0],
          EZSourceDataType.Integer, netwks.keySet());
      results = queryResult.data;
      if ((results != null) && (results.length > 0)) {
        // Replace all dummy objects with the corresponding AAUTO networks
        for (String[] detail : results) {
          Integer ntwId = Integer.valueOf(detail[0]);
          AAutoNetwork ntw = new AAutoNetwork(ntwId, detail[1], detail[2]);
          netwks.put(ntwId, ntw);
          // Marking only happens under a level limit, and only for ids still in the truncation
          // list after the filtering above.
          if (!noLimit && tmp.contains(ntwId)) {
            toMark.add(ntw);
          }
        }
        tmp.clear();

        checkStop();
        graph1 = new HashMap<>();
        // Each parent id is mapped to its children resolved into AAutoNetwork objects and sorted.
        // If the details query returned no rows, graph1 stays null.
        for (Integer ntId : graph.keySet()) {
          List<Integer> children = graph.get(ntId);
          List<AAutoNetwork> names = new ArrayList<>();
          for (Integer cId : children) {
            names.add(netwks.get(cId));
          }
          Collections.sort(names);
          graph1.put(ntId, names);
        }
      }
      // The intermediate id maps are cleared and dropped before the data source is built, since
      // only graph1 and toMark are passed on.
      netwks.clear();
      netwks = null;
      graph.clear();
      graph = null;

      // The Datasource receives the sorted inputs as starting points, the resolved graph, the
      // direction separator and the nodes to mark as truncated.
      dds = new Datasource(this, inpts, graph1, chainDirection, toMark, pmonitor);
    }
    // The appendix is built on both branches, so it is present even when the graph query returned
    // no rows.
    Boolean showApp = (Boolean) getReportModel().getProperty("show appendix");
    if ((showApp != null) && showApp) {
      parameters.put("appendixDS", buildAppendix(new DSFactory(), new NullProgressMonitor()));
    }
    return dds;
  }

  /**
   * Picks the forward or backward networks query for the current database engine, based on the
   * same direction property as the procedures.
   */
  protected String getSQLQuery() {
    ServerType serverType = pInfo.getDbEngine();
    Direction d = (Direction) getReportModel().getProperty("direction");
    boolean fw = Direction.FORWARD.equals(d);
    return fw ? AAutoUtils.getNetworksUsedFwQuery(serverType)
        : AAutoUtils.getNetworksUsedBwQuery(serverType);
  }

  protected String getSQLQuerySelective() {
    return getSQLQuery();
  }

  @Override
  public void noMoreData() {
    super.noMoreData();
    // appendixNote is only created in buildAppendix when a level limit is set. The notes are
    // filled once all data has been read, using the expandable-only preference.
    if (addLimitNoteInAppendix) {
      fillAppendixDS4Notes(appendixNote, true, markOnlyExpandable, false);
    }
  }

  private ElementGroupInfo buildAppendix(DSFactory factory, IProgressMonitor pMonitor) {
    ElementGroupInfo appendixDS;
    SC1DataSource dataSource;
    List<ObjectForSubreport> list;
    List<ObjectForSubreport> subreportLst;
    ObjectForSubreport obj;
    pMonitor.subTask(Messages.getString(ReportBuilder.class, "buildAppendix.subtaskname"));
    appendixDS = new ElementGroupInfo("appxDS");
    Integer levelLimit = (Integer) getReportModel().getProperty("limitLevel");
    // The note data source comes first in the appendix, and only limited reports have one. Its
    // list starts empty and is filled later by noMoreData.
    if ((levelLimit != null) && (-1 != levelLimit)) {
      appendixNote = (SC1DataSource) factory.createDS(3);
      appendixNote.setList(new ArrayList<ObjectForSubreport>());
      appendixDS.addDataSource(appendixNote);
    }
    // The settings block lists the direction, the depth limit (or the unlimited text) and the
    // inputs, in that order.
    dataSource = (SC1DataSource) factory.createDS(3);
    dataSource.setExtraTitle(Messages.getString(ReportBuilder.class, "rep.inputs.descr"));
    dataSource.setLayout(6);
    list = new ArrayList<>();
    Collection<AAutoNetwork> workerInputs = (Collection) getReportModel().getProperty("inputs");
    Direction d = (Direction) getReportModel().getProperty("direction");

    // direction
    obj = new ObjectForSubreport();
    obj.setExp(Messages.getString(ReportBuilder.class, "report.direction"));
    obj.setExpVal(d.toString());
    list.add(obj);
    // level limit
    obj = new ObjectForSubreport();
    obj.setExp(Messages.getString(ReportBuilder.class, "report.depth.appendix.text"));
    if ((levelLimit != null) && (-1 != levelLimit)) {
      obj.setExpVal(String.valueOf(levelLimit));
    } else {
      obj.setExpVal(Messages.getString(ReportBuilder.class,
          "report.depth.appendix.unlimtedvalue"));
    }
    list.add(obj);

    // inputs
    Boolean showInputs = ((Boolean) (report.getProperty("showInputDetails")));
    obj = new ObjectForSubreport();
    // When input details are shown, each input becomes a row in a subreport, with names stripped
    // of characters invalid in XML. Otherwise only the number of inputs is printed.
    if (showInputs) {
      obj.setExp(Messages.getString(ReportBuilder.class, "report.inputs"));
      // build subreport for inputs
      SC3DataSource appDS = new SC3DataSource();
      appDS.setLayout(5);
      subreportLst = new ArrayList<>();
      for (Iterator iterator = workerInputs.iterator(); iterator.hasNext();) {
        AAutoNetwork ntw = (AAutoNetwork) iterator.next();
        String[] results = new String[] { "",
            ReportsUtils.stripNonValidXMLCharacters(ntw.getListableName(), true) };
        ObjectForSubreport o = factory.createObj(1, results, "");
        subreportLst.add(o);
      }
      appDS.setList(subreportLst);
      obj.setSubreportDS(appDS);
      obj.setSubreportName("reports/subCols3-layout5.jasper");
    } else {
      obj.setExp(Messages.getString(ReportBuilder.class, "dataset.report.inputs.short"));
      obj.setExpVal(workerInputs.size() + "");
    }
    list.add(obj);

    dataSource.setList(list);
    appendixDS.addDataSource(dataSource);

    pMonitor.subTask(""); //$NON-NLS-1$
    return appendixDS;
  }

  @Override
  protected String getProcedure() {
    // Any step other than 0 returns the details procedure, so the graph procedure is used only
    // before getDataSource sets step to 1.
    if (step == 0) {
      Direction d = (Direction) getReportModel().getProperty("direction");
      String sp = Direction.FORWARD.equals(d) ? FORWARD_NETWORK_PROC_NAME
          : BACKWARD_NETWORK_PROC_NAME;
      return sp;
    }
    return NETWORK_DETAILS_PROC_NAME;
  }

  @Override
  protected String getSelectiveProcedure() {
    return getProcedure();
  }

  @Override
  protected Collection getSelected() {
    return (Collection) getReportModel().getProperty("inputs");
  }

  @Override
  protected void customizeJasperPrint(JasperPrint print) {
  }

  /**
   * @return the ids of selected AAuto networks 
   */
  @Override
  protected Collection filterSelectedIDs(IProgressMonitor monitor) {
    // The selected ids are computed once from the model's inputs and then cached. Later calls
    // return the same set even if the selection changes.
    if (selectedIds == null) {
      selectedIds = new HashSet<>();
      Collection<AAutoNetwork> selectedResources = getSelected();
      for (AAutoNetwork inpt : selectedResources) {
        selectedIds.add(inpt.getNetwkId());
      }

    }
    return selectedIds;
  }

  @Override
  public AbstractReport getReportModel() {
    // The model is created once from the inputs map, copying the selected resources, the level
    // limit and the direction. The appendix and owner properties are added at the same time.
    if (report == null) {
      report = new JobNetRelashionshipReport(project, false);
      report.setInput(inputs.get("selected resources"));
      report.addProperty("limitLevel", inputs.get("limitLevel"));
      Direction direction = (Direction) inputs.get("direction");
      report.addProperty("direction", direction);

      addAppendixProperties(report);
      setOwnerInfos(inputs);
    }

    return report;
  }

  @Override
  public JasperPrint getReportDocument() {
    // Returns null until a model has been created by getReportModel.
    return report != null ? report.print : null;
  }

  protected void putGenericParameters(Map params) {
    super.putGenericParams(params);
    // Copies the showInputs value set by the generic parameters under a second key, so both keys
    // hold the same value.
    parameters.put("showInputs1", parameters.get("showInputs"));
  }

  @Override
  protected void putExternalizedParameters(Map params) {
    // externalized parameters
    String externalized = Messages.getString(this.getClass(), "report.title");
    params.put("report.title", externalized);

    externalized = Messages.getString(this.getClass(), "group1.name");
    params.put("group1.name", externalized);
  }

  @Override
  public void writeCSVHeader(CSVWriter csv) {
    // With a null writer, nothing is written. Otherwise the order is fixed: title header, then the
    // limit note part, then the column header row.
    if (csv != null) {
      super.writeCSVHeader(csv, Messages.getString(this.getClass(), "report.title"));
      Direction d = (Direction) getReportModel().getProperty("direction");
      String secondColumnHeader = "";
      if (Direction.FORWARD.equals(d)) {
        secondColumnHeader = Messages.getString(this.getClass(), "csv.header.successors");
      } else {
        secondColumnHeader = Messages.getString(this.getClass(), "csv.header.predecessors");
      }

      Integer levelLimit = (Integer) getReportModel().getProperty("limitLevel");
      boolean hasLimit = (levelLimit != null) && (-1 != levelLimit);
      // The note part depends on whether a level limit is set, using the same null or -1 rule as
      // getDataSource, and on the expandable-only preference.
      com.ez.report.application.utils.Utils.writeNotePartInCSV(csv, hasLimit, markOnlyExpandable,
          false);

      // The second column is labelled successors for forward reports and predecessors for any
      // other direction.
      csv.write(new String[] { Messages.getString(this.getClass(), "csv.header.input"),
          secondColumnHeader });
    }
  }

  /**
   * Caps the number of cached report pages for this report at 10.
   */
  protected int getMaxCachedPages() {
    return 10;
  }

}
