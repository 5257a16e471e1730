/*
 * Input filter that accepts a single mainframe project or resource, and may also accept a
 * collection of variables. A resource passes if it is an SQL table or table field, or if it is an
 * include in the project or a non-filler variable whose program type id passes the analysis check.
 * Program inputs are accepted when they belong to the project. checkResources lets more than one
 * input through only when the first one is a variable, then defers to the base check.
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
public class SingleMainframePrjOrResOrVarFilter extends AbstractSingleMainframeProjectOrResourcesFilter {

	public static final String COPYRIGHT = 
			"\n\nLicensed Materials - Property of Northwind Labs\n"+
			"5737-B16\n"+
			"© Copyright Northwind Labs 2003, 2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or disclosure\n"+
			"restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";	

	protected boolean isAcceptedResourceInput(Object inpObj) {
		// Tables and table fields skip the program type check; includes and variables must also
		// pass checkAnalysisAvaliability4ProgramType.
		if (((isIncludeInProject(inpObj) || variableIsNotFiller(inpObj)) && checkAnalysisAvaliability4ProgramType(inpObj))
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
		// Only the first element is inspected, so a collection whose first item is a variable
		// passes this step whatever its size: two variables reach the base check, while two
		// includes fail here without calling it.
		boolean checkResources = inputs.size() == 1
				|| ((inputs.iterator().next() instanceof EZSourceVariable));
		if (checkResources) {
			checkResources = super.checkResources(inputs);
		}

		return checkResources;
	}
	
	/**
	 * Checks if the input is a non-filler variable of an accepted program type
	 * 
	 * @param inpObj
	 * @return
	 * true if the variable is accepted, false otherwise
	 */
	private boolean variableIsNotFiller(Object inpObj) {
		// Accepts only variables with a variable segment that is not a filler, and a program type
		// id of 1, or of 2 when Pl1EnablementUtils.checkSysVar() returns true; id 13 is rejected
		// by its own condition.
		if (inpObj instanceof EZSourceVariable) {
			EZEntityID entity = ((EZSourceVariable) inpObj).getEntID();
			EZSourceProgramTypeIDSg prgtypeSg = (EZSourceProgramTypeIDSg) entity
					.getSegment(EZSourceProgramTypeIDSg.class);
			EZSourceVariableIDSg varSg = (EZSourceVariableIDSg) entity.getSegment(EZSourceVariableIDSg.class);
			Integer progrTypeId = prgtypeSg.getProgramTypeId();
									
			return varSg != null && !varSg.isFiller()
					&& progrTypeId.intValue() != 13
					&& (progrTypeId.intValue() == 1
						|| (Pl1EnablementUtils.checkSysVar()  
										&& progrTypeId.intValue() == 2));
		}
		return false;
	}
	
	/**
	 * Checks the {@link EZSourceProgramTypeIDSg} to decide whether the analysis is available
	 * 
	 * @param inpObj
	 * @return true if accepted
	 */
	private boolean checkAnalysisAvaliability4ProgramType(Object inpObj) {
		boolean isAnalysisAvailable = false;
		// Only variables and includes can pass, and any other object gives false; the accepted
		// program type ids are 1, and also 2 when checkSysVar returns true.
		if (inpObj instanceof EZSourceVariable || inpObj instanceof EZSourceInclude) {
			EZEntityID entity = ((EZObjectType) inpObj).getEntID();
			EZSourceProgramTypeIDSg prgTypeIdSg = (EZSourceProgramTypeIDSg) entity
					.getSegment(EZSourceProgramTypeIDSg.class);
			Integer progrTypeId = prgTypeIdSg.getProgramTypeId();
			if (  (progrTypeId.intValue() == 1)
					|| (Pl1EnablementUtils.checkSysVar()
						&& progrTypeId.intValue() == 2)) {
				isAnalysisAvailable = true;
			}
		}
		return isAnalysisAvailable;
	}
}
