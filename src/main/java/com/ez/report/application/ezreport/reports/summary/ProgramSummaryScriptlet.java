/*
 * JasperReports scriptlet for the program summary. It logs group initialization events at debug
 * level and formats two summary values for the report. Each value is a maximum count (includes or
 * calls), followed in parentheses by the matching names when those are set.
 */
package com.ez.report.application.ezreport.reports.summary;

import com.ez.report.generation.common.scriptlets.HeadingsScriptlet;

import net.sf.jasperreports.engine.JRScriptletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgramSummaryScriptlet extends HeadingsScriptlet{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n"; //$NON-NLS-1$
	
	private static final Logger logger = LoggerFactory.getLogger(ProgramSummaryScriptlet.class);  
	/**
	 * Counts default to 0 and name lists to null, so both summaries read "0" until the fields are
	 * given values.
	 */
	private int maxInclude; 
	private String includeNames; 
	
	private int maxCalled;
	private String calledNames;

	/**
	 * Intentionally does nothing after each detail row is evaluated.
	 */
	public void afterDetailEval() throws JRScriptletException {
	}
	
	public void afterGroupInit(String groupName) throws JRScriptletException {
		logger.debug("afterinit: {}", groupName);
	}

	public void beforeGroupInit(String groupName) throws JRScriptletException {
		logger.debug("beforegroupinit: {}", groupName);
	}

	/**
	 * With maxInclude 3 and includeNames "A, B", this returns "3 (A, B)"; with includeNames null,
	 * it returns just "3".
	 */
	public String getSummaryForInclude(){
		String res;
		if(includeNames != null){
			res = new StringBuilder().append(maxInclude).append(" (").append(includeNames).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}else{
			res = new Integer(maxInclude).toString();
		}
		return res;
	}
	/**
	 * Same format for called programs: maxCalled 2 with calledNames "X" gives "2 (X)", while null
	 * names give "2".
	 */
	public String getSummaryForCalled(){
		String res;
		if(calledNames != null){
			res = new StringBuilder().append(maxCalled).append(" (").append(calledNames).append(")").toString();//$NON-NLS-1$ //$NON-NLS-2$
		}else{
			res = new Integer(maxCalled).toString();
		}
		return res;
	}
}
