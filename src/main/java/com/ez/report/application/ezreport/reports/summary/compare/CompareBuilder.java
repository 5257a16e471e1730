/*
 * Builds the data behind a two-sided compare report. getDataSource drives the work. First,
 * computeResults lets the subclass's CompareManager run the comparison, unless resultsAreFixed
 * says to skip it. Then buildReportDS walks the added, changed and removed folder maps in that
 * order. It fills dsMap with one group per modification type, totals with per-folder counts and
 * globalTotals with per-group file counts, and writes the same rows to a temporary CSV file. The
 * filled dsMap and totals are wrapped in a CompareDataSource. getReportParameters supplies the
 * templates that lay the summary out in four columns.
 */
package com.ez.report.application.ezreport.reports.summary.compare;

import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ObjectForSubreport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract report builder for compare reports: compare projects, compare applications
 * 
 */
public abstract class CompareBuilder extends AbstractReportBuilder
{
  /** Copyright info */
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n0000-X00\n\u00a9 Copyright Example Vendor 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

  private static final Logger L = LoggerFactory.getLogger(CompareBuilder.class);

  /**
   * These localized labels are the keys of dsMap, totals and globalTotals, and they also pick the
   * marker written before each file name in buildReportData.
   */
  protected static final String addedGroup = Messages.getString(CompareBuilder.class, "added.resources.lbl");
  protected static final String changedGroup = Messages.getString(CompareBuilder.class, "changed.resource.lbl");
  protected static final String removedGroup = Messages.getString(CompareBuilder.class, "removed.resource.lbl");

  protected static final String NEW_LINE_STR = "\n";

  /** map containing the element groups (Added resources, Modified resources, Deleted resources) */
  protected Map<String, CompareElementGroupInfo> dsMap = new HashMap<String, CompareElementGroupInfo>();
  /** total number of files in entire report for each modification group */
  protected Map<String, Integer> globalTotals = new HashMap<String, Integer>();
  /** total of resources for each resource type per modification type */
  protected Map<String, Map<String, Number>> totals = new HashMap<String, Map<String, Number>>();

  /** id of the second project to be compared (or analyzed) */
  protected String secondProject;
  /** optional application that contains first project for comparing applications reports */
  protected String leftApplication;
  /** optional application that contains second project for comparing applications reports */
  protected String rightApplication;

  /**
   * This field is assigned nowhere in this class; computeResults and buildReportDS work on
   * getCompareManager() instead, while cleanMemory cleans whatever is held here.
   */
  protected CompareManager compareManager;
  protected Shell shell;
  protected IWorkbenchWindow window;

  /**
   * Empty method to be overriden if customization of JasperPrint is needed.
   * @param print jasper
   */
  @SuppressWarnings("unused")
  protected void customizeJasperPrint(final JasperPrint print)
  {
    // nothing
  }

  /**
   * Get the data source for a compare report
   * @param monitor to check cancellation
   * @throws Exception in case of unsuccessful building data source for report
   * @return generic data source
   */
  public AbstractReportDataSource getDataSource(final IProgressMonitor monitor) throws Exception
  {
    // Any status that is not OK, including null, ends in an exception instead of a data source.
    IStatus status = computeResults(monitor);
    AbstractReportDataSource dataSource = null;
    if (status != null && status.isOK())
    {
      // CompareDataSource receives totals, the per-group, per-folder counts it turns into the
      // summary table; globalTotals is not passed on.
      dataSource = new CompareDataSource(dsMap, totals);
      ((CompareDataSource) dataSource).setSummaryExtraTitle(getSummaryExtraTitle());
    }
    else
    {
      // The cause carried by the status is rethrown as is when present; otherwise a generic
      // localized error is thrown.
      Exception error = (status != null && status.getException() != null) ? (Exception) status.getException() : new Exception(Messages.getString(
          CompareBuilder.class, "errorGeneratingReport.exception"));
      // A cancel inside buildReportData returns the shared Status.CANCEL_STATUS, which this check
      // matches, and it becomes a CanceledException in place of the generic error.
      if (status != null && status.equals(Status.CANCEL_STATUS))
      {
        error = new CanceledException(Messages.getString(CompareBuilder.class, "reportCanceled.exception"));
      }
      throw error;
    }

    return dataSource;
  }

