// Stand-in for the host's ItemType: the type code of the items of a selection list.
package com.ez.common.ui.listselection;

import java.io.Serializable;

public class ItemType implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int type;

	public ItemType(int type) {
		this.type = type;
	}

	public static ItemType getItemType(int type) {
		return new ItemType(type);
	}

	public int getType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ItemType && ((ItemType) obj).type == type;
	}

	@Override
	public int hashCode() {
		return type;
	}

	@Override
	public String toString() {
		return String.valueOf(type);
	}
}
