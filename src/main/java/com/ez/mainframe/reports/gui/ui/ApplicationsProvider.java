/*
 * Supplies the report wizard's single-selection list page with the applications available on a
 * source connection. The constructor reads the page's title, description and entity-type label
 * from the message bundle once, and the getters return those stored values. getItems asks the
 * connection for its applications and turns each one into a two-column row of display name and
 * application ID. A connection failure is logged and leaves the page without items rather than
 * raising an error.
 */
package com.ez.mainframe.reports.gui.ui;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceNativeException;
import com.ez.mainframe.gui.utils.Utils;
import com.ez.mainframe.model.ApplicationInputNoGUI;
import com.ez.mainframe.reports.gui.internal.EZReportErrorLog;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.SelectSingleFromListPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("rawtypes")
public class ApplicationsProvider implements SelectSingleFromListPage.ListDetailProvider {
	private static final Logger L = LoggerFactory.getLogger(ApplicationsProvider.class);

	/**
	 * Kept from construction but not read anywhere in this class.
	 */
	private PrepareReportWizard wizard;
	/**
	 * Returned by isCheckBox(); it is true unless the two-argument constructor is used.
	 */
	boolean isCheckBox;
	/**
	 * Starts as the bundle text and can be replaced later through setDescription.
	 */
	String description;
	String title;
	String entityType;

	public ApplicationsProvider(PrepareReportWizard wizard) {
		this.wizard = wizard;
		title = com.ez.mainframe.reports.gui.internal.Messages.getString(ApplicationsProvider.class, "title");
		description = com.ez.mainframe.reports.gui.internal.Messages.getString(ApplicationsProvider.class,
				"description");
		entityType = com.ez.mainframe.reports.gui.internal.Messages.getString(ApplicationsProvider.class,
				"entityType.application");
		isCheckBox = true;
	}

	/**
	 * Runs the one-argument constructor first, then overrides its default of true with multiSel,
	 * so passing false gives a list without check boxes.
	 */
	public ApplicationsProvider(PrepareReportWizard wizard, boolean multiSel) {
		this(wizard);
		isCheckBox = multiSel;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListDetailProvider#getDescription()
	 */
	public String getDescription() {
		return description;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListDetailProvider#getEntityType()
	 */
	public String getEntityType() {
		return entityType;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListDetailProvider#getItems(com.ez.ezsource.connection.EZSourceConnection, org.eclipse.core.runtime.IProgressMonitor)
	 */
	public List<SelectSingleFromListPage.ListItem> getItems(EZSourceConnection bridge, IProgressMonitor monitor) {
		// Stays null unless at least one application is found, so callers get null, not an empty
		// list, both when there are no applications and when the connection fails.
		List<SelectSingleFromListPage.ListItem> items = null;

		// A null monitor is replaced so the conversion below always has a monitor to work with.
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		// A total of -1 puts the monitor into indeterminate mode, because the number of
		// applications is not known before the query.
		SubMonitor.convert(monitor, "getting applications", -1);

		try {
			List apps = Utils.getAvailableApplications(bridge);
			if (!apps.isEmpty()) {
				items = new ArrayList<SelectSingleFromListPage.ListItem>();
				for (Object obj : apps) {
					// The raw list is cast element by element, so any element that is not an
					// ApplicationInputNoGUI ends the loop with a ClassCastException, which the
					// catch below does not handle.
					ApplicationInputNoGUI app = (ApplicationInputNoGUI) obj;

					SelectSingleFromListPage.ArrayListItem li = new SelectSingleFromListPage.ArrayListItem();
					// Column order matters: index 0 holds the listable name and index 1 holds the
					// application ID.
					li.setStringArray(new String[] { app.getListableName(), app.getApplicationID() });
					items.add(li);
				}
			}
		} catch (EZSourceNativeException e) {
			// Only EZSourceNativeException is caught. It is written both to the slf4j log and to
			// the report error log, then null is returned.
			L.error("connection error", e);
			EZReportErrorLog.err(com.ez.mainframe.reports.gui.internal.Messages.getString(ApplicationsProvider.class,
					"connectionError.log.message"), e);
		}
		return items;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListDetailProvider#getTitle()
	 */
	public String getTitle() {
		return title;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListDetailProvider#isCheckBox()
	 */
	public boolean isCheckBox() {
		return isCheckBox;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListDetailProvider#hasFilters()
	 */
	public boolean hasFilters() {
		// Always reports that the list supports filters.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ez.report.application.ui.wizard.SelectSingleFromListPage.ListDetailProvider#setDescription(java.lang.String)
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
