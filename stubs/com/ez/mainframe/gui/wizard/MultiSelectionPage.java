// Stand-in for the host's page that selects several resources from the list its collector fills.
package com.ez.mainframe.gui.wizard;

import com.ez.common.ui.listselection.Listable;
import com.ez.report.application.ui.collectors.ResourcesCollector;
import com.ez.report.application.ui.wizard.SelectProgramsPage;

public class MultiSelectionPage extends SelectProgramsPage<Listable> implements SingleSelectionPage {

	public MultiSelectionPage(String pageName, boolean useFilters) {
		super(pageName, useFilters);
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setResourcesCollector(ResourcesCollector collector) {
		super.setResourcesCollector(collector);
	}
}
