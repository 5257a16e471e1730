/*
 * Feeds JasperReports one line at a time from a stored procedure run over the selected input IDs,
 * turning its rows into Obj4Report lines grouped by a level-1 ID. nextItem opens the cursor on
 * first use and takes a batch of rows only when no built lines are left waiting. fillReport
 * converts each batch, makes repeated display names unique, sums per-group and global counts, and
 * attaches a stacked bar image to a group's last line. When no lines remain, it asks the builder
 * for the summary charts and closes the cursor and CSV writer. setConnection must be called before
 * the first nextItem; subclasses supply the procedure, row mapping, discriminators, chart field
 * and labels.
 */
package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezdao.api.NonBlockingOperationHandle;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.WUDataSource;
import com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.category.DefaultCategoryDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class IMSSegmentsReportAbstractDS extends WUDataSource {
  /** The object that contains the copyright notes for the product */
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
      "5737-B16\n" + //$NON-NLS-1$
      "© Copyright IBM Corp. 2003, 2017.\n" + //$NON-NLS-1$"
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
      "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
  private final static Logger L = LoggerFactory.getLogger(IMSSegmentsReportAbstractDS.class);
  protected String stackedBarTitle;
  protected String domainAxisLabel;
  protected String rangeAxisLabel;

  protected NonBlockingOperationHandle handler;

  protected EZSourceConnection connection;
  protected IProgressMonitor monitor;

  /**
   * Zero until nextItem has opened the cursor.
   */
  private int i = 0; // set to 1 once the first element was fetched
  /**
   * Held as a set, so duplicate input IDs are dropped and the order sent to the procedure is not
   * fixed.
   */
  private Set<Integer> selectedInputs = new HashSet<Integer>();
  protected List<String[]> resultPool = new ArrayList<String[]>();
  private List<Obj4Report> toPrint = new ArrayList<Obj4Report>(); // the report objects list
  protected Obj4Report currentObj = null; // the current report line

  /**
   * Level-1 ID mapped to chart field value mapped to summed count; each group's stacked bar is
   * drawn from its entry.
   */
  protected Map<String, Map<String, Integer>> allOccurences = new HashMap<String, Map<String, Integer>>();
  /**
   * Chart field value mapped to count summed over all groups; passed to the builder for the
   * summary.
   */
  protected Map<String, Object> stmtOccurences = new HashMap<String, Object>();

  private String currentLevel1ID = null;
  private String currentLevel1Name = null;
  private String currentLevel2ID = null;
  private String currentLevel2Name = null;

  Obj4Report prevObj; // keeps the previous report line value

  /**
   * Distinct level-1 IDs seen; its size is the used-segment count in the summary pie.
   */
  private Set<String> usedSegmIds = new HashSet<String>();

  protected IMSSegmentsReportAbstractBuilder builder;
  protected CSVWriter csvWriter;

  /**
   * @param pmonitor
   * @param inputs
   * @param reportBuilder
   * @param csvWriter
   */
  @SuppressWarnings("unchecked")
  public IMSSegmentsReportAbstractDS(IProgressMonitor pmonitor, Collection inputs, IMSSegmentsReportAbstractBuilder reportBuilder, CSVWriter csvWriter) {
    selectedInputs = new HashSet<Integer>(inputs);
    builder = reportBuilder;
    this.csvWriter = csvWriter;
    // One progress unit per selected input, spent as each group's bar is finished.
    monitor = SubMonitor.convert(pmonitor, selectedInputs.size());

    // init the labels
    stackedBarTitle = getStackedBarTitle();
    domainAxisLabel = getStackedBarAxisLabel();
    rangeAxisLabel = getStackedBarRangeLabel();
  }

  protected abstract String getStackedBarTitle();

  protected abstract String getStackedBarAxisLabel();

  protected abstract String getStackedBarRangeLabel();

  @Override
  public Object getFieldValue(JRField field) throws JRException {
    Object value = null;

    // The two header flag fields always yield null; every other field is read from the current
    // line by name.
    if (!field.getName().equalsIgnoreCase("printColsHeader") && !field.getName().equalsIgnoreCase("printGroupHeader")) { //$NON-NLS-1$ //$NON-NLS-2$
      value = currentObj.get(field.getName());
    }

    return value;
  }

  /**
   * Returns false and triggers the summary charts and close once the built lines are used up and
   * no further batch is available.
   */
  public boolean nextItem() throws JRException {
    // execute for the first element
    if (i == 0) {
      monitor.subTask(Messages.getString(IMSSegmentsReportAbstractDS.class, "monitor.getFirstData.subtask")); //$NON-NLS-1$

      getFirstElement();
      i = 1;
    }

    // Lines are queued per batch, so a new batch is requested only after every queued line has
    // been returned.
    if (toPrint.isEmpty()) {
      fillReport();
    }

    currentObj = toPrint.isEmpty() ? null : toPrint.remove(0);

    if (currentObj == null) {
      builder.buildSummaryStackBar(stmtOccurences, usedSegmIds.size(), monitor);
      closeOperation();
    }

    if (currentObj != null) {
      return true;
    }

    return false;
  }

  @SuppressWarnings("unchecked")
  private boolean fillReport() {
    boolean moreData = true;

    if (resultPool.size() == 0) {
      moreData = getData();
    }

    // When the queue is empty, currentObj is the last line returned, so group changes are detected
    // across batch boundaries.
    prevObj = currentObj;
    if (moreData) {
      monitor.subTask(Messages.getString(IMSSegmentsReportAbstractDS.class, "monitor.fillReport.subtask"));
      // create Obj4Report object
      while (!resultPool.isEmpty()) {
        String[] row = resultPool.remove(0);
        boolean newgroup = false;

        String lev1ID = getLevel1Discriminator(row);
        // A different level-1 ID after an earlier line closes the previous group; its bar is built
        // from that group's counts and set on its last line.
        if (!lev1ID.equals(currentLevel1ID) && prevObj != null) {
          // create the stacked bar for the previous group
          newgroup = true;
          DefaultCategoryDataset ds = getCountBarDataset(allOccurences, currentLevel1ID);
          Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
          prevObj.setBarImg(img);

          monitor.worked(1);
        }

        Obj4Report obj = buildObj4Report(row);
        // A new group whose name equals the previous group's gets its ID appended. For example,
        // two groups named SEG with IDs 7 and 9 show as SEG and "SEG (id=9)".
        if (newgroup && obj.level1.equals(currentLevel1Name)) {
          obj.level1 = obj.level1 + " (id=" + lev1ID + ')';
        }

        // Lines of the same group reuse the group's displayed name, so an appended ID is kept on
        // every line.
        if (!newgroup && prevObj != null && !obj.level1.equals(currentLevel1Name)) {
          obj.level1 = currentLevel1Name;
        }

        currentLevel1Name = obj.level1;

        // A level-2 name equal, ignoring case, to the previous line's but with a different ID gets
        // its ID appended in parentheses. A line with the same ID reuses the previous displayed
        // name.
        if (obj.level2.equalsIgnoreCase(currentLevel2Name) && !getLevel2Discriminator(row).equals(currentLevel2ID)) {
          obj.level2 = obj.level2 + " (" + getLevel2Discriminator(row) + ')';
        }
        if (getLevel2Discriminator(row).equals(currentLevel2ID)) {
          obj.level2 = currentLevel2Name;
        }
        currentLevel2Name = obj.level2;

        toPrint.add(obj);

        Integer stmtCount = obj.getCount();

        // counted by stmt types
        Map sgmOccurences = (HashMap) allOccurences.get(lev1ID);
        if (sgmOccurences == null) {
          sgmOccurences = new HashMap();
          allOccurences.put(lev1ID, sgmOccurences);
        }

        String fieldForCharts = getField4Charts(obj);

        // Counts for the same chart field accumulate. For example, lines with counts 2 and 3 for
        // one field in a group store 5.
        Integer countValue = (Integer) sgmOccurences.get(fieldForCharts);
        if (countValue == null) {
          countValue = stmtCount;
        } else {
          countValue = new Integer(countValue.intValue() + stmtCount.intValue());
        }
        sgmOccurences.put(fieldForCharts, countValue);

        Integer stmtC = (Integer) stmtOccurences.get(fieldForCharts);
        if (stmtC == null) {
          stmtC = stmtCount;
        } else {
          stmtC = new Integer(stmtC.intValue() + stmtCount.intValue());
        }
        stmtOccurences.put(fieldForCharts, stmtC);

        usedSegmIds.add(lev1ID);

        prevObj = obj;
        currentLevel1ID = lev1ID;
        currentLevel2ID = getLevel2Discriminator(row);
      }
    }

    // After each batch, the final line gets a bar from the counts seen so far if it has none. This
    // covers the last group, which has no following group change.
    if (prevObj != null && prevObj.getBarImg() == null) {
      // create the stacked bar for the last group
      DefaultCategoryDataset ds = getCountBarDataset(allOccurences, currentLevel1ID);

      Image img = createStackedBar(ds, stackedBarTitle, domainAxisLabel, rangeAxisLabel, 1020, 600);
      prevObj.setBarImg(img);
    }

    return moreData;
  }

  protected abstract Obj4Report buildObj4Report(String[] row);

  protected abstract String getLevel1Discriminator(String[] row);

  protected abstract String getLevel2Discriminator(String[] row);

  protected abstract String getField4Charts(Obj4Report obj);

  private void getFirstElement() {
    EZSourceConnectionException ex = null;
    try {
      String[] procParam = new String[0];
      // One Integer type per selected input, matching the ID list passed as the procedure's
      // values.
      List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[selectedInputs.size()]);
      Collections.fill(types, EZSourceDataType.Integer);

      String selectiveProc = getProcedureName();
      Assert.isNotNull(selectiveProc);

      // The handle is kept for getData to pull rows from.
      handler = connection.beginNonTransactionalStoredProc(selectiveProc, procParam, types, new ArrayList(selectedInputs), 100);
    } catch (EZSourceConnectionException e) {
      L.error("exception at getting first element of datasource", e);
      EZReportErrorLog.err(Messages.getString(IMSSegmentsReportAbstractDS.class, "storedProcedureError.logMessage"), e);
      ex = e;
      return;
    } finally {
      L.trace("begin finally");
      if (connection != null) {
        // Because of the short-circuit, finished() is evaluated only when the call succeeded. The
        // cursor is closed at once on failure or when it already has nothing to deliver.
        if (ex != null || handler.finished()) {
          closeOperation();
        }
      }
      L.trace("end finally");
    }
  }

  protected abstract String getProcedureName();

  @SuppressWarnings("unchecked")
  protected boolean getData() {
    List<String[]> rows = null;

    if (rows == null) {
      boolean dataAvail = handler.dataAvailable();

      if (dataAvail) {
        L.debug("get more data");
        monitor.subTask(Messages.getString(IMSSegmentsReportAbstractDS.class, "monitor.getMoreData.subtask"));

        // Takes whatever rows the handle has ready and appends them to resultPool. The method
        // returns true only when such a batch was taken.
        rows = handler.getAvailableData();
      }
    }

    if (rows != null) {
      resultPool.addAll(rows);
    }

    if (rows != null) {
      return true;
    }

    return false;
  }

  @Override
  public void closeDatasource() {
    // Closes the cursor and CSV writer, then clears the subtask text and marks the monitor done.
    monitor.subTask(Messages.getString(IMSSegmentsReportAbstractDS.class, "monitor.closeConn.subtask"));
    closeOperation();

    monitor.subTask("");
    monitor.done();
  }

  /**
   * Reached from the end of nextItem, from a failed or already-finished open, and from
   * closeDatasource.
   */
  protected void closeOperation() {
    L.trace("begin of closeOp");
    // close opened cursor
    if (handler != null) {
      handler.close();
      L.trace("after close handler");
    }
    // close CSV writer
    if (csvWriter != null) {
      csvWriter.close();
    }

    // Clearing prevObj keeps a later fillReport call from attaching another bar to the last line.
    prevObj = null;
  }

  /**
   * @param conn
   */
  public void setConnection(EZSourceConnection conn) {
    // Set from the builder while the shared lock is held; getFirstElement uses it to start the
    // procedure.
    connection = conn;
  }

  protected String getListableSegmentName(String dbName, String segmentName) {
    // Formats the database and segment names through the localized "segment.listablename" message.
    return Messages.getString(IMSSegmentsReportAbstractDS.class,  "segment.listablename", new String[]{dbName,segmentName});
  }
}
