/*
 * An export menu action that is also turned off for documents marked as not to be saved.
 */
package com.ez.mainframe.reports.gui.ui.displayview;

import com.jasperassistant.designer.viewer.ReportViewer;
import com.jasperassistant.designer.viewer.actions.ExportMenuAction;

public class EZExportMenuAction extends ExportMenuAction {
	
	public EZExportMenuAction(ReportViewer reportViewer) {
		super(reportViewer);
	}

	@Override
	protected boolean calculateEnabled() {
		// The property check only runs when the inherited logic already allows the action. Because
		// of the short-circuit, the document is not read while the menu is disabled anyway.
		boolean superCalculate = super.calculateEnabled();
		
		// Only the presence of IsNotSaveAs counts, so a property with any value disables the menu.
		if (superCalculate && (getReportViewer().getDocument().getProperty("IsNotSaveAs") != null)) {
			return false;
		}
		
		return superCalculate;
	}

}
