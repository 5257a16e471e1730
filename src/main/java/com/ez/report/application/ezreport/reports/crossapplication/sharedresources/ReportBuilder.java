/*
 * Builds a shared-resources report from a wizard's selection of projects or applications and
 * resource types. getReportModel creates the ReportModel once from the shared inputs map.
 * getReportParameters fills the title, scriptlet and subreport parameters. getDataSource drops
 * inaccessible entries, loads data through SharedResourcesUtils.getDBData, writes the CSV header
 * and sets the appendix parameters. The inherited report, inputs, parameters and csvFile fields
 * carry state between these calls. The useApplications flag, read once when the builder is
 * created, switches every step between project mode and application mode.
 */
package com.ez.report.application.ezreport.reports.crossapplication.sharedresources;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.utils.CSVWriter;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.summary.ProgramSummaryScriptlet;
import com.ez.report.application.ezreport.utils.Utils;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.AbstractReportBuilder;
import com.ez.report.application.utils.ProjectApplicationInput;
import com.ez.report.application.utils.SharedResourcesUtils;
import com.ez.report.generation.common.ExtraFileType;
import com.ez.report.generation.common.datasource.AbstractReportDataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One builder serves one report model; the fields below are read and changed across getDataSource,
 * getReportParameters and the CSV helpers.
 */
public class ReportBuilder extends AbstractReportBuilder {
    /** The Constant L. */
    private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

    /** The use applications. */
    @Deprecated
    private Boolean useApplications = SharedResourcesUtils.useApplications();

    /** The db name. */
    private String dbName;

    /** The prj id. */
    int prjId = 1;

    /** The res id. */
    int resId = 1;

    /**
     * Constructor.
     * 
     * @param reportName
     *            the report name
     * @param settings
     *            the settings
     */
    public ReportBuilder(String reportName, String settings) {
	// Starting with a null report makes the first getReportModel call build the model;
	// singleProject is false because the selection may span several projects or applications.
	report = null;
	singleProject = false;
    }

    /**
     * {@inheritDoc}.
     */
    @SuppressWarnings("unchecked")
    protected void customizeJasperPrint(JasperPrint jprint) {
	// not used here
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void putGenericParams(Map params) {
	super.putGenericParams(params);
	params.put("showInputs1", Boolean.TRUE);
	// this report has no vertical appendix on the first line, but has the rest of appendix arranged in the back and on the first page
	parameters.put("appendixFirstLineLabel", null); /* not used in report */
	// Label for the first appendix block, whose value "inputResources" is filled in getDataSource.
	params.put("resourcesSummary", Messages.getString(ReportBuilder.class, "appendix.projects.summary.lbl"));
    }

    /**
     * {@inheritDoc}
     * <p>
     * Data used to fill the template report are prepared here.</>
     */
    public AbstractReportDataSource getDataSource(IProgressMonitor pmonitor) {
	// The monitor is given 100 units and is only closed with done() at the end, not advanced step
	// by step.
	SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
	monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));

	// init csv stuff
	this.csvFile = createTempCSVFile();
	// The writer is opened on the csvFile created just before, so the two steps must stay in this
	// order.
	CSVWriter csvWriter = initTempCSVFile();
	// The CSV is registered for export only when a writer exists; with a null writer,
	// writeCSVHeader also writes nothing.
	if (csvWriter != null) {
	    addExportedFile(ExtraFileType.CSV, csvFile.getAbsolutePath());
	}

	// getReportModel builds the model if needed; a missing property defaults to showing details as
	// well.
	Boolean showOnlySummary = (Boolean) getReportModel().getProperty("show summary only"); // $NON-NLS-1$
	DataSource dataSource = new DataSource((showOnlySummary != null) ? showOnlySummary : false, csvWriter);

	// These lookups use the same input keys that getReportModel copied into the model.
	List<EZSourceProjectInputType> selectedProjects = ((ReportModel) report).getSelectedProjects();
	Set<String> notAccessibleProjects = (Set<String>) inputs.get("not accessible projects");
	List<ProjectApplicationInput> selectedApplications = (List<ProjectApplicationInput>) inputs.get("selected applications for shared resources");
	Set<String> notAccessibleApplications = (Set<String>) inputs.get("not accessible applications for shared resources");

