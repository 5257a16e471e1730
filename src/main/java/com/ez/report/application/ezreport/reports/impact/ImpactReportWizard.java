package com.ez.report.application.ezreport.reports.impact;

import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.gui.datasetflow.SelectDatasetsAndDirectionPage;
import com.ez.mainframe.gui.preferences.PreferenceUtils;
import com.ez.mainframe.gui.wizard.MultiSelectionPage;
import com.ez.mainframe.gui.wizard.SingleSelectionPage;
import com.ez.mainframe.model.ProgramInputNoGUI;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.mainframe.reports.gui.ui.ApplicationsProvider;
import com.ez.mainframe.reports.gui.wizard.BuildListOfItemsPage;
import com.ez.mainframe.reports.gui.wizard.ImpactSettingsPage;
import com.ez.mainframe.reports.gui.wizard.ProgramOrIncludePage;
import com.ez.mainframe.reports.gui.wizard.VariablePatternFilter;
import com.ez.report.application.ezreport.reports.impact.fieldexpansion.ProgramsProvider;
import com.ez.report.application.ui.collectors.InputsCollector;
import com.ez.report.application.ui.collectors.MultipleVSAMCollector;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Impact wizard shown for starting impact from program/include
 *
 *
 */
public class ImpactReportWizard extends PrepareReportWizard {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n© Copyright IBM Corp. 2003, 2018.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public static final String EXCLUDED_VARIABLES_PAGE_KEY = "browseExcludedVariables";

	/**
	 * key of the start point page (variable/browse page or settings page)
	 */
	private static final String VARIABLE_OR_BROWSE_PAGE_KEY = "chooseStartPoint";

	public static final String PRG_FOR_VAR_LAYOUT = "PROGRAM_FOR_VAR_LAYOUT";

	ProgramOrIncludePage browsePIpage = null;

	// keep track if the wizard is to run for a ucmodb project
	private boolean ucmdbProject;

	// keep track if the source combo is needed in impact settings page
	private boolean showDirection;

	SelectSingleFromListPage vspExcluded = null;

	private BuildListOfItemsPage blip;

	private SelectSingleFromListPage sspExcluded;

	public static final String SELECT_PROGRAMS_USING_INCLUDE = "select from programs using includes";

	// used for select one variable
	private SelectSingleFromListPage vsp;

	private VariableOrBrowsePage vbp;

	private boolean showDepthLimit = false;

	private Map<String, Object> params;

	// used to simplify the page list
	private boolean showExcludedDSPage = false;

	// used to remember that a variable was added to excl list in this run
	private boolean excludedVarAdded = false;

	// used to enable multi selection
	private boolean multipleSelection = false;

	/**
	 * string with the name of the wizard
	 */
	public ImpactReportWizard(boolean _ucmdbProject, String wizardName, boolean _showDirection, boolean _showDepthLimit, Map<String, Object> params,
			boolean multipleSelection, boolean showExcludedDS) {
		ucmdbProject = _ucmdbProject;
		setNeedsProgressMonitor(true);
		setWindowTitle(wizardName);
		showDirection = _showDirection;
		showDepthLimit = _showDepthLimit;
		this.params = params == null || params.isEmpty() ? null : params;
		showExcludedDSPage = showExcludedDS;
		this.multipleSelection = multipleSelection;
		set("selectMultipleInputs", Boolean.TRUE);
		init();
	}

