package com.ez.report.application.ezreport.reports.impact;

import com.ez.internal.utils.Triplet;
import com.ez.report.generation.common.scriptlets.HeadingsScriptlet;

import net.sf.jasperreports.engine.JRScriptletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ImpactScriptlet - overwrites the HeadingsScriptlet just to allow adding a parent only once in the table of contents of a PDF
 * 
 *
 */
public class ImpactScriptlet extends HeadingsScriptlet {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + "5737-B16\n"
			+ "© Copyright IBM Corp. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private final static Logger L = LoggerFactory.getLogger(ImpactScriptlet.class);

	Triplet<String, String, String> t;

	@Override
	// override addSubHeading in order to allow adding in TOC the current
	// heading, if it differs from the previous one

	public Boolean addSubHeading(String parentHeading, String currentHeading, String reference, String tooltip) throws JRScriptletException {
		boolean add = false;
		Triplet<String, String, String> temp = new Triplet<String, String, String>(parentHeading, currentHeading, reference);
		if (!temp.equals(t)) {
			add = true;
		}
		t = temp;
		if (add) {
			// add element in toc
			return super.addSubHeading(parentHeading, currentHeading, reference, tooltip);
		}
		L.debug("TOC entry ignored; parent={}, current={}, reference={}", parentHeading, currentHeading, reference);
		return true;
	}
}
