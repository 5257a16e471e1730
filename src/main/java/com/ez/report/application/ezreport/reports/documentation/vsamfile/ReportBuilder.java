/*
 * Builds one Jasper data source per selected VSAM resource for the generation framework.
 * getNumOfTargets must run first. It fills the files map from resource ID string to listable name
 * and appends those IDs to targets. getDSForTarget then picks a target by index, fetches its rows
 * through Datasource.getData and fills the shared parameters map with title and layout values.
 * getReportModel lazily creates a ReportModel bound to the selected resources input.
 */
package com.ez.report.application.ezreport.reports.documentation.vsamfile;

import com.ez.common.model.BaseResourceInput;
import com.ez.mainframe.reports.gui.AbstractGeneratorBuilder;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.documentation.DocumentationDataSource;
import com.ez.report.application.model.AbstractReport;
import com.ez.report.application.reports.all.Object4Report;
import com.ez.report.application.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRDataSource;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Report builder for the VSAM file documentation report. It uses generation framework entities.
 * 
 */
public class ReportBuilder extends AbstractGeneratorBuilder {
	private static final Logger L = LoggerFactory.getLogger(ReportBuilder.class);

	// map the file target (dataset id as string) with the file listable name
	private Map<String, String> files;
	/**
	 * Filled from the key set of the files HashMap, so target indexes follow hash order rather
	 * than the order of the selection.
	 */
	private List<String> targets = new ArrayList<>();
	/**
	 * Set by getDSForTarget to the resource ID being built, so after a run it holds the ID of the
	 * last target processed.
	 */
	String currentTarget = null;

	public ReportBuilder(String reportName, String settings) {
		super();
		report = null;
	}

	@Override
	protected JRDataSource getDSForTarget(int targetIndex, IProgressMonitor pmonitor) {
		// The whole step is weighted 100 units, and all of them go to the data fetch child
		// monitor.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(ReportBuilder.class, "collectingData.taskName"));
		currentTarget = targets.get(targetIndex);
		String fileName = files.get(currentTarget);
		L.debug("start collecting data for " + fileName + " (index=" + targetIndex + ")");
		// stopCode comes from the base builder and is passed down as the cancellation hook for the
		// query.
		List<Object4Report> resultList = data(fileName, currentTarget, stopCode, monitor.newChild(100));

		// A null or empty result returns null for this target, and no title or layout parameters
		// are set for it.
		if (resultList != null && !resultList.isEmpty()) {
			// Start Page
			boolean isUCMDB = false;
			// Without project info the UCMDB flag stays false and only a warning is logged.
			if(pInfo != null){
				isUCMDB = pInfo.isUMCDB();
			} else {
				L.warn("pInfo null for project {}", project);
			}
			Utils.setParamsForTitle(parameters, project, isUCMDB, inputs);
			parameters.put("report.title", Messages.getString(ReportBuilder.class, "report.title"));
			
			parameters.put("title.name", Messages.getString(ReportBuilder.class, "firstPage.component.type"));
			parameters.put("title.nameValue", fileName);
			
			// other initializations
			parameters.put("showAppendix", Boolean.TRUE);
			parameters.put("color", "violet");
			parameters.put("report.details", Messages.getString(ReportBuilder.class, "report.details"));
			
			String currentTargetType = null;
			// Upper-casing makes the qualifier checks case-insensitive, so "a.prodv.x" becomes
			// "A.PRODV.X", matches ".PRODV." and gets the prodV type label; the first matching
			// branch wins.
			fileName = fileName.toUpperCase();
			if (fileName.contains(".PRODS.") || fileName.contains(".PRODM.")) {
				currentTargetType = Messages.getString(ReportBuilder.class, "prodSM.type");
			} else if (fileName.contains(".PRODV.")) {
				currentTargetType = Messages.getString(ReportBuilder.class, "prodV.type");
			} else if (fileName.contains(".PRODT.")) {
				currentTargetType = Messages.getString(ReportBuilder.class, "prodT.type");
			}
			parameters.put("title.type", Messages.getString(ReportBuilder.class, "firstPage.file.type"));
			// When no qualifier matches, currentTargetType is still null and is put as the type
			// value.
			parameters.put("title.typeValue", currentTargetType);
			L.debug("end building datasource for {}", fileName);
			return new DocumentationDataSource(resultList, null);
		}
		return null;
	}

	private List<Object4Report> data(String datasetName, String currentTarget, Runnable stopCode, SubMonitor monitor) {
		// The data query takes a set of targets, and here it holds only the one resource ID
		// string.
		Set<String> params = new HashSet<>();
		params.add(currentTarget);
		return Datasource.getData(datasetName, params, stopCode, monitor);
	}

	@Override
	protected int getNumOfTargets(IProgressMonitor pmonitor) {
		Collection<BaseResourceInput> selected = getSelected();

		// map the resource ID of each selected input to its listable name
		files = new HashMap<>();
		// A null or empty selection leaves the files map empty.
		if (selected != null && !(selected.isEmpty())) {
			for (BaseResourceInput vsam : selected) {
				// Two inputs with the same resource ID collapse to one entry, and the later
				// listable name wins.
				int id = vsam.getResourceID();
				String fileID = String.valueOf(id);
				String fileName = vsam.getListableName();
				files.put(fileID, fileName);
			}
		}
		targets.addAll(files.keySet());

		return targets.size();
	}

	@Override
	protected int getNumOfTargetsFromProp(SubMonitor pmonitor) {
		int ret = -1;
		return ret;
	}

	@Override
	public AbstractReport getReportModel() {
		// Built once and cached. It reads the same "selected resources" key name that
		// VSAMFileAnalysis puts into its params.
		if (report == null) {
			report = new ReportModel(project, getSelectionFlagFromInputs());
			report.setInput(inputs.get("selected resources"));
			setOwnerInfos(inputs);
		}
		return report;
	}

	protected String getReportTemplatePath() {
		return "reports/genericReport.jasper";
	}

	@Override
	protected void cleanTarget() {
	}

	@Override
	public String getFilePrefix() {
		return null;
	}

	@Override
	public String getFileSuffix() {
		return Messages.getString(ReportBuilder.class, "fileName.suffix");
	}

	@Override
	public String getIndexTitle() {
		return Messages.getString(ReportBuilder.class, "htmlIndex.title");
	}
	
	@Override
	public String getDefaultOutputFolder() {
		return "vsamFile";
	}

}
