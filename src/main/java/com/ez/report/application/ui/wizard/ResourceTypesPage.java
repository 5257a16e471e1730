package com.ez.report.application.ui.wizard;

import com.ez.common.ui.listselection.ImageObj4Wizard;
import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.model.BaseMainframeResourceInput;
import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.ui.collectors.ResourcesCollector;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Selects the resource types a report covers (e.g. the types of the shared resources). Each item is a
 * {@link BaseMainframeResourceInput} whose name is the type's name and whose type code is the repository's resource
 * type id.
 */
public class ResourceTypesPage extends SelectProgramsPage<Listable> {
	/** the repository resource type ids offered: programs, includes, IMS databases, Adabas files, IDMS records, sets */
	private static final int[] RESOURCE_TYPES = { 5, 13, 18, 56, 77, 78 };

	/**
	 * @param pageName the page name
	 * @param showReportOptions whether the page shows the report options
	 */
	public ResourceTypesPage(String pageName, boolean showReportOptions) {
		super(pageName, false);
		showReportsOptionGroup = showReportOptions;
		setResourcesCollector(new ResourceTypesCollector());
	}

	/**
	 * @return the resource types offered
	 */
	protected List<Listable> getResourceTypes() {
		List<Listable> types = new ArrayList<Listable>();
		for (int type : RESOURCE_TYPES) {
			types.add(new ResourceType(Messages.getString(ResourceTypesPage.class, "type." + type), type));
		}
		return types;
	}

	/** a resource type as an item of the lists */
	static class ResourceType extends BaseMainframeResourceInput implements Listable {
		private static final long serialVersionUID = 1L;

		ResourceType(String name, int type) {
			super(name, Integer.valueOf(type));
		}

		public String getTypeText() {
			return null;
		}

		public ImageDescriptor getTypeImageDescriptor() {
			return null;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof ResourceType && type.equals(((ResourceType) obj).type);
		}

		@Override
		public int hashCode() {
			return type.hashCode();
		}
	}

	/** offers the resource types (no repository access) */
	private class ResourceTypesCollector implements ResourcesCollector<Listable> {

		public List<Listable> getResources(boolean useFilters, Set<String> apps) {
			return getResourceTypes();
		}

		public List<ImageObj4Wizard> getAvailableImages() {
			return null;
		}
	}
}
