package com.ez.report.application.ui.wizard;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.common.ui.listselection.ListChangeEvent;
import com.ez.common.ui.listselection.ListChangeListener;
import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.collectors.ResourcesCollector;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the wizard pages that select resources from a list: the page fills its available list from its
 * {@link ResourcesCollector} ({@link #fillUIWithProgress()}, done when the page is first shown unless the dialog did
 * it) and writes into the wizard
 * <ul>
 * <li>under {@link #setAvailablePropName(String) the available key} (default {@value #AVAILABLE_RESOURCES}) all the
 * collected items;</li>
 * <li>under {@link #setSelectedPropName(String) the selected key} (default {@value #SELECTED_RESOURCES}) the
 * selected items (a List, in the order of selection);</li>
 * <li>for the default selected key, under {@value #ALL_RESOURCES_SELECTED} Boolean.TRUE when every collected item is
 * selected.</li>
 * </ul>
 * The page is complete when at least {@link #setMinSizeOfSelected(int) the minimum} (default 1) of items is
 * selected.
 *
 * @param <T> the type of the items
 */
public abstract class SelectAbstractProgramsPage<T extends Listable> extends AbstractWizardPage {
	private static final Logger L = LoggerFactory.getLogger(SelectAbstractProgramsPage.class);

	public static final String AVAILABLE_RESOURCES = "available resources";
	public static final String SELECTED_RESOURCES = "selected resources";
	public static final String ALL_RESOURCES_SELECTED = "all resources selected";

	/** the available (left) and selected (right) lists */
	protected SelectionListsGroup<T> propertiesGroup;
	protected ResourcesCollector<? extends T> resourcesCollector;
	protected String availablePropName = AVAILABLE_RESOURCES;
	protected String selectedPropName = SELECTED_RESOURCES;
	/** whether the page filters the items (by type) and asks the collector to filter */
	protected boolean useFilters;
	/** the error shown when the collector finds nothing and the page does not accept that */
	protected String localErrMsg = Messages.getString(SelectAbstractProgramsPage.class, "noResources.error");
	/** the description shown when the collector finds nothing and the page accepts that */
	protected String pageDescriptionWhenNoResources;
	protected String leftGroupLabel;
	protected String rightGroupLabel;
	protected int minSizeOfSelected = 1;
	private PatternFilter patternFilter;
	private Boolean showAppendixValue;
	private boolean filled;
	private boolean filling;

	public SelectAbstractProgramsPage(String pageName) {
		this(pageName, false);
	}

	/**
	 * @param pageName the page name
	 * @param useFilters whether the page filters the items by type
	 */
	public SelectAbstractProgramsPage(String pageName, boolean useFilters) {
		super(pageName);
		this.useFilters = useFilters;
		setTitle(Messages.getString(SelectAbstractProgramsPage.class, "page.title"));
		setDescription(Messages.getString(SelectAbstractProgramsPage.class, "page.description"));
	}

	public void setResourcesCollector(ResourcesCollector<? extends T> collector) {
		resourcesCollector = collector;
		filled = false;
	}

	public ResourcesCollector<?> getResourcesCollector() {
		return resourcesCollector;
	}

	public void setAvailablePropName(String propName) {
		availablePropName = propName;
	}

	public void setSelectedPropName(String propName) {
		selectedPropName = propName;
	}

	public void setLeftGroupLabel(String label) {
		leftGroupLabel = label;
		if (propertiesGroup != null) {
			propertiesGroup.setLeftGroupLabel(label);
		}
	}

	public void setRightGroupLabel(String label) {
		rightGroupLabel = label;
		if (propertiesGroup != null) {
			propertiesGroup.setRightGroupLabel(label);
		}
	}

	/**
	 * @param min the number of items to select for the page to be complete
	 */
	public void setMinSizeOfSelected(int min) {
		minSizeOfSelected = min;
	}

	/**
	 * @param message the error shown when no resources are found
	 */
	public void setErrMsgNoResource(String message) {
		localErrMsg = message;
	}

	/**
	 * @param filter decides which available items the filter text shows
	 */
	public void setPatternFilter(PatternFilter filter) {
		patternFilter = filter;
		if (propertiesGroup != null) {
			propertiesGroup.setPatternFilter(filter);
		}
	}

	/**
	 * @param value the initial state of the "show appendix" option
	 */
	public void setShowAppendixValue(boolean value) {
		showAppendixValue = Boolean.valueOf(value);
	}

	@Override
	protected boolean getShowAppendixValue() {
		return showAppendixValue != null ? showAppendixValue.booleanValue() : super.getShowAppendixValue();
	}

	/**
	 * @return true when the page may be complete although no resources exist
	 */
	protected boolean acceptNoRes() {
		return false;
	}

	/**
	 * @return the applications the collector restricts the resources to; null for none
	 */
	protected Set<String> getApplicationsFilter() {
		return null;
	}

	/**
	 * Creates the available and selected lists.
	 */
	protected SelectionListsGroup<T> createSelectionLists(Composite parent) {
		propertiesGroup = new SelectionListsGroup<T>(parent, useFilters);
		propertiesGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		propertiesGroup.setLeftGroupLabel(leftGroupLabel);
		propertiesGroup.setRightGroupLabel(rightGroupLabel);
		if (patternFilter != null) {
			propertiesGroup.setPatternFilter(patternFilter);
		}
		propertiesGroup.addChangeListener(new ListChangeListener() {
			public void listChangeEventHappend(ListChangeEvent listChangeEv) {
				selectionChanged();
			}
		});
		return propertiesGroup;
	}

	/**
	 * Writes the selection into the wizard and updates the page's state.
	 */
	protected void selectionChanged() {
		if (propertiesGroup == null || wizard == null) {
			return;
		}
		List<T> selected = propertiesGroup.getSelObjectList();
		wizard.set(selectedPropName, selected);
		if (SELECTED_RESOURCES.equals(selectedPropName)) {
			wizard.set(ALL_RESOURCES_SELECTED, Boolean.valueOf(!selected.isEmpty() && propertiesGroup.getAvObjectList().isEmpty()));
		}
		setPageComplete(isPageComplete());
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible && !filled && !filling && resourcesCollector != null && mayFill()) {
			final Control control = getControl();
			// after the dialog has shown the page, unless the dialog fills it itself before
			Display.getCurrent().asyncExec(new Runnable() {
				public void run() {
					if (!filled && !filling && control != null && !control.isDisposed() && control.isVisible()) {
						fillUIWithProgress();
					}
				}
			});
		}
	}

	/**
	 * @return false when the page must not collect its resources now
	 */
	protected boolean mayFill() {
		return true;
	}

	/**
	 * Collects the resources with the page's collector (with the progress of the wizard dialog when it is open) and
	 * shows them in the available list.
	 */
	public void fillUIWithProgress() {
		if (resourcesCollector == null || filling || !mayFill()) {
			return;
		}
		if (Display.getCurrent() == null) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					fillUIWithProgress();
				}
			});
			return;
		}
		filling = true;
		try {
			final ResourcesCollector<? extends T> collector = resourcesCollector;
			final Set<String> apps = getApplicationsFilter();
			final List<T> items = new ArrayList<T>();
			final List<ImageObj4Wizard> images = new ArrayList<ImageObj4Wizard>();
			IRunnableWithProgress operation = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException {
					monitor.beginTask(Messages.getString(SelectAbstractProgramsPage.class, "collect.task"), IProgressMonitor.UNKNOWN);
					try {
						List<? extends T> collected = collector.getResources(useFilters, apps);
						if (collected != null) {
							items.addAll(collected);
						}
						List<ImageObj4Wizard> types = collector.getAvailableImages();
						if (types != null) {
							images.addAll(types);
						}
					} catch (RuntimeException e) {
						throw new InvocationTargetException(e);
					} finally {
						monitor.done();
					}
				}
			};
			String error = null;
			try {
				run(operation);
			} catch (InvocationTargetException e) {
				L.error("cannot collect the resources of page {}", getName(), e.getCause());
				error = Messages.getString(SelectAbstractProgramsPage.class, "collect.error");
			} catch (InterruptedException e) {
				L.info("collecting the resources of page {} interrupted", getName());
				Thread.currentThread().interrupt();
			}
			filled = true;
			showItems(items, images, error);
		} finally {
			filling = false;
		}
	}

	private void run(IRunnableWithProgress operation) throws InvocationTargetException, InterruptedException {
		IWizardContainer container = getWizard() != null ? getWizard().getContainer() : null;
		if (container != null && container.getShell() != null && !container.getShell().isDisposed()
				&& container.getShell().isVisible()) {
			container.run(true, false, operation);
		} else {
			operation.run(new NullProgressMonitor());
		}
	}

	/**
	 * Shows the collected items; the items that the wizard already holds as selected are selected.
	 */
	protected void showItems(List<T> items, List<ImageObj4Wizard> images, String error) {
		if (wizard != null) {
			wizard.set(availablePropName, new ArrayList<T>(items));
		}
		if (propertiesGroup != null && !propertiesGroup.isDisposed()) {
			propertiesGroup.setAvailableImages(images);
			propertiesGroup.setAvailable(items);
			if (propertiesGroup.getSelObjectList().isEmpty()) {
				List<T> preselected = findPreselected(items);
				if (!preselected.isEmpty()) {
					propertiesGroup.setSelected(preselected);
				}
			}
		}
		if (error != null) {
			setErrorMessage(error);
		} else if (items.isEmpty() && !acceptNoRes()) {
			setErrorMessage(localErrMsg);
		} else {
			setErrorMessage(null);
			if (items.isEmpty() && pageDescriptionWhenNoResources != null) {
				setDescription(pageDescriptionWhenNoResources);
			}
		}
		selectionChanged();
	}

	/**
	 * @return the items that match the selection the wizard holds (e.g. the resources the report was started on)
	 */
	private List<T> findPreselected(List<T> items) {
		Object value = wizard != null ? wizard.getValue(selectedPropName) : null;
		if (!(value instanceof Collection) || ((Collection<?>) value).isEmpty()) {
			return Collections.emptyList();
		}
		List<T> ret = new ArrayList<T>();
		for (Object wanted : (Collection<?>) value) {
			for (T item : items) {
				if (!ret.contains(item) && matches(item, wanted)) {
					ret.add(item);
					break;
				}
			}
		}
		return ret;
	}

	private static boolean matches(Listable item, Object wanted) {
		if (item.equals(wanted)) {
			return true;
		}
		String name;
		Integer type = null;
		if (wanted instanceof Listable) {
			name = ((Listable) wanted).getListableName();
			type = ((Listable) wanted).getTypeCode();
		} else if (wanted instanceof BaseResourceInput) {
			name = ((BaseResourceInput) wanted).getListableName();
			type = ((BaseResourceInput) wanted).getTypeCode();
		} else {
			name = String.valueOf(wanted);
		}
		return name != null && name.equalsIgnoreCase(item.getListableName())
				&& (type == null || item.getTypeCode() == null || type.equals(item.getTypeCode()));
	}

	/**
	 * @return true when the selection holds at least the minimum of items
	 */
	@Override
	public boolean isPageComplete() {
		if (wizard == null) {
			return false;
		}
		Object value = wizard.getValue(selectedPropName);
		int size = value instanceof Collection ? ((Collection<?>) value).size() : 0;
		return size >= minSizeOfSelected;
	}

	@Override
	public void dispose() {
		propertiesGroup = null;
		super.dispose();
	}
}
