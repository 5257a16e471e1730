/*
 * Narrows the inherited program filter: an input is accepted only when the inherited project check
 * passes and the inputs collection holds at least one program that is either not of type 1 or is a
 * type-1 program with no ancestor.
 */
package com.ez.report.application.ezreport.reports.summary;

import com.ez.internal.analysis.config.inputs.EZSourceProgram;
import com.ez.mainframe.filters.SingleMainframeProjectOrExistingPrgsFilter;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;

import java.util.Collection;

/**
 * Filter for Program selector in Program-Summary, programs selector.
 * 
 */
public class NoChildrensFilter extends SingleMainframeProjectOrExistingPrgsFilter {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n"; //$NON-NLS-1$
	
	@SuppressWarnings("rawtypes")
	protected boolean isAcceptedPrgInput(Object inpObj, Collection inputs) {
		// When the inherited check fails, the loop is skipped and false is returned.
		boolean ret = isPrgInProject(inpObj, inputs);
		if(ret){
			ret = false;
			// ret is never reset inside the loop, so one qualifying element makes the result true;
			// an empty collection leaves it false.
			for(Object inpt: inputs){
				EZSourceProgram prg = (EZSourceProgram)inpt;
				EZSourceProgramIDSg prgSgID = (EZSourceProgramIDSg)prg.getEntID().getSegment(EZSourceProgramIDSg.class);
				Integer prgType = prgSgID.getTypeId();
				//only the parents programs
				if(prgType.intValue() == 1) {
					// A type-1 program qualifies only with a null ancestor id and a null or empty
					// ancestor name.
					if(prgSgID.getAncestorId() == null &&
					(prgSgID.getAncestorName() == null || prgSgID.getAncestorName().isEmpty()) ) {
						ret = true;
					}
				} else {
					ret = true;
				}
			}
		}
		return ret;
	}
}
