/*
 * Builds the page sequence of a report wizard in which the user picks either a variable in a
 * program or include, or a database table field, and then the variables to report on. With no
 * start parameters, init adds every selection page, plus an application page for UCMDB projects.
 * getNextPage then routes between the pages by page name and by the wizard values
 * "selectionOnDBField" and "selectionOnPrograms". With parameters, init turns the passed resources
 * into "selected id" items and adds only the pages still needed. The page-name strings are shared
 * keys between init, getNextPage, canFinish and FieldRenamingWizardDialog, so they must stay
 * identical.
 */
package com.ez.report.application.ezreport.reports.impact.fieldrenaming;

import com.ez.mainframe.gui.wizard.MultiSelectionPage;
import com.ez.mainframe.gui.wizard.SingleSelectionPage;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.ui.ApplicationsProvider;
import com.ez.mainframe.reports.gui.wizard.ProgramOrIncludePage;
import com.ez.mainframe.reports.gui.wizard.VariablePatternFilter;
import com.ez.report.application.ezreport.reports.impact.DBFieldProvider;
import com.ez.report.application.ezreport.reports.impact.DBTableProvider;
import com.ez.report.application.ezreport.reports.impact.ImpactReportWizard;
import com.ez.report.application.ezreport.reports.impact.ProgramOrIncludesDetailProvider;
import com.ez.report.application.ezreport.reports.impact.ProgramsUsingIncludeCollector;
import com.ez.report.application.ezreport.reports.impact.SelectDBFieldPage;
import com.ez.report.application.ezreport.reports.impact.SelectVariablePage;
import com.ez.report.application.ezreport.reports.impact.SkipNoVariableEntities;
import com.ez.report.application.ezreport.reports.impact.VariableDetailProvider;
import com.ez.report.application.ezreport.reports.impact.VariableSelectionVerifier;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.IWizardPage;

public class FieldRenamingWizard extends PrepareReportWizard {
	// copyright
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Systems\n5737-B16\n\u00a9 Copyright Sample Systems 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Systems.\n\n";

	/**
	 * Start parameters; null when none or an empty map was passed, and init and isStartedOnDBField
	 * both take null as "no preselection".
	 */
	private Map<String, Object> params;

	/**
	 * Read by init to decide whether the application page comes first, so it has to be assigned
	 * before init runs.
	 */
	private boolean projectIsUCMDB;

	/**
	 * getNextPage branches on this name to choose between the table path and the program path.
	 */
	private static final String VARIABLE_IN_PROGRAM_OR_TABLE_FIELD_PAGE_NAME = "VariableInProgramOrTableField";

