package com.ez.report.application.ui;

import com.ez.mainframe.reports.gui.internal.Activator;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Images of the resources listed in the wizards.
 */
public class PluginImages {

	private PluginImages() {
	}

	/**
	 * @param libType a library type code ({@code Utils.getIntegerLibType})
	 * @return the image of the libraries of that type
	 */
	public static ImageDescriptor getDescriptor4Library(Integer libType) {
		String image;
		switch (libType == null ? 0 : libType.intValue()) {
		case 1:
		case 2:
			image = "icons/ezsource/cobol.png";
			break;
		case 3:
		case 4:
			image = "icons/ezsource/job.png";
			break;
		case 5:
			image = "icons/ezsource/assembler.png";
			break;
		case 6:
			image = "icons/ezsource/Pl1.png";
			break;
		case 8:
			image = "icons/ezsource/natural.png";
			break;
		default:
			image = "icons/membersInventory.png";
			break;
		}
		return Activator.getImageDescriptor(image);
	}
}
