/*
 * Builds the mainframe members-inventory report: it counts members per library and per member
 * type, and lays out summary and detail data sources for a Jasper template. getReportModel lazily
 * builds the model from the inputs map. getDataSource then splits the selected libraries into
 * simple, librarian and natural sets, and runs one stored procedure per non-empty set inside
 * RunwithLock under a shared project lock. It passes the returned rows to buildReportData, which
 * calls computeMFResults for each row set. The fields detailsDS, resultList and csvWriter are
 * shared state filled during that pass, so getDataSource must run once, before the results are
 * read.
 */
package com.ez.report.application.ezreport.reports.summary.membersInventory;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.ErrorUtils;
import com.ez.internal.utils.Pair;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.CanceledException;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.application.utils.Utils;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;
import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.Object4TestReport;
import com.ez.report.generation.common.datasource.ObjectForSubreport;
import com.ez.report.generation.common.datasource.SC2DataSourceWithGroup;
import com.ez.report.generation.common.datasource.SC3TableDataSource;
import com.ez.report.generation.common.datasource.SubreportDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A builder class for "Members Inventory" report.
 */
@SuppressWarnings( { "rawtypes", "unchecked", "unused" })
public class ReportBuilder extends AbstractReportBuilder {
  public static final String COPYRIGHT = "\n\n" //$NON-NLS-1$
                                         + "Licensed Materials - Property of Acme Software\n" //$NON-NLS-1$
                                         + "5737-B16\n" //$NON-NLS-1$
                                         + "\u00a9 Copyright Acme Software 2003, 2021.\n" //$NON-NLS-1$
                                         + "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
                                         + "restricted by GSA ADP Schedule Contract with Acme Software.\n\n"; //$NON-NLS-1$

  private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

  // stored procedure names
  private static final String MEMBER_INVENTORY_SP = "EZReports_MemberInventoryReport";

  private static final String LIBRARIAN_MEMBER_INVENTORY_SP = "EZReports_LibrarianMemberInventoryReport";

  private static final String NATURAL_MEMBER_INVENTORY_SP = "EZReports_NaturalMemberInventoryReport";

  // Objects handed to MemberDataSource: one Obj4MemberReport per library with detail rows, or a
  // single placeholder named "fake" when only summary data exists.
  private List resultList = new LinkedList();

  // Member-listing data source per library, filled row by row in computeMFResults and read in
  // buildReportData; being a TreeMap, its libraries are iterated in MFLibraryInput's natural
  // order.
  private SortedMap<MFLibraryInput, SC2DataSourceWithGroup> detailsDS = new TreeMap();

  private static final String memberTypeLbl = Messages.getString(ReportBuilder.class, "member.type"); //$NON-NLS-1$

  private static final String memberListingLbl = Messages.getString(ReportBuilder.class, "members.listing.lbl"); //$NON-NLS-1$

  // Set in getDataSource and written by computeMFResults; stays null when no temporary CSV writer
  // could be created, and every write checks for that.
  private CSVWriter csvWriter;

  // Key of the summary ElementGroupInfo, also passed to every generic summary entry.
  String summaryElementKey = "summary"; //$NON-NLS-1$

  // Both arguments are ignored; all state comes from the inherited inputs and project.
  public ReportBuilder(String reportName, String settings) {
    // member report does not have specific settings...
  }

  // Creates the model only on first call and reuses it afterwards, so later changes to inputs are
  // not seen.
  public AbstractReport getReportModel() {

    if (report == null) {
      report = new ReportModel(project);
      // The selected libraries arrive under "selected resources" as a list and become the model's
      // input.
      List<MFLibraryInput> mfLibs = (List<MFLibraryInput>) inputs.get("selected resources"); //$NON-NLS-1$
      report.setInput(mfLibs);
      setOwnerInfos(inputs);

      // The inputs map must hold a Boolean under "show summary only"; it is unboxed here and
      // copied into the model property read later.
      Boolean value = (Boolean) inputs.get("show summary only"); //$NON-NLS-1$
      report.addProperty("show summary only", value.booleanValue()); //$NON-NLS-1$
      addAppendixProperties(report);

    }

    return report;
  }

