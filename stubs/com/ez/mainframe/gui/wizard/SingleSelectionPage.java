// Stand-in for the host's resource selection page contract: title, description, the wizard key of the selection and
// the collector that lists the resources.
package com.ez.mainframe.gui.wizard;

import com.ez.report.application.ui.collectors.ResourcesCollector;

public interface SingleSelectionPage {

	void setTitle(String title);

	void setDescription(String description);

	void setSelectedPropName(String propName);

	@SuppressWarnings("rawtypes")
	void setResourcesCollector(ResourcesCollector collector);
}
