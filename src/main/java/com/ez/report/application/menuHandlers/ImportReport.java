/*
 * Selection listener for an import-report menu action whose two handlers do nothing when the item
 * is selected or default-selected.
 */
package com.ez.report.application.menuHandlers;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class ImportReport implements SelectionListener {

	@Override
	public void widgetSelected(SelectionEvent e) {
		
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	
	}

}