	// Matching entries are gathered first and removed afterwards, because removing from a list
	// while a for-each loop walks it throws ConcurrentModificationException.
	if (notAccessibleProjects != null) {
	    List<EZSourceProjectInputType> toRemove = new ArrayList<EZSourceProjectInputType>();
	    for (EZSourceProjectInputType inputProject : selectedProjects) {
		if (notAccessibleProjects.contains(inputProject.getName())) {
		    toRemove.add(inputProject);
		}
	    }
	    // The list is changed in place, so later calls to getSelectedProjects on the model see the
	    // filtered projects.
	    selectedProjects.removeAll(toRemove);
	}

	// Applications are filtered only in application mode, and they are matched by display name
	// rather than by name.
	if (useApplications && notAccessibleApplications != null) {
	    List<ProjectApplicationInput> toRemove = new ArrayList<ProjectApplicationInput>();
	    for (ProjectApplicationInput inputApp : selectedApplications) {
		if (notAccessibleApplications.contains(inputApp.getDisplayName())) {
		    toRemove.add(inputApp);
		}
	    }
	    selectedApplications.removeAll(toRemove);
	}

	// The same name goes to the data source and to getDBData, so both refer to one database.
	dbName = generateName(report);
	dataSource.setDbName(dbName);

	// The pair holds the Integer-to-Integer map that feeds the data source, plus the names that
	// processing found inaccessible.
	Pair<Map<Integer, Integer>, Set<String>> pair = SharedResourcesUtils.getDBData(pmonitor, selectedProjects, selectedApplications, getSelected(),
		dbName);
	Set<String> notAccessibleAfterProcessing = pair.getSecond();

	// An empty or null set leaves the selections unchanged.
	if (notAccessibleAfterProcessing == null || notAccessibleAfterProcessing.isEmpty()) {
	    // no projects have been found not accessible. go with the processing
	} else {
	    // Newly inaccessible entries are merged into the existing set, or stored in inputs when no
	    // set exists, so later readers of inputs such as writeCSVHeader see them.
	    if (useApplications) {
		// remove any applications that are not accessible
		List<ProjectApplicationInput> toRemove = new ArrayList<ProjectApplicationInput>();
		for (ProjectApplicationInput appInput : selectedApplications) {
		    if (notAccessibleAfterProcessing.contains(appInput.getDisplayName())) {
			toRemove.add(appInput);
		    }
		}
		selectedApplications.removeAll(toRemove);
		// addAll changes the set held in inputs itself, so no put is needed on this branch.
		if (notAccessibleApplications != null) {
		    notAccessibleApplications.addAll(notAccessibleAfterProcessing);
		} else {
		    notAccessibleApplications = notAccessibleAfterProcessing;
		    inputs.put("not accessible applications for shared resources", notAccessibleApplications);
		}
		((ReportModel) report).setSelectedApplications(selectedApplications);
		((ReportModel) report).setNotAccessibleApplications(notAccessibleApplications);
	    } else {
		// remove any projects that are not accessible
		List<EZSourceProjectInputType> toRemove = new ArrayList<EZSourceProjectInputType>();
		for (EZSourceProjectInputType inputProject : selectedProjects) {
		    if (notAccessibleAfterProcessing.contains(inputProject.getName())) {
			toRemove.add(inputProject);
		    }
		}
		selectedProjects.removeAll(toRemove);
		// Same merge rule as for applications: extend the existing set, or publish the new one
		// under the inputs key.
		if (notAccessibleProjects != null) {
		    notAccessibleProjects.addAll(notAccessibleAfterProcessing);
		} else {
		    notAccessibleProjects = notAccessibleAfterProcessing;
		    inputs.put("not accessible projects", notAccessibleProjects);
		}
		((ReportModel) report).setNotAccessibleProjects(notAccessibleProjects);
	    }
	}
	// The header must come after the merge above so that its inaccessible lists include the names
	// found during processing.
	writeCSVHeader(csvWriter);

	dataSource.setData(pair.getFirst());

	// set the appropriate appendix entries before report rendering
	parameters.put("title.projName", null);

