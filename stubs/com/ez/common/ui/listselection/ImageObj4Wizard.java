// Stand-in for the host's ImageObj4Wizard: a type of the items of a selection list with its text and icon.
package com.ez.common.ui.listselection;

import org.eclipse.jface.resource.ImageDescriptor;

public class ImageObj4Wizard {
	private final ItemType type;
	private final String text;
	private final ImageDescriptor image;

	public ImageObj4Wizard(ItemType type, String text, ImageDescriptor image) {
		this.type = type;
		this.text = text;
		this.image = image;
	}

	public ImageObj4Wizard(int type, String text, ImageDescriptor image) {
		this(new ItemType(type), text, image);
	}

	public ItemType getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public ImageDescriptor getImage() {
		return image;
	}

	@Override
	public String toString() {
		return text;
	}
}
