/*
 * Decides which selected workspace items can start a field renaming analysis. A resource qualifies
 * when it passes the parent's project-membership check, is a variable that is not a filler, or is
 * an SQL table or table field. checkResources accepts a selection when it has one item or when its
 * first item is a variable, and then also requires the parent's resource checks to pass.
 */
package com.ez.report.application.ezreport.reports.impact.fieldrenaming;

import com.ez.internal.analysis.config.inputs.EZSourceSQLTable;
import com.ez.internal.analysis.config.inputs.EZSourceSQLTableField;
import com.ez.internal.analysis.config.inputs.EZSourceVariable;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter;
import com.ez.workspace.model.segments.EZSourceProgramTypeIDSg;
import com.ez.workspace.model.segments.EZSourceVariableIDSg;

import java.util.Collection;

public class FieldRenamingAnalysisFilter extends  AbstractSingleMainframeProjectOrResourcesFilter{
	
	public static final String COPYRIGHT =
		"\n\nLicensed Materials - Property of IBM\n" +
		"5737-B16\n" +
		"© Copyright IBM Corp. 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * The checks are ORed, so one match accepts the input; for example an SQL table outside the
	 * project is still accepted.
	 */
	protected boolean isAcceptedResourceInput(Object inpObj) {
		return isIncludeInProject(inpObj)
		|| variableIsNotFiller(inpObj)
		|| inpObj instanceof EZSourceSQLTableField
		|| inpObj instanceof EZSourceSQLTable;
	}
	
	protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
		return isPrgInProject(inpObj, inputs);
	}
	
	/**
	 * Checks the selected inputs: a single input, or inputs whose first element
	 * is a variable, are passed on to the parent checks.
	 */
	protected boolean checkResources(Collection inputs) {
		// A multi-item selection is only considered when its first item is a variable; the other
		// items are not type-checked here.
		boolean checkResources = inputs.size()==1 || inputs.iterator().next() instanceof EZSourceVariable;
		if(checkResources) {
			checkResources = super.checkResources(inputs);
		}
		return checkResources;
	}
	
	/**
	 * Requires a variable segment that is not a filler and a program type id other than 13; any
	 * other object, or a variable without a variable segment, is rejected.
	 */
	private boolean variableIsNotFiller(Object inpObj) {
		if(inpObj instanceof EZSourceVariable) {
			EZEntityID entity = ((EZSourceVariable)inpObj).getEntID();
			EZSourceProgramTypeIDSg prgtypeSg = (EZSourceProgramTypeIDSg)entity.getSegment(EZSourceProgramTypeIDSg.class);
			EZSourceVariableIDSg varSg = (EZSourceVariableIDSg)entity.getSegment(EZSourceVariableIDSg.class);
			if (varSg!=null && !varSg.isFiller() && prgtypeSg.getProgramTypeId().intValue()
					!= 13) {
				return true;
			}
		}
		return false;
	}
}