	public FieldRenamingWizard(boolean ucmdbProject, String wizardName, Map<String, Object> params) {
		this.projectIsUCMDB = ucmdbProject;
		setNeedsProgressMonitor(true);
		setWindowTitle(wizardName);
		// Normalizing an empty map to null lets a single null check cover both "no map" and "empty
		// map".
		this.params = params == null || params.isEmpty() ? null : params;
		// Called last because init reads both projectIsUCMDB and params.
		init();
	}
	
	
	/**
	 * Prerequisite is that projectIsUCMDB is already set.
	 */
	public void init() {
		if (params == null) {
			/*
			 * start on project selected, no parameters:
			 * add a new page - SelectApplicationPage
			 */
			if (projectIsUCMDB) {// if UCMDB - show app page
				// Added first when present, so it becomes the wizard's starting page; its choice
				// is stored under "selected applications".
				SelectSingleFromListPage appssp = new SelectSingleFromListPage("application name page");
				ApplicationsProvider appProv = new ApplicationsProvider(this);

				appssp.setSelectionKey("selected applications");
				appssp.setItemProvider(appProv);
				addPage(appssp);
			}

			/*
			 * then add page VariableInProgramOrTableField
			 */
			addPage(new VariableOrTableFieldPage(VARIABLE_IN_PROGRAM_OR_TABLE_FIELD_PAGE_NAME));

			/*
			 * select database Table
			 */
			SelectSingleFromListPage dbTablesPage = new SelectSingleFromListPage("selectDBTable");
			DBTableProvider tblProv = new DBTableProvider();

			dbTablesPage.setSelectionKey("selectedDBTableID");
			dbTablesPage.setItemProvider(tblProv);
			addPage(dbTablesPage);
			
			/*
			 * select database field
			 */

			SelectSingleFromListPage dbFieldsPage = new SelectDBFieldPage("selectDBField");
			DBFieldProvider fieldProv = new DBFieldProvider(this);

			dbFieldsPage.setSelectionKey("selectedFieldID");
			dbFieldsPage.setItemProvider(fieldProv);
			addPage(dbFieldsPage);

			// The order of addPage calls matters only for the start page and for
			// super.getNextPage; getNextPage jumps between the named pages directly.
			addPage(new ProgramOrIncludePage("program or include"));
			
			/*
			 * select program or include
			 */
			SelectSingleFromListPage ssp = new SelectSingleFromListPage("select single from list");

			// The provider gets this wizard so it can run its queries in the wizard's context; the
			// SkipNoVariableEntities filter is attached before the page uses it.
			ProgramOrIncludesDetailProvider poiip = new ProgramsProvider(this);
			SkipNoVariableEntities cb = new SkipNoVariableEntities();
			poiip.setFilter(cb);
			
			// ProgramsUsingIncludeCollector below reads this same "selected id" key, so the two
			// strings must match.
			ssp.setSelectionKey("selected id");
			ssp.setItemProvider(poiip);
			addPage(ssp);
			
			/*
			 * if selection is on Include:
			 * 
			 * add a new page - SelectProgramsUsingIncludePage
			 */
			SingleSelectionPage sp = new MultiSelectionPage(
					"select from programs using includes", false); 
			sp.setTitle(Messages.getString(FieldRenamingWizard.class, "single.prg.selection"));
			sp.setDescription(Messages.getString(FieldRenamingWizard.class, "single.prg.selection.descr"));
			sp.setSelectedPropName("selectPrgUsingIncl");
			ProgramsUsingIncludeCollector pc = new ProgramsUsingIncludeCollector(this, "selected id", true);
			sp.setResourcesCollector(pc);
			addPage((IWizardPage) sp);
		}else{
			// A start on a database field skips this block, because the field path needs no
			// program or include selection.
			if (!isStartedOnDBField()) {
				// Expects a list of ProgramInputNoGUI under "selected resources".
				List<ProgramInputNoGUI> prgInp = (List<ProgramInputNoGUI>)params.get("selected resources");
				List<SelectSingleFromListPage.ArrayListItem> items = new ArrayList<SelectSingleFromListPage.ArrayListItem>();
				boolean isInclude = false;
				for (ProgramInputNoGUI pi :prgInp) {
					SelectSingleFromListPage.ArrayListItem item = new SelectSingleFromListPage.ArrayListItem();
					items.add(item);
					Integer typeCode = pi.getTypeCode();
					
					// A type code of -100 is treated as an include and any other code as a
					// program. A program becomes a four-element row {name, id, "", type code},
					// while an include becomes a two-element row {name, id}.
					if (typeCode.intValue()!=-100) {//program
						String prgSel[] = new String[]{
								pi.getName(),
								String.valueOf(pi.getProgramID()),
								"",
								String.valueOf(typeCode),
						};
						// The flag is written to both the wizard and params, so with mixed input
						// the last resource decides it. For example, [program, include] ends with
						// false.
						super.set("selectionOnPrograms", true);
						params.put("selectionOnPrograms", true);
						
						item.setStringArray(prgSel);
					}else{//include
						isInclude = true;
						String inclSel[] = new String[]{
								pi.getName(),
								String.valueOf(pi.getProgramID()),
						};
						super.set("selectionOnPrograms", false);
						params.put("selectionOnPrograms", false);

						item.setStringArray(inclSel);

						// Removing the map entry does not stop the loop, which keeps iterating the
						// list reference it already holds.
						params.remove("selected resources");
					}
				}
				// Stored under the same key the list page would use, so downstream providers see
				// the passed resources as if the user had chosen them.
				super.set("selected id", items);
				params.put("selected id", items);
				
				if (isInclude) {
					/*
					 * if selection is on Include:
					 * 
					 * add a new page - SelectProgramsUsingIncludePage
					 */
					SingleSelectionPage sp = new MultiSelectionPage(
							"select from programs using includes", false); 
					sp.setTitle(Messages.getString(ImpactReportWizard.class, "prg.selection"));
					sp.setDescription(Messages.getString(ImpactReportWizard.class, "prg.selection.descr"));
					sp.setSelectedPropName("selectPrgUsingIncl");
					ProgramsUsingIncludeCollector pc = new ProgramsUsingIncludeCollector(this, "selected id", true);
					sp.setResourcesCollector(pc);
					addPage((IWizardPage) sp);
				}
			}
		}
		
		// The variable page is skipped only when params already carry "selected variable(s)"; with
		// no params it is always added.
		if ((params == null) || (!params.containsKey("selected variable(s)")) ){
			/*
			 * add a new page - VariableSelectionPage, if no variables were supplied.
			 */
			if(isStartedOnDBField()){
				/*
				 * started on a database field or table: add the field page if no field was given
				 */
				Object fieldID = params.get("selectedFieldID");
				// If only a table was given, the field page is added so the user can still pick a
				// field.
				if(fieldID == null){
					SelectSingleFromListPage dbFieldsPage = new SelectDBFieldPage("selectDBField");
					DBFieldProvider fieldProv = new DBFieldProvider(this);

					dbFieldsPage.setSelectionKey("selectedFieldID");
					dbFieldsPage.setItemProvider(fieldProv);
					addPage(dbFieldsPage);
				}
				super.set("selectionOnDBField", true);
				super.set("selectedFieldID", fieldID);
				super.set("selectedDBTableID", params.get("selectedDBTableID"));
			}
			SelectVariablePage vsp = new SelectVariablePage("variable select page name");
			// The provider is given the page's own name, "variable select page name", which is
			// also the name getNextPage uses to reach this page.
			VariableDetailProvider vdp = new VariableDetailProvider(this, "variable select page name", true);
			vsp.setItemProvider(vdp);
			VariableSelectionVerifier vsf = new VariableSelectionVerifier(true);
			vsp.setSelectionVerifier(vsf);
			vsp.setPatternFilter(new VariablePatternFilter());

			vsp.setSelectionKey("selected variable(s)");
			addPage(vsp);
		}
	}