  // Collects all data for the report: writes the CSV, queries the database under lock, builds
  // summary and detail sources, and fills the template parameters "color", "inputResources" and
  // "appendixFirstLineValue".
  public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {

    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName")); //$NON-NLS-1$

    // The CSV header and title row must be written before buildReportData runs, because
    // computeMFResults appends one CSV row per member.
    csvFile = createTempCSVFile();
    // prepare and write the csv header
    csvWriter = initTempCSVFile();
    if (csvWriter != null) {
      writeCSVHeader(csvWriter, Messages.getString(this.getClass(), "report.title")); //$NON-NLS-1$
      csvWriter.write(new String[] { Messages.getString(this.getClass(), "objectType.mfLibs"), //$NON-NLS-1$
          Messages.getString(this.getClass(), "member.type.lbl"), //$NON-NLS-1$
          Messages.getString(this.getClass(), "member.name"), Messages.getString(this.getClass(), "number.of.lines") }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
    }

    // The libraries are read back from the model property "inputs" as a Set; computeMFResults
    // reads the same property to match result rows to inputs.
    Set<MFLibraryInput> selectedMFLibs = (Set<MFLibraryInput>) report.getProperty("inputs"); //$NON-NLS-1$

    Set<MFLibraryInput> naturalMFLibs = new HashSet<MFLibraryInput>();
    Set<MFLibraryInput> simpleMFLibs = new HashSet<MFLibraryInput>();
    Set<MFLibraryInput> librarianMFLibs = new HashSet<MFLibraryInput>();
    Set<MFLibraryInput> empties = new HashSet<MFLibraryInput>();
    Map<String, Set<String>> naturalMFLibsNames = new HashMap<String, Set<String>>();

    // Each library lands in exactly one kind set: natural is checked first, then librarian, and
    // anything else is simple.
    for (MFLibraryInput lib : selectedMFLibs) {
      if (lib.isNaturalLibrary()) {
        naturalMFLibs.add(lib);
      } else if (lib.isLibrarianLibrary()) {
        librarianMFLibs.add(lib);
      } else {
        simpleMFLibs.add(lib);
      }

      // Groups listable names by type text for the "inputResources" parameter, whatever the
      // library kind.
      Set<String> libs = naturalMFLibsNames.get(lib.getTypeText());
      if (libs == null) {
        libs = new HashSet<String>();
        naturalMFLibsNames.put(lib.getTypeText(), libs);
      }
      libs.add(lib.getListableName());

      // Every selected library starts out as empty; computeMFResults removes each one that has at
      // least one result row.
      empties.add(lib);
    }

    ElementGroupInfo sumElem = new ElementGroupInfo(summaryElementKey);

    // Read through getReportModel, which returns the already built model.
    boolean showSummaryOnly = (Boolean) getReportModel().getProperty("show summary only"); //$NON-NLS-1$

    IMFConnectionService connService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
    IMFProjectHandler ph = connService.getProjectHandler(project, null);
    // Holds the three kind sets and, after execution, the three result arrays; an array stays null
    // when its set was empty.
    RunwithLock lockRunn = new RunwithLock(simpleMFLibs, librarianMFLibs, naturalMFLibs);
    try {
      // Runs lockRunn.run under a shared lock with the connection. An interrupt becomes a
      // CanceledException; an execution failure goes to ErrorUtils.
      ph.executeWithLock(ph, lockRunn, LockType.Shared, monitor);
    } catch (InterruptedException e) {
      throw new CanceledException("connection interrupted");
    } catch (ExecutionException e) {
      ErrorUtils.handleExecutionException(e);
    }

    // Read after the locked run; a null array here means no rows were fetched for that kind.
    String[][] membersInventory = lockRunn.membersInventory;
    String[][] librarianMembersInventory = lockRunn.librarianMembersInventory;
    String[][] naturalMembersInventory = lockRunn.naturalMembersInventory;

    // append some initial statistics to the summary datasource
    buildReportData(empties, membersInventory, librarianMembersInventory, naturalMembersInventory, sumElem,
        showSummaryOnly);

    // add fake object into object list if only summary data is generated
    if (showSummaryOnly && resultList.isEmpty()) {
      // The summary-only layout still needs one object in the list; buildReportData may already
      // have added one for the all-empty case, so this adds it only when the list is still empty.
      Obj4MemberReport obj = new Obj4MemberReport("fake"); //$NON-NLS-1$
      resultList.add(obj);
    }

    parameters.put("color", "violet"); //$NON-NLS-1$ //$NON-NLS-2$

    // Pairs the per-library objects with the summary group; the summary group is the same for
    // every object.
    MemberDataSource dataSource = new MemberDataSource(resultList, sumElem);

    // add input resources parameter for template, grouped by library type
    StringBuilder inputRes = new StringBuilder();

    // Types are sorted, then the names within each type. With type T and libraries {B, A}, the
    // text is "T: [A, B]" followed by two newlines, the brackets coming from List.toString.
    List<String> types = new ArrayList<String>(naturalMFLibsNames.keySet());
    Collections.sort(types);
    List<String> sortedLibs = null;
    for (String type : types) {
      inputRes.append(type).append(": "); //$NON-NLS-1$
      Set<String> libs = naturalMFLibsNames.get(type);

      sortedLibs = new ArrayList<String>(libs);
      Collections.sort(sortedLibs);

      inputRes.append(sortedLibs);
      inputRes.append("\n"); //$NON-NLS-1$
      inputRes.append("\n"); //$NON-NLS-1$
    }

    parameters.put("inputResources", inputRes.toString()); //$NON-NLS-1$
    // Number of selected libraries, counted before any filtering by result rows.
    parameters.put("appendixFirstLineValue", String.valueOf(selectedMFLibs.size()));

    // Closed only after all rows, including those from buildReportData, have been written.
    if (csvWriter != null) {
      csvWriter.close();
    }

    monitor.done();
    return dataSource;
  }

  // Fills sumElem with these sources, in this order: report totals, a per-type table, per-library
  // sections (only when more than one library had members), and the empty-library list. Unless
  // showSummaryOnly is set, it also adds one detail object per library to resultList.
  private void buildReportData(Set<MFLibraryInput> empties, String[][] membersInventory,
      String[][] librarianMembersInventory, String[][] naturalMembersInventory, ElementGroupInfo sumElem,
      boolean showSummaryOnly) {

    DSFactory factory = new DSFactory();
    // Type 0 is the key/value summary source; it is registered before any entry is added, and
    // entries go into summaryList afterwards.
    BaseSubreportDataSource summaryDS = factory.createDS(0);

    List<ObjectForSubreport> summaryList = new ArrayList<ObjectForSubreport>();
    String repTotalsLbl = Messages.getString(ReportBuilder.class, "report.totals.lbl"); //$NON-NLS-1$

    summaryDS.setList(summaryList);
    summaryDS.setExtraTitle(repTotalsLbl);
    summaryDS.setTocEntry(repTotalsLbl);
    sumElem.addDataSource(summaryDS);

    // All three are null when no stored procedure produced rows; only the empty-library count and
    // list can then be shown, so totals and tables are skipped.
    if (membersInventory == null && librarianMembersInventory == null && naturalMembersInventory == null) {

      if (!empties.isEmpty()) {
        //make a datasource for empty libs
        // save these libraries in a new datasource for printing reports
        String lblNoMembers = Messages.getString(ReportBuilder.class, "libraries.noMembers.lbl"); //$NON-NLS-1$
        // Every selected library is still in empties here, so the count equals the number of
        // selected libraries.
        Utils.makeGenericEntry(summaryList, lblNoMembers, empties.size() + "", summaryElementKey); //$NON-NLS-1$
        SC2DataSourceWithGroup empty = buildEmptyLibsList(empties, factory);

        empty.setExtraTitle(Messages.getString(ReportBuilder.class, "emptyLibraries.summary.title")); //$NON-NLS-1$
        empty.setCol1Name(Messages.getString(ReportBuilder.class, "emptyLibraries.column1Title")); //$NON-NLS-1$
        empty.setCol2Name(""); //$NON-NLS-1$
        sumElem.addDataSource(empty);

        // add fake object into object list if only summary data is generated
        Obj4MemberReport obj = new Obj4MemberReport("fake"); //$NON-NLS-1$
        // Added whatever showSummaryOnly says, so the template has an object to render even
        // without detail data.
        resultList.add(obj);
        return;
      }

      return;
    }

    // The three calls share one result, so totals add up across kinds; the two flags pick simple
    // (false, false), librarian (false, true) or natural (true, false) handling.
    MFLibrariesResult generalResult = new MFLibrariesResult();
    computeMFResults(generalResult, membersInventory, false, false, empties);
    computeMFResults(generalResult, librarianMembersInventory, false, true, empties);
    computeMFResults(generalResult, naturalMembersInventory, true, false, empties);

    String totalMemberLbl = Messages.getString(ReportBuilder.class, "total.member.lbl"); //$NON-NLS-1$
    String totalLinesLbl = Messages.getString(ReportBuilder.class, "total.lines.lbl"); //$NON-NLS-1$
    String totalLinExcludeNat = Messages.getString(ReportBuilder.class, "total.lines.exnat.lbl"); //$NON-NLS-1$

    String librariesLbl = Messages.getString(ReportBuilder.class, "libraries.lbl"); //$NON-NLS-1$
    // Counts only libraries that had at least one row, because summaryResult gets a key on a
    // library's first row.
    Utils.makeGenericEntry(summaryList, librariesLbl, generalResult.summaryResult.size() + "", summaryElementKey); //$NON-NLS-1$

    // After the computeMFResults calls, empties holds only libraries with no rows.
    if (!empties.isEmpty()) {
      String lblNoMembers = Messages.getString(ReportBuilder.class, "libraries.noMembers.lbl"); //$NON-NLS-1$
      Utils.makeGenericEntry(summaryList, lblNoMembers, empties.size() + "", summaryElementKey); //$NON-NLS-1$
    }

    if (membersInventory != null) {
      // natural members have no line counts, so the total is labeled as excluding natural when they are present
      String lbl = naturalMembersInventory != null ? totalLinExcludeNat : totalLinesLbl;
      Utils.makeGenericEntry(summaryList, lbl, generalResult.totalLines.toString(), summaryElementKey);
    }

    // Member totals cover every kind; line totals only ever include simple-library rows.
    Utils.makeGenericEntry(summaryList, totalMemberLbl, generalResult.totalMembers.toString(), summaryElementKey);

    String memTypeLbl = Messages.getString(ReportBuilder.class, "member.type.lbl"); //$NON-NLS-1$
    String countLbl = Messages.getString(ReportBuilder.class, "count.lbl"); //$NON-NLS-1$
    String linesLbl = Messages.getString(ReportBuilder.class, "total.lines.table.lbl"); //$NON-NLS-1$

    List<Object4TestReport> list = new ArrayList<Object4TestReport>();

    // One table row per member type across all libraries: name, count, and a line total only where
    // the type had lines.
    for (String type : generalResult.typesResult.keySet()) {
      Pair<Integer, Integer> valuesPerType = generalResult.typesResult.get(type);

      Object4TestReport o = new Object4TestReport();
      o.setLeftExpresion(type);
      o.setMiddleExpresion(valuesPerType.getFirst().toString());
      if (valuesPerType.getSecond() != null) {
        o.setRightExpresion(valuesPerType.getSecond().toString());
      }

      list.add(o);
    }

    if (!list.isEmpty()) {
      Collections.sort(list, new TableEntriesComparator());
      SC3TableDataSource ds = new SC3TableDataSource(memTypeLbl, countLbl, linesLbl, list);
      sumElem.addDataSource(ds);
    }

    // With a single library, its section would repeat the report totals, so per-library sections
    // are built only for two or more.
    if (generalResult.summaryResult.size() > 1) {
      // we need summary info per MF library

      for (MFLibraryInput lib : generalResult.summaryResult.keySet()) {
        Map<String, Pair<Integer, Integer>> types = generalResult.summaryResult.get(lib);
        // The per-library member total adds up the counts of each type; for example, types with
        // counts 3 and 2 give 5.
        Integer totalMembersPerLib = new Integer(0);
        // Stays null when no type in the library had lines, as for librarian and natural
        // libraries, so the lines entry is left out.
        Integer totalLinesPerLib = null;

        summaryDS = factory.createDS(0);
        summaryList = new ArrayList<ObjectForSubreport>();
        summaryDS.setList(summaryList);
        String summaryLibraryTitle = Messages.getString(ReportBuilder.class, "library.summary.section.title", new String[] { lib.getListableName(), lib.getTypeText() }); //$NON-NLS-1$
        summaryDS.setExtraTitle(summaryLibraryTitle);
        summaryDS.setTocEntry(lib.getListableName());
        sumElem.addDataSource(summaryDS);

        list = new ArrayList<Object4TestReport>();

        for (String type : types.keySet()) {
          Pair<Integer, Integer> values = types.get(type);
          totalMembersPerLib = totalMembersPerLib + values.getFirst();

          // The first type with lines seeds the total and later ones add to it; for example, 100
          // then 50 gives 150.
          if (values.getSecond() != null) {
            if (totalLinesPerLib == null) {
              totalLinesPerLib = new Integer(values.getSecond());
            } else {
              totalLinesPerLib = totalLinesPerLib + values.getSecond();
            }
          }

          Object4TestReport o = new Object4TestReport();
          o.setLeftExpresion(type);
          o.setMiddleExpresion(values.getFirst().toString());
          if (values.getSecond() != null) {
            o.setRightExpresion(values.getSecond().toString());
          }
          list.add(o);
        }

        if (!list.isEmpty()) {
          Collections.sort(list, new TableEntriesComparator());
          SC3TableDataSource ds = new SC3TableDataSource(memTypeLbl, countLbl, linesLbl, list);
          sumElem.addDataSource(ds);
        }

        // Added after the type table is registered, but it goes into summaryList, which belongs to
        // this library's summary source registered earlier.
        Utils.makeGenericEntry(summaryList, totalMemberLbl, totalMembersPerLib.toString(), summaryElementKey);
        if (totalLinesPerLib != null) {
          Utils.makeGenericEntry(summaryList, totalLinesLbl, totalLinesPerLib.toString(), summaryElementKey);
        }
      }
    }

    // Built again here because the early-return branch above does not reach this point.
    if (!empties.isEmpty()) {
      //make a datasource for empty libs
      // save these libraries in a new datasource for printing reports
      SC2DataSourceWithGroup empty = buildEmptyLibsList(empties, factory);

      empty.setExtraTitle(Messages.getString(ReportBuilder.class, "emptyLibraries.summary.title")); //$NON-NLS-1$
      empty.setCol1Name(Messages.getString(ReportBuilder.class, "emptyLibraries.column1Title")); //$NON-NLS-1$
      empty.setCol2Name(""); //$NON-NLS-1$
      sumElem.addDataSource(empty);
    }
    // Detail objects follow detailsDS order, so libraries appear sorted by MFLibraryInput order.
    if (!showSummaryOnly) {

      for (MFLibraryInput lib : detailsDS.keySet()) {
        ElementGroupInfo elemDetails = new ElementGroupInfo(lib.getListableName());
        SubreportDataSource ds = (SubreportDataSource) detailsDS.get(lib);
        // sort details list
        List dsList = ((SC2DataSourceWithGroup) ds).getList();
        // Member rows arrive in stored-procedure order and are sorted in place before display.
        Collections.sort(dsList, new LibraryDetailsComparator());
        elemDetails.addDataSource(ds);
        // Each detail object wraps its own group, named after the library, holding its member
        // listing.
        Obj4MemberReport obj = new Obj4MemberReport(lib, elemDetails);
        resultList.add(obj);
      }

    }

  }

  // Lists the libraries that had no rows, as type-2 rows with blank first and last cells, sorted
  // like the member listings.
  private SC2DataSourceWithGroup buildEmptyLibsList(Set<MFLibraryInput> empties, DSFactory factory) {

    SC2DataSourceWithGroup ds = (SC2DataSourceWithGroup) (Object) factory.createDS(2);

    List<ObjectForSubreport> dsList = new ArrayList<ObjectForSubreport>();
    ds.setList(dsList);

    for (MFLibraryInput lib : empties) {
      // Same four-cell layout as a member row (library, type, name, lines), here filled with the
      // type text and listable name.
      String[] results = { "", lib.getTypeText(), lib.getListableName(), "" }; //$NON-NLS-1$ //$NON-NLS-2$
      ObjectForSubreport obj = factory.createObj(2, results, memberTypeLbl);
      dsList.add(obj);
    }

    // sort details list
    Collections.sort(dsList, new LibraryDetailsComparator());

    return ds;
  }

  // Turns one kind's stored-procedure rows into counts: per library and type, per type overall,
  // and overall. It also adds a detail row and a CSV row for each member. Expected cells are
  // library name, member name, member type and, for simple libraries only, line count. Null input
  // does nothing.
  private void computeMFResults(MFLibrariesResult generalResult, String[][] membersInventory, boolean isNaturalLib,
      boolean isLibrarianLib, Set<MFLibraryInput> empties) {
    if (membersInventory == null) {
      return;
    }

    DSFactory factory = new DSFactory();

    MFLibraryInput libInput = null;
    // Rows name libraries only as text, so they are matched back to the selected inputs by name
    // and kind.
    Set<MFLibraryInput> inpts = (Set<MFLibraryInput>) report.getProperty("inputs"); //$NON-NLS-1$
    // For example, rows (L1, A, COB, 100) and (L1, B, COB, 50) leave L1 with one type entry of
    // count 2 and 150 lines; totalMembers grows by 2 and totalLines by 150.
    for (int i = 0; i < membersInventory.length; i++) {

      String[] memberInfo = membersInventory[i];

      String libName = memberInfo[0];
      String memberName = memberInfo[1];
      String memberType = memberInfo[2];
      String numberOfLines = null;

      // The last matched input is reused while consecutive rows carry the same name
      // (case-insensitive), so the input set is searched only when the name changes.
      if (libInput == null || !libInput.getListableName().equalsIgnoreCase(libName)) {
        // find the selected input with this library name and of the same library kind
        for (MFLibraryInput libraryInput : inpts) {
          if (libName.equalsIgnoreCase(libraryInput.getListableName())
              && ((isLibrarianLib && libraryInput.isLibrarianLibrary())
                  || (isNaturalLib && libraryInput.isNaturalLibrary()) || (!isLibrarianLib && !isNaturalLib
                  && (!libraryInput.isLibrarianLibrary() && !libraryInput.isNaturalLibrary())))) {
            libInput = libraryInput;
            break;
          }
        }
      }

      // Null only while no lookup in this call has matched; a placeholder input of type UNDEF then
      // stands in and is not removed from empties.
      if (libInput == null) {
        // no selected library found
        L.warn("no input found for libName={}", libName); //$NON-NLS-1$
        libInput = new MFLibraryInput(libName, "", "UNDEF");
      } else if (empties != null) {
        // remove from empties
        empties.remove(libInput);
      }

      // Natural types are wrapped in a localized pattern, librarian types stay as returned, and
      // only simple rows read a line count and map their type code through getTypeName.
      if (isNaturalLib) {
        memberType = Messages.getString(ReportBuilder.class, "natural.typeName", new String[] { memberType });
      } else if (!isLibrarianLib) {
        // only simple library members have numberOfLines
        numberOfLines = memberInfo[3];
        memberType = getTypeName(memberType);
      }

      L.debug("libName {}; memberName {}; memberType {}; numberOfLines {}", libName, memberName, memberType,
          numberOfLines);

      // The first row of a library creates its type map; later rows either start a new type with
      // count 1 or add to the existing count and line total.
      Map<String, Pair<Integer, Integer>> types = generalResult.summaryResult.get(libInput);
      Pair<Integer, Integer> values = null;

      if (types == null) {
        types = new HashMap<String, Pair<Integer, Integer>>();
        generalResult.summaryResult.put(libInput, types);
        Integer lines = (numberOfLines != null) ? new Integer(numberOfLines) : null;
        values = new Pair<Integer, Integer>(new Integer(1), lines);
        generalResult.totalMembers = generalResult.totalMembers + 1;
        if (lines != null) {
          generalResult.totalLines = generalResult.totalLines.intValue() + lines.intValue();
        }
        types.put(memberType, values);

      } else {
        // summary info exists for the current lib
        values = types.get(memberType);
        if (values == null) {
          Integer lines = (numberOfLines != null) ? new Integer(numberOfLines) : null;
          values = new Pair<Integer, Integer>(new Integer(1), lines);
          generalResult.totalMembers = generalResult.totalMembers + 1;
          if (lines != null) {
            generalResult.totalLines = generalResult.totalLines.intValue() + lines.intValue();
          }
          types.put(memberType, values);
        } else {
          // Counts one more member of an existing type; the line total grows only when this row
          // has lines.
          values.setFirst(values.getFirst().intValue() + 1);
          generalResult.totalMembers = generalResult.totalMembers + 1;
          Integer lines = (numberOfLines != null) ? new Integer(numberOfLines) : null;
          if (lines != null) {
            values.setSecond(values.getSecond().intValue() + lines.intValue());
            generalResult.totalLines = generalResult.totalLines.intValue() + lines.intValue();
          }

          types.put(memberType, values);
        }

      }

      // add the same entries into type based results
      Pair<Integer, Integer> valuesPerType = generalResult.typesResult.get(memberType);
      // Same counting as above but keyed only by type name, so equal type names from different
      // libraries and kinds merge into one table row.
      if (valuesPerType == null) {
        Integer lines = (numberOfLines != null) ? new Integer(numberOfLines) : null;
        valuesPerType = new Pair<Integer, Integer>(new Integer(1), lines);
        generalResult.typesResult.put(memberType, valuesPerType);
      } else {
        valuesPerType.setFirst(valuesPerType.getFirst().intValue() + 1);
        Integer lines = (numberOfLines != null) ? new Integer(numberOfLines) : null;
        if (lines != null) {
          valuesPerType.setSecond(valuesPerType.getSecond().intValue() + lines.intValue());
        }
      }

      // add output details entries
      SC2DataSourceWithGroup detailDS = detailsDS.get(libInput);

      // Created on a library's first row and titled with the members-listing label; the list is
      // attached lazily below.
      if (detailDS == null) {
        detailDS = (SC2DataSourceWithGroup) (Object) factory.createDS(2);
        detailDS.setTitle(memberListingLbl);
        detailsDS.put(libInput, detailDS);
      }

      List detailList = detailDS.getList();
      if (detailList == null) {
        detailList = new ArrayList<ObjectForSubreport>();
        detailDS.setList(detailList);
      }

      // The same four cells go to the CSV and to the detail row; lines stays null for natural and
      // librarian members.
      String[] results = { libName, memberType, memberName, numberOfLines };
      if (csvWriter != null) {
        csvWriter.write(new String[] { libName, memberType, memberName, numberOfLines });
      }

      ObjectForSubreport obj = factory.createObj(2, results, memberTypeLbl);
      detailList.add(obj);

    }

  }

  // Left empty; the printed report is used as filled.
  protected void customizeJasperPrint(JasperPrint print) {
    // nothing special to do
  }

  // Returns null until a model exists.
  public JasperPrint getReportDocument() {
    return (report != null ? report.print : null);
  }

  // Fills the shared parameters map with the locale, localized labels, the separateColumn flag and
  // the subBase subreport template stream; getDataSource adds further entries to the same map.
  public Map getReportParameters(IProgressMonitor pmonitor) {

    SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    monitor.setTaskName(Messages.getString(ReportBuilder.class, "computeParameters.process.name")); //$NON-NLS-1$

    addLocaleParameter(parameters);

    putExternalizedParameters(parameters);
    parameters.put("separateColumn", false);
    com.ez.report.generation.common.utils.Utils.putSubreportStream("/reports/subBase.jasper", "subBaseTemplate",
        parameters);

    monitor.worked(100);
    return parameters;
  }

  // Titles, input-detail and table-of-contents flags depend on summary-only mode; the column
  // labels reuse the member-name and line-count texts for the statement-style template keys.
  protected void putExternalizedParameters(Map params) {

    String externalized = null;

    // Unboxed directly, so the model must hold Booleans under "showInputDetails" and "show summary
    // only"; "show appendix" may be null.
    boolean showInputs = (Boolean) getReportModel().getProperty("showInputDetails"); //$NON-NLS-1$
    Boolean showAppendix = (Boolean) getReportModel().getProperty("show appendix"); //$NON-NLS-1$
    boolean showSummaryOnly = (Boolean) getReportModel().getProperty("show summary only"); //$NON-NLS-1$

    if (showSummaryOnly) {
      externalized = Messages.getString(ReportBuilder.class, "onlySummaryReport.title"); //$NON-NLS-1$
      params.put("report.title", externalized); //$NON-NLS-1$

      // In summary-only mode inputs are shown only when the appendix is on; for example, an
      // appendix flag of null or false gives FALSE even when showInputs is true.
      params.put("showInputs", Boolean.TRUE.equals(showAppendix) ? showInputs : Boolean.FALSE);
      params.put("showTOC", Boolean.FALSE);
    } else {
      externalized = Messages.getString(ReportBuilder.class, "report.title"); //$NON-NLS-1$
      params.put("report.title", externalized); //$NON-NLS-1$

      params.put("showInputs", showInputs);
      params.put("showTOC", Boolean.TRUE);
    }

    // Passed as stored, so it may be null.
    params.put("showAppendix", showAppendix);

    externalized = Messages.getString(ReportBuilder.class, "group1.name");
    params.put("group1.name", externalized);

    externalized = Messages.getString(ReportBuilder.class, "member.name");
    params.put("stmt.name.lbl", externalized);

    externalized = Messages.getString(ReportBuilder.class, "number.of.lines");
    params.put("stmt.occurrences.lbl", externalized);

  }

  // Compiled template loaded as the main report.
  protected String getReportTemplatePath() {
    return "reports/membersReport.jasper"; //$NON-NLS-1$
  }

  // Maps short member-type codes, case-insensitively, to localized names. UNDEF and UND share the
  // undefined name, and an unknown code is returned unchanged.
  private String getTypeName(String shortType) {
    String ret = shortType;

    if ("UNDEF".equalsIgnoreCase(shortType) || "UND".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "undefinedType.name");//$NON-NLS-1$
      return ret;
    }

    if ("COB".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "cobolProgram.typeName");//$NON-NLS-1$
    } else if ("PLI".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "pl1Program.typeName");//$NON-NLS-1$
    } else if ("NAT".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "naturalProgram.typeName");//$NON-NLS-1$
    } else if ("JOB".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "job.typeName");//$NON-NLS-1$
    } else if ("DBD".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "imsDbd.typeName");//$NON-NLS-1$
    } else if ("SQL".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "sqlDclGen.typeName");//$NON-NLS-1$
    } else if ("BMS".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "cicsMap.typeName");//$NON-NLS-1$
    } else if ("MFS".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "imsMap.typeName");//$NON-NLS-1$
    } else if ("PSB".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "imsPsb.typeName");//$NON-NLS-1$
    } else if ("PRC".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "proc.typeName");//$NON-NLS-1$
    } else if ("PCP".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "pl1Copybook.typeName");//$NON-NLS-1$
    } else if ("CCP".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "declarativeCobolInclude.typeName");//$NON-NLS-1$
    } else if ("ASM".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "assembler.typeName");//$NON-NLS-1$
    } else if ("JCL".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "jcl.typeName");//$NON-NLS-1$
    } else if ("END".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "end.typeName");//$NON-NLS-1$
    } else if ("CIN".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "functionalCobolInclude.typeName");//$NON-NLS-1$
    } else if ("MAC".equalsIgnoreCase(shortType)) {
      ret = Messages.getString(ReportBuilder.class, "assemblerMacro.typeName");//$NON-NLS-1$
    }

    return ret;
  }

  // Running totals shared by the three computeMFResults calls; each Pair holds a member count and
  // a line total that stays null while a type has no lines.
  private class MFLibrariesResult {
    Integer totalMembers = new Integer(0);

    Integer totalLines = new Integer(0);

    /**
     * Keyed by the matched input; a library is a key only once it has at least one row.
     */
    TreeMap<MFLibraryInput, Map<String, Pair<Integer, Integer>>> summaryResult = new TreeMap<MFLibraryInput, Map<String, Pair<Integer, Integer>>>();

    /**
     * Keyed by display type name across all libraries.
     */
    Map<String, Pair<Integer, Integer>> typesResult = new HashMap<String, Pair<Integer, Integer>>();
  }

  // Orders table rows by member type name in String order.
  private class TableEntriesComparator implements Comparator {
    public TableEntriesComparator() {
      // no-op
    }

    public int compare(Object obj, Object obj1) {
      int result = 0;

      // A null on either side counts as equal.
      if (obj != null && obj1 != null) {
        Object4TestReport res = (Object4TestReport) obj;
        Object4TestReport res1 = (Object4TestReport) obj1;

        String memberType = res.getLeftExpresion();
        String memberType1 = res1.getLeftExpresion();
        result = memberType.compareTo(memberType1);

      }

      return result;
    }

  }

  // Clears and drops the detail map and result list before the inherited cleanup; getDataSource
  // must not run on this builder afterwards, because both fields are then null.
  public void cleanMemory() {
    // be sure detailsDS is cleaned at the end of report generation
    if (detailsDS != null) {
      detailsDS.clear();
      detailsDS = null;
    }

    if (resultList != null) {
      resultList.clear();
      resultList = null;
    }

    super.cleanMemory();

  }

  // Orders detail rows by group and then by expression, in String order; a null row on either side
  // counts as equal.
  private class LibraryDetailsComparator implements Comparator {
    public LibraryDetailsComparator() {
      // no-op
    }

    public int compare(Object obj, Object obj1) {
      int result = 0;

      if (obj != null && obj1 != null) {
        ObjectForSubreport res = (ObjectForSubreport) obj;
        ObjectForSubreport res1 = (ObjectForSubreport) obj1;

        String memberType = res.getElGroup();
        String memberType1 = res1.getElGroup();
        result = memberType.compareTo(memberType1);

        if (result == 0) {
          result = res.getExp().compareTo(res1.getExp());
        }
      }

      return result;
    }

  }

  // Runs the stored procedures on the locked connection and keeps each result array for the caller
  // to read after executeWithLock returns.
  private class RunwithLock implements IMFRunnable {

    Set<MFLibraryInput> simpleMFLibs;

    Set<MFLibraryInput> librarianMFLibs;

    Set<MFLibraryInput> naturalMFLibs;

    String[][] membersInventory = null;

    String[][] librarianMembersInventory = null;

    String[][] naturalMembersInventory = null;

    public RunwithLock(Set<MFLibraryInput> simpleMFLibs, Set<MFLibraryInput> librarianMFLibs,
        Set<MFLibraryInput> naturalMFLibs) {
      this.simpleMFLibs = simpleMFLibs;
      this.librarianMFLibs = librarianMFLibs;
      this.naturalMFLibs = naturalMFLibs;
    }

    /**
     * Each procedure runs only when its kind set is non-empty, so the matching array stays null
     * otherwise.
     */
    @Override
    public void run(EZSourceConnection conn, IProgressMonitor monitor) {
      try {
        if (!simpleMFLibs.isEmpty()) {
          // One declared type per library passed, all Integer; the list has the same length as the
          // library list handed to the call.
          List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[simpleMFLibs.size()]);
          Collections.fill(types, EZSourceDataType.Integer);

          membersInventory = conn.execNonTransactionalStoredProc(MEMBER_INVENTORY_SP, new String[] {}, types,
              new ArrayList<MFLibraryInput>(simpleMFLibs));
        }
        if (!librarianMFLibs.isEmpty()) {
          List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[librarianMFLibs.size()]);
          Collections.fill(types, EZSourceDataType.Integer);

          librarianMembersInventory = conn.execNonTransactionalStoredProc(LIBRARIAN_MEMBER_INVENTORY_SP, new String[] {},
              types, new ArrayList<MFLibraryInput>(librarianMFLibs));
        }
        if (!naturalMFLibs.isEmpty()) {
          List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[naturalMFLibs.size()]);
          Collections.fill(types, EZSourceDataType.Integer);

          naturalMembersInventory = conn.execNonTransactionalStoredProc(NATURAL_MEMBER_INVENTORY_SP, new String[] {},
              types, new ArrayList<MFLibraryInput>(naturalMFLibs));
        }
      } catch (EZSourceConnectionException e) {
        // Connection errors are logged and rethrown unchecked; the rest of run is skipped, so
        // later procedures do not run.
        L.error("exception at executing stored procedure", e); //$NON-NLS-1$
        throw new RuntimeException(e);
      }
    }
  }
}
