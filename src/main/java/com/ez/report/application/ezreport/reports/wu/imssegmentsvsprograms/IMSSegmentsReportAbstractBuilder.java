/*
 * Builds a two-level usage report whose rows come from a subclass-created
 * IMSSegmentsReportAbstractDS rather than from getDBData. getDataSource counts and selects the
 * inputs, opens the CSV writer and has the subclass create the data source. prepareDocument then
 * fills the Jasper template under a shared project lock, after handing the lock's connection to
 * that data source. When the data source runs out of rows, it calls back buildSummaryStackBar.
 * That method puts the summary charts into the SummaryHolder that putExternalizedParameters stored
 * in the parameters map. StopCode aborts the fill when the monitor is canceled.
 */
package com.ez.report.application.ezreport.reports.wu.imssegmentsvsprograms;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.wu.twolevels.Obj4Report;
import com.ez.report.application.ezreport.reports.wu.twolevels.WUTwoLevelsBuilder;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.utils.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.jfree.data.general.DefaultPieDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class IMSSegmentsReportAbstractBuilder extends WUTwoLevelsBuilder {
  /** The object that contains the copyright notes for the product */
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
      "5737-B16\n" + //$NON-NLS-1$
      "© Copyright IBM Corp. 2003, 2021.\n" + //$NON-NLS-1$"
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
      "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
  private static final Logger L = LoggerFactory.getLogger(IMSSegmentsReportAbstractBuilder.class);
  private final static String USAGE_PIE_PARAM_NAME = "usagePie";
  private final static String SUMM_HOLDER_PARAM_NAME = "summHolder";

  public IMSSegmentsReportAbstractBuilder(String reportName, String settings) {
    super(reportName, settings);
  }

  @Override
  protected String getInputTypeName() {
    return null;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void putExternalizedParameters(Map params) {
    // The holder goes into the builder's own parameters map, not into params, because
    // buildSummaryStackBar later reads it back from there by the same key to attach the chart
    // images.
    parameters.put(SUMM_HOLDER_PARAM_NAME, new SummaryHolder());

    String externalized = Messages.getString(getClass(), "report.title");
    params.put("report.title", externalized);

    externalized = Messages.getString(getClass(), "details.column1.name");
    params.put("column1.name", externalized);
    externalized = Messages.getString(getClass(), "details.column2.name");
    params.put("column2.name", externalized);
    // Unlike the other labels, this one is always looked up against this base class, so every
    // subclass shows the same third column name.
    externalized = Messages.getString(IMSSegmentsReportAbstractBuilder.class, "details.column3.name");
    params.put("column3.name", externalized);

    externalized = Messages.getString(getClass(), "details.summary.title");
    params.put("summary", externalized);
    externalized = Messages.getString(getClass(), "details.summary.entry1");
    params.put("sum1", externalized);
    externalized = Messages.getString(getClass(), "details.summary.entry2");
    params.put("sum2", externalized);
  }

  @Override
  protected String getReportTemplatePath() {
    return "reports/wuLevel2_lazySummary.jasper";
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void putGenericParams(Map params) {
    super.putGenericParams(params);
    // The headings subreport is loaded as a stream and stored in the builder's parameters under
    // "headingsTemplate" for the main template to embed.
    Utils.putSubreportStream("reports/HeadingsReportWithFrame.jasper", "headingsTemplate", parameters);
  }

  @Override
  public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
    // Of the 100 progress units, 5 go to counting the inputs and 5 to selecting them; the monitor
    // itself, with the rest, is passed to instantiateDS.
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    parameters.put("appendixFirstLineValue", String.valueOf(getInputsNo(monitor.newChild(5))));

    // The writer is created before the data source and handed to it; the data source closes it in
    // closeOperation.
    CSVWriter csvWriter = doCSVInitOperations();

    // Subclasses must assign the inherited ds field here, since it is returned next and later cast
    // to IMSSegmentsReportAbstractDS in prepDocument.
    instantiateDS(monitor, getSelectedInputs(monitor.newChild(5)), csvWriter);
    return ds;
  }

  protected abstract void instantiateDS(SubMonitor monitor, Collection selectedInputs, CSVWriter csvWriter);

  protected abstract List getSelectedInputs(IProgressMonitor monitor);

  protected abstract int getInputsNo(IProgressMonitor monitor);

  /**
   * 
   * @param stmtOccurences
   * @param usedSegments
   * @param pmonitor
   */
  @SuppressWarnings("unchecked")
  protected void buildSummaryStackBar(Map<String, Object> stmtOccurences, int usedSegments, IProgressMonitor pmonitor) {
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    // Called by the data source once its last row is consumed. The chart field totals collected
    // across all groups become usedResources.
    this.usedResources = stmtOccurences;

    SummaryHolder summaryHolder = (SummaryHolder) parameters.get(SUMM_HOLDER_PARAM_NAME);
    monitor.subTask(Messages.getString(IMSSegmentsReportAbstractBuilder.class, "monitor.creatingFirstChart.subtask"));
    // The total for the pie is the number of selected inputs, and usedSegments is the number of
    // distinct level-1 IDs seen. For example, 10 inputs with 3 used gives slices of 7 unused and 3
    // used.
    buildSummaryFirstChart(getSelectedInputs(monitor.newChild(10)).size(), usedSegments);
    summaryHolder.setFirstImage(parameters.get(USAGE_PIE_PARAM_NAME)); // the value was put as side effect by buildSummaryFirstChart
    monitor.worked(50);

    // The second chart is built only when at least one segment was used. The no-argument overload
    // publishes its image under "progrVSFilesPie", which is copied into the holder.
    if (usedSegments > 0) {
      monitor.subTask(Messages.getString(IMSSegmentsReportAbstractBuilder.class, "monitor.creatingSecondChart.subtask"));
      buildSummaryStackBar();
      summaryHolder.setSecondImage(parameters.get("progrVSFilesPie"));
      parameters.put("reportDetails", null);
    }

    monitor.subTask(""); //$NON-NLS-1$
    monitor.worked(50);
  }

  /**
   * 
   * @param allSegmentsNo
   * @param usedSegments
   */
  @SuppressWarnings("unchecked")
  protected void buildSummaryFirstChart(int allSegmentsNo, int usedSegments) {
    DefaultPieDataset dataset = new DefaultPieDataset();
    String usedCategory = getUsedCategoryLegendLabel();
    String unusedCategory = getUnusedCategoryLegendLabel();

    String not_using_category_lbl = getUnusedCategoryLabel();
    String using_category_lbl = getUsedCategoryLabel();

    // The unused slice is the difference between all and used, and both values are stored as
    // doubles keyed by the category labels.
    dataset.setValue(not_using_category_lbl, new Double(allSegmentsNo - usedSegments));
    dataset.setValue(using_category_lbl, new Double(usedSegments));

    // Maps each slice key to its legend label for createPieChartImage.
    Map formatsMap = new HashMap();
    formatsMap.put(not_using_category_lbl, unusedCategory);
    formatsMap.put(using_category_lbl, usedCategory);

    parameters.put(USAGE_PIE_PARAM_NAME, createPieChartImage(dataset, formatsMap, getPieTitle(), 880, 540, null));
  }

  @Override
  public AbstractReport getReportModel() {
    // The model is built once and cached. Appendix properties and owner infos are set only on that
    // first call.
    if (report == null) {
      report = buildReportModel();
      addAppendixProperties(report);
      setOwnerInfos(inputs);
    }

    return report;
  }

  protected abstract AbstractReport buildReportModel();

  @Override
  protected JasperPrint prepareDocument(JasperReport jReport, Map params, JRDataSource ds, IProgressMonitor monitor, IStatus status) {
    // The fill runs inside executeWithLock with a shared lock, so the data source can read through
    // the connection that the lock provides.
    IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
    IMFProjectHandler ph = connService.getProjectHandler(project, null);
    RunWithLock runn = new RunWithLock(jReport, params, ds, monitor, status);

    try {
      ph.executeWithLock(ph, runn, LockType.Shared, monitor);
    } catch (InterruptedException e) {
      // An interrupted lock wait is turned into a CanceledException. An ExecutionException is
      // passed to ErrorUtils, and the method then returns whatever print the runnable set, which
      // is null if it never finished.
      throw new CanceledException("connection interrupted");
    } catch (ExecutionException e) {
      ErrorUtils.handleExecutionException(e);
    }

    return runn.print;
  }

  /**
   * Carries the fill arguments into the locked call and keeps the resulting print for
   * prepareDocument to return.
   */
  class RunWithLock implements IMFRunnable {
    JasperPrint print;
    AbstractReportBuilder builder;
    JasperReport jReport;
    Map params;
    JRDataSource ds;
    IProgressMonitor monitor;
    IStatus status;

    /**
     * @param jReport
     * @param params
     * @param ds
     * @param monitor
     * @param status
     */
    public RunWithLock(JasperReport jReport, Map params, JRDataSource ds, IProgressMonitor monitor, IStatus status) {
      this.jReport = jReport;
      this.params = params;
      this.ds = ds;
      this.monitor = monitor;
      this.status = status;
    }

    /**
     * @param conn
     * @param pmonitor
     * @see com.ez.mainframe.projects.info.IMFRunnable#run(com.ez.ezsource.connection.EZSourceConnection, org.eclipse.core.runtime.IProgressMonitor)
     */
    @Override
    public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
      // The monitor captured at construction is used; the pmonitor supplied by the lock is not
      // passed on.
      print = prepDocument(jReport, params, ds, conn, monitor, status);
    }
  }

  JasperPrint prepDocument(JasperReport jReport, Map params, JRDataSource ds, EZSourceConnection conn, IProgressMonitor monitor, IStatus status) {
    ((IMSSegmentsReportAbstractDS) this.ds).setConnection(conn);
    return super.prepareDocument(jReport, params, ds, monitor, status);
  }

  @Override
  protected void initStopCode(IProgressMonitor monitor) {
    // Replaces the inherited stop code with one that also closes the data source on cancel.
    stopCode = new StopCode(monitor);
  }

  class StopCode implements Runnable {

    private IProgressMonitor monitor;

    /**
     * @param monitor
     */
    public StopCode(IProgressMonitor monitor) {
      this.monitor = monitor;
    }

    @Override
    public void run() {
      // When the monitor is canceled, the cursor and CSV writer are closed, memory is released,
      // the canceled flag is set, and the throw unwinds the fill.
      if (monitor.isCanceled()) {
        L.trace("canceled; before close handler");
        if (ds != null) {
          ds.closeDatasource();
        }
        L.trace("canceled; after close handler");
        cleanMemory();
        L.trace("canceled; after clean memory");
        canceled = true;
        throw new CanceledException("report canceled");
      }
    }
  }

  @Override
  protected List<Obj4Report> getDBData(IProgressMonitor pmonitor, CSVWriter csvWriter) {
    // Rows are not returned here; they are produced by the data source's stored-procedure cursor.
    return null;
  }
}
