// Stand-in for the host's Listable: an item that the host's selection lists show (name, type text, type code, icon).
package com.ez.common.ui.listselection;

import org.eclipse.jface.resource.ImageDescriptor;

public interface Listable {

	/**
	 * @return the text shown for the item
	 */
	String getListableName();

	/**
	 * @return the display name of the item's type, or null
	 */
	String getTypeText();

	/**
	 * @return the item's type code, or null
	 */
	Integer getTypeCode();

	/**
	 * @return the icon of the item's type, or null
	 */
	ImageDescriptor getTypeImageDescriptor();
}
