// Stand-in for the host's BaseResourceInput4GUI: a report input wrapped as a selection-list item (Listable).
package com.ez.common.ui;

import com.ez.common.model.BaseResourceInput;
import com.ez.common.ui.listselection.Listable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;

public class BaseResourceInput4GUI implements Listable, Serializable, Comparable<Object> {
	private static final long serialVersionUID = 1L;
	protected final BaseResourceInput resInput;

	public BaseResourceInput4GUI(BaseResourceInput resInput) {
		this.resInput = resInput;
	}

	/**
	 * @return the wrapped input
	 */
	public BaseResourceInput getObject() {
		return resInput;
	}

	public String getListableName() {
		return resInput.getListableName();
	}

	public Integer getTypeCode() {
		return resInput.getTypeCode();
	}

	public String getTypeText() {
		return null;
	}

	public ImageDescriptor getTypeImageDescriptor() {
		return null;
	}

	/**
	 * @return the wrapped inputs of the wrappers in the list (other elements as they are); null for null
	 */
	@SuppressWarnings("rawtypes")
	public static List extractNonGUIObjects(Collection<?> list) {
		if (list == null) {
			return null;
		}
		List<Object> ret = new ArrayList<Object>(list.size());
		for (Object element : list) {
			ret.add(element instanceof BaseResourceInput4GUI ? ((BaseResourceInput4GUI) element).getObject() : element);
		}
		return ret;
	}

	public int compareTo(Object o) {
		return resInput.compareTo(o instanceof BaseResourceInput4GUI ? ((BaseResourceInput4GUI) o).resInput : o);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof BaseResourceInput4GUI && resInput.equals(((BaseResourceInput4GUI) obj).resInput);
	}

	@Override
	public int hashCode() {
		return resInput.hashCode();
	}

	@Override
	public String toString() {
		return resInput.toString();
	}
}
