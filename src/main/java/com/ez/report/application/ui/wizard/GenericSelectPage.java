package com.ez.report.application.ui.wizard;

import com.ez.common.ui.listselection.Listable;

/**
 * A selection page of any listable items (no type filter); the items come from the collector set on it.
 */
public class GenericSelectPage extends SelectProgramsPage<Listable> {

	public GenericSelectPage(String pageName) {
		super(pageName, false);
	}
}
