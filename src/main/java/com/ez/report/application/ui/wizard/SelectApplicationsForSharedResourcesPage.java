/*
 * Wizard page that lists the applications of several projects so that at least two can be picked.
 * Its collector reads the project names from the wizard, opens each project under a shared lock,
 * runs one query per project and wraps every row as a ProjectApplicationInput. A project that
 * fails is recorded in the wizard, and the other projects are still read. Each selection change
 * copies the chosen items into the wizard under SELECTED_APPLICATIONS_FOR_SHARED_RESOURCES before
 * the base class stores them under its own key and updates completeness.
 */
package com.ez.report.application.ui.wizard;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.common.ui.listselection.Listable;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.utils.ProjectApplicationInput;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Selects the applications, of the projects the wizard holds under {@value #SELECTED_PROJECTS}, among which the
 * shared resources are searched (at least two). The wizard then holds
 * <ul>
 * <li>under {@value #SELECTED_APPLICATIONS_FOR_SHARED_RESOURCES} the selected applications as
 * {@link ProjectApplicationInput}s;</li>
 * <li>under {@value #NOT_ACCESSIBLE_PROJECTS} the names of the projects whose applications could not be read.</li>
 * </ul>
 */
public class SelectApplicationsForSharedResourcesPage extends SelectProgramsPage<Listable> {
	private static final Logger L = LoggerFactory.getLogger(SelectApplicationsForSharedResourcesPage.class);

	public static final String SELECTED_PROJECTS = "selected projects";
	public static final String SELECTED_APPLICATIONS_FOR_SHARED_RESOURCES = "selected applications for shared resources";
	public static final String NOT_ACCESSIBLE_PROJECTS = "not accessible projects";
	/**
	 * Only the application name is read, because the project comes from the collector's loop; rows
	 * with a null name are dropped and the rest come sorted by name.
	 */
	private static final String APPLICATIONS_QUERY = "SELECT ApplicationName FROM Applications "
			+ "WHERE ApplicationName IS NOT NULL ORDER BY ApplicationName";

	public SelectApplicationsForSharedResourcesPage(String pageName) {
		super(pageName, false);
		// The selected key differs from SELECTED_RESOURCES, so the base class never writes
		// ALL_RESOURCES_SELECTED for this page.
		setSelectedPropName("selected project applications");
		setAvailablePropName("available project applications");
		// With a minimum of two, isPageComplete stays false while only one application is
		// selected, so the wizard's canFinish also returns false.
		setMinSizeOfSelected(2);
		setTitle(Messages.getString(SelectApplicationsForSharedResourcesPage.class, "page.title"));
		setLeftGroupLabel(Messages.getString(SelectApplicationsForSharedResourcesPage.class, "available.label"));
		setRightGroupLabel(Messages.getString(SelectApplicationsForSharedResourcesPage.class, "selected.label"));
		setErrMsgNoResource(Messages.getString(SelectApplicationsForSharedResourcesPage.class, "noApplications.error"));
		setResourcesCollector(new ProjectApplicationsCollector());
	}

	@Override
	protected void selectionChanged() {
		if (propertiesGroup != null && wizard != null) {
			// The wizard receives a new list built here, not the list that getSelObjectList
			// returned.
			List<Object> inputs = new ArrayList<Object>();
			for (Listable item : propertiesGroup.getSelObjectList()) {
				inputs.add(item);
			}
			wizard.set(SELECTED_APPLICATIONS_FOR_SHARED_RESOURCES, inputs);
		}
		// The base class then stores the selection under "selected project applications" and
		// refreshes the page's complete state.
		super.selectionChanged();
	}

	@Override
	protected Set<String> getApplicationsFilter() {
		// The collector ignores the apps argument, so null means no restriction.
		return null;
	}

	/**
	 * @return the names of the projects the wizard holds (else the wizard's project)
	 */
	private Set<String> getProjects() {
		Set<String> projects = new LinkedHashSet<String>();
		Object value = wizard != null ? wizard.getValue(SELECTED_PROJECTS) : null;
		if (value instanceof Collection) {
			for (Object project : (Collection<?>) value) {
				// An EZObjectType entry contributes its name and any other entry its
				// String.valueOf text; the LinkedHashSet drops duplicates and keeps their order.
				projects.add(project instanceof EZObjectType ? ((EZObjectType) project).getName() : String.valueOf(project));
			}
		}
		// With no projects chosen, the wizard's own project is the fallback; if that is null too,
		// the set stays empty and no applications are collected.
		if (projects.isEmpty() && wizard != null && wizard.getProject() != null) {
			projects.add(wizard.getProject());
		}
		return projects;
	}

	/** the applications of each project, read on a connection to that project */
	private class ProjectApplicationsCollector implements ResourcesCollector<Listable> {

		public List<Listable> getResources(boolean useFilters, Set<String> apps) {
			final List<Listable> applications = new ArrayList<Listable>();
			Set<String> notAccessible = new LinkedHashSet<String>();
			// If the service is null, the first call inside the try throws, and each project is
			// recorded as not accessible.
			IMFConnectionService service = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
			for (final String project : getProjects()) {
				try {
					IMFProjectHandler handler = service.getProjectHandler(project, null);
					// The runnable appends to the outer applications list, which is why that list
					// and project are final.
					handler.executeWithLock(handler, new IMFRunnable() {
						public void run(EZSourceConnection conn, IProgressMonitor monitor) {
							String[][] rows = conn.executeSQL(APPLICATIONS_QUERY);
							for (int i = 0; rows != null && i < rows.length; i++) {
								// Each item pairs the project with the application name, so an
								// application name found in two projects gives two entries.
								applications.add(new ProjectApplicationInput(project, rows[i][0]));
							}
						}
					}, LockType.Shared, new NullProgressMonitor());
				} catch (Exception e) {
					// Any failure, from getting the handler to running the query, only marks this
					// project and moves on to the next.
					L.warn("cannot read the applications of project {}", project, e);
					notAccessible.add(project);
				}
			}
			if (wizard != null) {
				// An empty set is stored as null. The value is rewritten on each collection, so a
				// later run that reads every project clears earlier failures.
				wizard.set(NOT_ACCESSIBLE_PROJECTS, notAccessible.isEmpty() ? null : notAccessible);
			}
			return applications;
		}

		public List<ImageObj4Wizard> getAvailableImages() {
			// No type images are offered; fillUIWithProgress skips a null list.
			return null;
		}
	}
}