	public void init() {
		if (params == null) {
			if (ucmdbProject) {
				SelectSingleFromListPage appssp = new SelectSingleFromListPage("application name page");
				ApplicationsProvider appProv = new ApplicationsProvider(this);
				appssp.setSelectionKey("selected applications");
				appssp.setItemProvider(appProv);
				addPage(appssp);
			}

			vbp = new VariableOrBrowsePage(VARIABLE_OR_BROWSE_PAGE_KEY, showDirection, showDepthLimit);
			addPage(vbp);
			addPage(new ProgramOrIncludePage("program or include"));

			SelectSingleFromListPage ssp = new SelectSingleFromListPage("select single from list");
			ProgramOrIncludesDetailProvider poiip = new ProgramsProvider(this);
			ssp.setSelectionKey("selected id");
			poiip.setFilter(new SkipNoVariableEntities());
			ssp.setItemProvider(poiip);
			addPage(ssp);

			SingleSelectionPage sp = null;
			// added for multiselection
			if (multipleSelection) {
				sp = new MultiSelectionPage(SELECT_PROGRAMS_USING_INCLUDE, false);
				sp.setTitle(Messages.getString(ImpactReportWizard.class, "prg.selection"));
				sp.setDescription(Messages.getString(ImpactReportWizard.class, "prg.selection.descr"));
				sp.setSelectedPropName("selectPrgUsingIncl");
				ProgramsUsingIncludeCollector pc = new ProgramsUsingIncludeCollector(this, "selected id");
				sp.setResourcesCollector(pc);

				addPage((IWizardPage) sp);
			}

			SelectSingleFromListPage dbTablesPage = new SelectSingleFromListPage("selectDBTable");
			DBTableProvider tblProv = new DBTableProvider();
			dbTablesPage.setSelectionKey("selectedDBTableID");
			dbTablesPage.setItemProvider(tblProv);
			dbTablesPage.setDescription(tblProv.getDescription());
			addPage(dbTablesPage);

			SelectSingleFromListPage dbFieldsPage = new SelectDBFieldPage("selectDBField");
			DBFieldProvider fieldProv = new DBFieldProvider(this);
			dbFieldsPage.setSelectionKey("selectedFieldID");
			dbFieldsPage.setItemProvider(fieldProv);
			dbFieldsPage.setDescription(fieldProv.getDescription());
			addPage(dbFieldsPage);
		} else {
			// add necessary pages according with params
			ImpactSettingsPage isp = new ImpactSettingsPage(VARIABLE_OR_BROWSE_PAGE_KEY, showDirection);
			addPage(isp);
			if (!isStartedOnDBField()) {
				// compose the list of initial input resources (programs/includes);
				// if the selected resource is an include find out first the
				// using programs than calculate the impact;
				// keep in mind that selected resources list can contain a mix of
				// programs/includes
				List<ProgramInputNoGUI> prgInp = (List<ProgramInputNoGUI>) params.get("selected resources");
				List<SelectSingleFromListPage.ArrayListItem> items = new ArrayList<SelectSingleFromListPage.ArrayListItem>();
				boolean isInclude = false;
				for (ProgramInputNoGUI pi : prgInp) {
					SelectSingleFromListPage.ArrayListItem item = new SelectSingleFromListPage.ArrayListItem();
					items.add(item);
					Integer typeCode = pi.getTypeCode();
					if (typeCode != -100) {
						String[] prgSel = { pi.getName(), String.valueOf(pi.getProgramID()), "", String.valueOf(typeCode) };
						set("selectionOnPrograms", Boolean.TRUE);
						item.setStringArray(prgSel);
					} else {
						isInclude = true;
						String[] inclSel = { pi.getName(), String.valueOf(pi.getProgramID()) };
						// reset the flag selectionOnPrograms to avoid a next inner class which use it
						set("selectionOnPrograms", Boolean.FALSE);
						item.setStringArray(inclSel);
						// is no need to keep in params the selected resources because only
						// programs have to be added
						params.remove("selected resources");
					}
				}
				set("selected id", items);

				SingleSelectionPage sp = null;
				// add the using programs page(select from a list)
				if (isInclude && multipleSelection) {
					sp = new MultiSelectionPage(SELECT_PROGRAMS_USING_INCLUDE, false);
					sp.setTitle(Messages.getString(ImpactReportWizard.class, "prg.selection"));
					sp.setDescription(Messages.getString(ImpactReportWizard.class, "prg.selection.descr"));
					sp.setSelectedPropName("selectPrgUsingIncl");
					ProgramsUsingIncludeCollector pc = new ProgramsUsingIncludeCollector(this, "selected id");
					sp.setResourcesCollector(pc);

					addPage((IWizardPage) sp);
				}
			}
		}

		if (params == null || params.containsKey("selected variable(s)") == false) {
			/**
			 * There are variable fields that are used across the variableSelectionPage,excludePageVar, variable details provider
			 * for Impact it makes sense to add in wizard one page in which the variable is selected and one page in which the
			 * excluded variable is selected,
			 */

			if (isStartedOnDBField()) {
				// set also the value of the selected field into wizard
				Object fieldID = params.get("selectedFieldID");
				if (fieldID == null) {
					SelectSingleFromListPage dbFieldsPage = new SelectDBFieldPage("selectDBField");
					DBFieldProvider fieldProv = new DBFieldProvider(this);
					dbFieldsPage.setSelectionKey("selectedFieldID");
					dbFieldsPage.setItemProvider(fieldProv);
					addPage(dbFieldsPage);
				}
				set("selectionOnDBField", Boolean.TRUE);
				set("selectedFieldID", fieldID);
				set("selectedDBTableID", params.get("selectedDBTableID"));
			}

			vsp = new SelectVariablePage("variable select page name");
			VariableDetailProvider vdp = new VariableDetailProvider(this, "variable select page name");

			/**
			 * the variable is added to Single select list page. This class also handles the provision of details. It is instantiated
			 * with the selection key used for this variable which should not colide on Impact wizard with keys for Single select
			 * list filled with programs and include names(selected id), with keys used to fill the excluded list of
			 * programs/includes(excluded key), or with keys used to fill the excluded single list(excluded_varID)
			 */
			vsp.setItemProvider(vdp);

			// in order to forbid making a selection from the Received list
			VariableSelectionVerifier vsf = new VariableSelectionVerifier(true);
			vsp.setSelectionVerifier(vsf);

			// this is required because the VariableSelectionVerifier throws
			// exception if the store value is not in list
			// the error is already displayed on page.
			vsp.setPatternFilter(new VariablePatternFilter());
			vsp.setSelectionKey("selected variable(s)");
			addPage(vsp);

		}

		/**
		 * Add "Include/Exclude Programs" page & other pages used in "Wizard Exclude Programs"
		 * 
		 */
		String title = Messages.getString(ImpactReportWizard.class, "page.title");
		String description = Messages.getString(ImpactReportWizard.class, "page.description");
		blip = new BuildListOfItemsPage(EXCLUDED_VARIABLES_PAGE_KEY, title, description);
		blip.setWizardItemKey("excluded variables");
		blip.setBrowseAction(new ExpandedBrowseAction());
		addPage(blip);

		// add the excluded programs/includes page (which called pgm_include.page.name used for browse)
		browsePIpage = new ProgramOrIncludePage("pgm_include.page.name");
		browsePIpage.setSelectionOnProgramsKey("excluded selectiononprogramskey");
		addPage(browsePIpage);

		// keep in mind that Select single from list may be used
		// to add a second excluded variable , so there must be
		// keys used to fill the excluded single list(excluded_varID)
		sspExcluded = new SelectSingleFromListPage("excluded.single.list.page.name");
		ProgramOrIncludesDetailProvider poiip = new ProgramsProvider(this);
		poiip.setSelectionOnProgramsKey("excluded selectiononprogramskey");
		sspExcluded.setSelectionKey("excluded key");
		poiip.setFilter(new SkipNoVariableEntities());
		sspExcluded.setItemProvider(poiip);
		addPage(sspExcluded);

		// reset value of selectionOnPrograms flag used here by ProgramOrIncludePage instance
		// which is specific for excluded variable pages
		vspExcluded = new SelectSingleFromListPage("excluded.variable.list.page.name");
		VariableDetailProvider vdp = new VariableDetailProvider(this, "excluded key", "excluded selectiononprogramskey", "excludedDBField",
				"excluded.variable.list.page.name", "excluded.prgusingincl");
		vspExcluded.setItemProvider(vdp);
		// in order to forbid making a selection from the Received list
		VariableSelectionVerifier vsf = new VariableSelectionVerifier(true);
		vspExcluded.setSelectionVerifier(vsf);

		// this is required because the VariableSelectionVerifier throws
		// exception if the store value is not in list
		// the error is already displayed on page.
		vspExcluded.setPatternFilter(new VariablePatternFilter());
		vspExcluded.setSelectionKey("excluded_varID");
		addPage(vspExcluded);

		if (showExcludedDSPage) {
			title = Messages.getString(ImpactReportWizard.class, "excludeDatasetsPage.title");
			description = Messages.getString(ImpactReportWizard.class, "excludeDatasetsPage.description");
			SelectDatasetsAndDirectionPage<BaseResourceInput4GUI> selectExcludedDatasetsPage = new SelectDatasetsAndDirectionPage("Datasets to be excluded", title,
					description, false, false, true);
			selectExcludedDatasetsPage.setLeftGroupLabel(Messages.getString(ImpactReportWizard.class, "av.object.type"));
			selectExcludedDatasetsPage.setRightGroupLabel(Messages.getString(ImpactReportWizard.class, "sel.object.type"));
			selectExcludedDatasetsPage.setAvailablePropName("not selected datasets");
			selectExcludedDatasetsPage.setSelectedPropName("excluded datasets");
			selectExcludedDatasetsPage.setErrMsgNoResource(Messages.getString(ImpactReportWizard.class, "err.message"));
			boolean showTemporaryDatasets = PreferenceUtils.getPreferenceStore().getBoolean("displayTemporaryDatasets");
			InputsCollector ic = new MultipleVSAMCollector();
			if (showTemporaryDatasets) {
				ic
						.setResourcesQuery("SELECT DISTINCT JCLPhysicalDataSet.DataSetID, DataSetName, GenerationNumber, jclddref.MemberName\n"
								+ "FROM JCLPhysicalDataSet left join jclddref on jclddref.DataSetID = JCLPhysicalDataSet.DataSetID "
								+ "inner JOIN JCLDD ON JCLDDRef.DDID = JCLDD.DDID " + "WHERE JCLPhysicalDataSet.IsInstream<>1 "
								+ "and JCLDD.DDName not in ('STEPLIB', 'JOBLIB', 'PROCLIB') " + "ORDER BY DataSetName,GenerationNumber, MemberName");
			} else {
				ic
						.setResourcesQuery("SELECT DISTINCT JCLPhysicalDataSet.DataSetID, DataSetName, GenerationNumber, jclddref.MemberName\n"
								+ "FROM JCLPhysicalDataSet left join jclddref on jclddref.DataSetID = JCLPhysicalDataSet.DataSetID "
								+ "inner JOIN JCLDD ON JCLDDRef.DDID = JCLDD.DDID "
								+ "WHERE JCLPhysicalDataSet.IsInstream<>1 AND JCLPhysicalDataSet.Istemp<>1  "
								+ "and JCLDD.DDName not in ('STEPLIB', 'JOBLIB', 'PROCLIB') " + "ORDER BY DataSetName,GenerationNumber, MemberName");
			}
			selectExcludedDatasetsPage.setResourcesCollector((ResourcesCollector) ic);
			addPage(selectExcludedDatasetsPage);
		}
	}