	// Builds a comma-separated list: each name is followed by ", ", and the trailing separator is
	// trimmed below.
	StringBuilder sb = new StringBuilder();
	if (useApplications) {
	    for (ProjectApplicationInput prjAppInput : selectedApplications) {
		sb.append(prjAppInput.getDisplayName());
		sb.append(", ");
	    }
	} else {
	    // In project mode the list is re-read from the model, which now holds only the accessible
	    // projects.
	    for (EZSourceProjectInputType inputProject : ((ReportModel) report).getSelectedProjects()) {
		sb.append(inputProject.getName());
		sb.append(", ");
	    }
	}
	// Guards the empty case; for example, "A, B, " has length 6, so characters 4 to 6 are deleted
	// and "A, B" is left.
	if (sb.length() >= 2) {
	    sb.delete(sb.length() - 2, sb.length());
	}
	parameters.put("inputResources", sb.toString());
	if (useApplications) {
	    if (notAccessibleApplications != null && !notAccessibleApplications.isEmpty()) {
		sb = new StringBuilder();
		for (String appDisplayName : notAccessibleApplications) {
		    sb.append(appDisplayName);
		    sb.append(", ");
		}
		// The set is non-empty here, so the buffer always ends with a two-character separator to
		// trim.
		sb.delete(sb.length() - 2, sb.length());
		// The ".2" keys form a second appendix block, set only when some inaccessible entries
		// exist.
		parameters.put("resourcesSummary.2", Messages.getString(ReportBuilder.class, "report.appendix.notAccessibleApplications.label"));
		parameters.put("inputResources.2", sb.toString());
	    }
	} else {
	    if (notAccessibleProjects != null && !notAccessibleProjects.isEmpty()) {
		sb = new StringBuilder();
		for (String projectName : notAccessibleProjects) {
		    sb.append(projectName);
		    sb.append(", ");
		}
		sb.delete(sb.length() - 2, sb.length());
		parameters.put("resourcesSummary.2", Messages.getString(ReportBuilder.class, "report.appendix.notAccessibleProjects.label"));
		parameters.put("inputResources.2", sb.toString());
	    }
	}
	sb = new StringBuilder();
	// The third appendix block lists the names of the selected resource types.
	for (Iterator iterator = getSelected().iterator(); iterator.hasNext();) {
	    BaseResourceInput resInput = (BaseResourceInput) iterator.next();
	    sb.append(resInput.getName());
	    sb.append(", ");
	}
	sb.delete(sb.length() - 2, sb.length());
	parameters.put("resourcesSummary.3", Messages.getString(ReportBuilder.class, "report.appendix.selectedTypes.label"));
	parameters.put("inputResources.3", sb.toString());
	monitor.done();
	return dataSource;
    }

    /*
     * This method is used to generate document
     */
    @Override
    public JasperPrint getReportDocument() {
	// Returns null until getReportModel has created the model.
	return (report != null) ? report.print : null;
    }

    /**
     * {@inheritDoc}.
     */
    @SuppressWarnings("unchecked")
    public Map getReportParameters(IProgressMonitor pmonitor) {
	SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
	monitor.setTaskName(Messages.getString(ReportBuilder.class, "computeParams.taskName"));

	// The locale parameter is added first so that the report is rendered in the current locale.
	addLocaleParameter(parameters);

	// showSummaryOnly is a local constant false, so the title set is the summary-and-details one.
	boolean showSummaryOnly = false;

	// set report title
	if (showSummaryOnly) { // only summary
	    String externalized = Messages.getString(ReportBuilder.class, "onlySummaryReport.title"); //$NON-NLS-1$
	    parameters.put("report.title", externalized);
	} else { // summary and details
	    String externalized = Messages.getString(ReportBuilder.class, "report.title"); //$NON-NLS-1$
	    parameters.put("report.title", externalized);
	}

	// set empty group name
	parameters.put("group1.name", ""); //$NON-NLS-1$ //$NON-NLS-2$

	// hook the script let for summary computation
	Utils.addScriptlet(parameters, ProgramSummaryScriptlet.class.getName());

	// Attach subreports
	putSubreportStream("/reports/inventorySummary.jasper", "summarySubreportTemplate"); //$NON-NLS-1$ //$NON-NLS-2$
	// Each compiled subreport is put into parameters under the key that the main template reads it
	// from.
	putSubreportStream("/reports/subCols1.jasper", "summarySubreportTemplateS1");
	putSubreportStream("/reports/subCols2WithGroup.jasper", "summarySubreportTemplateS2");
	putSubreportStream("/reports/subBase.jasper", "detailsSubreportTemplate"); //$NON-NLS-1$ //$NON-NLS-2$
	monitor.worked(100);
	return parameters;
    }

    /**
     * {@inheritDoc}
     */
    protected String getReportTemplatePath() {
	// Main template; its subreports are attached in getReportParameters.
	return "reports/summaryReport.jasper"; //$NON-NLS-1$
    }

    /**
     * Creates a <code>AbstractReport</code> object. When the wizard screen gets back from a specified page, this method is recalled and therefore the code
     * below includes a mechanism for not creating new objects if they already exist
     * 
     * @return AbstractReport abstract report
     */
    @Override
    public AbstractReport getReportModel() {
	// The model is built only on the first call; later calls return the same object and only log.
	if (report == null) {
	    report = new ReportModel(project, getSelectionFlagFromInputs());
	    // This local collection of selected resources hides the inputs field within this block.
	    Collection inputs = (Collection) this.inputs.get("selected resources");

	    @SuppressWarnings("unchecked")
	    List<BaseResourceInput> selectedResTypes = new ArrayList<BaseResourceInput>();
	    for (Iterator iterator = inputs.iterator(); iterator.hasNext();) {
		Object obj = iterator.next();
		// Plain inputs are kept as they are, GUI wrappers are unwrapped with getObject, and
		// objects of any other type are dropped.
		if (obj instanceof BaseResourceInput) {
		    selectedResTypes.add((BaseResourceInput) obj);
		} else if (obj instanceof BaseResourceInput4GUI) {
		    selectedResTypes.add(((BaseResourceInput4GUI) obj).getObject());
		}
	    }
	    report.setInput(selectedResTypes);
	    ((ReportModel) report).setSelectedProjects((Collection) this.inputs.get("selected projects"));
	    ((ReportModel) report).setNotAccessibleProjects((Collection) this.inputs.get("not accessible projects"));
	    ((ReportModel) report).setSelectedApplications((List) this.inputs.get("selected applications for shared resources"));
	    ((ReportModel) report).setNotAccessibleApplications((Set) this.inputs.get("not accessible applications for shared resources"));

	    // Appendix and owner details are added after the model's selections are set.
	    addAppendixProperties(report);
	    setOwnerInfos(this.inputs);
	} else {
	    // nothing to be done
	    L.debug("reload?");
	}
	return report;
    }

    /**
     * Return collection of not accessible projects
     * 
     * @return collection of not accessible projects
     */
    private Collection<String> getNotAccessibleProjects() {
	// Before the model exists, the value comes from the wizard inputs; afterwards, it comes from
	// the model property with the same key.
	if (report == null) {
	    return (Collection<String>) this.inputs.get("not accessible projects");
	} else {
	    return (Collection<String>) report.getProperty("not accessible projects");
	}
    }

    /**
     * @return Collection of selected projects.
     */
    @SuppressWarnings("unchecked")
    protected Collection getSelectedProjects() {
	// Same source rule as getNotAccessibleProjects: the inputs map until the model is built, then
	// the model's property.
	if (report == null) {
	    return (Collection) this.inputs.get("selected projects");
	} else {
	    return (Collection) report.getProperty("selected projects");
	}
    }

    /**
     * This implementation returns an unique String key for given report configuration. The key is built starting from current date: {@link #getGenDate(AbstractReport)} and
     * report name: {@link AbstractReport#getTitle()}
     * 
     * @param report
     *            model required for report generation
     * @return unique key used to identify HSQL database
     */
    protected String generateName(final AbstractReport report) {
	// The key combines the report's generation date and its title.
	return SharedResourcesUtils.generateName(getGenDate(report), report.getTitle());
    }

    /**
     * Contains report specific implementation.
     * 
     * @return real CSV file used to export data; <code>null</code> if the creation failed.
     */
    @Override
    protected File createTempCSVFile() {
	// Files go under "csv" then "sharedResources", joined with the platform's file separator.
	String relativePath = new StringBuilder("csv").append(File.separator).append("sharedResources").toString();
	// The prefix is the report title, which is null if getReportParameters has not run yet.
	String prefix = (String) parameters.get("report.title");
	File csvFile = createTempFile(relativePath, prefix, ".csv");
	// A failed creation is only logged, and null is returned to the caller.
	if (csvFile == null) {
	    L.error("could not create csv file. it will not be available");
	}
	return csvFile;
    }

    /**
     * Writes CSV file header.
     * 
     * @param csv
     *            {@link CSVWriter} instance
     */
    protected void writeCSVHeader(CSVWriter csv) {
	if (csv != null) {
	    // The localized title is preferred; the title parameter is the fallback, and an empty line
	    // is written when both are missing.
	    String reportTitle = Messages.getString(this.getClass(), "report.title"); //$NON-NLS-1$
	    if (reportTitle == null || reportTitle.isEmpty()) {
		reportTitle = (String) parameters.get("report.title"); //$NON-NLS-1$
	    }
	    csv.writeLine(reportTitle == null ? "" : reportTitle);
	    // The pattern gives year/month/day, a space, then the 24-hour hour and minutes.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd' 'HH:mm");
	    csv.writeLine(new StringBuilder(String.valueOf(Messages.getString(this.getClass(), "csv.header.date"))).append(sdf.format(new Date())).toString()); //$NON-NLS-1$

	    StringBuilder sBuilder = new StringBuilder();
	    // In project mode the separator is added only between names, so "A" and "B" give "A, B".
	    if (useApplications == false) {
		List<EZSourceProjectInputType> selectedProjects = (List<EZSourceProjectInputType>) getSelectedProjects();
		for (EZSourceProjectInputType projectInputType : selectedProjects) {
		    if (sBuilder.length() > 0) {
			sBuilder.append(", ");
		    }
		    sBuilder.append(projectInputType.getName());
		}
		// The joined names are passed as the single argument of the localized message.
		csv.writeLine(Messages.getString(this.getClass(), "csv.header.accessedProjects", new String[] { sBuilder.toString() })); //$NON-NLS-1$
		sBuilder = new StringBuilder();

		// This reads inputs, which getDataSource has already updated with any names found
		// inaccessible during processing.
		Set<String> notAccessibleProjects = (Set<String>) this.inputs.get("not accessible projects");
		if (notAccessibleProjects != null) {
		    for (String prjName : notAccessibleProjects) {
			if (sBuilder.length() > 0) {
			    sBuilder.append(", ");
			}
			sBuilder.append(prjName);
		    }
		}
		csv.writeLine(Messages.getString(this.getClass(), "csv.header.notAccessedProjects", new String[] { sBuilder.toString() })); //$NON-NLS-1$
	    } else {
		// In application mode the selection is read from inputs, which getDataSource filtered in
		// place.
		List<ProjectApplicationInput> selectedApplications = (List<ProjectApplicationInput>) this.inputs.get("selected applications for shared resources");
		for (ProjectApplicationInput appInput : selectedApplications) {
		    if (sBuilder.length() > 0) {
			sBuilder.append(", ");
		    }
		    sBuilder.append(appInput.getDisplayName());
		}
		csv.writeLine(Messages.getString(this.getClass(), "csv.header.accessedApplications", new String[] { sBuilder.toString() }));
		sBuilder = new StringBuilder();

		Set<String> notAccessibleApplications = (Set<String>) this.inputs.get("not accessible applications for shared resources");
		if (notAccessibleApplications != null) {
		    for (String appName : notAccessibleApplications) {
			if (sBuilder.length() > 0) {
			    sBuilder.append(", ");
			}
			sBuilder.append(appName);
		    }
		}
		csv.writeLine(Messages.getString(this.getClass(), "csv.header.notAccessedApplications", new String[] { sBuilder.toString() }));
	    }
	    // A blank line separates the header block from the data table.
	    csv.writeLine(""); //$NON-NLS-1$
	    String projectsOrAppsLabel = Messages.getString(this.getClass(), "csv.table.header.projects");
	    if (useApplications) {
		projectsOrAppsLabel = Messages.getString(this.getClass(), "csv.table.header.applications");
	    }
	    // The table header row has the resource type, the resource name, and a project or
	    // application column, chosen by mode.
	    csv.write(new String[] { Messages.getString(this.getClass(), "csv.table.header.resourceType"), Messages.getString(this.getClass(), "csv.table.header.resourceName"),
		    projectsOrAppsLabel });
	}
    }
}
