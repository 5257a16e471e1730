package com.ez.report.application.ui.wizard;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.manager.EZSourceConnectionManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wizard of a report: its pages store the chosen inputs and options as named values, which become the report's
 * parameters when the wizard finishes.
 */
public class PrepareReportWizard extends Wizard {
	private static final Logger L = LoggerFactory.getLogger(PrepareReportWizard.class);
	private final Map<String, Object> values = new HashMap<String, Object>();
	private String project;
	private boolean canceled = true;
	private boolean forward = true;

	public PrepareReportWizard() {
		this(true);
	}

	public PrepareReportWizard(boolean needsProgressMonitor) {
		setNeedsProgressMonitor(needsProgressMonitor);
	}

	public void setProject(String project) {
		this.project = project;
		set("project_name", project);
	}

	public String getProject() {
		return project;
	}

	/**
	 * @return the engine of the project's repository, as a {@code ServerType} value
	 */
	public int getProjectDatabaseEngine() {
		EZSourceConnection conn = EZSourceConnectionManager.getCurrent();
		try {
			return conn.getProjectInfo().getDbEngine().getValue();
		} finally {
			EZSourceConnectionManager.release(conn);
		}
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	@SuppressWarnings("rawtypes")
	public List getList(String key) {
		Object value = values.get(key);
		return value == null || value instanceof List ? (List) value : new ArrayList((Collection) value);
	}

	@SuppressWarnings("rawtypes")
	public Map getMap(String key) {
		return (Map) values.get(key);
	}

	public Map<String, Object> getValues() {
		return values;
	}

	/**
	 * Keeps whether the wizard moves forward, from a page to one after it.
	 */
	public void setChangeDirection(IWizardPage current, IWizardPage target) {
		forward = target != null && getPages().length > 0
				&& java.util.Arrays.asList(getPages()).indexOf(target) > java.util.Arrays.asList(getPages()).indexOf(current);
	}

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * @return true when every page on the way the wizard takes from its starting page is complete
	 */
	@Override
	public boolean canFinish() {
		Set<IWizardPage> path = new HashSet<IWizardPage>();
		for (IWizardPage page = getStartingPage(); page != null && path.add(page); page = page.getNextPage()) {
			if (!page.isPageComplete()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean performFinish() {
		canceled = false;
		return true;
	}

	@Override
	public boolean performCancel() {
		canceled = true;
		return true;
	}

	/**
	 * Runs a long operation of a page with the progress of the wizard dialog when it is open, else directly.
	 */
	public void runLongOperation(final LongOperation operation) {
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					operation.runOperation(monitor);
				} catch (Exception e) {
					throw new InvocationTargetException(e);
				}
			}
		};
		IWizardContainer container = getContainer();
		try {
			if (container != null && container.getShell() != null && !container.getShell().isDisposed()
					&& container.getShell().isVisible()) {
				container.run(true, false, runnable);
			} else {
				runnable.run(new NullProgressMonitor());
			}
		} catch (InvocationTargetException e) {
			L.error("long operation of the wizard failed", e.getCause());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * An operation run by {@link PrepareReportWizard#runLongOperation(LongOperation)}.
	 */
	public interface LongOperation {
		Wizard getWizard();

		void runOperation(IProgressMonitor monitor) throws Exception;
	}
}
