package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

import com.ez.mainframe.reports.gui.internal.Messages;
import com.ez.report.application.model.AbstractReport;

import java.io.File;

/**
 * The model for the field expansion report.<br>
 *
 * It is coded mainly for the sake of inheriting from {@link AbstractReport}; it keeps no settings.
 *
 */
public class ReportModel extends AbstractReport {

	public static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Contoso\n" //$NON-NLS-1$ //$NON-NLS-2$
	        + "5737-B16\n" + "\u00A9 Copyright Contoso Ltd. 2003, 2016.\n" + //$NON-NLS-1$ //$NON-NLS-2$
	        "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
	        "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID=-1426455645979209517L;

	public ReportModel(String projectName, boolean selectionFlag) {
		identifier = 302;
		this.projectName = projectName;
		allResources = selectionFlag;
	}

	@Override
	public String getTitle() {
		return "FieldExpansion"; //$NON-NLS-1$
	}

	public void loadPropertiesFromFile(File f) {
		// stateless
	}

	public void loadPropertiesFromFile(String settingsFile) {
		// stateless
	}

	/**
	 * Gets the title for the metadata in PDF document
	 *
	 * @return the PDF metadata title
	 */
	@Override
	public String getMetadataTitle() {
		return Messages.getString(ReportModel.class, "pdf.metadata.title"); //$NON-NLS-1$
	}
}