  private IStatus computeResults(final IProgressMonitor monitor)
  {
    // The 100 ticks are split into 70 for the comparison itself and 30 reported after the data
    // sources step.
    SubMonitor pmonitor = SubMonitor.convert(monitor, 100);
    IStatus status = Status.OK_STATUS;
    // This local shadows the compareManager field; the abstract getter is what supplies the
    // manager here.
    CompareManager compareManager = getCompareManager();
    if (compareManager != null)
    {
      // When results are fixed, nothing is cleared or recomputed and the status stays OK, so
      // buildReportDS still runs over the manager's current added, changed and removed maps.
      if (!resultsAreFixed())
      {
        // Old groups and totals are cleared before a new comparison, since buildReportData only
        // adds to these maps.
        dsMap.clear();
        globalTotals.clear();
        totals.clear();
        compareManager.clean();
        status = compareManager.execute(pmonitor.newChild(70));
        L.debug("status after executing compare manager: {}", status);
      }
    }
    else
    {
      // Without a manager nothing can be compared, so this error status stops the build before
      // buildReportDS.
      status = new Status(IStatus.ERROR, "com.ez.mainframe.reports.gui",
          Messages.getString(CompareBuilder.class, "cannotcompare.status.error"));
    }

    if (status != null && status.isOK())
    {
      status = buildReportDS(pmonitor);
    }
    // Reported whatever the status, after the data sources step.
    pmonitor.worked(30);
    return status;
  }

  protected abstract CompareManager getCompareManager();

  /**
   * Overwrite to avoid recalculation of results if they are fixed
   */
  protected abstract boolean resultsAreFixed();

  private IStatus buildReportDS(final SubMonitor pmonitor)
  {
    IStatus status = Status.OK_STATUS;
    // Each map is keyed by folder name, used as the resource type; only the file set in the second
    // half of each pair is read.
    Map<String, Pair<Integer, Set<EZFile>>> foldersMap = getCompareManager().getAdded();
    pmonitor.subTask(Messages.getString(CompareBuilder.class, "buildingData.subtask"));

    // create the csv data source
    csvFile = createTempCSVFile();
    // initTempCSVFile may give null; every later CSV step checks for that, and writeCSVHeader does
    // nothing on null, so the report still builds without a CSV file.
    CSVWriter csvWriter = initTempCSVFile();
    writeCSVHeader(csvWriter);
    if (csvWriter != null)
    {
      // The CSV is offered as an extra exported file only when a writer could be opened.
      addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
    }
    // Groups are built in the order added, changed, removed. A status that is not OK, such as a
    // cancel, skips the remaining groups.
    status = buildReportData(foldersMap, addedGroup, pmonitor, csvWriter);
    if (status != null && status.isOK())
    {
      foldersMap = getCompareManager().getChanged();
      status = buildReportData(foldersMap, changedGroup, pmonitor, csvWriter);
      if (status != null && status.isOK())
      {
        foldersMap = getCompareManager().getRemoved();
        status = buildReportData(foldersMap, removedGroup, pmonitor, csvWriter);
      }
    }
    // close the csv writer
    if (csvWriter != null)
    {
      // Closed on every path, including after a cancel or an error.
      csvWriter.close();
    }
    // Clears the subtask label set at the start.
    pmonitor.subTask("");
    return status;
  }

