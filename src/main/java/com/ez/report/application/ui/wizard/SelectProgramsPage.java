package com.ez.report.application.ui.wizard;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.reports.gui.internal.Messages;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The selection page of most reports: the available and selected lists of the resources its collector finds (in the
 * applications the wizard holds under {@value #SELECTED_APPLICATIONS}, if any), then the report options group.
 * With {@link #showOption1} the options also offer "hide images", stored in the wizard as {@value #HIDE_IMAGES}
 * (Boolean, true by default).
 *
 * @param <T> the type of the items
 */
public class SelectProgramsPage<T extends Listable> extends SelectAbstractProgramsPage<T> {
	public static final String SELECTED_APPLICATIONS = "selected applications";
	public static final String HIDE_IMAGES = "hide images";

	/** whether the report options offer "hide images" */
	protected boolean showOption1;
	protected Button btnOption1;
	private boolean runSearch = true;

	public SelectProgramsPage(String pageName) {
		this(pageName, false);
	}

	public SelectProgramsPage(String pageName, boolean useFilters) {
		this(pageName, useFilters, false);
	}

	/**
	 * @param pageName the page name
	 * @param useFilters whether the page filters the items by type
	 * @param generateOnlySummary whether the report options offer "summary only"
	 */
	public SelectProgramsPage(String pageName, boolean useFilters, boolean generateOnlySummary) {
		super(pageName, useFilters);
		showGenerateSummary = generateOnlySummary;
	}

	/**
	 * @param runSearch false to keep the page from collecting its resources
	 */
	public void setRunSearch(boolean runSearch) {
		this.runSearch = runSearch;
	}

	@Override
	protected boolean mayFill() {
		return runSearch;
	}

	@Override
	protected void createContent(Composite composite) {
		createSelectionLists(composite);
		createSummaryGroup(composite);
	}

	/**
	 * Creates the report options group under the lists (hidden when the page shows no report options).
	 */
	protected void createSummaryGroup(Composite parent) {
		Composite optionsGroup = getReportOptionsGroup(parent);
		if (showOption1) {
			btnOption1 = new Button(optionsGroup, SWT.CHECK);
			btnOption1.setText(Messages.getString(SelectProgramsPage.class, "hideImages.button"));
			btnOption1.setSelection(true);
			btnOption1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
			wizard.set(HIDE_IMAGES, Boolean.TRUE);
			btnOption1.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					wizard.set(HIDE_IMAGES, Boolean.valueOf(btnOption1.getSelection()));
				}
			});
		}
		Control groupParent = optionsGroup.getParent();
		if (groupParent != parent && groupParent.getLayoutData() instanceof GridData) {
			GridData data = (GridData) groupParent.getLayoutData();
			data.horizontalAlignment = SWT.FILL;
			data.verticalAlignment = SWT.END;
			data.grabExcessVerticalSpace = false;
			data.exclude = !showReportsOptionGroup;
			groupParent.setVisible(showReportsOptionGroup);
		}
	}

	/**
	 * @return the names of the applications the wizard holds, or null
	 */
	@Override
	protected Set<String> getApplicationsFilter() {
		Object apps = wizard != null ? wizard.getValue(SELECTED_APPLICATIONS) : null;
		if (!(apps instanceof Collection) || ((Collection<?>) apps).isEmpty()) {
			return null;
		}
		Set<String> names = new LinkedHashSet<String>();
		for (Object app : (Collection<?>) apps) {
			names.add(app instanceof Listable ? ((Listable) app).getListableName() : String.valueOf(app));
		}
		return names;
	}

	/**
	 * Collects the resources and shows them, unless {@link #setRunSearch(boolean)} turned the search off.
	 */
	@Override
	public void fillUIWithProgress() {
		super.fillUIWithProgress();
	}
}
