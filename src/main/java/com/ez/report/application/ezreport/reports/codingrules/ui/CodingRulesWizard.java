package com.ez.report.application.ezreport.reports.codingrules.ui;

import com.ez.codingrules.Rule;
import com.ez.common.ui.BaseResourceInput4GUI;
import com.ez.internal.utils.Triplet;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ezreport.reports.codingrules.CSInput;
import com.ez.report.application.ezreport.reports.codingrules.RuleBasedUtils;
import com.ez.report.application.ui.wizard.PrepareReportWizard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * The main wizard for the report. Creates, keeps and controls the lifecycle for
 * all report's pages.
 */
public class CodingRulesWizard extends PrepareReportWizard {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5737-B16" + //$NON-NLS-1$
			"\n\u00A9 Copyright Acme Software 2003, 2016." + //$NON-NLS-1$
			"\nUS Government Users Restricted Rights - Use, duplication or disclosure" + //$NON-NLS-1$
			"\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n"; //$NON-NLS-1$

	/**
	 * The wizard's own page sequence. Navigation, counting, lookup and finish checks all read this
	 * list, and it is rebuilt when leaving the "No DB resources page".
	 */
	private List<IWizardPage> csPages;
	/**
	 * Property keys of the selected-resources lists, one added per newly created input page. They
	 * are converted in performFinish.
	 */
	List<String> keys;

	/**
	 * Creates the wizard.
	 */
	public CodingRulesWizard() {
		super();
		csPages = new ArrayList<IWizardPage>();
		keys = new ArrayList<String>();
		// Pages are added only while navigating, so Next and Previous must show even when few
		// pages exist yet.
		setForcePreviousAndNextButtons(true);
	}

	/**
	 * Tells if the wizard could be finished
	 * 
	 * @return <code>true</code> if all pages are valid, <code>false</code>
	 *         otherwise
	 */
	@Override
	public boolean canFinish() {
		boolean ret = false;
		IWizardPage currentPage = this.getContainer().getCurrentPage();
		// On the "No DB resources page", finish is allowed only if that page is complete and
		// cannot move on. Anywhere else, every page in csPages must be complete.
		if (!currentPage.getName().equals("No DB resources page")) {
			IWizardPage pages[] = getPages();
			for (int i = 0; i < getPageCount(); i++) {
				if (!pages[i].isPageComplete())
					return false;
			}
			ret = true;
		} else {
			ret = currentPage.isPageComplete() && !currentPage.canFlipToNextPage();
		}

		return ret;
	}

	/**
	 * Returns the page after the one passed as argument. Leaving the rules page
	 * rebuilds the input pages needed by the selected rules.
	 * 
	 * @param page
	 *            the current page
	 * @return the next page or <code>null</code> if there is none
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {

		if ("No DB resources page".equals(page.getName())) {
			// Copy before clearing so that pages built on an earlier pass can be reused by name,
			// keeping their selections.
			List<IWizardPage> previousPages = new ArrayList<IWizardPage>(csPages);
			csPages.clear();
			// The current page becomes index 0, so getPreviousPage returns null for it and any
			// pages before it drop out of the sequence.
			csPages.add(page);
			@SuppressWarnings("unchecked")
			List<Rule> selected = (List<Rule>) getValue("input rules");
			Map<String, com.ez.internal.utils.Triplet<String, List<Rule>, String>> queriesMap = RuleBasedUtils
					.prepareInputs(selected);
			if (!queriesMap.isEmpty()) {
				for (String queryKey : queriesMap.keySet()) {
					Triplet<String, List<Rule>, String> info = queriesMap.get(queryKey);
					// The page name identifies the page for reuse. For example, the key
					// "allCobolPrograms" gives "programs pageallCobolPrograms", with no separator.
					String pageName = "programs page".concat(queryKey);
					IWizardPage pageForQuery = null;
					for (IWizardPage previousPage : previousPages) {
						if (pageName.equals(previousPage.getName()))
							pageForQuery = previousPage;
					}
					if (pageForQuery == null) {
						SelectCSInputPage<CSInput4GUI> selectCSPage = new SelectCSInputPage<CSInput4GUI>(pageName, false);
						String selPropName = RuleBasedUtils.getKeyForSelected(queryKey);
						// Only new pages add a key. A reused page keeps the key it registered when
						// it was created.
						keys.add(selPropName);
						String availPropName = queryKey;
						// This key reads its available resources from a differently named
						// property.
						if ("allCobolPrograms".equals(queryKey)) {
							availPropName = "available resources";
						}
						selectCSPage.setAvailablePropName(availPropName);
						selectCSPage.setLeftGroupLabel(Messages.getString(CodingRulesWizard.class,
								"av.object.type", new String[] { info.getThird() })); //$NON-NLS-1$;
						selectCSPage.setRightGroupLabel(Messages.getString(CodingRulesWizard.class,
								"sel.object.type", new String[] { info.getThird() })); //$NON-NLS-1$;
						String errMsg = Messages.getString(CodingRulesWizard.class,
								"wrongSQL.error"); //$NON-NLS-1$
						selectCSPage.setErrMsgNoResource(errMsg);
						selectCSPage.setSelectedPropName(selPropName);
						computeRulesForQuery(info, selectCSPage);
						CSInputCollector pc = new CSInputCollector();
						pc.setQuery(info.getFirst());
						selectCSPage.setResourcesCollector(pc);
						// The overridden addPage also appends to csPages, placing the page after
						// those already added in this pass.
						addPage(selectCSPage);
					} else {
						csPages.add(pageForQuery);
						// A reused page still gets its rule names refreshed from the current
						// selection.
						computeRulesForQuery(info, pageForQuery);
					}
				}
			}
		}

		// Returns null for the last page and for a page not in the sequence.
		int index = csPages.indexOf(page);
		if (index != csPages.size() - 1 && index != -1)
			return (IWizardPage) csPages.get(index + 1);
		else
			return null;
	}

	/**
	 * pageForQuery must be a SelectCSInputPage, or the cast throws.
	 */
	private void computeRulesForQuery(Triplet<String, List<Rule>, String> info, IWizardPage pageForQuery) {
		List<Rule> rules = info.getSecond();
		List<String> ruleNames = new ArrayList<String>();
		for (Rule r : rules) {
			ruleNames.add(r.getName());
		}
		((SelectCSInputPage<?>) pageForQuery).setRules(ruleNames.toArray(new String[] {}));
	}