  /**
   * Adds one group to dsMap, totals, globalTotals and the CSV. Folders are handled in sorted name
   * order. Each folder adds a line to the group's untitled summary subreport and gets a detail
   * subreport titled with its name, holding one line per file in sorted order. Example: the added
   * group with folder COBOL and files b and a gives summary COBOL with value 2,
   * totals[added][COBOL] = 2, detail lines for a then b, two CSV rows, and globalTotals[added]
   * raised by 2.
   */
  @SuppressWarnings("boxing")
  private IStatus buildReportData(final Map<String, Pair<Integer, Set<EZFile>>> foldersMap, final String groupName, final SubMonitor monitor, final CSVWriter csvWriter)
  {
    IStatus status = Status.OK_STATUS;
    List summaryList = null;
    BaseSubreportDataSource summaryDS = null;
    BaseSubreportDataSource elemDS = null;
    DSFactory factory = new DSFactory();
    List<String> orderedFold = new ArrayList<String>(foldersMap.keySet());
    Collections.sort(orderedFold);
    for (String folderName : orderedFold)
    {
      // Cancellation is checked once per folder, so a canceled build stops between folders and
      // keeps what was added so far.
      if (monitor.isCanceled())
      {
        status = Status.CANCEL_STATUS;
        break;
      }

      Set<EZFile> files = foldersMap.get(folderName).getSecond();
      // The first folder of a group creates its CompareElementGroupInfo with an empty-titled
      // summary subreport; later folders find that summary again through getDS("").
      CompareElementGroupInfo groupInfo = dsMap.get(groupName);
      if (groupInfo == null)
      {
        groupInfo = new CompareElementGroupInfo(groupName);
        summaryList = new ArrayList();
        summaryDS = factory.createDS(0);
        summaryDS.setList(summaryList);
        summaryDS.setTitle("");
        groupInfo.addDataSource(summaryDS);
        groupInfo.hasSummaryAdded = true;
        dsMap.put(groupName, groupInfo);
      }
      else
      {
        summaryDS = groupInfo.getDS("");
        summaryList = summaryDS.getList();
      }
      String resourceStringType = folderName;
      // Folder names are unique keys of foldersMap, so an existing subreport is found here only
      // when dsMap still holds data from an earlier build.
      elemDS = groupInfo.getDS(resourceStringType);
      List<ObjectForSubreport> entries = null;
      ObjectForSubreport entry = null;
      if (elemDS != null)
      {
        for (Iterator summaryIterator = summaryList.iterator(); summaryIterator.hasNext();)
        {
          ObjectForSubreport summaryEntry = (ObjectForSubreport) summaryIterator.next();
          // Matching is case-insensitive on the summary text, which holds the folder name.
          if (summaryEntry.getExp().equalsIgnoreCase(resourceStringType))
          {
            entry = summaryEntry;
            break;
          }
        }
        entries = elemDS.getList();
      }
      else
      {
        // A new folder gets its own detail subreport, titled and listed in the table of contents
        // under the folder name, plus a summary line naming it.
        elemDS = factory.createDS(0);
        entries = new ArrayList<ObjectForSubreport>();
        elemDS.setList(entries);
        elemDS.setTitle(resourceStringType);
        elemDS.setTocEntry(resourceStringType);
        groupInfo.addDataSource(elemDS);

        entry = new ObjectForSubreport();
        entry.setExp(resourceStringType);
        summaryList.add(entry);
      }

      // update totals
      Map<String, Number> groupTotals = totals.get(groupName);
      if (groupTotals == null)
      {
        groupTotals = new HashMap<String, Number>();
        totals.put(groupName, groupTotals);
      }
      Number count = groupTotals.get(resourceStringType);
      // An empty folder keeps no count. Its summary text becomes a localized message naming the
      // folder, and the stored count stays as before (null the first time), which the summary
      // table shows as 0.
      if (files.isEmpty())
      {
        entry.setExp(Messages.getString(CompareBuilder.class, "totals.folder.entry", new String[]
          { resourceStringType }));
      }
      else
      {
        if (count == null)
        {
          count = new Integer(0);
        }
        // The count is the size of the folder's file set, replacing any earlier value, and it is
        // shown as the summary line's value.
        count = files.size();
        entry.setExpVal(count.toString());
      }
      groupTotals.put(resourceStringType, count);

      List<EZFile> orderedFiles = new ArrayList<EZFile>(files);
      // Sorting relies on EZFile's natural ordering, so detail lines and CSV rows come out in that
      // order.
      Collections.sort(orderedFiles);
      for (Iterator<EZFile> fileIterator = orderedFiles.iterator(); fileIterator.hasNext();)
      {
        EZFile file = fileIterator.next();
        entry = new ObjectForSubreport();
        String reportEntry = file.fileName;
        // The HTML escapes render as "> " for added, "<> " for changed and "< " for removed; an
        // unknown group keeps the bare file name and is logged.
        if (addedGroup.equals(groupName))
        {
          reportEntry = "&gt; ".concat(reportEntry);
        }
        else if (changedGroup.equals(groupName))
        {
          reportEntry = "&lt;".concat("&gt; ").concat(reportEntry);
        }
        else if (removedGroup.equals(groupName))
        {
          reportEntry = "&lt; ".concat(reportEntry);
        }
        else
        {
          L.warn("strange group name: {}", groupName);
        }
        entry.setExp(reportEntry);
        entry.setElGroup(groupName);
        entry.setParent(groupName);
        entries.add(entry);

        // write the resource in CSV
        if (csvWriter != null)
        {
          // The CSV row holds group, folder and the plain file name without a marker, matching the
          // three column headers written by writeCSVHeader(CSVWriter).
          csvWriter.write(new String[]
            { groupName, folderName, file.fileName });
        }
        // Each listed file adds one to its group's global count.
        updateGlobalTotal(groupName, 1);
      }
      // An empty folder still gets a detail line and a CSV row saying it has no files, but adds
      // nothing to globalTotals.
      if (files.isEmpty())
      {
        entry = new ObjectForSubreport();
        entry.setExp(Messages.getString(CompareBuilder.class, "nofiles.entry"));
        entry.setElGroup(groupName);
        entry.setParent(groupName);
        entries.add(entry);

        if (csvWriter != null)
        {
          csvWriter.write(new String[]
            { groupName, folderName, Messages.getString(CompareBuilder.class, "nofiles.csv.entry") });
        }
      }
    }//end for all folders
    return status;
  }

