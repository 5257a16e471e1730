// Stand-in for the host's page that selects datasets (here: the datasets to exclude from a dataset flow).
package com.ez.mainframe.gui.datasetflow;

import com.ez.common.ui.listselection.Listable;
import com.ez.report.application.ui.wizard.SelectProgramsPage;

public class SelectDatasetsAndDirectionPage<T extends Listable> extends SelectProgramsPage<T> {

	public SelectDatasetsAndDirectionPage(String pageName, String title, String description, boolean showDirection,
			boolean showLimit, boolean acceptNoSelection) {
		super(pageName);
		setTitle(title);
		setDescription(description);
		if (acceptNoSelection) {
			setMinSizeOfSelected(0);
		}
	}

	/**
	 * Keeps the wizard's "datesetflow is limited" value (the page offers no limit).
	 */
	public void saveLimitInWizard() {
		if (wizard != null && wizard.getValue("datesetflow is limited") == null) {
			wizard.set("datesetflow is limited", Boolean.FALSE);
		}
	}
}
