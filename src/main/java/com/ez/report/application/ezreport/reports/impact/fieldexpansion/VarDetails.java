/*
 * Plain holder of public string fields for one line of output. It pairs a from side and a to side,
 * each with its own line, link and language, and adds the program name and impact type. It has no
 * behavior, so callers set and read the fields directly.
 */
package com.ez.report.application.ezreport.reports.impact.fieldexpansion;

/**
 * The value object for a line
 *
 */
public class VarDetails {


	static final String COPYRIGHT = "\n\n" + "Licensed Materials - Property of Contoso\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "5737-B16\n" + "\u00A9 Copyright Contoso Ltd. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n"; //$NON-NLS-1$ //$NON-NLS-2$


	public String programName;
	public String fromLine;
	public String toLine;
	public String toLink;
	public String toLanguage;
	public String fromLanguage;
	public String fromLink;
	public String from;
	public String to;
	public String impactType;

}
