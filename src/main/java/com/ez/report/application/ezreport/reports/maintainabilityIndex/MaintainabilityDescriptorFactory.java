/*
 * Adapts a maintainability analysis to an action descriptor through the Eclipse adapter mechanism.
 * getAdapterList advertises IActionDescriptor as the only target, and getAdapter wraps the adapted
 * object in a new MaintainabilityDescriptor on each call.
 */
package com.ez.report.application.ezreport.reports.maintainabilityIndex;

import com.ez.analysisbrowser.actions.IActionDescriptor;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapter factory providing the action descriptor for Maintainability Analysis
 * 
 * 
 */
public class MaintainabilityDescriptorFactory implements IAdapterFactory {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n"; //$NON-NLS-1$
	
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if(adapterType == IActionDescriptor.class){
			// The cast throws ClassCastException if the adapted object is not a
			// MaintainabilityAnalysis.
			return new MaintainabilityDescriptor((MaintainabilityAnalysis)adaptableObject);
		}
		
		// Any adapter type other than IActionDescriptor yields null, meaning no adapter is
		// offered.
		return null;
	}

	public Class[] getAdapterList() {
		return new Class[]{IActionDescriptor.class};
	}
}
