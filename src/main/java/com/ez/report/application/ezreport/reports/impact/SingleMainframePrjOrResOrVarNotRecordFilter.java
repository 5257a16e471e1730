/*
 * Input filter for a single mainframe project or resource that accepts a variable only when its
 * variable segment marks it as a field. Tables and table fields pass directly, while includes in
 * the project and field variables must also have program type id 1, 2 or 3. checkResources
 * requires exactly one input before deferring to the base check, so a collection of several
 * variables is refused.
 */
package com.ez.report.application.ezreport.reports.impact;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceInclude;
import com.ez.internal.analysis.config.inputs.EZSourceSQLTable;
import com.ez.internal.analysis.config.inputs.EZSourceSQLTableField;
import com.ez.internal.analysis.config.inputs.EZSourceVariable;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.filters.AbstractSingleMainframeProjectOrResourcesFilter;
import com.ez.workspace.model.segments.EZSourceProgramTypeIDSg;
import com.ez.workspace.model.segments.EZSourceVariableIDSg;

import java.util.Collection;

/**
 * This filter accepts a single mainframe project or resources or variables <br>
 * 
 */
public class SingleMainframePrjOrResOrVarNotRecordFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

	public static final String COPYRIGHT = 
			"\n\nLicensed Materials - Property of Northwind Labs\n"+
			"5737-B16\n"+
			"© Copyright Northwind Labs 2003, 2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or disclosure\n"+
			"restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";	

	protected boolean isAcceptedResourceInput(Object inpObj) {
		// The program type check applies only to the include or variable branch; a table or table
		// field is accepted without it.
		if (((isIncludeInProject(inpObj) || variableIsNotRecord(inpObj)) && checkAnalysisAvaliability4ProgramType(inpObj))
				|| inpObj instanceof EZSourceSQLTableField
				|| inpObj instanceof EZSourceSQLTable) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("rawtypes")
	protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
		return isPrgInProject(inpObj, inputs);
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	protected boolean checkResources(Collection inputs) {
		// Exactly one input is required; an empty collection or two variables fail before the base
		// check runs.
		boolean checkResources = inputs.size() == 1;
		if (checkResources) {
			checkResources = super.checkResources(inputs);
		}

		return checkResources;
	}
	
	/**
	 * True only for an EZSourceVariable whose variable segment exists and reports isField.
	 */
	private boolean variableIsNotRecord(Object inpObj) {
		if (inpObj instanceof EZSourceVariable) {
			EZEntityID entity = ((EZSourceVariable) inpObj).getEntID();
			EZSourceVariableIDSg varSg = (EZSourceVariableIDSg) entity.getSegment(EZSourceVariableIDSg.class);
			
			return varSg != null && varSg.isField();
		}
		return false;
	}
	
	
	/**
	 * Ids 1, 2 and 3 are all accepted with no checkSysVar condition, unlike the filler filter;
	 * objects other than variables and includes give false.
	 */
	private boolean checkAnalysisAvaliability4ProgramType(Object inpObj) {
		boolean isAnalysisAvailable = false;
		if (inpObj instanceof EZSourceVariable || inpObj instanceof EZSourceInclude) {
			EZEntityID entity = ((EZObjectType) inpObj).getEntID();
			EZSourceProgramTypeIDSg prgTypeIdSg = (EZSourceProgramTypeIDSg) entity
					.getSegment(EZSourceProgramTypeIDSg.class);
			Integer progrTypeId = prgTypeIdSg.getProgramTypeId();
			if (progrTypeId.intValue() == 1
					|| progrTypeId.intValue() == 2 
					|| progrTypeId.intValue() == 3) {
				isAnalysisAvailable = true;
			}
		}
		return isAnalysisAvailable;
	}
}
