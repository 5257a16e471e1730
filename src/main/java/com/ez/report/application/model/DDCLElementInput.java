/*
 * A DDCL element chosen as report input. It is built like a program input, but its type code is
 * shown with the DDCL type text rather than the general mainframe one. Equality and hashing use
 * the id, the name and the type code together, each compared exactly and allowing nulls.
 */
package com.ez.report.application.model;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.data.utils.Utils;
import com.ez.mainframe.model.ProgramInputNoGUI;

import java.util.Objects;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A DDCL (IDMS dictionary) element chosen as report input: name, DDCL type id and repository id.
 */
public class DDCLElementInput extends ProgramInputNoGUI implements Listable {
	private static final long serialVersionUID = 1L;

	public DDCLElementInput(String name, Integer type, Integer resourceID) {
		super(name, type, resourceID);
	}

	public String getTypeText() {
		// A null type code gives null type text without a lookup.
		return type == null ? null : Utils.getExternalizedType4DDCLComponent(type);
	}

	public ImageDescriptor getTypeImageDescriptor() {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DDCLElementInput)) {
			return false;
		}
		DDCLElementInput other = (DDCLElementInput) obj;
		return Objects.equals(resourceID, other.resourceID) && Objects.equals(name, other.name) && Objects.equals(type, other.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(resourceID, name, type);
	}
}
