/*
 * Supplies the application inventory report. It files the programs in prgVsElemGroupMap under the
 * applications they belong to, keeping one set of programs per application name. Unless only the
 * summary is shown, setData expands each application into one subreport list per program type,
 * holding program names, and writes the same rows to CSV. Program counts and details come from the
 * applications map, which setApplications fills; until it is called, that map is empty. The
 * superclass field showOnlySummary is forced to true, while isOnlySummary reports the caller's own
 * flag.
 */
package com.ez.report.application.ezreport.reports.summary.applicationInventory;

import com.ez.internal.utils.CSVWriter;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.report.application.ezreport.reports.SummaryGenericDataSource;
import com.ez.report.application.reports.summary.StoredProcedureResults;
import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.ObjectForSubreport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DataSource for Application Inventory report.
 * 
 */
public class DataSource extends SummaryGenericDataSource{
	
	private static final Logger L = LoggerFactory.getLogger(DataSource.class);
	
	/**
	 * Holds the caller's summary-only choice, which isOnlySummary returns in place of the
	 * superclass field.
	 */
	private boolean showSummary = false;

	/**
	 * Maps each application name to its programs; a HashSet drops a program added twice to the
	 * same application.
	 */
	Map<String, Set<ProgramInputNoGUI>> applications = new HashMap<>();

	public DataSource(Map prgVsElemGroupMap, boolean showOnlySummary, CSVWriter csvWriter) {
		super(prgVsElemGroupMap, showOnlySummary, csvWriter);
		this.showSummary = showOnlySummary;
		// Forces the superclass flag on regardless of the argument; this class's own decisions go
		// through showSummary instead.
		this.showOnlySummary = true;
	}

	@Override
	protected void init() {	
		if(isOnlySummary()) {
			// In summary-only mode, a single group with a null name stands in for the whole
			// report.
			list.add(new ElementGroupInfo(null));
		}
	}
	
	/**
	 * With both arguments null, this returns the live key set of the applications map. Otherwise
	 * it resolves the program (looking it up by name if needed) and records the program under each
	 * of its applications, creating a set where none exists. It returns that program's application
	 * names. An unresolved program logs a warning and yields an empty set, so nothing is recorded
	 * for it.
	 */
	protected Set<String> getApplications(String prgName, ProgramInputNoGUI prgInpt) {
		Set<String> apps = null;
		if(prgName == null && prgInpt == null) {
			apps = applications.keySet();
		} else {
			ProgramInputNoGUI programInput = prgInpt;
			if(programInput == null) {
				programInput = (ProgramInputNoGUI) getProgramInput(prgName, prgVsElemGroupMap);
			}
			if(programInput !=null) {
				apps = programInput.getApplications();
			} else {
				L.warn("program without applications: " + prgName + ". it will be ignored!");
				apps = new HashSet<>();
			}
			for(Iterator<String> iterator = apps.iterator(); iterator.hasNext();) {
				String appName = iterator.next();
				Set<ProgramInputNoGUI> prgs = applications.get(appName);
				if(prgs == null) {
					prgs = new HashSet<>();
					applications.put(appName, prgs);
				}
				prgs.add(programInput);
			}
		}
		return apps;
	}
	
	@Override
	protected Integer getPrgNo(String appName, Integer prgType) {
		Set<ProgramInputNoGUI> prgs = applications.get(appName);
		// An unknown application whose name is the empty string defers to the superclass count.
		if (prgs == null && "".equals(appName)) {
			return super.getPrgNo(appName, prgType);
		}
		if(prgs == null || prgs.size() == 0) {
			L.warn("no programs for application: " + appName);
		}
		// Any other unknown application, or one with no programs, logs a warning and counts 0.
		return prgs!=null ? prgs.size() : 0;
	}	
	@Override
	public void setData(StoredProcedureResults procRes) {	
		super.setData(procRes);
		if(!isOnlySummary()) {
			// Details are rebuilt only when the caller asked for more than the summary.
			buildDetails();
		}
	}

	@Override
	protected boolean isOnlySummary() {
		return showSummary;
	}

	/**
	 * Replaces the contents of list with one group per application, with applications in
	 * alphabetical order. Within an application, programs are sorted by type label and then name.
	 * Each distinct type code gets its own subreport data source, titled and indexed by that label
	 * and created when the type is first seen. The ds map is cleared per application, so type
	 * groups never span applications. An application with no programs still gets an empty group.
	 */
	private void buildDetails() {
		DSFactory factory = new DSFactory();
		list.clear();
		ElementGroupInfo elem;
		BaseSubreportDataSource elemDS;
		List<ObjectForSubreport> objList = null;
		
		Map<Integer, BaseSubreportDataSource> ds = new HashMap<>();
		
		List<String> apps = new ArrayList<String>(applications.keySet());
		Collections.sort(apps);
//		For each application, for each program, write the program name
		for(Iterator<String> iterator = apps.iterator(); iterator.hasNext();) {
			String appName = iterator.next();
			List<ProgramInputNoGUI> prgs = new ArrayList<>(applications.get(appName));
			ds.clear();
			elem = new ElementGroupInfo(appName);			
			ObjectForSubreport obj = null;
			if(!prgs.isEmpty()) {
				Collections.sort(prgs, new PrgComparator());
				for(Iterator<ProgramInputNoGUI> iterator2 = prgs.iterator(); iterator2.hasNext();) {
					ProgramInputNoGUI prgInput = iterator2.next();
					// For application "PAY" and type code 3, the first field is "PAY3" and the
					// second is the program name.
					String[] results = new String[]{
							appName + prgInput.getTypeCode().toString(),
							prgInput.getName()
						};
					obj = factory.createObj(1, results, "");
					String strType = Utils.getExternalizedType(prgInput.getTypeCode());
					elemDS = ds.get(prgInput.getTypeCode());
					if(elemDS == null){
						elemDS = factory.createDS(1);
						elemDS.setTitle(strType);
						elemDS.setTocEntry(elemDS.getTitle());
						elem.addDataSource(elemDS);
						ds.put(prgInput.getTypeCode(), elemDS);
					}
					objList = elemDS.getList();
					if(objList == null){
						objList = new ArrayList<ObjectForSubreport>();
						elemDS.setList(objList);
					}
					objList.add(obj);
					// Each program also produces one CSV row: application, type label, program
					// name.
					csvWriter.write(new String[]{appName, strType, prgInput.getName()});
				}
			}
			list.add(elem);
		}
	}

	/**
	 * Seeds an empty set for every selected name so that applications without programs still
	 * appear. It then files every program under its applications and uses retainAll to drop
	 * applications outside the selection. It calls the superclass init, bypassing this class's
	 * override, only while prgByTypes is empty. Keys of prgVsElemGroupMap are cast to
	 * ProgramInputNoGUI.
	 */
	public void setApplications(Set<String> names) {
		for(Iterator<String> iterator = names.iterator(); iterator.hasNext();) {
			String appName = iterator.next();
			applications.put(appName, new HashSet<ProgramInputNoGUI>());
		}
		for (Object prg : prgVsElemGroupMap.keySet()) {
			getApplications(null, (ProgramInputNoGUI) prg);
		}
		applications.keySet().retainAll(names);
		if(prgByTypes.isEmpty()) {
			super.init();
		}
	}
	/**
	 * Overridden to write nothing, so this hook adds no CSV lines and the rows written by
	 * buildDetails are the report's CSV content.
	 */
	@Override
	protected void writeLineToCSVForProgramsInventory(String ... inputs)
	{
		
	}
}