  /**
   * Adds total to the running count under the given key, starting from total when the key is new;
   * for example, adding 1 twice under added leaves 2.
   */
  private void updateGlobalTotal(final String globalTotal, final int total)
  {
    Integer value = globalTotals.get(globalTotal);
    if (value != null)
    {
      value = new Integer(total + value.intValue());
    }
    else
    {
      value = new Integer(total);
    }
    globalTotals.put(globalTotal, value);
  }

  /**
   * Names both sides for the summary heading. With both applications set, each side reads as
   * application(project), for example A(P1); otherwise it is just the two project ids. The pair
   * then fills the compare.entry message.
   */
  private String getSummaryExtraTitle()
  {
    String title = null;
    String leftRes = null;
    String rightRes = null;
    if (leftApplication != null && rightApplication != null)
    {
      leftRes = new StringBuilder(leftApplication).append("(").append(project).append(")").toString();
      rightRes = new StringBuilder(rightApplication).append("(").append(secondProject).append(")").toString();
    }
    else
    {
      leftRes = project;
      rightRes = secondProject;
    }
    title = Messages.getString(CompareBuilder.class, "compare.entry", new String[]
      { leftRes, rightRes });
    return title;
  }

  @Override
  public JasperPrint getReportDocument()
  {
    // Null until the inherited report has been generated.
    return report != null ? report.print : null;
  }

  public Map getReportParameters(final IProgressMonitor pmonitor)
  {
    // All 100 ticks are reported at once, when the parameters are ready.
    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(CompareBuilder.class, "computeParams.taskName"));
    addLocaleParameter(parameters);
    // build the report appendix
    String appendixStr = buildAppendix();
    // The appendix comes from buildAppendix, which is empty unless a subclass overrides it.
    parameters.put("inputResources", appendixStr);

