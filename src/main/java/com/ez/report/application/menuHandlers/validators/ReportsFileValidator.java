/*
 * Always shows its menu item and enables it for any non-empty tree selection. The exception is a
 * first element that is a TreeParent: its indicator report must map, through ReportsRepository, to
 * a ReportInformation that has properties.
 */
package com.ez.report.application.menuHandlers.validators;

import com.ez.report.application.tree.TreeParent;
import com.ez.report.generation.common.ReportsRepository;
import com.ez.report.generation.common.model.ReportInformation;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportsFileValidator extends ValidatorOnTreeViewer {

	protected static final Logger L = LoggerFactory.getLogger(ReportsFileValidator.class);

	@Override
	public boolean canShow() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		ISelection selection = parentTreeViewer.getSelection();
		L.debug("{}", selection);
		if (selection != null && !selection.isEmpty()) {
			// check further for reports templates
			if (selection instanceof TreeSelection) {
				TreeSelection treeSel = (TreeSelection) selection;
				Object obj = treeSel.getFirstElement();

				// Only parent nodes are looked up, so a leaf or a non-tree selection is enabled as
				// soon as something is selected.
				if (obj instanceof TreeParent) {
					// check if report has properties(can be managed)
					TreeParent tp = (TreeParent) obj;
					// check if the selected report has properties, otherwise
					// return false
					ReportInformation repInfo = ReportsRepository.getReportInformation(tp.getIndicatorReport());
					// A report without properties cannot be managed, so the action is disabled.
					if (!repInfo.hasProperties()) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

}
