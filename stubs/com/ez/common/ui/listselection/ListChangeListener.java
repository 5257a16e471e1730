// Stand-in for the host's ListChangeListener: told when the selected items of a selection list change.
package com.ez.common.ui.listselection;

public interface ListChangeListener {

	void listChangeEventHappend(ListChangeEvent listChangeEv);
}