    // use the four cols subreport
    parameters.put("separateColumn", Boolean.FALSE);
    // The four-column summary template matches the four-cell rows built by CompareDataSource.
    putSubreportStream("reports/subCols4.jasper", "summarySubreportTemplate");
    // set the default subreport template for details
    putSubreportStream("reports/subBase.jasper", "detailsSubreportTemplate");
    monitor.worked(100);
    // Returns the inherited parameters map itself, with these entries added.
    return parameters;
  }

  /**
   * Hook for subclasses; the default appendix is empty.
   */
  protected String buildAppendix()
  {
    return "";
  }

  /**
   * The default returns the resource unchanged.
   */
  protected String getResourceTree(final String res)
  {
    return res;
  }

  /**
   * The main template, used unless a subclass overrides this.
   */
  protected String getReportTemplatePath()
  {
    return "reports/projectsCompare.jasper";
  }

  /**
   * @param value the secondProject to set
   */
  public void setSecondProject(final String value)
  {
    this.secondProject = value;
  }

  /**
   * @param rightApplication the rightApplication to set
   */
  public void setRightApplication(final String rightApplication)
  {
    this.rightApplication = rightApplication;
  }

  /**
   * @param leftApplication the leftApplication to set
   */
  public void setLeftApplication(final String leftApplication)
  {
    this.leftApplication = leftApplication;
  }

  /**
   * Drops comparison results and UI references. The maps are set to null, so this builder cannot
   * build a report again after this call.
   */
  @Override
  public void cleanMemory()
  {
    if (compareManager != null)
    {
      compareManager.clean();
      compareManager = null;
    }
    if (dsMap != null)
    {
      dsMap.clear();
      dsMap = null;
    }
    if (globalTotals != null)
    {
      globalTotals.clear();
      globalTotals = null;
    }
    if (totals != null)
    {
      totals.clear();
      totals = null;
    }
    window = null;
    shell = null;
    super.cleanMemory();
  }

  protected Shell getShell()
  {
    return shell;
  }

  public void setShell(final Shell shell)
  {
    this.shell = shell;
  }

  /**
   * @param window the window to set
   */
  public void setWindow(final IWorkbenchWindow window)
  {
    this.window = window;
  }

  /**
   * Write the header of CSV for @reportTitle
   * @param csvWriter
   * @param reportTitle Specify report title for which header will be generated
   * @see #writeCSVHeader(CSVWriter)
   */
  @Override
  protected void writeCSVHeader(final CSVWriter csvWriter, final String reportTitle)
  {
    // Does nothing without a writer. Otherwise it writes four lines: the title (falling back to
    // the report.title parameter, then to empty), the current time in yyyy/MM/dd HH:mm form, the
    // two compared sides labeled as in getSummaryExtraTitle, and a blank separator line.
    if (csvWriter != null)
    {
      String csvReportTitle = reportTitle;
      if (csvReportTitle == null || csvReportTitle.isEmpty())
      {
        csvReportTitle = (String) parameters.get("report.title");
      }
      csvWriter.writeLine(csvReportTitle == null ? "" : csvReportTitle);
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd' 'HH:mm");
      String dateStr = Messages.getString(CompareBuilder.class, "csv.header.date", new String[]
        { dateFormat.format(new Date()) });
      csvWriter.writeLine(dateStr);
      String leftRes = null;
      String rightRes = null;
      if (leftApplication != null && rightApplication != null)
      {
        leftRes = new StringBuilder(leftApplication).append("(").append(project).append(")").toString();
        rightRes = new StringBuilder(rightApplication).append("(").append(secondProject).append(")").toString();
      }
      else
      {
        leftRes = project;
        rightRes = secondProject;
      }
      // This message is looked up for the runtime subclass, while the date message uses
      // CompareBuilder.
      String projectStr = Messages.getString(getClass(), "csv.header.projectsOrApplications", new String[]
        { leftRes, rightRes });
      csvWriter.writeLine(projectStr);
      csvWriter.writeLine("");
    }
  }

  /**
   * Write the header of CSV
   * @param csv
   * @see #writeCSVHeader(CSVWriter, String)
   */
  protected void writeCSVHeader(final CSVWriter csv)
  {
    // Writes the title block with the subclass's report.title message, then the column header row
    // for difference, type and name, the three fields of each row written in buildReportData.
    if (csv != null)
    {
      writeCSVHeader(csv, Messages.getString(getClass(), "report.title"));
      csv.write(new String[]
        {
            Messages.getString(CompareBuilder.class, "csv.table.header.diff"),
            Messages.getString(CompareBuilder.class, "csv.table.header.type"),
            Messages.getString(CompareBuilder.class, "csv.table.header.name") });
    }
  }
}