	/**
	 * @return whether the wizard was started on a database field or table
	 */
	private boolean isStartedOnDBField() {
		// Returns true only when "selectionOnDBField" is true and at least one of
		// "selectedFieldID" or "selectedDBTableID" is non-null. For example, a true flag with both
		// IDs null yields false, and so does a missing flag.
		boolean ret = false;
		Object p = params != null? params.get("selectionOnDBField") : null;
		if (p != null) {
			ret = (Boolean)p;
			if (ret) {
				ret = params.get("selectedFieldID") != null || params.get("selectedDBTableID") != null;
			}
		}
		return ret;
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		if (VARIABLE_IN_PROGRAM_OR_TABLE_FIELD_PAGE_NAME.equals(page.getName())) {
			// A missing or false value sends the user down the program/include path.
			Object startOnField = super.getValue("selectionOnDBField");
			if (startOnField != null && (Boolean) startOnField) {
				return getPage("selectDBTable");
			} else {
				return getPage("program or include");
			}
		}
		if ("program or include".equals(page.getName())) {
			return getPage("select single from list");
		}
		if("selectDBTable".equals(page.getName())){
			return getPage("selectDBField");
		}
		if("selectDBField".equals(page.getName())){
			return getPage("variable select page name");
		}
		// When "selectionOnPrograms" is null, control falls through to super.getNextPage, which
		// uses the order in which pages were added. True goes straight to the variable page, and
		// false goes to the include page.
		if("select single from list".equals(page.getName())){
			Boolean forPrograms = (Boolean) getValue("selectionOnPrograms");
			if(forPrograms != null){
				if(Boolean.TRUE.equals(forPrograms)){
					return getPage("variable select page name");
				}
				return getPage("select from programs using includes");
			}
		}else if ("select from programs using includes".equals(page.getName())){
			return getPage("variable select page name");
		}
		return super.getNextPage(page);
	}

	/**
	 * if the finish button is enabled for the current page
	 */
	public boolean canFinish() {		
		// On the database field page, finishing depends only on that page being complete,
		// bypassing the superclass's rule.
		if (!getContainer().getCurrentPage().getName().equals("selectDBField"))
			return super.canFinish();
		else
			return getContainer().getCurrentPage().isPageComplete();
	}

}
