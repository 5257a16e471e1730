package com.ez.report.application.model;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;

import java.util.Objects;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A program (or another named resource listed like a program: file, table, queue, include, ...) chosen as report
 * input in a wizard. Its name is also its text in the lists and its {@link #toString()}.
 */
public class ProgramInput extends ProgramInputNoGUI implements Listable {
	private static final long serialVersionUID = 1L;

	public ProgramInput(String name) {
		super(name);
	}

	public ProgramInput(String name, Integer type) {
		super(name, type, null);
	}

	public ProgramInput(String name, Integer type, Integer resourceID) {
		super(name, type, resourceID);
	}

	public String getTypeText() {
		return type == null ? null : Utils.getExternalizedType(type);
	}

	public ImageDescriptor getTypeImageDescriptor() {
		return null;
	}

	/**
	 * Orders by name (case-insensitive), then by type code.
	 */
	@Override
	public int compareTo(Object o) {
		int res = super.compareTo(o);
		if (res == 0 && o instanceof ProgramInput) {
			Integer otherType = ((ProgramInput) o).type;
			if (type != null && otherType != null) {
				res = type.compareTo(otherType);
			}
		}
		return res;
	}

	/**
	 * Same name (case-insensitive) and type code, and the same repository id when both have one.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ProgramInput)) {
			return false;
		}
		ProgramInput other = (ProgramInput) obj;
		if (resourceID != null && other.resourceID != null && !resourceID.equals(other.resourceID)) {
			return false;
		}
		return (name == null ? other.name == null : name.equalsIgnoreCase(other.name)) && Objects.equals(type, other.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name == null ? null : name.toUpperCase(), type);
	}
}
