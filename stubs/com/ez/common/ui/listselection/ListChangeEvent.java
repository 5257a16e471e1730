// Stand-in for the host's ListChangeEvent: the selected items of a selection list changed.
package com.ez.common.ui.listselection;

import java.util.EventObject;

public class ListChangeEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public ListChangeEvent(Object source) {
		super(source);
	}
}