	/**
	 * Adds the new page
	 * 
	 * @param page
	 *            wizard page
	 */
	public void addPage(IWizardPage page) {
		super.addPage(page);
		csPages.add(page);
	}

	/**
	 * Create controls for information pages, if this wizard page organizer do
	 * not have been opened this must be done before the setup of the first
	 * page.
	 * 
	 * @param pageContainer
	 *            container org.eclipse.swt.widgets.Composite
	 */
	public void createPageControls(Composite pageContainer) {
		for (int i = 0; i < csPages.size(); i++) {
			IWizardPage page = csPages.get(i);
			page.createControl(pageContainer);
			// Fails if a page did not create its control.
			Assert.isNotNull(page.getControl());
		}
	}

	/**
	 * Searches a (panel) page inside the wizard that has the name passed as
	 * argument.
	 * 
	 * @param name
	 *            is the page name
	 * 
	 * @return the searched page if found or <code>null</code> otherwise
	 */
	public IWizardPage getPage(String name) {
		for (int i = 0; i < csPages.size(); i++) {
			IWizardPage page = csPages.get(i);
			String pageName = page.getName();
			if (pageName.equals(name))
				return page;
		}
		return null;
	}

	/**
	 * Returns the wizard's page count.
	 * 
	 * @return wizard's page count
	 */
	public int getPageCount() {
		return csPages.size();
	}

	public IWizardPage[] getPages() {
		return (IWizardPage[]) csPages.toArray(new IWizardPage[csPages.size()]);
	}

	/**
	 * Searches the page which is before the one passed as argument.
	 * 
	 * @param page
	 *            a page
	 * 
	 * @return the page before the page passed as argument or <code>null</code>
	 *         if the input page is the first
	 */
	public IWizardPage getPreviousPage(IWizardPage page) {
		int index = csPages.indexOf(page);
		if (index != 0 && index != -1)
			return (IWizardPage) csPages.get(index - 1);
		else
			return null;
	}

	/**
	 * Returns the starting page for the wizard.
	 * 
	 * @return the starting page or <code>null</code> if there is none
	 */
	public IWizardPage getStartingPage() {
		if (csPages.size() == 0)
			return null;
		return csPages.get(0);
	}

	/**
	 * Indicates if the page needs the PREVIOUS and NEXT buttons.
	 * 
	 * @return <code>true</code> if the page needs the buttons, <code>false</code>
	 *         otherwise
	 */
	public boolean needsPreviousAndNextButtons() {
		return true;
	}

	@Override
	public boolean performFinish() {
		boolean ret = true;
		// Before the base finish runs, each GUI selection list is swapped for its non-GUI CSInput
		// list under the same key. Keys with no list are skipped.
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String key = it.next();
			@SuppressWarnings("unchecked")
			Collection<CSInput4GUI> c = (Collection<CSInput4GUI>) getList(key);
			if (c != null) {
				Collection<CSInput> newLst = BaseResourceInput4GUI.extractNonGUIObjects(c);
				set(key, newLst);
				c.clear();
				c = null;
			}
		}
		if (ret && super.performFinish()) {
			return true;
		}
		return false;
	}

}
