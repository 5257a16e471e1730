/*
 * Wraps an AAuto network as a mainframe resource input for wizard lists, storing the network id as
 * the base resource id and keeping the expanded name beside it. Equality and hashing use only the
 * id and the name, so two networks that differ only in expanded name are equal.
 */
package com.ez.report.application.model;

import com.ez.common.ui.listselection.Listable;
import com.ez.mainframe.model.BaseMainframeResourceInput;

import java.util.Objects;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A network of the AAuto scheduler chosen as report input: its repository id, name and expanded name. It is listed
 * as "name (expanded name)".
 */
public class AAutoNetwork extends BaseMainframeResourceInput implements Listable {
	private static final long serialVersionUID = 1L;
	private final String expandedName;

	public AAutoNetwork(Integer networkId, String name, String expandedName) {
		super(name, null, networkId);
		this.expandedName = expandedName;
	}

	public Integer getNetwkId() {
		return resourceID;
	}

	public String getNetwkName() {
		return name;
	}

	public String getNetwkExpandedName() {
		return expandedName;
	}

	@Override
	public String getListableName() {
		// For example, name "NET1" with expanded name " Payroll " lists as "NET1 (Payroll)", while
		// a null or blank expanded name lists as "NET1".
		return expandedName == null || expandedName.trim().isEmpty() ? name : name + " (" + expandedName.trim() + ")";
	}

	public String getTypeText() {
		return null;
	}

	public ImageDescriptor getTypeImageDescriptor() {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AAutoNetwork)) {
			return false;
		}
		AAutoNetwork other = (AAutoNetwork) obj;
		return Objects.equals(resourceID, other.resourceID) && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(resourceID, name);
	}
}
