package com.ez.report.application.ui.wizard;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionException;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.ApplicationInput;
import com.ez.report.application.ui.collectors.BridgeResourcesCollectorAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Selects applications of the project; the wizard holds the names of the selected applications under
 * {@value SelectProgramsPage#SELECTED_APPLICATIONS} (a Set of String).
 */
public class SelectApplicationPage extends SelectProgramsPage<ApplicationInput> {
	private static final Logger L = LoggerFactory.getLogger(SelectApplicationPage.class);

	/**
	 * @param pageName the page name
	 * @param showReportOptions whether the page shows the report options
	 */
	public SelectApplicationPage(String pageName, boolean showReportOptions) {
		super(pageName, false, showReportOptions);
		showReportsOptionGroup = showReportOptions;
		setSelectedPropName(SELECTED_APPLICATIONS);
		setAvailablePropName("available applications");
		setTitle(Messages.getString(SelectApplicationPage.class, "page.title"));
		setDescription(Messages.getString(SelectApplicationPage.class, "page.description"));
		setLeftGroupLabel(Messages.getString(SelectApplicationPage.class, "available.label"));
		setRightGroupLabel(Messages.getString(SelectApplicationPage.class, "selected.label"));
		setErrMsgNoResource(Messages.getString(SelectApplicationPage.class, "noApplications.error"));
		setResourcesCollector(new ApplicationsCollector());
	}

	/**
	 * Fills the list of the applications of the project.
	 */
	public void fillApplicationsList() {
		fillUIWithProgress();
	}

	/**
	 * Stores the names of the selected applications in the wizard (the analyses read "selected applications", the
	 * builders "selected applications names").
	 */
	public void setSelectedApplications() {
		if (propertiesGroup != null && wizard != null) {
			Set<String> names = new LinkedHashSet<String>();
			for (ApplicationInput app : propertiesGroup.getSelObjectList()) {
				names.add(app.getName());
			}
			wizard.set(SELECTED_APPLICATIONS, names);
			wizard.set("selected applications names", names);
		}
	}

	@Override
	protected void selectionChanged() {
		setSelectedApplications();
		setPageComplete(isPageComplete());
	}

	/**
	 * The applications are not restricted by applications.
	 */
	@Override
	protected Set<String> getApplicationsFilter() {
		return null;
	}

	/** the applications of the current project */
	private static class ApplicationsCollector extends BridgeResourcesCollectorAdapter<ApplicationInput> {
		private static final String APPLICATIONS_QUERY = "SELECT ApplicationName, ApplicationID FROM Applications "
				+ "WHERE ApplicationName IS NOT NULL ORDER BY ApplicationName";

		@Override
		protected List<ApplicationInput> collect(boolean useFilters, Set<String> apps, EZSourceConnection conn) {
			List<ApplicationInput> applications = new ArrayList<ApplicationInput>();
			try {
				String[][] rows = conn.executeSQL(APPLICATIONS_QUERY);
				for (int i = 0; rows != null && i < rows.length; i++) {
					applications.add(new ApplicationInput(rows[i][0], toInteger(rows[i][1])));
				}
			} catch (EZSourceConnectionException e) {
				L.error("cannot collect the applications", e);
			}
			return applications;
		}
	}
}