	/**
	 * create the page controls using the super class, then set the "datesetflow is limited" property to false
	 * 
	 */
	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		set("datesetflow is limited", false);
	}

	public boolean canFinish() {
		boolean ret = false;
		IWizardPage current = (IWizardPage) getContainer().getCurrentPage();
		IWizardPage excluded = (IWizardPage) getPage(EXCLUDED_VARIABLES_PAGE_KEY);

		if (current == excluded || current == getPage("Datasets to be excluded")) {
			ret = true;
		} else if ((current == getPage("programs page") && current.getNextPage() == excluded)
				|| (current == getPage(VARIABLE_OR_BROWSE_PAGE_KEY)
						&& (getValue("variableName") != null || (params != null && params.get("selected variable(s)") != null))
				) || (current == getPage("selectDBField"))) {
			// this means that finish can appear only if an instance of variableSelectionpage or of pgmincludepage
			// is next page of the wizard
			ret = current.isPageComplete();
		} else {
			ret = super.canFinish();
			if (current == vspExcluded) {
				// on this page finish appear only if a selection is done
				ret = vspExcluded.isPageComplete();
			}
		}
		return ret;
	}

	/**
	 * return the next page according with selection on Impact Settings Page
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		if (EXCLUDED_VARIABLES_PAGE_KEY.equals(page.getName()))
			return super.getNextPage(page);

		if ("program or include".equals(page.getName())) {
			return getPage("select single from list");
		} else if ("select single from list".equals(page.getName())) {
			Boolean forPrograms = (Boolean) getValue("selectionOnPrograms");
			if (forPrograms != null) {
				if (Boolean.TRUE.equals(forPrograms))
					return getPage("variable select page name");
				else {
					// selection was not made on program but on include. If
					// multiple selection is allowed proceed to next page where
					// the programs using the selected include are listed
					if (multipleSelection)
						return getPage(SELECT_PROGRAMS_USING_INCLUDE);
					return getPage("variable select page name");
				}
			}
		} else if (SELECT_PROGRAMS_USING_INCLUDE.equals(page.getName())) {
			return getPage("variable select page name");
		}
		if (page == vspExcluded)
			// for adding a second variable, another Include and programs branch
			// must be selected
			if (excludedVarAdded)
				return super.getNextPage(page);
			else
				return null;
		return super.getNextPage(page);
	}

	// add an excluded variable using the page used for browse, also change the
	// finish button text
	class ExpandedBrowseAction implements Runnable {

		/** {@inheritDoc} */
		@SuppressWarnings("synthetic-access")
		public void run() {

			// Display the browse page (required for kept external browse
			// functionality intact)
			getContainer().showPage(browsePIpage);
			String btnText = Messages.getString(ImpactReportWizard.class, "add.btn.txt");
			Button addToListButton = ((ReportWizardDialog) getContainer()).getButton(IDialogConstants.FINISH_ID);
			GridData gd = new GridData();
			gd.minimumWidth = 200;
			addToListButton.setText(btnText);
			addToListButton.setLayoutData(gd);
			getContainer().getShell().pack();
		}

	}

	// if the page with the list of excluded variables is displayed(for adding
	// another excluded variable on this page)set back the label Finish on the
	// button
	public boolean cancelPressed() {
		boolean ret = true;

		IWizardPage page = (IWizardPage) getContainer().getCurrentPage();
		if (page == vspExcluded || page == sspExcluded || page == browsePIpage) {
			((ReportWizardDialog) getContainer()).getButton(IDialogConstants.FINISH_ID).setText(IDialogConstants.FINISH_LABEL);
			clearSelections();
			getContainer().showPage(blip);
			ret = false;
		}
		return ret;
	}

	/**
	 * manage move between pages
	 */
	protected boolean buttonPressed(int buttonId) {

		boolean ret = true;
		IWizardPage page = (IWizardPage) getContainer().getCurrentPage();
		if (buttonId == IDialogConstants.BACK_ID) {
			if (page == vspExcluded || page == sspExcluded || page == browsePIpage) {
				((ReportWizardDialog) getContainer()).getButton(IDialogConstants.FINISH_ID).setText(IDialogConstants.FINISH_LABEL);
				clearSelections();
				getContainer().showPage(blip);
				ret = false;
			} else if (page == blip) {
				if (vbp != null && !getPage("program or include").isPageComplete()) { // if the start if on 1st node (file),
					// the previous page of blip page must be Settings
					page.setPreviousPage(vbp);
				} else {
					page.setPreviousPage(vsp);
				}
				ret = true;
			}
		} else if (buttonId == IDialogConstants.NEXT_ID) {
			if (page == sspExcluded) {
				excludedVarAdded = false;
			}
		} else if (buttonId == IDialogConstants.FINISH_ID) {
			if (page == vspExcluded) {
				((ReportWizardDialog) getContainer()).getButton(IDialogConstants.FINISH_ID).setText(IDialogConstants.FINISH_LABEL);
				excludedVarAdded = false;
				// copy the relevant selections into excluded variables list
				if (buttonId == IDialogConstants.FINISH_ID) {
					Properties p = new Properties();
					SelectSingleFromListPage.ArrayListItem prgInclSelection = (SelectSingleFromListPage.ArrayListItem) getValue("excluded key");
					String[] array = prgInclSelection.getStringArray();
					p.setProperty("resourceName", array[0]);
					p.setProperty("resourceID/Path", array[1]);
					String[] vararray = ((SelectSingleFromListPage.ArrayListItem) getValue("excluded_varID")).getStringArray();
					p.setProperty("varID", vararray[0]);
					p.setProperty("iLevel", vararray[1]);
					p.setProperty("varName", vararray[2]);
					p.setProperty("startRow", vararray[6]);
					// also the paragraphName should be added in the properties
					if (Utils.filterNullValue(vararray[7]) != null) {
						p.setProperty("paragraph", vararray[7]);
					}
					Boolean isProgram = (Boolean) getValue("excluded selectiononprogramskey");
					p.setProperty("isProgram", isProgram.toString());
					blip.addEntry(p);
					clearSelections();
					excludedVarAdded = true;
				}
				getContainer().showPage(blip);
				ret = false;
			}
		}
		return ret;
	}

	private void clearSelections() {
		set("excluded_varID", null);
		set("excluded key", null);
		vspExcluded.setPageComplete(false);
		sspExcluded.setPageComplete(false);
		browsePIpage.setPageComplete(false);
	}

	private boolean isStartedOnDBField() {
		boolean ret = false;
		Object p = params != null ? params.get("selectionOnDBField") : null;
		if (p != null) {
			ret = (Boolean) p;
			if (ret) {
				// also check for available selected field(s) or table(s)
				ret = params.get("selectedFieldID") != null || params.get("selectedDBTableID") != null;
			}
		}
		return ret;
	}
}
